/*
 * Read-only sentence of vehicle state. The mode, slip, engine rpm, gear and WD status are
 * integers, and the wheel angle and getCurrentVehicleSpee are doubles.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface TF03Sentence extends Sentence {

    int getVehicleMode();
    double getCurrentWheelAngle();
    double getCurrentVehicleSpee();
    int getVehicleSlip();
    int getEngineRpm();
    int getGear();
    int getWdStatus();

}
