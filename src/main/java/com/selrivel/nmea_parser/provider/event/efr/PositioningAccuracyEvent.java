/*
 * Holds a positioning accuracy report: a timestamp, a range deviation, an error ellipse given by
 * semi-major and semi-minor deviations and an orientation, and separate latitude, longitude and
 * altitude errors. Besides plain getters, it derives a twice-DRMS horizontal figure from the
 * latitude and longitude errors. That figure is recomputed on every call and is also printed by
 * toString.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import net.sf.lorvorio.nmea.util.Time;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class PositioningAccuracyEvent extends ProviderEvent {

    private final Time time;

    /**
     * These fields are boxed Double but are filled from primitive double parameters. Through this
     * constructor none of them is ever null, so unboxing in the 2DRMS method always finds a value.
     */
    private final Double rangeDeviation;
    private final Double semiMajorAxisDeviation;
    private final Double semiMinorAxisDeviation;
    private final Double semiMajorAxisOrientation;

    private final Double latitudeError;
    private final Double longitudeError;
    private final Double altitudeError;

    public PositioningAccuracyEvent(Object object, Time time, double rangeDeviation,
                                    double semiMajorAxisDeviation, double semiMinorAxisDeviation, double semiMajorAxisOrientation, double latitudeError,
                                    double longitudeError, double altitudeError) {
        super(object);
        this.time = time;
        this.rangeDeviation = rangeDeviation;
        this.semiMajorAxisDeviation = semiMajorAxisDeviation;
        this.semiMinorAxisDeviation = semiMinorAxisDeviation;
        this.semiMajorAxisOrientation = semiMajorAxisOrientation;
        this.latitudeError = latitudeError;
        this.longitudeError = longitudeError;
        this.altitudeError = altitudeError;
    }


    public Time getTime() {
        return time;
    }

    public Double getRangeDeviation() {
        return rangeDeviation;
    }

    public Double getSemiMajorAxisDeviation() {
        return semiMajorAxisDeviation;
    }

    public Double getSemiMinorAxisDeviation() {
        return semiMinorAxisDeviation;
    }

    public Double getSemiMajorAxisOrientation() {
        return semiMajorAxisOrientation;
    }

    public Double getLatitudeError() {
        return latitudeError;
    }

    public Double getLongitudeError() {
        return longitudeError;
    }

    public Double getAltitudeError() {
        return altitudeError;
    }

    // Twice DRMS (horizontal position errors)
    public Double getTwiceDrmcHorizontalPositioningErrors() {
        // Squares the two errors, adds them, takes the root and doubles it. For example,
        // latitudeError 0.3 and longitudeError 0.4 give sqrt(0.09 + 0.16) = 0.5, then 1.0. The
        // result is in the same unit as the inputs, and altitudeError plays no part.
        return 2 * Math.sqrt(Math.pow(latitudeError, 2D) + Math.pow(longitudeError, 2D));
    }

    @Override
    public String toString() {
        // Adds the derived value under the key 2DRMC next to the stored fields, so each call
        // computes it again.
        return "PositioningAccuracyEvent{" +
                "time=" + time +
                ", rangeDeviation=" + rangeDeviation +
                ", semiMajorAxisDeviation=" + semiMajorAxisDeviation +
                ", semiMinorAxisDeviation=" + semiMinorAxisDeviation +
                ", semiMajorAxisOrientation=" + semiMajorAxisOrientation +
                ", latitudeError=" + latitudeError +
                ", longitudeError=" + longitudeError +
                ", altitudeError=" + altitudeError +
                ", 2DRMC=" + getTwiceDrmcHorizontalPositioningErrors() +
                '}';
    }
}
