/*
 * Defines the package-private contract between Autosteer and a CAPI implementation, extending
 * ParamProvider. Autosteer drives it downward with init, start, stop, steering and guidance calls.
 * The on-prefixed methods take inbound notifications that carry integer codes and strings.
 * IBasicListener, by contrast, receives typed values such as BaudRate and ReasonOrResult.
 * Autosteer always calls init during initialize before start can succeed.
 */
package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectType;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.AreaUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.LongLengthUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ShortLengthUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SpeedUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.TimeZone;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig;

interface CAPIProvider extends ParamProvider {

    /**
     * Called from Autosteer.initialize. Autosteer refuses start until this has run.
     */
    void init(CAPISocketParams params);

    void start();

    void stop();

    /**
     * Receives the pass number the caller chooses. Autosteer numbers its guidance lines starting
     * from 1 after initialize.
     */
    void startSteering(int pass);

    void stopSteering();

    /**
     * guidance on AB Line with starting and ending set of coordinates
     */
    void setABLine(double startLat, double startLon, double endLat, double endLon, int pass);

    /**
     * The two arrays are parallel. Autosteer passes them only when their lengths are equal and
     * hold at most 100 points.
     */
    void setABCurve(double[] startLat, double[] startLon, int pass);

    void setImplementConfig(ImplementConfig config);

    void setParamLongLengthUnits(LongLengthUnits units);

    void setParamShortLengthUnits(ShortLengthUnits units);

    void setParamSpeedUnits(SpeedUnits units);

    void setParamAreaUnits(AreaUnits units);

    void setTimeZone(TimeZone timeZone);

    void onReciveOutStartup(String hardware, String firmware, String serial, int reason);

    void onImplementConfigResult(int reason);

    /**
     * Reports the result of a parameter write by key and parameter id, with an integer error code.
     */
    void onReceiveOutSetParameter(String key, int capiParameter, int error);

    //Listeners
    void onAlert(int reason);

    void onReject(RejectType rejectType, int reason);

    void receiveCAPIOutSteerInterrupt(int reason);

    void onReceiveCAPIOutSteeringStatus(SteeringStatus steeringStatus);

    /**
     * Carries a queried value as a double alongside its key, id and error code.
     */
    void onReceiveOutQueryParameter(String key, double value, int id, int error);
    
    void onGenericReject(int engageState, int sideSpeedVsSpeed, int sideSlipVsSpeed, int nothing, int nothing2);
    
    void onSetWifiResponse(int result);

    void onRequestInit();

    void onRemoteEngageSwitch(int state);

    void startTestCase();

    void onWifiStatus(String ssid, int status, int strength);
    
    //4 Wheel Steer
    void onBaudRateResponse(int baudRate);

    void onBaudRate(int baudRate);

    void setWifi(int wifiState, String name, String password);

    void setWheelSteeringMode(SteeringMode mode);

    void on4WSModeResponse(int mode, int rearWheel, int rows, int implementType);

    void on4WSMode(int steeringMode);

    void onFourWheelSteerMode(int steeringMode);
}
