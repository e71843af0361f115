/*
 * Drives an autosteer controller through a C-API socket and exposes its state and commands as
 * RxJava streams. The constructor wires the listeners and then chains subscriptions. When the
 * transport reports CONNECTED, the socket is initialized with the host. When the controller
 * reports Connected, the code waits for Ready, or one second, and then starts the controller.
 * After Connected, the baud rate is checked and forced to 115200. Commands send a request and then
 * watch the status or reject streams for a matching pass token, failing after ten seconds.
 * Positions and steering events are also written to the AsLogger.
 */
package mobi.lanvilin.device.autosteer;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.device.DeviceImpl;
import mobi.lanvilin.device.autosteer.as_logger.AsEventType;
import mobi.lanvilin.device.autosteer.as_logger.AsGpsPositionConverter;
import mobi.lanvilin.device.autosteer.as_logger.AsLogger;
import mobi.lanvilin.device.autosteer.as_logger.AutosteerLogger;
import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.logger.SourceLogger;
import mobi.lanvilin.device.steer.talratec.api.Autosteer;
import mobi.lanvilin.device.steer.talratec.api.CAPISocketParams;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AlertReason;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;
import mobi.lanvilin.device.steer.talratec.models.ABLine;
import mobi.lanvilin.device.steer.talratec.models.ConnectionStatus;
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig;
import mobi.lanvilin.device.steer.talratec.models.Status;

public class AutosteerDevice extends DeviceImpl {

    /**
     * Timeout in milliseconds, 10 s, applied to every command Completable and Single below.
     */
    private static final long REQUEST_TIMEOUT = 10000;

    private final Autosteer autosteer = new Autosteer();
    private final BasicListener basicListener;
    private final SteeringListener steeringListener;
    private final SourceLogger logger;
    private final ParamObservable paramObservable;
    private final Observable<ConnectionState> deviceState;
    private final Observable<SteeringStatus> steeringStatus;
    private final Observable<Boolean> isSteering;
    private final Observable<Location> location;
    private final Observable<Object> remoteEngage;
    /**
     * Not final because a helper method assigns it; it must be set before the location stream and
     * the command methods use it.
     */
    private AsLogger asLogger;
    private final AsGpsPositionConverter asGpsPositionConverter = new AsGpsPositionConverter();

    public AutosteerDevice(Context context, AbstractConnection connectionInfo, Logger jlogger, String host,
                           final String ecuId) {
        super(context, connectionInfo, jlogger);
        logger = new SourceLogger(AutosteerDevice.class.getSimpleName(), jlogger);
        // Runs before the streams are built, because the location stream and the command methods
        // write to asLogger without a null check.
        initAutosteerNmeaLogger(context, ecuId);

        basicListener = new BasicListener(logger);
        steeringListener = new SteeringListener(logger);
        autosteer.setBasicListener(basicListener);
        autosteer.setSteeringListener(steeringListener);

        // Shares the same autosteer and basicListener, so parameter replies arrive through the
        // listener wired here.
        paramObservable = new ParamObservable(autosteer, basicListener);

        // Only false results pass the filter, and each one is reported as a GENERAL
        // DeviceException; true results are ignored.
        basicListener.getStartCAPIResult()
                .filter(result -> !result)
                .observeOn(workScheduler)
                .subscribe(
                        result -> onError(new DeviceException("CAPI Failed to open socket",
                                DeviceException.DeviceError.GENERAL)));

        // The distinctUntilChanged comes after the Connected filter, so it sees only Connected
        // values, and only the first Connected in this subscription's life passes. That Connected
        // is followed by a 2 s pause, a baud rate read and a write if needed. Errors are only
        // logged.
        basicListener.getStatus()
                .map(Status::getConnectionStatus)
                .distinctUntilChanged()
                .startWith(ConnectionStatus.NotConnected)
                .filter(status -> status == ConnectionStatus.Connected)
                .distinctUntilChanged()
                .flatMap(aBoolean -> Observable.timer(2, TimeUnit.SECONDS)
                        .flatMap(tick -> paramObservable.getBaudRate()))
                .flatMapCompletable(baudRate -> {
                    // Any rate other than E115200 is overwritten; a matching rate completes
                    // without sending anything.
                    if (baudRate != BaudRate.E115200) {
                        return paramObservable.setBaudRate(BaudRate.E115200);
                    } else {
                        return Completable.complete();
                    }
                })
                .subscribeOn(workScheduler)
                .subscribe(() -> {
                        },
                        e -> Log.e("AS_TAG", "AutosteerDevice: ", e));

        // Here distinctUntilChanged runs before the filter, so every fresh transition into
        // Connected passes. For example, NotConnected, Connected, Ready, Connected triggers twice.
        // Each pass queries the baud rate after 3 s, and defer delays the call until the timer
        // ends.
        basicListener.getStatus()
                .map(Status::getConnectionStatus)
                .distinctUntilChanged()
                .startWith(ConnectionStatus.NotConnected)
                .distinctUntilChanged()
                .filter(connectionStatus -> connectionStatus == ConnectionStatus.Connected)
                .flatMapCompletable(connectionStatus -> Completable.timer(3, TimeUnit.SECONDS)
                        .andThen(Completable.defer(() -> paramObservable
                        .queryBaudRate())))
                .observeOn(workScheduler)
                .subscribe();

        // Opens the C-API socket each time the transport reports CONNECTED without an error;
        // failures go to onError.
        super.getState()
                .filter(state -> state.getState() == ConnectionState.State.CONNECTED && !state.hasError())
                .observeOn(workScheduler)
                .subscribe(
                        state -> autosteer.initialize(new CAPISocketParams(host)),
                        this::onError
                );

        // For each Connected, the first of a real Ready or a synthetic Ready one second later wins
        // the amb, and the controller is started exactly once per Connected.
        basicListener.getStatus()
                .map(Status::getConnectionStatus)
                .filter(status -> status == ConnectionStatus.Connected)
                .observeOn(workScheduler)
                .flatMap(status -> basicListener.getStatus()
                        .map(Status::getConnectionStatus)
                        .filter(status1 -> status1 == ConnectionStatus.Ready)
                        .take(1)
                        // Workaround if we didn't receive "Ready" for some reason
                        .ambWith(Observable.just(ConnectionStatus.Ready)
                                .delay(1, TimeUnit.SECONDS)))
                .subscribe(
                        status -> autosteer.start(),
                        this::onError
                );

        // Prepending the first transport state lets combineLatest emit as soon as the controller
        // stream's NotConnected seed arrives. A transport CONNECTED is reported as CONNECTING,
        // with its error kept, until the controller says Started. For example, CONNECTED plus
        // Ready gives CONNECTING, and CONNECTED plus Started gives CONNECTED. replay(1) with
        // refCount shares one upstream and hands the latest state to late subscribers.
        deviceState = Observable.combineLatest(
                super.getState().startWith(super.getState().take(1)),
                basicListener.getStatus()
                        .map(Status::getConnectionStatus)
                        .distinctUntilChanged()
                        .startWith(ConnectionStatus.NotConnected),
                (state, status) -> {
                    if (state.getState() == ConnectionState.State.CONNECTED
                            && status != ConnectionStatus.Started) {
                        return new ConnectionState(
                                ConnectionState.State.CONNECTING,
                                state.getError()
                        );
                    } else {
                        return state;
                    }
                })
                .replay(1)
                .refCount();

        // Maybe.fromCallable completes empty when the detailed status is null, so such status
        // updates are skipped rather than failing the stream.
        steeringStatus = basicListener.getStatus()
                .flatMapMaybe(status -> Maybe.fromCallable(status::getSteeringStatusDetailed))
                .replay(1)
                .refCount();

        // Reads autosteer.isSteering() on every status update and emits only when the value
        // changes.
        isSteering = basicListener.getStatus()
                .map(status -> autosteer.isSteering())
                .distinctUntilChanged()
                .replay(1)
                .refCount();

        // Each raw position is logged with the wall-clock time before mapping. share() keeps one
        // upstream subscription, so each position is logged once however many subscribers there
        // are.
        location = basicListener.getGpsPosition()
                .doOnNext(position -> {
                    long posTime = System.currentTimeMillis();
                    asLogger.logPosition(posTime, position);
                })
                .map(new GpsPositionLocationMapper())
                .share();

        remoteEngage = basicListener.getRemoteEngageSwitch();

        // Toasts must be shown on the main thread, hence observeOn before subscribe.
        basicListener.getWifiStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> Toast.makeText(
                        context,
                        aBoolean,
                        Toast.LENGTH_LONG
                ).show());

    }

    private void initAutosteerNmeaLogger(Context context, String ecuId) {
        // The logger directory is the app's external files directory with a trailing separator.
        final String dirPath = context.getExternalFilesDir(null).getPath() + File.separator;
        asLogger = new AutosteerLogger(dirPath, ecuId);
    }

    public void logErrorToLogger(String error) {
        // Skips logging when asLogger is null.
        if (asLogger == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // Errors are logged with an empty detail field.
        asLogger.logEvent(time, AsEventType.ERROR, error, "");
    }

    /**
     * Nothing to do here: the C-API socket is opened once the transport reports CONNECTED.
     */
    @Override
    protected void connectInternal() {
    }

    /**
     * Stops the controller only if its socket was initialized, so a disconnect before CONNECTED
     * sends nothing.
     */
    @Override
    protected void disconnectInternal() {
        if (autosteer.isInitialized()) {
            autosteer.stop();
        }
    }

    @Override
    public Observable<ConnectionState> getState() {
        // Replaces the transport state with the combined device state built in the constructor.
        return deviceState;
    }

    public ParamObservable getParamObservable() {
        return paramObservable;
    }

    /**
     * Sends the command as soon as the method is called, not on subscribe. The Completable
     * completes on the first status that carries this pass token while steering. It fails with
     * EngageSteeringException on a steer reject, whichever comes first. A TimeoutException follows
     * after 10 s. Because steeringStatus replays its last value, an already matching status
     * completes at once.
     */
    public Completable startSteering(int passToken) {
        String info = "Start Steering, pass = " + passToken;
        logger.d(info);
        final long timestamp = System.currentTimeMillis();
        asLogger.logEvent(timestamp, AsEventType.REGULAR, info, "");
        autosteer.startSteering(passToken);

        return Completable.ambArray(
                getSteeringStatus()
                        .filter(status -> passToken == status.getPassToken_())
                        .map(status -> autosteer.isSteering())
                        .filter(steering -> steering)
                        .take(1)
                        .to(Completable::fromObservable),
                steeringListener.getSteerReject()
                        .flatMapCompletable(reason -> Completable.error(new EngageSteeringException(reason))))
                .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the stop command eagerly and completes on the first status in which the controller is
     * not steering. Since the stream replays its last value, it can complete immediately if
     * steering has already stopped.
     */
    public Completable stopSteering() {
        logger.d("Stop Steering");
        final long timestamp = System.currentTimeMillis();
        asLogger.logEvent(timestamp, AsEventType.REGULAR, "Stop Steering", "");
        autosteer.stopSteering();
        return getSteeringStatus()
                .map(status -> autosteer.isSteering())
                .filter(steering -> !steering)
                .take(1)
                .to(Completable::fromObservable)
                .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the configuration eagerly and waits for the next implement config result. SUCCESS
     * completes, and any other result fails with ImplementConfigException carrying that result.
     */
    public Completable setImplementConfig(ImplementConfig implementConfig) {
        logger.d("Set Implement config, width=" + implementConfig.getWidth());
        autosteer.setImplementConfig(implementConfig);
        return basicListener.getImplementConfigResult()
                .take(1)
                .flatMapCompletable(result -> {
                    if (result == ImplementConfigResult.SUCCESS) {
                        return Completable.complete();
                    } else {
                        return Completable.error(new ImplementConfigException(result));
                    }
                })
                .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    public Single<Integer> setABLine(ABLine abLine) {
        logger.d("setABLine");
        // The pass token returned for the new line is emitted once a steering status carries it. A
        // guide reject fails the Single with GuideDataException, and 10 s without either times
        // out.
        int passToken = autosteer.setABLine(abLine);
        return getSteeringStatus()
                .map(SteeringStatus::getPassToken_)
                .filter(aPassToken -> aPassToken == passToken)
                .take(1)
                .singleOrError()
                .ambWith(steeringListener.getGuideReject()
                        .take(1)
                        .singleOrError()
                        .flatMap(rejectGuideData -> Single.error(new GuideDataException(rejectGuideData))))
                .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    /**
     * Unlike setABLine, the curve is sent only on subscribe, inside fromCallable. Both tokens are
     * boxed Integers here, so equals is used instead of reference comparison.
     */
    public Single<Integer> setABCurve(final double[] pointsX, final double[] pointsY) {
        logger.d("setABCurve, points = " + pointsX.length);
        return Single.fromCallable(() -> autosteer.setABCurve(pointsX, pointsY))
                .flatMap(passToken -> getSteeringStatus()
                        .map(SteeringStatus::getPassToken_)
                        .filter(aPassToken -> aPassToken.equals(passToken))
                        .take(1)
                        .singleOrError()
                        .ambWith(steeringListener.getGuideReject()
                                .take(1)
                                .singleOrError()
                                .flatMap(rejectGuideData -> Single.error(new GuideDataException(rejectGuideData))))
                        .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS));
    }

    /**
     * Sends the Wi-Fi setting with a first argument of 4 and the given credentials when
     * subscribed. It completes as soon as the call returns, without waiting for any reply.
     */
    public Completable setWifiClientMode(String ssid, String pass) {

        return Completable.fromRunnable(
                () -> autosteer.setWifi(
                        4,
                        ssid,
                        pass
                )
        );
    }

    /**
     * Same call with a first argument of 1, a fixed SSID and an empty password.
     */
    public Completable setWifiHotSpotMode() {
        return Completable.fromRunnable(
                () -> autosteer.setWifi(
                        1,
                        "ECU-S1",
                        ""
                )
        );
    }

    public Completable setWheelSteerMode(SteeringMode mode) {
        return Completable.fromRunnable(
                () -> autosteer.setWheelSteeringMode(mode)
        );
    }

    /**
     * Completes once the request is issued; the Completable carries no status value.
     */
    public Completable getWifiStatus() {
        return Completable.fromRunnable(
                () -> autosteer.getParamProvider().getWifiStatus()
        );
    }

    public Observable<SteeringStatus> getSteeringStatus() {
        return steeringStatus;
    }

    public Observable<GenericReject> getGenericReject() {
        return basicListener.getGenericReject();
    }

    public Observable<AlertReason> getAlert() {
        return basicListener.getAlert();
    }

    public Observable<Object> getHangup() {
        return basicListener.getHangup();
    }

    /**
     * Each subscriber gets its own logging step, so an interruption is logged once per active
     * subscriber.
     */
    public Observable<InterruptSteeringReason> getInterrupt() {
        return steeringListener.getInterrupt()
                .doOnNext(interruptSteeringReason -> {
                    final long systemTimeMS = System.currentTimeMillis();
                    asLogger.logEvent(
                            systemTimeMS,
                            AsEventType.ERROR,
                            "Steering interrupted. Reason: "
                                    + interruptSteeringReason.getValue(),
                            interruptSteeringReason.name()
                    );
                });
    }

    public Observable<Boolean> isSteering() {
        return isSteering;
    }

    public Observable<Location> getLocation() {
        return location;
    }

    public Observable<Object> getRemoteEngage() {
        return remoteEngage;
    }

    /**
     * Logging is started before the marker event, so the marker lands in the new log.
     */
    public void onStartRecording() {
        asLogger.startLogging();
        asLogger.logEvent(System.currentTimeMillis(),
                AsEventType.REGULAR,
                "Track recording started - - - - - - - - - - - - - - - -",
                "");
    }

    public void onStopNavigating() {
        asLogger.logEvent(System.currentTimeMillis(),
                AsEventType.REGULAR,
                "Track recording stopped - - - - - - - - - - - - - - - -",
                "");
        // Logging ends after the stop marker, so the marker is the last entry written.
        asLogger.endLogging();
    }

}
