/*
 * Passes raw JSON to and from the steering without parsing it. A read sends the page's path and
 * request parameters as an array, a write sends the given text, and both return the device's text
 * inside deviceResult.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.asb.AsbRawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.model.PathPage

internal class AsbRawJsonRepository(
    private val deviceSource: AsbRawJsonDeviceDataSource,
) : RawJsonRepository {

    override suspend fun getRawJson(page: PathPage, requestParams: List<String>): Result<String> = deviceResult {
        deviceSource.getRawJson(page.path, requestParams.toTypedArray())
    }

    override suspend fun sendRawJson(json: String): Result<String> = deviceResult {
        deviceSource.putRawJson(json)
    }
}
