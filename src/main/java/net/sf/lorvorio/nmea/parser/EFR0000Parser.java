/*
 * Reads and writes the fields of an EFR sentence of type 0000 by fixed field index. It turns ints
 * into PowerSource, ChargerStatus, GnssStatus, BluetoothStatus and WifiStatus values and back.
 * Every getter and setter delegates to the int accessors of EFRParser, and the enum ones map
 * through each enum's valueOf and toInt.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0000Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.BluetoothStatus;
import net.sf.lorvorio.nmea.util.efr.ChargerStatus;
import net.sf.lorvorio.nmea.util.efr.GnssStatus;
import net.sf.lorvorio.nmea.util.efr.PowerSource;
import net.sf.lorvorio.nmea.util.efr.WifiStatus;

/**
 * EFR0000 sentence parser.
 *
 */

public class EFR0000Parser extends EFRParser implements EFR0000Sentence {

    /**
     * Field indices start at 4 and run to 18 without gaps; these 15 fields match the count given
     * to the empty-sentence constructor.
     */
    protected static final int POWER_SOURCE = 4;
    protected static final int POWER_LEVEL = 5;
    protected static final int STATE_OF_CHARGE = 6;
    protected static final int CHARGE_STATUS = 7;
    protected static final int GNSS_STATUS = 8;
    protected static final int BLUETOOTH_STATUS = 9;
    protected static final int LORA_RSSI = 10;
    protected static final int LORA_SNR = 11;
    protected static final int WIFI_STATUS = 12;
    protected static final int WIFI_RSSI = 13;
    protected static final int GNSS_HEALTH = 14;
    protected static final int RADIO_HEALTH = 15;
    protected static final int WIFI_HEALTH = 16;
    protected static final int MCU_HEALTH = 17;
    protected static final int POWER_HEALTH = 18;

    /**
     * Create a new EFR0000 sentence parser.
     *
     * @param nmea Nmea sentence 
     */
    public EFR0000Parser(String nmea) {
        // Parsing of the raw sentence is left to EFRParser.
        super(nmea);
    }

    /**
     * Creates an empty EFR0000 sentence.
     *
     * @param id Talker id
     */
    public EFR0000Parser(TalkerId id) {
        // Builds a blank sentence of type 0000 with 15 data fields, enough for indices 4 through
        // 18.
        super(id, "0000", 15);
    }

    @Override
    public int getLoraRssi() {
        // The raw signed int is returned with no scaling or range check here.
        return getIntValue(LORA_RSSI);
    }

    @Override
    public int getLoraSnr() {
        return getIntValue(LORA_SNR);
    }

    @Override
    public BluetoothStatus getBluetoothStatus() {
        // The stored int becomes an enum through BluetoothStatus.valueOf; what happens for a code
        // with no matching value is up to that method.
        return BluetoothStatus.valueOf(getIntValue(BLUETOOTH_STATUS));
    }

    @Override
    public GnssStatus getGnssStatus() {
        return GnssStatus.valueOf(getIntValue(GNSS_STATUS));
    }

    @Override
    public ChargerStatus getChargerStatus() {
        return ChargerStatus.valueOf(getIntValue(CHARGE_STATUS));
    }

    @Override
    public int getStateOfCharge() {
        return getIntValue(STATE_OF_CHARGE);
    }

    @Override
    public int getPowerLevel() {
        return getIntValue(POWER_LEVEL);
    }

    @Override
    public PowerSource getPowerSource() {
        return PowerSource.valueOf(getIntValue(POWER_SOURCE));
    }

    @Override
    public void setPowerSource(PowerSource powerSource) {
        // Uses the literal 4 rather than POWER_SOURCE; both equal 4, so a change to POWER_SOURCE
        // must be made here too.
        setIntValue(4, powerSource.toInt());
    }

    @Override
    public void setPowerLevel(int level) {
        setIntValue(POWER_LEVEL, level);
    }

    @Override
    public void setStateOfCharge(int charge) {
        setIntValue(STATE_OF_CHARGE, charge);
    }

    @Override
    public void setChargerStatus(ChargerStatus status) {
        // Stores the enum's toInt code, the inverse of the valueOf mapping used by
        // getChargerStatus.
        setIntValue(CHARGE_STATUS, status.toInt());
    }

    @Override
    public void setGnssStatus(GnssStatus status) {
        setIntValue(GNSS_STATUS, status.toInt());
    }

    @Override
    public void setBluetoothStatus(BluetoothStatus status) {
        setIntValue(BLUETOOTH_STATUS, status.toInt());
    }

    @Override
    public void setLoraRssi(int rssi) {
        setIntValue(LORA_RSSI, rssi);
    }

    @Override
    public void setLoraSnr(int snr) {
        setIntValue(LORA_SNR, snr);
    }

    @Override
    public WifiStatus getWifiStatus() {
        // Wifi status sits at index 12, between the LoRa SNR and the Wifi RSSI fields.
        return WifiStatus.valueOf(getIntValue(WIFI_STATUS));
    }

    @Override
    public int getWifiRssi() {
        return getIntValue(WIFI_RSSI);
    }

    @Override
    public int getGnssHealth() {
        // Health fields 14 to 18 are plain ints, read without any conversion.
        return getIntValue(GNSS_HEALTH);
    }

    @Override
    public int getRadioHealth() {
        return getIntValue(RADIO_HEALTH);
    }

    @Override
    public int getWifiHealth() {
        return getIntValue(WIFI_HEALTH);
    }

    @Override
    public int getMcuHealth() {
        return getIntValue(MCU_HEALTH);
    }

    @Override
    public int getPowerHealth() {
        return getIntValue(POWER_HEALTH);
    }

    @Override
    public void setWifiStatus(WifiStatus status) {
        setIntValue(WIFI_STATUS, status.toInt());
    }

    @Override
    public void setWifiRssi(int rssi) {
        setIntValue(WIFI_RSSI, rssi);
    }

    @Override
    public void setGnssHealth(int health) {
        // Health values are written as given; no range is enforced at this level.
        setIntValue(GNSS_HEALTH, health);
    }

    @Override
    public void setRadioHealth(int health) {
        setIntValue(RADIO_HEALTH, health);
    }

    @Override
    public void setWifiHealth(int health) {
        setIntValue(WIFI_HEALTH, health);
    }

    @Override
    public void setMcuHealth(int health) {
        setIntValue(MCU_HEALTH, health);
    }

    @Override
    public void setPowerHealth(int health) {
        // Index 18 is the last field of this sentence.
        setIntValue(POWER_HEALTH, health);
    }

}
