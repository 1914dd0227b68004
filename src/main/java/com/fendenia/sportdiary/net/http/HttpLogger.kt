/*
 * Logs each request line and its response code with the time taken.
 */
package com.fendenia.sportdiary.net.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class HttpLogger : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        Log.d("HttpLogger", "--> ${request.method} ${request.url}")
        val response = chain.proceed(request)
        Log.d("HttpLogger", "<-- ${response.code} ${request.url} (${(System.nanoTime() - start) / 1_000_000}ms)")
        return response
    }
}
