package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.PathPage

interface RawJsonRepository : DeviceRepository {
    /**
     * The settings named in requestParams from the given page, as the device's JSON text.
     */
    suspend fun getRawJson(page: PathPage, requestParams: List<String>): Result<String>

    /**
     * Sends settings as JSON text and returns the device's answer.
     */
    suspend fun sendRawJson(json: String): Result<String>
}
