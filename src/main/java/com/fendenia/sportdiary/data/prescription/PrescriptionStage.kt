/*
 * Session phases, each with a stored code and a display label.
 */
package com.fendenia.sportdiary.data.prescription

enum class PrescriptionStage(val code: String, val label: String) {
    WAKEUP("wakeup", "关节唤醒"),
    FOCUS_RELEASE("focus_release", "重点部位拉伸/轻训"),
    BREATH_COOLDOWN("breath_cooldown", "降心率收尾呼吸")
}
