/*
 * Points the base file logger at the device's test-lab folder with a .log extension, delegating
 * logEvent straight to the base.
 */
package com.selrivel.logger.test_lab

import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.BaseFileLogger
import java.io.File

internal class TestLabLogger(deviceId: String) : BaseFileLogger(deviceId) {
    override val folder: File = LogFolder.getTestLabFolder(deviceId)
    override val fileExt = ".log"

    override fun logEvent(event: String) = super.logEvent(event)
}
