/*
 * Describes a device status report. The header (operation id, time, protocol version, device id,
 * sequence id) comes from the EFR0000Sentence through DeviceEvent. Power, charger, GNSS,
 * Bluetooth, LoRa and Wi-Fi values and five per-subsystem health values are passed in as separate
 * arguments, already converted to enums and ints. Apart from what DeviceEvent copies out of the
 * sentence, this class keeps nothing from it. All values are final, and toString shows only the
 * fields declared here.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import net.sf.lorvorio.nmea.util.efr.BluetoothStatus;
import net.sf.lorvorio.nmea.util.efr.ChargerStatus;
import net.sf.lorvorio.nmea.util.efr.GnssStatus;
import net.sf.lorvorio.nmea.util.efr.PowerSource;
import net.sf.lorvorio.nmea.util.efr.WifiStatus;
import net.sf.lorvorio.nmea.sentence.EFR0000Sentence;

public class DeviceStatusEvent extends DeviceEvent {

    private final PowerSource powerSource;
    /**
     * Power level and state of charge are stored exactly as given, with no range check or scaling.
     */
    private final int powerLevel;
    private final int stateOfCharge;
    private final ChargerStatus chargerStatus;
    private final GnssStatus gnssStatus;
    private final BluetoothStatus bluetoothStatus;
    /**
     * LoRa signal values are kept as plain ints, with whatever sign and unit the caller supplies.
     */
    private final int loraRssi;
    private final int loraSnr;
    private final WifiStatus wifiStatus;
    private final int wifiRssi;
    /**
     * There is one health int each for GNSS, radio, Wi-Fi, MCU and power, stored without
     * interpretation.
     */
    private final int gnssHealth;
    private final int radioHealth;
    private final int wifiHealth;
    private final int mcuHealth;
    private final int powerHealth;

    /**
     * The sentence goes only to the superclass. The fifteen payload values are not read from it,
     * and nothing checks them against it. Ten of them are ints in a row, so swapping two, for
     * example loraRssi and loraSnr, still compiles.
     */
    public DeviceStatusEvent(Object object, EFR0000Sentence sentence, PowerSource powerSource, int powerLevel, int stateOfCharge, ChargerStatus chargerStatus, GnssStatus gnssStatus, BluetoothStatus bluetoothStatus,
                             int loraRssi, int loraSnr, WifiStatus wifiStatus, int wifiRssi, int gnssHealth,
                             int radioHealth, int wifiHealth, int mcuHealth, int powerHealth) {
        super(object, sentence);
        this.powerSource = powerSource;
        this.powerLevel = powerLevel;
        this.stateOfCharge = stateOfCharge;
        this.chargerStatus = chargerStatus;
        this.gnssStatus = gnssStatus;
        this.bluetoothStatus = bluetoothStatus;
        this.loraRssi = loraRssi;
        this.loraSnr = loraSnr;
        this.wifiStatus = wifiStatus;
        this.wifiRssi = wifiRssi;
        this.gnssHealth = gnssHealth;
        this.radioHealth = radioHealth;
        this.wifiHealth = wifiHealth;
        this.mcuHealth = mcuHealth;
        this.powerHealth = powerHealth;
    }

    public PowerSource getPowerSource() {
        return powerSource;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public int getStateOfCharge() {
        return stateOfCharge;
    }

    public ChargerStatus getChargerStatus() {
        return chargerStatus;
    }

    public GnssStatus getGnssStatus() {
        return gnssStatus;
    }

    public BluetoothStatus getBluetoothStatus() {
        return bluetoothStatus;
    }

    public int getLoraRssi() {
        return loraRssi;
    }

    public int getLoraSnr() {
        return loraSnr;
    }

    public WifiStatus getWifiStatus() {
        return wifiStatus;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    public int getGnssHealth() {
        return gnssHealth;
    }

    public int getRadioHealth() {
        return radioHealth;
    }

    public int getWifiHealth() {
        return wifiHealth;
    }

    public int getMcuHealth() {
        return mcuHealth;
    }

    public int getPowerHealth() {
        return powerHealth;
    }

    /**
     * Leaves out the inherited header; read the time and ids through the DeviceEvent getters.
     */
    @Override
    public String toString() {
        return "DeviceStatusEvent{" +
                "powerSource=" + powerSource +
                ", powerLevel=" + powerLevel +
                ", stateOfCharge=" + stateOfCharge +
                ", chargerStatus=" + chargerStatus +
                ", gnssStatus=" + gnssStatus +
                ", bluetoothStatus=" + bluetoothStatus +
                ", loraRssi=" + loraRssi +
                ", loraSnr=" + loraSnr +
                ", wifiStatus=" + wifiStatus +
                ", wifiRssi=" + wifiRssi +
                ", gnssHealth=" + gnssHealth +
                ", radioHealth=" + radioHealth +
                ", wifiHealth=" + wifiHealth +
                ", mcuHealth=" + mcuHealth +
                ", powerHealth=" + powerHealth +
                '}';
    }
}
