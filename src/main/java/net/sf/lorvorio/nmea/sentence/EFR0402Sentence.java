/*
 * Carries one WifiMode value through its getter and setter.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.WifiMode;

public interface EFR0402Sentence extends EFRSentence {

    WifiMode getWifiMode();

    void setWifiMode(WifiMode wifiMode);

}
