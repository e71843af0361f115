/*
 * Builds the firmware directory paths by composing a relative postfix and passing it to the
 * inherited internal or external folder lookup. There is one getter per firmware kind.
 */
package com.selrivel.file_provider

import java.io.File

internal object FirmwareFolder : FolderProvider() {
    private const val FIRMWARE_DIR = "firmware"
    private const val FIRMWARE_DIR_L2 = "l2"
    private const val FIRMWARE_DIR_CSP = "csp"
    /**
     * Declared as val rather than const because it interpolates SEPARATOR, which makes the path
     * two levels deep under the firmware folder.
     */
    private val FIRMWARE_DIR_ASB_ESP32 = "asb${SEPARATOR}esp32"
    private val FIRMWARE_DIR_ASB_IMU = "asb${SEPARATOR}imu"

    val firmwareL2Folder: File get() = getFirmwareFolder(FIRMWARE_DIR_L2)

    val firmwareCspFolder: File get() = getFirmwareFolder(FIRMWARE_DIR_CSP)

    val firmwareAsbEsp32Folder: File get() = getFirmwareFolder(FIRMWARE_DIR_ASB_ESP32)

    val firmwareAsbImuFolder: File get() = getFirmwareFolder(FIRMWARE_DIR_ASB_IMU)

    private fun getFirmwareFolder(firmwareType: String = ""): File {
        // A blank type gives the firmware folder itself. For example, type l2 gives firmware,
        // SEPARATOR, l2 with no leading separator.
        val folderPostfix = if (firmwareType.isNotBlank()) "$FIRMWARE_DIR$SEPARATOR$firmwareType" else FIRMWARE_DIR
        return getInternalFolder(folderPostfix)
    }

    fun getFirmwareExternalFolder(firmwareType: String = ""): File {
        // Unlike the internal path, the external postfix starts with SEPARATOR.
        val folderPostfix = if (firmwareType.isNotBlank()) {
            "$SEPARATOR$FIRMWARE_DIR$SEPARATOR$firmwareType"
        } else {
            "$SEPARATOR$FIRMWARE_DIR"
        }
        return getExternalFolder(folderPostfix)
    }
}
