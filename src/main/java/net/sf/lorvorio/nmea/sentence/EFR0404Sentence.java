/*
 * Extends EFR0402Sentence, so it also carries a WifiMode. It adds a settings server, a caster and
 * a feeder, each with a string IP and an int port. The caster and feeder also have mountpoint and
 * authorization strings, and the record ends with Wi-Fi SSID and password strings and a byte
 * configuration CRC.
 */
package net.sf.lorvorio.nmea.sentence;

/**
 * Listing EFRSentence beside EFR0402Sentence adds no members, since EFR0402Sentence already
 * extends it.
 */
public interface EFR0404Sentence extends EFRSentence, EFR0402Sentence {
    String getSettingsServerIp();

    int getSettingsServerPort();

    String getCasterIp();

    int getCasterPort();

    String getCasterMountpoint();

    String getCasterAuthorization();

    String getFeederIp();

    int getFeederPort();

    String getFeederMountpoint();

    String getFeederAuthorization();

    String getWifiSsid();

    String getWifiPassword();

    /**
     * The CRC is held in a single byte, and the interface does not define which fields it covers.
     */
    byte getConfigurationCrc();

    void setSettingsServerIp(String settingsServerIp);

    void setSettingsServerPort(int settingsServerPort);

    void setCasterIp(String casterIp);

    void setCasterPort(int casterPort);

    void setCasterMountpoint(String casterMountpoint);

    void setCasterAuthorization(String casterAuthorization);

    void setFeederIp(String feederIp);

    void setFeederPort(int feederPort);

    void setFeederMountpoint(String feederMountpoint);

    void setFeederAuthorization(String feederAuthorization);

    void setWifiSsid(String wifiSsid);

    void setWifiPassword(String wifiPassword);

    void setConfigurationCrc(byte configurationCrc);
}
