package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ReasonOrResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AlertReason;
import mobi.lanvilin.device.steer.talratec.models.GPSPosition;
import mobi.lanvilin.device.steer.talratec.models.Status;

/**
 * Autosteer calls onStatus only when a status field changes, and always passes the same Status
 * instance. onStatus may run on the watchdog Timer thread. onStartCAPIResult arrives only while
 * initialized and Connecting.
 */
public interface IBasicListener extends OnParamQueryListener {

    /**
     * No caller of this method is shown.
     */
    void onHangup();

    /**
     * Refresh all data using this method.
     */
    void onStatus(Status status);

    /**
     * Update GPS Position with post correction accuracy too.
     */
    void onGPSPosition(GPSPosition gpsPosition);

    /**
     * Called when CAPI says code + integer
     *
     * @param alertReason AGRmain alerts.h enum variable
     */
    void onAlert(AlertReason alertReason);

    /**
     * Called when CAPI says code + integer
     */
    void onImplementConfigResult(ImplementConfigResult result);

    /**
     * Get true when connection and GPS status are ready to start.
     */
    void onStartCAPIResult(boolean result);

    void onRemoteEngageSwitch(int state);
    
    void onGenericReject(int engageState, int sideSpeedVsSpeed, int sideSlipVsSpeed, int nothing, int nothing2);
    
    void onSetWifiResponse(int result);
    
    void onSetWifiResult(String ssid, int signal, int quality);
    
    //4 Wheel Steer Commands
    void onBaudRateResponse(BaudRate baudRate);

    void onBaudRate(ReasonOrResult result);

    void on4WSModeResponse(ReasonOrResult reason, FourWheelSteerVehicle vehicle, 
                           FourWheelSteerModeSource modeSource, FourWheelSteerRearWheelAngleSource rearWheelSource);

    void on4WSMode(ReasonOrResult result);

    void onFourWheelSteerMode(SteeringMode mode);
}
