/*
 * Stores per-device HTTP logs as .txt files in the HTTP folder and sends each event through the
 * base class's logEventAndSave.
 */
package com.selrivel.logger.http

import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.BaseFileLogger
import java.io.File

internal class HttpLogger(deviceId: String) : BaseFileLogger(deviceId) {
    override val folder: File = LogFolder.getHttpFolder(deviceId)
    override val fileExt = ".txt"

    override fun logEvent(event: String) = super.logEventAndSave(event)
}
