/*
 * Combines position, time and date with speed, course, variation and its compass direction, a
 * corrected course, a DataStatus and a FaaMode.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.CompassPoint;
import net.sf.lorvorio.nmea.util.DataStatus;
import net.sf.lorvorio.nmea.util.FaaMode;

public interface RMCSentence extends PositionSentence, TimeSentence, DateSentence {

    /**
     * The getters return a boxed Double, so they can yield null. The setters take a primitive
     * double, so they cannot store null.
     */
    Double getSpeed();

    Double getCourse();

    Double getVariation();

    CompassPoint getDirectionOfVariation();

    Double getCorrectedCourse();

    void setSpeed(double speed);

    void setCourse(double course);

    void setVariation(double variation);

    void setDirectionOfVariation(CompassPoint directionOfVariation);

    DataStatus getStatus();

    FaaMode getMode();

    void setStatus(DataStatus status);

    void setMode(FaaMode mode);
}
