/*
 * Records an A-B guidance setup: the positions of points A and B, a reference angle, a pass
 * number, an active algorithm number and a count of free buffer points. All of them are fixed at
 * construction and read back through getters.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import net.sf.lorvorio.nmea.util.Position;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

public class SteeringAbCurveEvent extends ProviderEvent implements Serializable {

    private final Position positionPointA;
    private final Position positionPointB;

    private final double referenceAngle;
    private final int passNumber;

    /**
     * Both values are kept as raw ints; nothing here maps them to names or checks their range.
     */
    private final int activeAlgorithm;
    private final int bufferFreePoints;


    /**
     * Positions are stored as given. toString calls toString on both points, so a null point makes
     * printing throw NullPointerException, while the getters simply return null.
     */
    public SteeringAbCurveEvent(Object object, Position positionPointA, Position positionPointB,
                                double referenceAngle, int passNumber, int activeAlgorithm, int bufferFreePoints) {
        super(object);
        this.positionPointA = positionPointA;
        this.positionPointB = positionPointB;
        this.referenceAngle = referenceAngle;
        this.passNumber = passNumber;
        this.activeAlgorithm = activeAlgorithm;
        this.bufferFreePoints = bufferFreePoints;
    }


    public Position getPositionPointA() {
        return positionPointA;
    }

    public Position getPositionPointB() {
        return positionPointB;
    }

    public double getReferenceAngle() {
        return referenceAngle;
    }

    public int getPassNumber() {
        return passNumber;
    }

    public int getActiveAlgorithm() {
        return activeAlgorithm;
    }

    public int getBufferFreePoints() {
        return bufferFreePoints;
    }

    @Override
    public String toString() {
        return "SteeringStateEvent{" +
                "positionPointA=" + positionPointA.toString() +
                ", positionPointB=" + positionPointB.toString() +
                ", referenceAngle=" + referenceAngle +
                ", passNumber=" + passNumber +
                ", activeAlgorithm=" + activeAlgorithm +
                ", bufferFreePoints=" + bufferFreePoints +
                '}';
    }
}
