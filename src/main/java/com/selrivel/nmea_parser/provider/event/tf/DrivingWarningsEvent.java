/*
 * Immutable event holding two emergency-stop values and four obstacle-detection values that
 * DrivingWarningsProvider takes from a TF02 sentence. All six are plain ints copied as given, and
 * nothing here checks their range or meaning, so consumers see exactly what the sentence getters
 * returned.
 */
package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class DrivingWarningsEvent extends ProviderEvent {

    private final int emStopOnWarning;
    private final int emStopOnHazard;

    /**
     * Front and rear, then right and left, are grouped in the same pairs the constructor takes
     * them in.
     */
    private final int frontObstacleDetect;
    private final int rearObstacleDetect;

    private final int rightObstacleDetect;
    private final int leftObstacleDetect;

    /**
     * The argument order is warning, hazard, front, rear, right, left. All six are ints, so
     * swapping two at a call site compiles silently and mislabels the data.
     */
    public DrivingWarningsEvent(Object provider, int emStopOnWarning, int emStopOnHazard,
                                int frontObstacleDetect, int rearObstacleDetect,
                                int rightObstacleDetect, int leftObstacleDetect) {
        super(provider);
        this.emStopOnWarning = emStopOnWarning;
        this.emStopOnHazard = emStopOnHazard;
        this.frontObstacleDetect = frontObstacleDetect;
        this.rearObstacleDetect = rearObstacleDetect;
        this.rightObstacleDetect = rightObstacleDetect;
        this.leftObstacleDetect = leftObstacleDetect;
    }

    public int getEmStopOnWarning() {
        return emStopOnWarning;
    }

    public int getEmStopOnHazard() {
        return emStopOnHazard;
    }

    public int getFrontObstacleDetect() {
        return frontObstacleDetect;
    }

    public int getRearObstacleDetect() {
        return rearObstacleDetect;
    }

    public int getRightObstacleDetect() {
        return rightObstacleDetect;
    }

    public int getLeftObstacleDetect() {
        return leftObstacleDetect;
    }

    @Override
    public String toString() {
        // Fields appear in constructor order, and the label drops the Event suffix.
        return "DrivingWarnings{" +
                "emStopOnWarning=" + emStopOnWarning +
                ", emStopOnHazard=" + emStopOnHazard +
                ", frontObstacleDetect=" + frontObstacleDetect +
                ", rearObstacleDetect=" + rearObstacleDetect +
                ", rightObstacleDetect=" + rightObstacleDetect +
                ", leftObstacleDetect=" + leftObstacleDetect +
                '}';
    }
}
