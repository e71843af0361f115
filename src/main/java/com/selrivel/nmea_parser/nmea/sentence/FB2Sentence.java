package com.selrivel.nmea_parser.nmea.sentence;

import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.util.Position;

/**
 * The steering's AB line or curve: points A and B in decimal degrees, the reference angle, the
 * pass number, the active algorithm and the free points of the curve buffer.
 */
public interface FB2Sentence extends Sentence {

    Position getPointA();

    Position getPointB();

    double getReferenceAngle();

    int getPassNumber();

    int getActiveAlgorithm();

    int getBufferFreePoints();
}
