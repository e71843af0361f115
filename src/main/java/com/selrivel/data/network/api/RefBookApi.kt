/*
 * Declares Retrofit suspend calls that create, list, fetch, update and delete RefBookDTO records;
 * reads use /srt and writes use /srt/tk.
 */
package com.selrivel.data.network.api

import com.selrivel.data.model.RefBookDTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RefBookApi {

    /**
     * A leading slash makes Retrofit resolve each path from the host root, ignoring any path in
     * the base URL.
     */
    @POST("/srt/tk")
    suspend fun createRefBook(
        @Body refBookDTO: RefBookDTO
    ): RefBookDTO

    @GET("/srt")
    suspend fun getAllRefBooks(): List<RefBookDTO>

    @GET("/srt/{id}")
    suspend fun getRefBook(@Path("id") id: Long): RefBookDTO

    @PUT("/srt/tk")
    suspend fun updateRefBook(@Body refBookDTO: RefBookDTO)

    @DELETE("/srt/tk/{id}")
    suspend fun deleteRefBook(@Path("id") id: Long)
}
