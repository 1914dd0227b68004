/*
 * Adds the shared User-Agent to every outgoing request, and adds the Bearer Authorization header
 * only when an access token is stored.
 */
package com.fendenia.sportdiary.net.http

import com.fendenia.sportdiary.net.api.ApiConfig
import com.fendenia.sportdiary.util.UserPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 通用请求头拦截器（移动端 Android）：
 *  - 统一携带 `User-Agent`（`SportHelper/1.0 (com.example.sporthelper; Android)`）
 *  - 已登录（存在 Token）时统一携带 `Authorization: Bearer <token>`
 *
 * Token 由 [UserPrefs.getAccessToken] 提供；为空时不携带 Authorization。
 */
class CommonHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
            .header(ApiConfig.HEADER_USER_AGENT, ApiConfig.USER_AGENT_DEFAULT)

        // Token 非空时统一注入 Bearer Token
        val token = UserPrefs.getAccessToken()
        // The token is read on each request, so logging in or out takes effect without rebuilding
        // the client. A null or empty token sends no Authorization header.
        if (!token.isNullOrEmpty()) {
            // header() replaces any Authorization value the caller already set.
            builder.header(ApiConfig.HEADER_AUTHORIZATION, ApiConfig.BEARER_PREFIX + token)
        }
        return chain.proceed(builder.build())
    }
}
