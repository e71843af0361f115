/*
 * Checks reachability with a suspending GET to the root path, returning the raw response.
 */
package com.lanvilin.data.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

interface PingService {

    @GET("/")
    suspend fun checkConnection(): Response<ResponseBody>
}
