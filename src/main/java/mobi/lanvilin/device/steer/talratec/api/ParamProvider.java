/*
 * Commands that write or read steering tuning parameters, four-wheel-steer settings, baud rate and
 * wifi status. Each setter pairs with a query of the same name, plus a generic pair that takes any
 * CAPI_ParameterEnum. None return a value, so answers must reach the caller through separate
 * callbacks rather than from these methods.
 */
package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;

public interface ParamProvider {

    void setMotorAggressiveness(double num);

    void setSteeringFreeplay(double num);

    void setSteeringResponse(double num);

    void setHeadingAggressiveness(double num);

    void setCrossTrackError(double num);

    void setLineAcquisition(double num);

    void setReverseResponse(double num);

    void setLanguageParam(Language num);

    /**
     * Writes any parameter by enum; the named setters cover fixed parameters only.
     */
    void setParameterValue(CAPI_ParameterEnum capipe, double num);

    void setSeatSwitch(double num);

    /**
     * All three four-wheel-steer settings are sent together in one call.
     */
    void set4WSParams(FourWheelSteerVehicle vehicle, FourWheelSteerModeSource modeSource, FourWheelSteerRearWheelAngleSource wheelAngleSource);

    void setBaudRate(BaudRate baudRate);

    void queryMotorAggressiveness();

    void querySteeringFreeplay();

    void querySteeringResponse();

    void queryHeadingAggressiveness();

    void queryCrossTrackError();

    void queryLineAcquisition();

    void queryReverseResponse();

    void queryLanguageParam();

    void querySeatSwitch();

    /**
     * Reads any parameter by enum, for parameters without a named query.
     */
    void queryParameterValue(CAPI_ParameterEnum capipe);

    /**
     * The get methods only request values; results are delivered asynchronously.
     */
    void getWifiStatus();

    void get4WSMode();

    void getBaudRate();

}
