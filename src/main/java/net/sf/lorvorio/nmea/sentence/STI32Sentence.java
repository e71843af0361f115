/*
 * Only getters are declared here: status, north, east and up projections, baseline length and
 * course, and a FaaMode, on top of the STI id.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.DataStatus;
import net.sf.lorvorio.nmea.util.FaaMode;

public interface STI32Sentence extends STISentence, TimeSentence, DateSentence {

    DataStatus getStatus();

    double getNorthProjection();

    double getEastProjection();

    double getUpProjection();

    double getBaselineLength();

    double getBaselineCourse();

    FaaMode getMode();
}
