/*
 * Immutable event holding a calibration status and three wheel reference values that
 * VehicleCalibrationParamsProvider takes from a TF05 sentence. The status stays an int and the
 * wheel values are doubles, all copied unchanged. Nothing here checks that left max, zero and
 * right max are ordered or consistent with each other.
 */
package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class VehicleCalibrationParamsEvent extends ProviderEvent {

    private final int calibrationStatus;
    private final double wheelLeftMax;
    private final double wheelZero;
    private final double wheelRightMax;

    /**
     * The wheel values arrive in left max, zero, right max order, matching the provider's call;
     * all three are doubles, so a swap compiles.
     */
    public VehicleCalibrationParamsEvent(Object provider, int calibrationStatus,
                                         double wheelLeftMax, double wheelZero, double wheelRightMax) {
        super(provider);
        this.calibrationStatus = calibrationStatus;
        this.wheelLeftMax = wheelLeftMax;
        this.wheelZero = wheelZero;
        this.wheelRightMax = wheelRightMax;
    }

    public int getCalibrationStatus() {
        return calibrationStatus;
    }

    public double getWheelLeftMax() {
        return wheelLeftMax;
    }

    public double getWheelZero() {
        return wheelZero;
    }

    public double getWheelRightMax() {
        return wheelRightMax;
    }

    @Override
    public String toString() {
        return "VehicleCalibrationParams{" +
                "calibrationStatus=" + calibrationStatus +
                ", wheelLeftMax=" + wheelLeftMax +
                ", wheelZero=" + wheelZero +
                ", wheelRightMax=" + wheelRightMax +
                '}';
    }
}
