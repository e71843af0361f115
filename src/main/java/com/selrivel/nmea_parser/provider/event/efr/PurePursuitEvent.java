/*
 * Carries seven values fixed at construction: three gamma values, a steering wheel position, a
 * movement direction and the two gdu values. Beyond storing them and returning them through
 * getters there is no logic, and the MovementDirection reference is kept exactly as passed, null
 * included.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

/**
 * movementDirection is the only object-typed field, so its type decides whether serialization can
 * write this event's own state.
 */
public class PurePursuitEvent extends ProviderEvent implements Serializable {

    private final double gammaSdu;
    private final double gammaSduDelayed;
    private final double gammaTail;
    private final double steeringWheelPosition;
    private final MovementDirection movementDirection;
    private final double gduK;
    private final double gduB;

    /**
     * Six of the seven arguments are doubles, so passing them in the wrong order still compiles.
     * The order follows the field declarations, with movementDirection between
     * steeringWheelPosition and gduK.
     */
    public PurePursuitEvent(Object object, double gammaSdu, double gammaSduDelayed, double gammaTail,
                            double steeringWheelPosition, MovementDirection movementDirection, double gduK, double gduB) {
        super(object);
        this.gammaSdu = gammaSdu;
        this.gammaSduDelayed = gammaSduDelayed;
        this.gammaTail = gammaTail;
        this.steeringWheelPosition = steeringWheelPosition;
        this.movementDirection = movementDirection;
        this.gduK = gduK;
        this.gduB = gduB;
    }


    public double getGammaSdu() {
        return gammaSdu;
    }

    public double getGammaSduDelayed() {
        return gammaSduDelayed;
    }

    public double getGammaTail() {
        return gammaTail;
    }

    public double getSteeringWheelPosition() {
        return steeringWheelPosition;
    }

    public MovementDirection getMovementDirection() {
        return movementDirection;
    }

    public double getGduK() {
        return gduK;
    }

    public double getGduB() {
        return gduB;
    }

    @Override
    public String toString() {
        return "SteeringStateEvent{" +
                "gammaSdu=" + gammaSdu +
                ", gammaSduDelayed=" + gammaSduDelayed +
                ", gammaTail=" + gammaTail +
                ", steeringWheelPosition=" + steeringWheelPosition +
                ", movementDirection=" + movementDirection +
                ", gduK=" + gduK +
                ", gduB=" + gduB +
                '}';
    }
}
