/*
 * Declares a status record of int health, level, charge, RSSI and SNR readings plus five
 * enum-typed states: power source, charger, GNSS, Bluetooth and Wi-Fi. Each getter has a setter
 * with the same name stem. A parser can fill a blank instance one field at a time, and a consumer
 * reads the values back.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.BluetoothStatus;
import net.sf.lorvorio.nmea.util.efr.ChargerStatus;
import net.sf.lorvorio.nmea.util.efr.GnssStatus;
import net.sf.lorvorio.nmea.util.efr.PowerSource;
import net.sf.lorvorio.nmea.util.efr.WifiStatus;

public interface EFR0000Sentence extends EFRSentence {

    /**
     * The health, level, RSSI and SNR values are plain ints with no declared range, so any bounds
     * check belongs to the implementation or the caller.
     */
    int getPowerHealth();

    int getPowerLevel();

    PowerSource getPowerSource();

    int getStateOfCharge();

    ChargerStatus getChargerStatus();

    int getMcuHealth();

    int getGnssHealth();

    int getRadioHealth();

    int getWifiHealth();

    int getWifiRssi();

    int getLoraRssi();

    int getLoraSnr();

    GnssStatus getGnssStatus();

    BluetoothStatus getBluetoothStatus();

    WifiStatus getWifiStatus();

    void setPowerHealth(int powerHealth);

    void setPowerLevel(int powerLevel);

    void setPowerSource(PowerSource powerSource);

    void setStateOfCharge(int stateOfCharge);

    void setChargerStatus(ChargerStatus chargerStatus);

    void setMcuHealth(int mcuHealth);

    void setGnssHealth(int gnssHealth);

    void setRadioHealth(int radioHealth);

    void setWifiHealth(int wifiHealth);

    void setWifiRssi(int wifiRssi);

    void setLoraRssi(int loraRssi);

    void setLoraSnr(int loraSnr);

    void setGnssStatus(GnssStatus gnssStatus);

    void setBluetoothStatus(BluetoothStatus bluetoothStatus);

    void setWifiStatus(WifiStatus wifiStatus);


}
