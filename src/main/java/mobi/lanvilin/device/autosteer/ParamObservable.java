/*
 * Adapts the steering API's parameter calls to RxJava. Each set and query method wraps one call on
 * autosteer.getParamProvider() in a Completable, and each get method passes through the matching
 * stream from BasicListener. Because the Completables come from fromRunnable, nothing reaches the
 * provider until a caller subscribes, and the call repeats on every subscription. The Completables
 * carry no value, and query results are read from the get streams. Those streams do not replay, so
 * subscribe to the get stream first and only then subscribe to the query.
 */
package mobi.lanvilin.device.autosteer;

import io.reactivex.Completable;
import io.reactivex.Observable;

import mobi.lanvilin.device.steer.talratec.api.Autosteer;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;

/**
 * Keeps no state beyond its two collaborators, so several instances built over the same pair see
 * the same streams.
 */
public class ParamObservable implements ParamObservableHelper.ParamSetter,
        ParamObservableHelper.ParamProvider,
        ParamObservableHelper.ParamQueryMaker {

    /**
     * getParamProvider() is called inside each runnable, so the provider is looked up at
     * subscription time rather than at construction.
     */
    private final Autosteer autosteer;
    /**
     * Source of every get stream; it must be the listener the API delivers callbacks to, or those
     * streams stay silent.
     */
    private final BasicListener basicListener;

    public ParamObservable(Autosteer autosteer,
                           BasicListener basicListener) {
        this.autosteer = autosteer;
        this.basicListener = basicListener;
    }

    @Override
    public Completable setMotorAggressiveness(double mMotorAgressiveness) {
        // The lambda runs only on subscribe; an exception thrown by the provider becomes onError
        // on the Completable instead of reaching the caller of this method.
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setMotorAggressiveness(mMotorAgressiveness));
    }

    @Override
    public Completable setSteeringFreeplay(double mSteeringFreeplay) {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setSteeringFreeplay(mSteeringFreeplay));
    }

    @Override
    public Completable setSteeringResponse(double mSteeringResponse) {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setSteeringResponse(mSteeringResponse));
    }

    @Override
    public Completable setHeadingAggressiveness(double mHeadingAgressiveness) {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setHeadingAggressiveness(mHeadingAgressiveness));
    }

    @Override
    public Completable setCrossTrackError(double mCrossTrackError) {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setCrossTrackError(mCrossTrackError));
    }

    @Override
    public Completable setLineAcquisition(double mLineAcquisition) {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setLineAcquisition(mLineAcquisition));
    }

    @Override
    public Completable setReverseResponse(double mReverseResponse) {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setReverseResponse(mReverseResponse));
    }

    @Override
    public Completable setLanguageParam(int mLanguageParam) {
        // The int is turned back into a Language at subscription time, so a value taken from
        // getLanguageParam, which BasicListener derives with Language.getValue(), can be passed
        // here unchanged.
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setLanguageParam(
                        ParamsUtils.getParamsByValue(Language.class, mLanguageParam)
                ));
    }

    @Override
    public Completable setParameterValue(CAPI_ParameterEnum parameterName, double value) {
        // The outcome is reported on getParameterValueSet, which carries only the parameter enum
        // number.
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setParameterValue(parameterName, value));
    }

    @Override
    public Completable setSeatSwitch(double value) {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setSeatSwitch(value));
    }

    @Override
    public Completable set4WSModeParams(FourWheelSteerVehicle fourWheelSteerVehicle,
                                        FourWheelSteerModeSource fourWheelSteerModeSource,
                                        FourWheelSteerRearWheelAngleSource fourWheelSteerRearWheelAngleSource) {
        // The three settings are sent together in one provider call.
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().set4WSParams(fourWheelSteerVehicle,
                        fourWheelSteerModeSource,
                        fourWheelSteerRearWheelAngleSource));
    }

    @Override
    public Completable setBaudRate(BaudRate baudRate) {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().setBaudRate(baudRate));
    }

    @Override
    public Observable<Double> getMotorAggressiveness() {
        // Get methods add nothing; each returns the listener's stream for the matching callback.
        return basicListener.getMotorAggressiveness();
    }

    @Override
    public Observable<Double> getSteeringFreeplay() {
        return basicListener.getSteeringFreeplay();
    }

    @Override
    public Observable<Double> getSteeringResponse() {
        return basicListener.getSteeringResponse();
    }

    @Override
    public Observable<Double> getHeadingAggressiveness() {
        return basicListener.getHeadingAggressiveness();
    }

    @Override
    public Observable<Double> getCrossTrackError() {
        return basicListener.getCrossTrackError();
    }

    @Override
    public Observable<Double> getLineAcquisition() {
        return basicListener.getLineAcquisition();
    }

    @Override
    public Observable<Double> getReverseResponse() {
        return basicListener.getReverseResponse();
    }

    @Override
    public Observable<Integer> getLanguageParam() {
        // Emits Language values as integers, the same form setLanguageParam takes.
        return basicListener.getLanguageParam();
    }

    @Override
    public Observable<Double> getSeatSwitch() {
        return basicListener.getSeatSwitch();
    }

    @Override
    public Observable<BaudRate> getBaudRate() {
        return basicListener.getBaudRate();
    }

    @Override
    public Observable<FourWSParams> get4WSModeParams() {
        return basicListener.get4WSModeParams();
    }

    @Override
    public Observable<SteeringMode> getWheelSteeringMode() {
        return basicListener.getWheelSteeringMode();
    }

    @Override
    public Observable<Double> getParameterValueQuery() {
        // Items are bare values without the parameter name, so issue one queryParameterValue at a
        // time to match replies.
        return basicListener.getParameterValueQuery();
    }

    @Override
    public Observable<Integer> getParameterValueSet() {
        // Emits the parameter enum number from each set result, whatever its status.
        return basicListener.getParameterValueSet();
    }

    @Override
    public Completable queryMotorAggressiveness() {
        // Query methods only send the request; completion means the provider call returned, not
        // that a value has arrived on the get stream.
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().queryMotorAggressiveness());
    }

    @Override
    public Completable querySteeringFreeplay() {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().querySteeringFreeplay());
    }

    @Override
    public Completable querySteeringResponse() {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().querySteeringResponse());
    }

    @Override
    public Completable queryHeadingAggressiveness() {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().queryHeadingAggressiveness());
    }

    @Override
    public Completable queryCrossTrackError() {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().queryCrossTrackError());
    }

    @Override
    public Completable queryLineAcquisition() {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().queryLineAcquisition());
    }

    @Override
    public Completable queryReverseResponse() {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().queryReverseResponse());
    }

    @Override
    public Completable queryLanguageParam() {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().queryLanguageParam());
    }

    @Override
    public Completable querySeatSwitch() {
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().querySeatSwitch());
    }

    @Override
    public Completable queryParameterValue(CAPI_ParameterEnum parameterName) {
        // The reply is read from getParameterValueQuery, which must already be subscribed.
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().queryParameterValue(parameterName));
    }

    @Override
    public Completable query4WSMode() {
        // Uses the provider's get4WSMode call; the Completable reports only that call.
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().get4WSMode());
    }

    @Override
    public Completable queryBaudRate() {
        // Uses the provider's getBaudRate call; the getBaudRate stream is filled by the
        // onBaudRateResponse callback.
        return Completable.fromRunnable(() ->
                autosteer.getParamProvider().getBaudRate());
    }

}
