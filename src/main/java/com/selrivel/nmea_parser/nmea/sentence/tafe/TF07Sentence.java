/*
 * Read-only sentence of integer fuel level and oil temperature, plus a double battery voltage.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface TF07Sentence extends Sentence {

    int getFuelLevel();
    int getOilTemperature();
    double getBatteryVoltage();

}
