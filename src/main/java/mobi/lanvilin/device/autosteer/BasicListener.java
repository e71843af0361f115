/*
 * Receives callbacks from the steering controller API through IBasicListener, logs most of them
 * through the SourceLogger, and republishes each payload on an RxJava subject so the rest of the
 * app can consume them as streams. Status uses a BehaviorSubject, so a late subscriber still gets
 * the latest status. Every other event uses a PublishSubject, which delivers only to observers
 * subscribed at the moment of emission. The same instance is also the ParamProvider that
 * ParamObservable reads parameter replies from, so a caller must subscribe to a parameter stream
 * before triggering the query whose reply it wants.
 */
package mobi.lanvilin.device.autosteer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import mobi.lanvilin.device.logger.SourceLogger;
import mobi.lanvilin.device.steer.talratec.api.IBasicListener;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ReasonOrResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AlertReason;
import mobi.lanvilin.device.steer.talratec.models.GPSPosition;
import mobi.lanvilin.device.steer.talratec.models.Status;

/**
 * Plays both the callback side and the stream side, so events reach subscribers only if this same
 * instance is the one the API calls back.
 */
class BasicListener implements IBasicListener, ParamObservableHelper.ParamProvider {

    /**
     * Keeps the last non-null status and replays it to each new subscriber, so status readers need
     * not subscribe before the first update.
     */
    private final BehaviorSubject<Status> status = BehaviorSubject.create();
    /**
     * Carries only the boolean outcome of a start request; results emitted before anyone
     * subscribes are lost.
     */
    private final PublishSubject<Boolean> startCAPIResult = PublishSubject.create();

    private final PublishSubject<GPSPosition> gpsPosition = PublishSubject.create();
    private final PublishSubject<GenericReject> genericReject = PublishSubject.create();
    private final PublishSubject<ImplementConfigResult> implementConfigResult = PublishSubject.create();
    private final PublishSubject<AlertReason> alert = PublishSubject.create();
    /**
     * Hangup carries no data; each event pushes a fresh Object purely as a signal.
     */
    private final PublishSubject<Object> hangup = PublishSubject.create();
    /**
     * Also a bare signal: the integer from the callback is only logged, never emitted.
     */
    private final PublishSubject<Object> remoteEngageSwitch = PublishSubject.create();
    /**
     * From here to seatSwitch, each subject backs one ParamProvider getter and receives the value
     * from one query-result callback.
     */
    private final PublishSubject<Double> motorAggressiveness = PublishSubject.create();
    private final PublishSubject<Double> steeringFreeplay = PublishSubject.create();
    private final PublishSubject<Double> steeringResponse = PublishSubject.create();
    private final PublishSubject<Double> headingAggressiveness = PublishSubject.create();
    private final PublishSubject<Double> crossTrackError = PublishSubject.create();
    private final PublishSubject<Double> lineAcquisition = PublishSubject.create();
    private final PublishSubject<Double> reverseResponse = PublishSubject.create();
    /**
     * Holds the numeric value of a Language rather than the enum, matching the int that
     * ParamObservable.setLanguageParam accepts.
     */
    private final PublishSubject<Integer> languageParam = PublishSubject.create();
    private final PublishSubject<Double> seatSwitch = PublishSubject.create();
    /**
     * Receives only the value of a generic parameter query; the parameter name and format digits
     * are not carried.
     */
    private final PublishSubject<Double> parameterValueQuery = PublishSubject.create();
    /**
     * Receives only the parameter enum number of a set result; the set status is logged but not
     * emitted.
     */
    private final PublishSubject<Integer> parameterValueSet = PublishSubject.create();
    /**
     * Carries a preformatted text summary of a Wi-Fi result instead of its separate fields.
     */
    private final PublishSubject<String> wifiResultStatus = PublishSubject.create();

    private final PublishSubject<BaudRate> baudRate = PublishSubject.create();

    private final PublishSubject<SteeringMode> steeringMode = PublishSubject.create();
    private final PublishSubject<FourWSParams> fourWSParams = PublishSubject.create();

    /**
     * Sink for the debug lines written by most callbacks.
     */
    private final SourceLogger logger;

    public BasicListener(SourceLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onStatus(Status status) {
        // Null statuses are dropped before logging and emission, because RxJava 2 subjects reject
        // null items.
        if (status != null) {
            // Substitutes the text "null" so that toPrint is called only on a present position.
            String capiPosition = status.getCAPIPosition() == null ?
                    "null" : status.getCAPIPosition().toPrint();

            logger.d("onStatus = Status{" +
                    "connectionStatus=" + status.getConnectionStatus() +
                    ", lastSteeringStatus=" + status.getSteeringStatus() +
                    ", capiPosition=" + capiPosition +
                    '}');
            // Emitted after logging, so the log line appears before any subscriber reacts.
            this.status.onNext(status);
        }
    }

    @Override
    public void onStartCAPIResult(boolean success) {
        logger.d("onStartCAPIResult = " + success);
        this.startCAPIResult.onNext(success);
    }

    @Override
    public void onGPSPosition(GPSPosition gpsPosition) {
        // Forwarded unchanged and without logging, unlike most other callbacks.
        this.gpsPosition.onNext(gpsPosition);
    }

    @Override
    public void onGenericReject(int rejectedValue, int rejectedOwner, int rejectedRequest, int generalCategory, int specificError) {
        logger.d("onGenericReject = {category = " + generalCategory + ", errorCode = " + specificError + "}");
        // Only the category and the specific error code survive; rejectedValue, rejectedOwner and
        // rejectedRequest are dropped.
        this.genericReject.onNext(new GenericReject(generalCategory, specificError));
    }

    @Override
    public void onImplementConfigResult(ImplementConfigResult implementConfigResult) {
        logger.d("onImplementConfigResult = " + implementConfigResult);
        this.implementConfigResult.onNext(implementConfigResult);
    }

    @Override
    public void onAlert(AlertReason alertReason) {
        logger.d("onAlert = " + alertReason);
        this.alert.onNext(alertReason);
    }

    @Override
    public void onHangup() {
        logger.d("onHangup");
        // A new Object per hangup, so each event is a distinct item even though subscribers ignore
        // its content.
        this.hangup.onNext(new Object());
    }

    @Override
    public void onRemoteEngageSwitch(int remoteEngageSwitch) {
        logger.d("onRemoteEngageSwitch = " + remoteEngageSwitch);
        // Subscribers learn only that the switch event happened, not the reported integer.
        this.remoteEngageSwitch.onNext(new Object());
    }

    @Override
    public void onSetWifiResult(String ssid, int signalStr, int status) {
        // The same text is emitted to subscribers and written to the log.
        wifiResultStatus.onNext("onSetWifiResult ssid: " + ssid + "; signalStrenght: " + signalStr + "; status: " + status);
        logger.d("onSetWifiResult ssid: " + ssid + "; signalStrenght: " + signalStr + "; status: " + status);
    }

    @Override
    public void onSetWifiResponse(int response) {
        // Only logs; no stream receives the response code.
        logger.d("onSetWifiResult response: " + response + "; status: " + status);
    }

    @Override
    public void onFourWheelSteerMode(SteeringMode steeringMode) {
        logger.d("onFourWheelSteerMode steeringMode: " + steeringMode + "; status: " + status);
        // Forwards the mode to the getWheelSteeringMode stream.
        this.steeringMode.onNext(steeringMode);
    }

    @Override
    public void on4WSMode(ReasonOrResult reasonOrResult) {
        // Only logs; nothing is emitted for this result.
        logger.d("on4WSMode reasonOrResult: " + reasonOrResult + "; status: " + status);

    }

    @Override
    public void on4WSModeResponse(ReasonOrResult reasonOrResult,
                                  FourWheelSteerVehicle fourWheelSteerVehicle,
                                  FourWheelSteerModeSource fourWheelSteerModeSource,
                                  FourWheelSteerRearWheelAngleSource fourWheelSteerRearWheelAngleSource) {
        logger.d("on4WSModeResponse reasonOrResult: " + reasonOrResult +
                "fourWheelSteerVehicle: " + fourWheelSteerVehicle +
                "fourWheelSteerModeSource: " + fourWheelSteerModeSource +
                "fourWheelSteerRearWheelAngleSource: " + fourWheelSteerRearWheelAngleSource +
                "; status: " + status);

        // The ReasonOrResult appears only in the log line; the emitted FourWSParams holds just the
        // three setting values.
        fourWSParams.onNext(new FourWSParams(fourWheelSteerVehicle,
                fourWheelSteerModeSource,
                fourWheelSteerRearWheelAngleSource));
    }

    @Override
    public void onBaudRate(ReasonOrResult reasonOrResult) {
        // Only logs; the baud rate value itself arrives through onBaudRateResponse.
        logger.d("onBaudRate reasonOrResult: " + reasonOrResult + "; status: " + status);

    }

    @Override
    public void onBaudRateResponse(BaudRate baudRate) {
        logger.d("onBaudRate baudRate: " + baudRate + "; status: " + status);
        // Feeds the getBaudRate stream that ParamObservable passes through.
        this.baudRate.onNext(baudRate);
    }

    public Observable<Status> getStatus() {
        // hide() wraps the subject so a subscriber cannot cast it back and push its own values.
        return status.hide();
    }

    public Observable<Boolean> getStartCAPIResult() {
        return startCAPIResult.hide();
    }

    public Observable<GPSPosition> getGpsPosition() {
        return gpsPosition.hide();
    }

    public Observable<GenericReject> getGenericReject() {
        return genericReject.hide();
    }

    public Observable<ImplementConfigResult> getImplementConfigResult() {
        return implementConfigResult.hide();
    }

    public Observable<AlertReason> getAlert() {
        return alert.hide();
    }

    /**
     * Items are plain Objects; only their arrival matters.
     */
    public Observable<Object> getHangup() {
        return hangup.hide();
    }

    public Observable<Object> getRemoteEngageSwitch() {
        return remoteEngageSwitch.hide();
    }

    /**
     * Each item is the summary string built in onSetWifiResult.
     */
    public Observable<String> getWifiStatusObservable() {
        return wifiResultStatus.hide();
    }

    @Override
    public void onMotorAggressivenessQueryResult(double value) {
        logger.d("onMotorAggressivenessQueryResult = " + value);
        motorAggressiveness.onNext(value);
    }

    @Override
    public void onSteeringFreeplayQueryResult(double value) {
        logger.d("onSteeringFreeplayQueryResult = " + value);
        steeringFreeplay.onNext(value);
    }

    @Override
    public void onSteeringResponseQueryResult(double value) {
        logger.d("onSteeringResponseQueryResult = " + value);
        steeringResponse.onNext(value);
    }

    @Override
    public void onHeadingAggressivenessQueryResult(double value) {
        logger.d("onHeadingAggressivenessQueryResult = " + value);
        headingAggressiveness.onNext(value);
    }

    @Override
    public void onCrossTrackErrorQueryResult(double value) {
        logger.d("onCrossTrackErrorQueryResult = " + value);
        crossTrackError.onNext(value);
    }

    @Override
    public void onLineAcquisitionQueryResult(double value) {
        logger.d("onLineAcquisitionQueryResult = " + value);
        lineAcquisition.onNext(value);
    }

    @Override
    public void onReverseResponseQueryResult(double value) {
        logger.d("onReverseResponseQueryResult = " + value);
        reverseResponse.onNext(value);
    }

    @Override
    public void onLanguageParamQueryResult(Language language) {
        // Converts the enum to its integer value before emitting, and writes no log line.
        languageParam.onNext(language.getValue());
    }

    @Override
    public void onSeatSwitchQueryResult(double value) {
        logger.d("onSeatSwitchQueryResult = " + value);
        seatSwitch.onNext(value);
    }

    @Override
    public void onParameterValueQueryResult(String name,
                                            double value,
                                            int formatNumberOfIntegerDigits,
                                            int formatNumberOfDecimalDigits) {
        logger.d("onParameterValueQueryResult = " + value);
        // Only the value is forwarded, so a subscriber cannot tell from the item which parameter
        // it belongs to; matching a reply to its query relies on having one query outstanding at a
        // time.
        this.parameterValueQuery.onNext(value);
    }

    @Override
    public void onParamValueSetResult(String parameterName,
                                      int parameterEnum,
                                      int statusOfSet) {
        logger.d("onParamValueSetResult = parameterName: " + parameterName +
                ", parameterEnum: " + parameterEnum +
                ", statusOfSet: " + statusOfSet);
        // Emits the parameter enum number even when statusOfSet reports something other than
        // success; the status is visible only in the log.
        this.parameterValueSet.onNext(parameterEnum);
    }

    @Override
    public Observable<Double> getMotorAggressiveness() {
        // These ParamProvider getters return the subject instance itself rather than a hide()
        // wrapper.
        return motorAggressiveness;
    }

    @Override
    public Observable<Double> getSteeringFreeplay() {
        return steeringFreeplay;
    }

    @Override
    public Observable<Double> getSteeringResponse() {
        return steeringResponse;
    }

    @Override
    public Observable<Double> getHeadingAggressiveness() {
        return headingAggressiveness;
    }

    @Override
    public Observable<Double> getCrossTrackError() {
        return crossTrackError;
    }

    @Override
    public Observable<Double> getLineAcquisition() {
        return lineAcquisition;
    }

    @Override
    public Observable<Double> getReverseResponse() {
        return reverseResponse;
    }

    @Override
    public Observable<Integer> getLanguageParam() {
        return languageParam;
    }

    @Override
    public Observable<Double> getSeatSwitch() {
        return seatSwitch;
    }

    @Override
    public Observable<BaudRate> getBaudRate() {
        return baudRate;
    }

    @Override
    public Observable<SteeringMode> getWheelSteeringMode() {
        // Fed by onFourWheelSteerMode.
        return steeringMode;
    }

    @Override
    public Observable<FourWSParams> get4WSModeParams() {
        // Fed by on4WSModeResponse, one FourWSParams per callback.
        return fourWSParams;
    }

    @Override
    public Observable<Double> getParameterValueQuery() {
        return parameterValueQuery;
    }

    @Override
    public Observable<Integer> getParameterValueSet() {
        return parameterValueSet;
    }
}
