/*
 * Builds one OkHttp client and one Retrofit instance that share a lenient Gson, and creates
 * service implementations from them. init must run first, because createService and gson() check a
 * flag and throw IllegalStateException when it is unset. Later init calls are ignored, so a
 * different baseUrl or enableLog value has no effect until resetForTest clears the flag.
 */
package com.fendenia.sportdiary.net.http

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.fendenia.sportdiary.net.api.ApiConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 网络框架统一入口：负责 OkHttp + Retrofit 初始化，统一持有拦截器链。
 *
 * 拦截器链（顺序）：
 *  1. [HttpLogger]（仅在 enableLog 时加入，日志拦截器）
 *  2. [CommonHeaderInterceptor]（注入 User-Agent / Authorization Bearer Token）
 *
 * 使用方式（在 Application.onCreate 中初始化）：
 * ```
 * NetworkManager.init(this)
 * ```
 *
 * 之后业务代码通过 [createService] 创建 Retrofit 接口实现：
 * ```
 * val api = NetworkManager.createService<LoginApi>()
 * ```
 *
 * 全局状态（gson / okHttpClient / retrofit）由 [init] 一次性构建。
 */
object NetworkManager {

    /**
     * Volatile because createService and gson() read the flag without taking the lock that init
     * holds.
     */
    @Volatile
    private var initialized = false

    private lateinit var okHttpClient: OkHttpClient
    private lateinit var retrofit: Retrofit
    private lateinit var gson: Gson

    /**
     * 在 Application 中初始化（仅首次调用生效）。线程安全（由 synchronized 保证）。
     */
    @Synchronized
    fun init(context: Context, baseUrl: String = ApiConfig.BASE_URL, enableLog: Boolean = true) {
        if (initialized) return

        gson = GsonBuilder()
            .setLenient()
            .create()

        // 构建 OkHttp 拦截器链（顺序：日志 → 通用头）
        val interceptors = mutableListOf<Interceptor>().apply {
            // Interceptors run in the order they are added, so the logger sees each request before
            // CommonHeaderInterceptor adds its headers.
            if (enableLog) add(HttpLogger())
            add(CommonHeaderInterceptor())
        }

        okHttpClient = OkHttpClient.Builder()
            .apply {
                interceptors.forEach { addInterceptor(it) }
            }
            .connectTimeout(ApiConfig.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(ApiConfig.READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(ApiConfig.WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .callTimeout(ApiConfig.CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()

        // Retrofit.Builder rejects a base URL whose path does not end in "/", so the configured
        // value must keep its trailing slash.
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // The flag is set last, so if any builder above throws, it stays false and a later init
        // can retry.
        initialized = true
    }

    /** 创建 Retrofit 接口实现。前置条件：必须先调用 [init]。 */
    fun <T> createService(serviceClass: Class<T>): T {
        check(initialized) { "NetworkManager 必须先在 Application.onCreate 中调用 init() 初始化" }
        return retrofit.create(serviceClass)
    }

    /** Kotlin reified 便捷重载，简化调用：`NetworkManager.createService<LoginApi>()` */
    inline fun <reified T> createService(): T = createService(T::class.java)

    /**
     * 单元测试专用：重置 init 标志位，使下一次 [init] 能重新构建。
     */
    @Synchronized
    fun resetForTest() {
        // Only the flag is cleared. The old client and Retrofit instance stay in place until the
        // next init replaces them.
        initialized = false
    }

    fun gson(): Gson {
        check(initialized) { "NetworkManager 必须先 init() 后才能使用 gson()" }
        return gson
    }
}
