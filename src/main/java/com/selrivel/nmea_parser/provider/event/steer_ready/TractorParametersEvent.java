/*
 * Carries five float steering values for a tractor, the current curvature and angles plus a target
 * curvature and angle, as an immutable serializable event whose getters and toString return them
 * unchanged.
 */
package com.selrivel.nmea_parser.provider.event.steer_ready;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

public class TractorParametersEvent extends ProviderEvent implements Serializable {
    /**
     * Measured and target values are kept as separate fields; nothing here compares them or
     * derives a steering error.
     */
    private final float tractorMovementCurvature;
    private final float tractorWheelsAngle;
    private final float tractorSteeringWheelAngle;
    private final float tractorTargetWheelsCurvature;
    private final float tractorTargetWheelsAngle;

    /**
     * All five arguments are float and positional, so passing them in the wrong order compiles
     * without complaint. The order is movement curvature, wheels angle, steering wheel angle,
     * target curvature, target angle.
     */
    public TractorParametersEvent(Object source, float tractorMovementCurvature, float tractorWheelsAngle, float tractorSteeringWheelAngle, float tractorTargetWheelsCurvature, float tractorTargetWheelsAngle) {
        super(source);
        this.tractorMovementCurvature = tractorMovementCurvature;
        this.tractorWheelsAngle = tractorWheelsAngle;
        this.tractorSteeringWheelAngle = tractorSteeringWheelAngle;
        this.tractorTargetWheelsCurvature = tractorTargetWheelsCurvature;
        this.tractorTargetWheelsAngle = tractorTargetWheelsAngle;
    }

    public float getTractorMovementCurvature() {
        return tractorMovementCurvature;
    }

    public float getTractorWheelsAngle() {
        return tractorWheelsAngle;
    }

    public float getTractorSteeringWheelAngle() {
        return tractorSteeringWheelAngle;
    }

    public float getTractorTargetWheelsCurvature() {
        return tractorTargetWheelsCurvature;
    }

    public float getTractorTargetWheelsAngle() {
        return tractorTargetWheelsAngle;
    }

    @Override
    public String toString() {
        // Floats are printed through Float.toString, so NaN and infinities appear by name.
        return "TractorParametersEvent{" +
                "tractorMovementCurvature=" + tractorMovementCurvature +
                ", tractorWheelsAngle=" + tractorWheelsAngle +
                ", tractorSteeringWheelAngle=" + tractorSteeringWheelAngle +
                ", tractorTargetWheelsCurvature=" + tractorTargetWheelsCurvature +
                ", tractorTargetWheelsAngle=" + tractorTargetWheelsAngle +
                '}';
    }
}
