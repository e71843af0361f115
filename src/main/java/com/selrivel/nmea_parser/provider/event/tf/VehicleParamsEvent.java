/*
 * Immutable event holding drive status, gear, engine and motion readings that
 * VehicleParamsProvider builds from a TF03 sentence. Unlike the other values, the gear is stored
 * as the name of a VehicleGear constant rather than the raw number, because the provider converts
 * the sentence's gear index before constructing the event. The remaining ints and doubles are
 * copied unchanged.
 */
package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class VehicleParamsEvent extends ProviderEvent {

    private final int wdStatus;
    /**
     * When built by VehicleParamsProvider this holds a VehicleGear name such as "N" or "H2". The
     * constructor itself accepts any string, including null.
     */
    private final String gear;
    private final int engineRpm;
    private final int vehicleSlip;
    private final int vehicleMode;
    private final double currentWheelAngle;
    private final double currentVehicleSpeed;

    /**
     * Three ints follow the gear, and two doubles end the list. Within each group a swap compiles
     * unnoticed, so keep the order wdStatus, engineRpm, slip, mode, then wheel angle, speed.
     */
    public VehicleParamsEvent(Object provider, int wdStatus, String gear,
                              int engineRpm, int vehicleSlip, int vehicleMode,
                              double currentWheelAngle, double currentVehicleSpeed) {
        super(provider);

        this.wdStatus = wdStatus;
        this.gear = gear;
        this.engineRpm = engineRpm;
        this.vehicleSlip = vehicleSlip;
        this.vehicleMode = vehicleMode;
        this.currentWheelAngle = currentWheelAngle;
        this.currentVehicleSpeed = currentVehicleSpeed;
    }

    public int getWdStatus() {
        return wdStatus;
    }

    public String getGear() {
        return gear;
    }

    public int getEngineRpm() {
        return engineRpm;
    }

    public int getVehicleSlip() {
        return vehicleSlip;
    }

    public int getVehicleMode() {
        return vehicleMode;
    }

    public double getCurrentWheelAngle() {
        return currentWheelAngle;
    }

    public double getCurrentVehicleSpeed() {
        return currentVehicleSpeed;
    }

    @Override
    public String toString() {
        return "VehicleParams{" +
                "wdStatus=" + wdStatus +
                ", gear=" + gear +
                ", engineRpm=" + engineRpm +
                ", vehicleSlip=" + vehicleSlip +
                ", vehicleMode=" + vehicleMode +
                ", currentWheelAngle=" + currentWheelAngle +
                ", currentVehicleSpeed=" + currentVehicleSpeed +
                '}';
    }
}
