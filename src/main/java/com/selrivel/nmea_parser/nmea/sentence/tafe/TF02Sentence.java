/*
 * Read-only sentence of four integer obstacle values, one for each side, plus emergency stop on
 * warning and on hazard.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface TF02Sentence extends Sentence {

    int getFrontObstacle();
    int getRearObstacle();
    int getLeftObstacle();
    int getRightObstacle();
    int getEmergencyStopOnWarning();
    int getEmergencyStopOnHazard();

}
