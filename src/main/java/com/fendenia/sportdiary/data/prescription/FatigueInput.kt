package com.fendenia.sportdiary.data.prescription

/**
 * 疲劳输入快照。
 */
data class FatigueInput(
    val regionTightness: Map<String, Int>,
    val availableMinutes: Int = 10,
    val equipment: EquipmentMode = EquipmentMode.BODYWEIGHT,
    val energyLevel: Int = 3
)
