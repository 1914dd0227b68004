/*
 * Immutable stretch-plan input, defaulting to 8 minutes, no tightness data and today's date.
 */
package com.fendenia.sportdiary.data.yue

data class StretchPlanRequest(
    val scene: String? = null,
    val minutes: Int = 8,
    val weekRegionTightness: Map<String, Double> = emptyMap(),
    val lastCompletedRecipeId: String? = null,
    val today: String = YueDate.today()
)
