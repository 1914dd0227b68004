/*
 * The body regions the diary tracks, in display order, with their Chinese names.
 */
package com.fendenia.sportdiary.data.yue

object YueRegions {
    val ALL: List<String> = listOf("neck", "shoulder", "upper_back", "low_back", "hip", "hamstring", "calf")

    private val labels = mapOf(
        "neck" to "颈部",
        "shoulder" to "肩部",
        "upper_back" to "上背",
        "low_back" to "腰部",
        "hip" to "髋部",
        "hamstring" to "腿后侧",
        "calf" to "小腿",
        "breath" to "呼吸"
    )

    fun label(key: String): String = labels[key] ?: key
}
