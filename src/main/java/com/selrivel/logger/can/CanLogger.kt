/*
 * Binds the base file logger to the device's CAN log folder, using .txt files.
 */
package com.selrivel.logger.can

import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.BaseFileLogger
import java.io.File

internal class CanLogger(deviceId: String) : BaseFileLogger(deviceId) {
    override val folder: File = LogFolder.getCanFolder(deviceId)
    override val fileExt = ".txt"
}
