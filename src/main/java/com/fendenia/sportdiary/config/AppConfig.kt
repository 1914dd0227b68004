/*
 * Holds fixed app settings: display name, contact address, agreement, privacy, about and business
 * link targets, package name and splash countdown length.
 */
package com.fendenia.sportdiary.config

/**
 * These are const vals, so each value is inlined where it is used, and callers must be rebuilt
 * after a change.
 */
object AppConfig {

    /** 展示名称 */
    const val APP_NAME: String = "飞羽健身训练记"

    /** 对外合作邮箱 */
    const val CONTACT_EMAIL: String = ""

    /** 用户协议 */
    const val USER_AGREEMENT_URL: String = "https://apps.example/agreement/APP_ID/user"

    /** 隐私政策 */
    const val PRIVACY_POLICY_URL: String = "https://apps.example/agreement/APP_ID/privacy"

    /** 关于我们 */
    const val ABOUT_US_URL: String = "https://apps.example/about"

    /** 商务合作链接 */
    const val BUSINESS_COOPERATION_URL: String = "https://apps.example/business"

    /** 包名 */
    const val PACKAGE_NAME: String = "com.feiyu.fittrack"

    /** 开屏倒计时（秒） */
    const val SPLASH_COUNTDOWN_SECONDS: Int = 3
}
