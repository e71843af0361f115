/*
 * Holds the three four-wheel-steer settings reported together by the controller. BasicListener
 * builds one per on4WSModeResponse callback, leaving out the ReasonOrResult, and ParamObservable
 * exposes the resulting stream.
 */
package mobi.lanvilin.device.autosteer;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;

public class FourWSParams {

    /**
     * There are no setters, so each instance keeps the values it was built with; any of them may
     * be null if the callback passed null.
     */
    private FourWheelSteerVehicle fourWheelSteerVehicle;
    private FourWheelSteerModeSource fourWheelSteerModeSource;
    private FourWheelSteerRearWheelAngleSource fourWheelSteerRearWheelAngleSource;

    public FourWSParams(FourWheelSteerVehicle fourWheelSteerVehicle,
                        FourWheelSteerModeSource fourWheelSteerModeSource,
                        FourWheelSteerRearWheelAngleSource fourWheelSteerRearWheelAngleSource) {
        this.fourWheelSteerVehicle = fourWheelSteerVehicle;
        this.fourWheelSteerModeSource = fourWheelSteerModeSource;
        this.fourWheelSteerRearWheelAngleSource = fourWheelSteerRearWheelAngleSource;
    }

    public FourWheelSteerVehicle getFourWheelSteerVehicle() {
        return fourWheelSteerVehicle;
    }

    public FourWheelSteerModeSource getFourWheelSteerModeSource() {
        return fourWheelSteerModeSource;
    }

    public FourWheelSteerRearWheelAngleSource getFourWheelSteerRearWheelAngleSource() {
        return fourWheelSteerRearWheelAngleSource;
    }
}
