/*
 * Formats local calendar days as zero-padded strings and derives week, range and streak dates from
 * an epoch-millis time that defaults to now. Each method builds a fresh Calendar from the default
 * time zone and locale, so results follow device settings. The week helpers share mondayCalendar
 * and formatCalendar. Locale.US keeps the formatted digits ASCII.
 */
package com.fendenia.sportdiary.data.yue

import java.util.Calendar
import java.util.Locale

object YueDate {

    fun today(nowMillis: Long = System.currentTimeMillis()): String {
        val cal = Calendar.getInstance().apply { timeInMillis = nowMillis }
        return formatCalendar(cal)
    }

    fun compactToday(nowMillis: Long = System.currentTimeMillis()): String {
        val cal = Calendar.getInstance().apply { timeInMillis = nowMillis }
        // Same fields as formatCalendar without hyphens (yyyyMMdd); Calendar.MONTH is zero-based,
        // hence the +1.
        return String.format(
            Locale.US,
            "%04d%02d%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
    }

    /** 当前本地时间，粒度到分钟。 */
    fun nowDateTime(nowMillis: Long = System.currentTimeMillis()): String {
        val cal = Calendar.getInstance().apply { timeInMillis = nowMillis }
        return String.format(
            Locale.US,
            "%04d-%02d-%02d %02d:%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE)
        )
    }

    fun currentHour(nowMillis: Long = System.currentTimeMillis()): Int =
        Calendar.getInstance().apply { timeInMillis = nowMillis }.get(Calendar.HOUR_OF_DAY)

    /** 本周一日期 yyyy-MM-dd */
    fun weekStart(nowMillis: Long = System.currentTimeMillis()): String {
        val cal = mondayCalendar(nowMillis)
        return formatCalendar(cal)
    }

    /** 周一~周日日期 yyyy-MM-dd */
    fun weekDates(nowMillis: Long = System.currentTimeMillis()): List<String> {
        val cal = mondayCalendar(nowMillis)
        // One Calendar is advanced in place after each read, giving seven consecutive days from
        // Monday across month ends.
        return (0 until 7).map {
            val s = formatCalendar(cal)
            cal.add(Calendar.DAY_OF_MONTH, 1)
            s
        }
    }

    /** 最近 n 天（含今天，oldest-first） */
    fun lastNDays(days: Int, nowMillis: Long = System.currentTimeMillis()): List<String> {
        if (days <= 0) return emptyList()
        val cal = Calendar.getInstance().apply { timeInMillis = nowMillis }
        // Step back days-1 first so the list ends on today: days=3 gives two days ago, yesterday,
        // today.
        cal.add(Calendar.DAY_OF_MONTH, -(days - 1))
        return (0 until days).map {
            val s = formatCalendar(cal)
            cal.add(Calendar.DAY_OF_MONTH, 1)
            s
        }
    }

    /**
     * Counts consecutive recorded days walking backward, and a missing today is skipped once. If
     * days holds yesterday and the day before but not today, the result is 2. If yesterday is also
     * missing, the result is 0.
     */
    fun streakDays(days: Set<String>, nowMillis: Long = System.currentTimeMillis()): Int {
        if (days.isEmpty()) return 0
        val cal = Calendar.getInstance().apply { timeInMillis = nowMillis }
        // 今天没记则从昨天起算
        if (!days.contains(formatCalendar(cal))) cal.add(Calendar.DAY_OF_MONTH, -1)
        var n = 0
        while (days.contains(formatCalendar(cal))) {
            n++
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        return n
    }

    /** yyyy-MM-dd → M/d */
    fun shortLabel(dateStr: String): String {
        // Input without three hyphen parts, or with a non-numeric month or day, is returned
        // unchanged; toIntOrNull drops leading zeros, so 09 becomes 9.
        val parts = dateStr.split("-")
        if (parts.size != 3) return dateStr
        val m = parts[1].toIntOrNull() ?: return dateStr
        val d = parts[2].toIntOrNull() ?: return dateStr
        return "$m/$d"
    }

    private fun mondayCalendar(nowMillis: Long): Calendar {
        val cal = Calendar.getInstance().apply { timeInMillis = nowMillis }
        val dow = cal.get(Calendar.DAY_OF_WEEK) // 1=Sun ... 7=Sat
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so Sunday steps back 6 days and Wednesday (4)
        // steps back 4-2=2, landing on Monday.
        val offset = if (dow == Calendar.SUNDAY) 6 else dow - Calendar.MONDAY
        cal.add(Calendar.DAY_OF_MONTH, -offset)
        return cal
    }

    private fun formatCalendar(cal: Calendar): String =
        String.format(
            Locale.US,
            "%04d-%02d-%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
}
