/*
 * Callbacks delivering fetched firmware packs or a downloaded firmware file.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.entity.FirmwarePack
import java.io.File

interface FirmwarePackListener {
    fun onFirmwareLoad(firmwarePack: List<FirmwarePack>)
    fun onFirmwareFileLoad(file: File)
}
