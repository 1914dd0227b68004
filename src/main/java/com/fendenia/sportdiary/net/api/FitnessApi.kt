/*
 * Retrofit interface of the fitness service: the view report a move detail page sends.
 */
package com.fendenia.sportdiary.net.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FitnessApi {
    @POST("exercises/{id}/view")
    fun view(@Path("id") id: Int, @Query("app_id") appId: String): Call<ResponseBody>
}
