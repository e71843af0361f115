/*
 * Read-only sentence of an integer calibration status and three double wheel positions: left max,
 * zero and right max.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface TF05Sentence extends Sentence {

    int getCalibrationStatus();
    double getWheelLeftMax();
    double getWheelZero();
    double getWheelRightMax();


}
