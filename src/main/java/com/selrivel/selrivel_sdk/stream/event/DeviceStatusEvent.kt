/*
 * Holds one immutable snapshot of device status: power source and charge, charger, GNSS, Bluetooth
 * and Wi-Fi states, LoRa and Wi-Fi signal readings, and five health values. As a data class it
 * takes equals, hashCode and copy from these constructor properties.
 */
package com.selrivel.selrivel_sdk.stream.event

import net.sf.lorvorio.nmea.util.efr.BluetoothStatus
import net.sf.lorvorio.nmea.util.efr.ChargerStatus
import net.sf.lorvorio.nmea.util.efr.GnssStatus
import net.sf.lorvorio.nmea.util.efr.PowerSource
import net.sf.lorvorio.nmea.util.efr.WifiStatus

data class DeviceStatusEvent(
    val powerSource: PowerSource,
    val powerLevel: Int,
    val stateOfCharge: Int,
    val chargerStatus: ChargerStatus,
    val gnssStatus: GnssStatus,
    val bluetoothStatus: BluetoothStatus,
    val loraRssi: Int,
    val loraSnr: Int,
    val wifiStatus: WifiStatus,
    val wifiRssi: Int,

    val gnssHealth: Int,
    val radioHealth: Int,
    val wifiHealth: Int,
    val mcuHealth: Int,
    val powerHealth: Int
) {
    /**
     * Lists every constructor property in declaration order. A property added to the constructor
     * must also be added here, or it will be missing from the text.
     */
    override fun toString(): String {
        return "DeviceStatusEvent{powerSource=$powerSource, powerLevel=$powerLevel, stateOfCharge=$stateOfCharge, " +
            "chargerStatus=$chargerStatus, gnssStatus=$gnssStatus, bluetoothStatus=$bluetoothStatus, " +
            "loraRssi=$loraRssi, loraSnr=$loraSnr, wifiStatus=$wifiStatus, wifiRssi=$wifiRssi, " +
            "gnssHealth=$gnssHealth, radioHealth=$radioHealth, wifiHealth=$wifiHealth, " +
            "mcuHealth=$mcuHealth, powerHealth=$powerHealth}"
    }
}
