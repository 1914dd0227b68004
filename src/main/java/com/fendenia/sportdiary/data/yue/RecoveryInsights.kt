/*
 * Builds an optional one-line recovery insight from this week's feel entries and stretch sessions,
 * keeping only records dated on or after a week-start string. summarize joins up to two phrases
 * with a Chinese semicolon. The first names the tightest region, using averages from
 * weekRegionTightness. The second reports how many feels were easy, from stretchFeelLink. A null
 * result means too little data.
 */
package com.fendenia.sportdiary.data.yue

/**
 * 从本周体感与柔韧记录里派生一句恢复洞察。纯派生、不持久化，样本不够就不说。
 */
object RecoveryInsights {

    /** 对照结论至少需要的样本数，样本太少宁可不说。 */
    private const val MIN_STRETCH_FEEL_PAIRS = 2

    /**
     * 综合本周数据：本周最紧的部位 + 有柔韧的日子体感是否偏轻松。
     * [feels] 与 [stretchSessions] 都只取 [weekStart] 起的记录。
     */
    fun summarize(
        feels: List<FeelEntry> = FeelStore.all(),
        stretchSessions: List<StretchSession> = StretchStore.sessions(),
        weekStart: String = FeelStore.weekStart()
    ): RecoveryInsight? {
        // Dates are compared as strings, so this is a correct date cut only when both sides use
        // the same zero-padded yyyy-MM-dd form.
        val weekFeels = feels.filter { it.date >= weekStart }
        if (weekFeels.size < 2) return null   // 一个数讲不出对比

        // Example: averages {a=2.0, b=1.0} pick a; a top average of 1.4 gives no region phrase at
        // all.
        val topRegion = weekRegionTightness(weekFeels)
            .entries
            .maxByOrNull { it.value }
            ?.takeIf { it.value >= 1.5 }      // 最紧的部位也得过线才提
            ?.key

        val weekStretch = stretchSessions.filter { it.date >= weekStart }
        // The region phrase comes first and the stretch link second; either may be null and is
        // then dropped.
        val parts = listOfNotNull(topRegion?.let { tightestRegionText(it) }, stretchFeelLink(weekFeels, weekStretch))
        if (parts.isEmpty()) return null
        return RecoveryInsight(parts.joinToString("；"))
    }

    private fun tightestRegionText(region: String): String =
        "本周${YueRegions.label(region)}偏紧"

    /**
     * 有柔韧的日子里体感记成「轻松」的比例；同日体感不够时，
     * 退而看直接关联到柔韧方案的体感记录。
     */
    private fun stretchFeelLink(
        weekFeels: List<FeelEntry>,
        weekStretch: List<StretchSession>
    ): String? {
        if (weekStretch.size < MIN_STRETCH_FEEL_PAIRS) return null
        val stretchDates = weekStretch.map { it.date }.toSet()
        // Feels whose source is "stretch" are excluded here, so this counts feels recorded
        // separately on stretch days.
        val sameDayFeels = weekFeels.filter { it.date in stretchDates && it.source != "stretch" }
        // Fallback: with fewer than two same-day feels, use feels carrying a stretchSessionId from
        // anywhere in the week.
        if (sameDayFeels.size < MIN_STRETCH_FEEL_PAIRS) {
            val linkedFeels = weekFeels.filter { it.stretchSessionId != null }
            if (linkedFeels.size < MIN_STRETCH_FEEL_PAIRS) return null
            val easy = linkedFeels.count { it.feel == "easy" }
            return "做完柔韧方案后有 $easy/${linkedFeels.size} 次记成轻松"
        }
        val easy = sameDayFeels.count { it.feel == "easy" }
        return "有柔韧的晚上，$easy/${sameDayFeels.size} 次体感偏轻松"
    }

    /** 各部位紧度均值，没有正值记录的部位不出现。 */
    fun weekRegionTightness(weekFeels: List<FeelEntry>): Map<String, Double> {
        if (weekFeels.isEmpty()) return emptyMap()
        val sum = linkedMapOf<String, Int>()
        val count = linkedMapOf<String, Int>()
        weekFeels.forEach { e ->
            (e.regions ?: emptyMap()).forEach { (k, v) ->
                if (v > 0) {
                    sum[k] = (sum[k] ?: 0) + v
                    count[k] = (count[k] ?: 0) + 1
                }
            }
        }
        // Only positive values are averaged: entries 3, 0 and 1 for one region give (3+1)/2 = 2.0.
        return sum.mapValues { (k, v) -> v.toDouble() / (count[k] ?: 1) }
    }
}
