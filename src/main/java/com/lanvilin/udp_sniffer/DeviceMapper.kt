/*
 * Converts between the in-memory Device and StoredDevice, carrying the stored key as storedId so
 * that a round trip refers to the same stored row.
 */
package com.lanvilin.udp_sniffer

import com.lanvilin.udp_sniffer.entity.Device
import com.lanvilin.udp_sniffer.room.entity.StoredDevice

class DeviceMapper {

    companion object {
        fun mapStoredDevice(storedDevice: StoredDevice): Device {
            val device = Device()
            device.id = storedDevice.deviceId
            device.ip = storedDevice.ip
            device.type = storedDevice.type
            device.storedId = storedDevice.id
            device.statusFlags = storedDevice.statusFlags
            return device

        }
        fun mapDevice(device: Device, ip: String): StoredDevice {
            // A missing id is stored as the text "null". The IP comes from the caller, not from
            // device.ip. storedId is copied only when set; otherwise StoredDevice keeps its own
            // default id.
            val storedDevice = StoredDevice(device.id ?: "null", ip, device.type, device.statusFlags)
            device.storedId?.let {
                storedDevice.id = it
            }
            return storedDevice
        }

    }


}
