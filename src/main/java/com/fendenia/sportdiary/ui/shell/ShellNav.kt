/*
 * One-shot hand-over between screens: a move detail or a finished stretch sets these, MainActivity
 * switches to the Feel tab on goFeel, and the Feel screen takes and clears the rest.
 */
package com.fendenia.sportdiary.ui.shell

object ShellNav {
    var goFeel: Boolean = false
    var name: String? = null
    var slug: String? = null
    var source: String? = null
    var prefillRegions: Map<String, Int>? = null
    var prefillStretchSessionId: String? = null

    fun clear() {
        name = null; slug = null; source = null; prefillRegions = null; prefillStretchSessionId = null
    }
}
