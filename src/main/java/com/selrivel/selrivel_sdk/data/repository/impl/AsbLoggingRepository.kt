/*
 * Forwards each logging switch, for one level or for all logging, straight to the steering's data
 * source and wraps the call in deviceResult. No value is mapped, and each return type is inferred
 * from the matching source method, so the Result carries whatever that method returns.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.asb.AsbLoggingDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LoggingRepository

internal class AsbLoggingRepository(
    private val deviceSource: AsbLoggingDeviceDataSource,
) : LoggingRepository {
    /**
     * A thrown exception becomes a failure; any other result passes through unchanged.
     */
    override suspend fun disableAllLogging() = deviceResult { deviceSource.disableAllLogging() }
    override suspend fun enableAllLogging() = deviceResult { deviceSource.enableAllLogging() }
    override suspend fun disableLogging() = deviceResult { deviceSource.disableLogging() }
    override suspend fun enableErrorLogging() = deviceResult { deviceSource.enableErrorLogging() }
    override suspend fun enableWarningLogging() = deviceResult { deviceSource.enableWarningLogging() }
    override suspend fun enableInfoLogging() = deviceResult { deviceSource.enableInfoLogging() }
    override suspend fun enableDebugLogging() = deviceResult { deviceSource.enableDebugLogging() }
    override suspend fun enableVerboseLogging() = deviceResult { deviceSource.enableVerboseLogging() }
}
