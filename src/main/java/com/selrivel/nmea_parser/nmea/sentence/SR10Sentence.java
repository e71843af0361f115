/*
 * Read-only sentence of five float values for steering wheel angle, movement curvature, and target
 * and current wheel angle and curvature.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface SR10Sentence extends Sentence {

    float getSteeringWheelAngle();

    float getMovementCurvature();

    float getTargetWheelsAngle();

    float getTargetWheelsCurvature();

    float getWheelsAngle();

}
