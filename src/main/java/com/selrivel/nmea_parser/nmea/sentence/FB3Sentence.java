package com.selrivel.nmea_parser.nmea.sentence;

import net.sf.lorvorio.nmea.sentence.Sentence;

/**
 * The steering's health: device id, radio RSSI, two reserved values and the status bits.
 */
public interface FB3Sentence extends Sentence {

    String getDeviceId();

    int getRadioRssi();

    int getReserved2();

    int getReserved1();

    int getState();
}
