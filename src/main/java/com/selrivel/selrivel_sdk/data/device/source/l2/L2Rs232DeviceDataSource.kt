/*
 * Runs the RS-232 read and write on the injected dispatcher, Dispatchers.IO unless another is
 * passed in. Each call is handed to the API's baud-rate methods.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2Rs232Api
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2Rs232Dto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2Rs232DeviceDataSource(
    private val rs232Api: L2Rs232Api,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getRs232(): L2Rs232Dto = withContext(ioDispatcher) {
        rs232Api.getRs232BaudRate()
    }

    /**
     * The result type is inferred from putRs232BaudRate on the API.
     */
    suspend fun putRs232(rs232: L2Rs232Dto) = withContext(ioDispatcher) {
        rs232Api.putRs232BaudRate(rs232)
    }
}
