/*
 * Implements ParamProvider by forwarding every call unchanged to the CAPIProvider given at
 * construction, holding no state of its own. Each method calls the same-named CAPIProvider method
 * with the same arguments, so behaviour, threading and where results arrive all come from that
 * provider. With a JNICAPIProvider behind it, every call only queues a command, returns at once,
 * and the reply later reaches that provider's listeners. The helper lets code depend on the
 * narrower ParamProvider interface instead of the full CAPIProvider.
 */
package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;

public class ParamProviderHelper implements ParamProvider {

    /**
     * Set once in the constructor and never replaced; a null provider is not checked and fails on
     * the first forwarded call.
     */
    private CAPIProvider capiProvider;

    /**
     * The provider should already be initialized, since this class starts nothing itself.
     */
    public ParamProviderHelper(CAPIProvider capiProvider) {
        this.capiProvider = capiProvider;
    }

    @Override
    public void setMotorAggressiveness(double num) {
        capiProvider.setMotorAggressiveness(num);
    }

    @Override
    public void setSteeringFreeplay(double num) {
        capiProvider.setSteeringFreeplay(num);
    }

    @Override
    public void setSteeringResponse(double num) {
        capiProvider.setSteeringResponse(num);
    }

    @Override
    public void setHeadingAggressiveness(double num) {
        capiProvider.setHeadingAggressiveness(num);
    }

    @Override
    public void setCrossTrackError(double num) {
        capiProvider.setCrossTrackError(num);
    }


    @Override
    public void setLineAcquisition(double num) {
        capiProvider.setLineAcquisition(num);
    }

    @Override
    public void setReverseResponse(double num) {
        capiProvider.setReverseResponse(num);
    }

    @Override
    public void setLanguageParam(Language num) {
        // Passes the Language enum itself; conversion to a number happens in the provider.
        capiProvider.setLanguageParam(num);

    }

    @Override
    public void setParameterValue(CAPI_ParameterEnum capipe, double num) {
        // Forwarded as is; the enum decides which parameter the provider writes.
        capiProvider.setParameterValue(capipe, num);

    }

    @Override
    public void setSeatSwitch(double num) {
        capiProvider.setSeatSwitch(num);

    }

    @Override
    public void set4WSParams(FourWheelSteerVehicle vehicle, FourWheelSteerModeSource modeSource, FourWheelSteerRearWheelAngleSource wheelAngleSource) {
        // All three settings travel in one provider call, keeping them together.
        capiProvider.set4WSParams(vehicle, modeSource, wheelAngleSource);
    }

    @Override
    public void setBaudRate(BaudRate baudRate) {
        capiProvider.setBaudRate(baudRate);
    }

    @Override
    public void queryMotorAggressiveness() {
        capiProvider.queryMotorAggressiveness();

    }

    @Override
    public void querySteeringFreeplay() {
        capiProvider.querySteeringFreeplay();

    }

    @Override
    public void querySteeringResponse() {
        capiProvider.querySteeringResponse();

    }

    @Override
    public void queryHeadingAggressiveness() {
        capiProvider.queryHeadingAggressiveness();

    }

    @Override
    public void queryCrossTrackError() {
        capiProvider.queryCrossTrackError();

    }


    @Override
    public void queryLineAcquisition() {
        capiProvider.queryLineAcquisition();

    }

    @Override
    public void queryReverseResponse() {
        capiProvider.queryReverseResponse();

    }

    @Override
    public void queryLanguageParam() {
        capiProvider.queryLanguageParam();

    }

    @Override
    public void querySeatSwitch() {
        capiProvider.querySeatSwitch();

    }

    @Override
    public void queryParameterValue(CAPI_ParameterEnum capipe) {
        // The generic query; replies for any parameter come back by id through the provider.
        capiProvider.queryParameterValue(capipe);

    }

    @Override
    public void get4WSMode() {
        capiProvider.get4WSMode();
    }

    @Override
    public void getBaudRate() {
        capiProvider.getBaudRate();
    }

    @Override
    public void getWifiStatus() {
        // Only requests the status; the answer comes back to the provider's listener.
        capiProvider.getWifiStatus();
    }
}
