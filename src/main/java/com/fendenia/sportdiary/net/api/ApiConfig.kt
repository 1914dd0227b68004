/*
 * Holds the constants the network layer shares: the base URL, response success codes, header names
 * and values, and timeouts. NetworkManager reads the URL and timeouts when it builds the client,
 * and CommonHeaderInterceptor reads the header constants on every request.
 */
package com.fendenia.sportdiary.net.api

/**
 * 后端接口地址统一集中管理（区分正式 / 调试环境）。
 *
 * 注意：两个环境复用同一份域名配置，
 * 此处不再区分 DEBUG/正式，直接使用正式地址。
 *
 * 拼接规则：BaseURL（含 /api/）+ 接口名（如 login / user/info）
 */
object ApiConfig {

    /** 正式环境 BaseURL（末尾带 /api/） */
    const val RELEASE_BASE_URL = "https://api.sportdiary.example/api/"

    /** 调试环境 BaseURL（与正式一致，不做区分） */
    const val DEBUG_BASE_URL = "https://api.sportdiary.example/api/"

    /** 当前生效 BaseURL（与正式地址一致） */
    const val BASE_URL = "https://api.sportdiary.example/api/"

    /** 取当前生效 BaseURL —— 恒返回正式地址。 */
    fun currentBaseUrl(@Suppress("UNUSED_PARAMETER") isDebug: Boolean): String = RELEASE_BASE_URL

    /** code 成功码（v2 体系：0 / 1 / 200 视为成功） */
    const val CODE_SUCCESS = 0
    const val CODE_SUCCESS_V2 = 1
    /**
     * isSuccessV2 accepts 0, 1 and 200, but isSuccessV2Strict accepts only 1, so a body code of
     * 200 passes the first and fails the second, and null fails both.
     */
    const val CODE_HTTP_OK = 200

    /** 鉴权请求头（字段名为 Authorization，值带 Bearer 前缀） */
    const val HEADER_AUTHORIZATION = "Authorization"
    /**
     * The trailing space is needed because the interceptor appends the token directly, giving
     * "Bearer abc".
     */
    const val BEARER_PREFIX = "Bearer "

    /** 通用 User-Agent（移动端） */
    const val HEADER_USER_AGENT = "User-Agent"
    const val USER_AGENT_DEFAULT = "SportHelper/1.0 (com.example.sporthelper; Android)"

    /** 超时配置（秒） */
    const val CONNECT_TIMEOUT_SECONDS = 10L
    const val READ_TIMEOUT_SECONDS = 15L
    const val WRITE_TIMEOUT_SECONDS = 15L
    /**
     * The call timeout bounds the whole call, so it can end a slow call at 30 seconds even though
     * the per-phase limits add up to 40.
     */
    const val CALL_TIMEOUT_SECONDS = 30L

    /** code 判成功：0 / 1 / 200 均视为成功 */
    fun isSuccessV2(code: Int?): Boolean = code == CODE_SUCCESS || code == CODE_SUCCESS_V2 || code == CODE_HTTP_OK

    /** code 判成功（严格响应码判定，仅 1 视为成功） */
    fun isSuccessV2Strict(code: Int?): Boolean = code == CODE_SUCCESS_V2
}
