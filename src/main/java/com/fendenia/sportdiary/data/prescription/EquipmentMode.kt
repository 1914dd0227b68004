/*
 * Lists training equipment choices, each with a stored code and a display label.
 */
package com.fendenia.sportdiary.data.prescription

enum class EquipmentMode(val code: String, val label: String) {
    BODYWEIGHT("bodyweight", "徒手"),
    YOGA_MAT("yoga_mat", "瑜伽垫"),
    RESISTANCE_BAND("resistance_band", "弹力带"),
    LIGHT_DUMBBELL("light_dumbbell", "轻哑铃");

    companion object {
        /**
         * A null or unknown code falls back to BODYWEIGHT, so fromCode("kettlebell") returns
         * BODYWEIGHT.
         */
        fun fromCode(code: String?): EquipmentMode =
            values().firstOrNull { it.code == code } ?: BODYWEIGHT
    }
}
