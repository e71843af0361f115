/*
 * Resolves the log directories as a logs root, a per-device folder under it and per-type
 * subfolders under that. Two private helpers build each relative postfix and pass it to the
 * inherited internal or external folder lookup. The public getters only choose which of deviceId
 * and logType to fill.
 */
package com.selrivel.file_provider

import java.io.File

internal object LogFolder : FolderProvider() {
    private const val LOG_DIR = "logs"
    private const val LOG_DIR_CAN = "can"
    private const val LOG_DIR_HTTP = "http"
    private const val LOG_DIR_NMEA = "nmea"
    private const val LOG_DIR_TEST_LAB = "test_lab"
    private const val LOG_DIR_SOCKET_DATA = "socket_data"

    /**
     * Both helper arguments default to blank, so this returns the bare logs root.
     */
    fun getFolder(): File = getLogInternalFolder()

    fun getAllLogsFolder(deviceId: String): File = getLogInternalFolder(deviceId)

    fun getCanFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_CAN)

    fun getHttpFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_HTTP)

    fun getNmeaFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_NMEA)

    fun getTestLabFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_TEST_LAB)

    fun getSocketDataFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_SOCKET_DATA)

    fun getExternalFolder(): File = getLogExternalFolder()

    fun getDeviceLogExternalFolder(deviceId: String): File = getLogExternalFolder(deviceId)

    private fun getLogInternalFolder(deviceId: String = "", logType: String = ""): File {
        // A blank deviceId drops the device level but still appends the type. For example,
        // getCanFolder with a blank deviceId gives logs, SEPARATOR, can.
        val folderPostfix = if (deviceId.isBlank()) LOG_DIR else "$LOG_DIR$SEPARATOR$deviceId"
        val logTypePostfix = if (logType.isNotBlank()) "$folderPostfix$SEPARATOR$logType" else folderPostfix
        return getInternalFolder(logTypePostfix)
    }

    private fun getLogExternalFolder(deviceId: String = "", logType: String = ""): File {
        // This has the same layout as the internal path but is prefixed with SEPARATOR. The public
        // external getters never pass a log type, so the path stops at the device level.
        val folderPostfix = if (deviceId.isBlank()) "$SEPARATOR$LOG_DIR" else "$SEPARATOR$LOG_DIR$SEPARATOR$deviceId"
        val logTypePostfix = if (logType.isNotBlank()) "$folderPostfix$SEPARATOR$logType" else folderPostfix
        return getExternalFolder(logTypePostfix)
    }
}
