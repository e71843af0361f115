/*
 * Describes a read-write sentence of steering values: gamma SDU and its delayed copy, GSDU k and b
 * coefficients, gamma tail, movement direction and steering wheel position. Every value has a
 * matching getter and setter.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import net.sf.lorvorio.nmea.sentence.Sentence;

public interface FB12Sentence extends Sentence {

    double getGammaSdu();

    void setGammaSdu(double gammaSdu);

    double getGsduK();

    void setGsduK(double GSDUk);

    double getGsduB();

    void setGsduB(double GSDUb);

    double getGammaSduDelayed();

    void setGammaSduDelayed(double gammaSduDelayed);

    double getGammaTail();

    void setGammaTail(double gammaTail);

    MovementDirection getMovementDirection();

    void setMovementDirection(MovementDirection movementDirection);

    double getSteeringWheelPosition();

    void setSteeringWheelPosition(double steeringWheelPosition);

    /**
     * The four reserved slots are typed as Object, so callers must cast whatever they read back.
     */
    Object getReserved1();

    void setReserved1(Object reserved);

    Object getReserved2();

    void setReserved2(Object reserved);

    Object getReserved3();

    void setReserved3(Object reserved);

    Object getReserved4();

    void setReserved4(Object reserved);

}
