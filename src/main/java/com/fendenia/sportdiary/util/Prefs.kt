/*
 * Small settings kept in MMKV: night mode, privacy consent, onboarding and the signed-in user.
 */
package com.fendenia.sportdiary.util

import androidx.appcompat.app.AppCompatDelegate
import com.tencent.mmkv.MMKV

/**
 * Every value is stored as a string in the default MMKV instance. A null read is replaced by the
 * given default.
 */
object MMKVStore {
    fun getString(key: String, default: String): String = MMKV.defaultMMKV().getString(key, default) ?: default

    fun putString(key: String, value: String) {
        MMKV.defaultMMKV().putString(key, value)
    }
}

object AppPrefs {
    /**
     * Stored as the decimal text of an AppCompatDelegate mode, with follow-system as the default.
     * Setting it does not apply it.
     */
    var nightMode: Int
        get() = MMKVStore.getString("app_night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM.toString()).toInt()
        set(value) = MMKVStore.putString("app_night_mode", value.toString())

    /**
     * Applies the stored mode to the whole app. It must be called after each change to nightMode.
     */
    fun applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }
}

object PrivacyPrefs {
    /**
     * Only the exact text "1" counts as agreed, and a missing key reads as not agreed.
     */
    fun isAgreed(): Boolean = MMKVStore.getString("privacy_agreed", "") == "1"

    fun markAgreed() = MMKVStore.putString("privacy_agreed", "1")
}

object OnboardingPrefs {
    fun isCompleted(): Boolean = MMKVStore.getString("onboarding_done", "") == "1"

    fun markCompleted() = MMKVStore.putString("onboarding_done", "1")
}

object UserPrefs {
    /**
     * An empty stored token reads as null, so isLoggedIn is false before signIn and after clear.
     */
    fun getAccessToken(): String? = MMKVStore.getString("user_token", "").ifEmpty { null }

    val nickname: String get() = MMKVStore.getString("user_nickname", "")

    val userPhone: String get() = MMKVStore.getString("user_phone", "")

    val isLoggedIn: Boolean get() = getAccessToken() != null

    /**
     * Writes the three keys one at a time; clear() empties the same three keys.
     */
    fun signIn(phone: String, token: String, nickname: String) {
        MMKVStore.putString("user_phone", phone)
        MMKVStore.putString("user_token", token)
        MMKVStore.putString("user_nickname", nickname)
    }

    /** 13812345678 becomes 138****5678; shorter numbers are shown as they are. */
    fun maskPhone(phone: String): String = if (phone.length == 11) phone.replaceRange(3, 7, "****") else phone

    /**
     * Writes empty strings rather than removing the keys, and getAccessToken treats that as signed
     * out.
     */
    fun clear() = listOf("user_phone", "user_token", "user_nickname").forEach { MMKVStore.putString(it, "") }
}
