/*
 * Immutable event carrying fuel level, oil temperature and battery voltage that
 * VehicleSensorParamsProvider reads from a TF07 sentence; the two ints and the double are copied
 * unchanged.
 */
package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class VehicleSensorParamsEvent extends ProviderEvent {

    private final int fuelLevel;
    private final int oilTemperature;
    private final double batteryVoltage;

    /**
     * Fuel level comes before oil temperature; both are ints, so the order must match the
     * provider's call.
     */
    public VehicleSensorParamsEvent(Object provider, int fuelLevel, int oilTemperature, double batteryVoltage) {
        super(provider);
        this.fuelLevel = fuelLevel;
        this.oilTemperature = oilTemperature;
        this.batteryVoltage = batteryVoltage;
    }

    public int getFuelLevel() {
        return fuelLevel;
    }

    public int getOilTemperature() {
        return oilTemperature;
    }

    public double getBatteryVoltage() {
        return batteryVoltage;
    }

    @Override
    public String toString() {
        return "VehicleSensorParams{" +
                "fuelLevel=" + fuelLevel +
                ", oilTemperature=" + oilTemperature +
                ", batteryVoltage=" + batteryVoltage +
                '}';
    }
}
