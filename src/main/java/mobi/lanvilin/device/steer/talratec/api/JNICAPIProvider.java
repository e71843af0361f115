/*
 * Runs every outgoing steering command through a fair queue that holds at most 10 tasks, drained
 * by one Timer thread at one task per 50 ms tick. init() must run first: it queues the socket
 * start and creates the timer, and until then queued commands are only stored. When a tick finds
 * the queue empty it queues CANTimeoutProcessing, so an idle link gets that call every second tick
 * (about every 100 ms). stop() drops pending work, sends StopCAPI and cancels the timer from its
 * own thread. Incoming callbacks run on the caller's thread and go straight to autosteer or its
 * listeners, bypassing the queue.
 */
package mobi.lanvilin.device.steer.talratec.api;

import android.util.Log;

import com.talratec.TalratecSteering;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectGuideData;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectType;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.AreaUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.LongLengthUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ReasonOrResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ShortLengthUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SpeedUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.TimeZone;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AlertReason;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig;
import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;
import mobi.lanvilin.device.steer.talratec.utils.TestCase;

/**
 * Bridges CAPIProvider calls to TalratecSteering. Outgoing commands are queued and sent one at a
 * time from a single Timer thread. Incoming on... callbacks turn raw ints into enums and pass them
 * to Autosteer and its listeners.
 */
public class JNICAPIProvider implements CAPIProvider {

    /**
     * Sent with VERSION and ANDROID_JNI as the identification arguments of SendCAPIStartup in
     * start().
     */
    private final String SERIAL = "98765";
    private final String ANDROID_JNI = "Android-JNI";
    private final String VERSION = "V1.2.34";
    /**
     * Milliseconds, used as both the first delay and the period of the timer, so one queued task
     * runs about every 50 ms.
     */
    private final int TIMEOUT = 50;


    /**
     * Created in init() and cancelled only from the task that stop() queues.
     */
    private Timer mainProcess;

    /**
     * One deferred call into TalratecSteering, run later on the timer thread.
     */
    public interface Task {
        void task();
    }

    /**
     * The second argument makes waiting threads FIFO; tasks run in the order they were accepted.
     */
    private BlockingQueue<Task> tasks = new ArrayBlockingQueue<>(10, true);
    /**
     * Field initializers run before the constructor body, so TalratecSteering receives this
     * before autosteer is assigned.
     */
    private TalratecSteering talratecSteering = TalratecSteering.create(this);
    /**
     * Target of all incoming callbacks; its listeners are fetched on each call, not cached.
     */
    private Autosteer autosteer;

    public JNICAPIProvider(Autosteer autosteer) {
        this.autosteer = autosteer;
    }

    @Override
    public void init(CAPISocketParams params) {
        // Queued before the timer exists, so the first tick, 50 ms after init(), opens the socket
        // and hands the result to autosteer.
        Task task = () -> {
            Log.d("JNICAPIProvider", "StartCAPISocket");
            autosteer.onStartCAPIResult(talratecSteering.StartCAPISocket(params.getIp()));
        };
        // add() throws when all 10 slots are taken; clearing and retrying ensures the socket start
        // is never lost, at the cost of the pending commands.
        try {
            tasks.add(task);
        } catch (IllegalStateException e) {
            tasks.clear();
            tasks.add(task);
        }

        mainProcess = new Timer();
        mainProcess.schedule(new TimerTask() {
            @Override
            public void run() {
                // poll() returns null at once instead of waiting, so a tick never blocks the timer
                // thread.
                Task task = tasks.poll();
                if (task == null) {
                    // Queued rather than run directly, so it runs on the next tick unless a
                    // command is queued first.
                    addNewTask(() -> talratecSteering.CANTimeoutProcessing());
                } else {
                    // A task must not throw: java.util.Timer stops its thread after an uncaught
                    // exception, and no later task runs.
                    task.task();
                }
            }
        }, TIMEOUT, TIMEOUT);

    }

    @Override
    public void start() {
        Log.d("JNICAPIProvider", "SendCAPIStartup");
        // The reply arrives through onReciveOutStartup, which marks autosteer as started.
        addNewTask(() -> talratecSteering.SendCAPIStartup(SERIAL, ANDROID_JNI, VERSION));
    }

    @Override
    public void stop() {
        // Clearing first makes StopCAPI the next task to run, so commands queued earlier are never
        // sent.
        tasks.clear();
        tasks.add(() -> {
            talratecSteering.StopCAPI();

            // Runs after StopCAPI on the timer thread; the current task completes and no further
            // tick runs, so later tasks stay queued unsent.
            mainProcess.cancel();
        });
    }


    @Override
    public void onRequestInit() {
        Log.d("JNICAPIProvider", "onRequestInit");
        autosteer.onRequestInit();
    }

    @Override
    public void setABLine(double startX, double startY, double endX, double endY, int id) {
        addNewTask(() -> talratecSteering.SendCAPISetABLine(startX, startY, endX, endY, id));
    }

    @Override
    public void setABCurve(double[] xarray, double[] yarray, int numpoint) {
        // The arrays are captured by reference, so changes made before the task runs are sent;
        // xarray.length goes as a separate argument from numpoint.
        addNewTask(() -> talratecSteering.SendCAPICurvedPathPoints(xarray, yarray, xarray.length, numpoint));
    }

    @Override
    public void startTestCase() {
        // Runs on the timer thread, so every other queued command waits until runTest returns.
        addNewTask(() -> new TestCase().runTest(talratecSteering));
    }

    @Override
    public void onReceiveCAPIOutSteeringStatus(SteeringStatus steeringStatus) {
        autosteer.onSteeringStatusRecive(steeringStatus);
    }

    @Override
    public void startSteering(int IDOfGuide) {
        addNewTask(() -> talratecSteering.SendCAPIBeginAutoSteer(IDOfGuide));
    }

    @Override
    public void stopSteering() {
        addNewTask(() -> talratecSteering.SendCAPIStopAutoSteer());
    }

    @Override
    public void setImplementConfig(ImplementConfig implementConfig) {
        // The getters are called when the task runs, so the config's values at send time are used,
        // not those at call time.
        addNewTask(() -> talratecSteering.SendCAPISetImplementConfig(implementConfig.getWidth(), implementConfig.getX_Offset(),
                implementConfig.getY_Offset(), implementConfig.getZ_Offset()));
    }

    @Override
    public void setWifi(int channel, String ssid, String passphrase) {
        addNewTask(() -> talratecSteering.SendCAPISetWiFi(channel, ssid, passphrase));
    }

    @Override
    public void setParamAreaUnits(AreaUnits units) {
        // Enum settings go through the same path as numeric ones; getValue() becomes the double
        // value of the parameter.
        capiInSetParamValue(CAPI_ParameterEnum.AREA_UNITS, units.getValue());
    }

    @Override
    public void setParamLongLengthUnits(LongLengthUnits units) {
        capiInSetParamValue(CAPI_ParameterEnum.LONG_LENGTH_UNITS, units.getValue());
    }

    @Override
    public void setParamShortLengthUnits(ShortLengthUnits units) {
        capiInSetParamValue(CAPI_ParameterEnum.SHORT_LENGTH_UNITS, units.getValue());
    }

    @Override
    public void setParamSpeedUnits(SpeedUnits units) {
        capiInSetParamValue(CAPI_ParameterEnum.SPEED_UNITS, units.getValue());
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        capiInSetParamValue(CAPI_ParameterEnum.TIME_ZONE, timeZone.getValue());
    }


    @Override
    public void setMotorAggressiveness(double num) {
        // The tuning setters differ only in which CAPI_ParameterEnum constant they pair with the
        // value.
        capiInSetParamValue(CAPI_ParameterEnum.KP_TURN_COMMAND, num);
    }

    @Override
    public void setSteeringFreeplay(double num) {
        capiInSetParamValue(CAPI_ParameterEnum.MDU_FREEPLAY, num);
    }

    @Override
    public void setSteeringResponse(double num) {
        capiInSetParamValue(CAPI_ParameterEnum.RESPONSE_RATE, num);
    }

    @Override
    public void setHeadingAggressiveness(double num) {
        capiInSetParamValue(CAPI_ParameterEnum.D20_K, num);
    }

    @Override
    public void setCrossTrackError(double num) {
        capiInSetParamValue(CAPI_ParameterEnum.D30_K, num);
    }


    @Override
    public void setLineAcquisition(double num) {
        capiInSetParamValue(CAPI_ParameterEnum.LINEACQ_RESPONSE_RATE, num);
    }

    @Override
    public void setReverseResponse(double num) {
        capiInSetParamValue(CAPI_ParameterEnum.REVERSE_RESPONSE_RATE, num);
    }

    @Override
    public void setLanguageParam(Language num) {
        capiInSetParamValue(CAPI_ParameterEnum.LANGUAGE_MODE, num.getValue());
    }

    @Override
    public void setParameterValue(CAPI_ParameterEnum capipe, double num) {
        capiInSetParamValue(capipe, num);
    }

    @Override
    public void setSeatSwitch(double num) {
        capiInSetParamValue(CAPI_ParameterEnum.SEAT_SWITCH, num);
    }

    @Override
    public void queryMotorAggressiveness() {
        // The answer arrives later through onReceiveOutQueryParameter, matched by parameter id.
        capiInQueryParamValue(CAPI_ParameterEnum.KP_TURN_COMMAND);
    }

    @Override
    public void querySteeringFreeplay() {
        capiInQueryParamValue(CAPI_ParameterEnum.MDU_FREEPLAY);
    }

    @Override
    public void querySteeringResponse() {
        capiInQueryParamValue(CAPI_ParameterEnum.RESPONSE_RATE);
    }

    @Override
    public void queryHeadingAggressiveness() {
        capiInQueryParamValue(CAPI_ParameterEnum.D20_K);
    }

    @Override
    public void queryCrossTrackError() {
        capiInQueryParamValue(CAPI_ParameterEnum.D30_K);
    }


    @Override
    public void queryLineAcquisition() {
        capiInQueryParamValue(CAPI_ParameterEnum.LINEACQ_RESPONSE_RATE);
    }

    @Override
    public void queryReverseResponse() {
        capiInQueryParamValue(CAPI_ParameterEnum.REVERSE_RESPONSE_RATE);
    }

    @Override
    public void queryLanguageParam() {
        capiInQueryParamValue(CAPI_ParameterEnum.LANGUAGE_MODE);
    }

    @Override
    public void querySeatSwitch() {
        capiInQueryParamValue(CAPI_ParameterEnum.SEAT_SWITCH);
    }

    @Override
    public void queryParameterValue(CAPI_ParameterEnum capipe) {
        capiInQueryParamValue(capipe);
    }

    //Таблеті прийшли поточні настройки вайфая
    @Override
    public void onWifiStatus(String ssid, int channel, int standartNumber) {
        // Uses the basic listener without a null check, so one must be set before this reply
        // arrives.
        autosteer.getBasicListener().onSetWifiResult(ssid, channel, standartNumber);
    }

    //Відповідь на передачу настроек вайфая
    @Override
    public void onSetWifiResponse(int result) {
        autosteer.getBasicListener().onSetWifiResponse(result);
    }


    //Управляючий блок повідомляє про зміну режиму керуваня задніх коліс
    @Override
    public void onFourWheelSteerMode(int mode) {
        // The raw mode int becomes a SteeringMode via its value before reaching the listener.
        autosteer.getBasicListener().onFourWheelSteerMode(ParamsUtils.getParamsByValue(SteeringMode.class, mode));
    }

    ////Управляючий блок надсилає статус зміни режиму керування роботи задніх коліс.
    @Override
    public void on4WSMode(int result) {
        autosteer.getBasicListener().on4WSMode(ParamsUtils.getParamsByValue(ReasonOrResult.class, result));
    }

    //Управляючий блок відповідає на запит про режим керування роботи задніх коліс.
    @Override
    public void on4WSModeResponse(int resson, int vehicle, int mode_source, int wheel_angle_source) {
        autosteer.getBasicListener().on4WSModeResponse(
                ParamsUtils.getParamsByValue(ReasonOrResult.class, resson),
                ParamsUtils.getParamsByValue(FourWheelSteerVehicle.class, vehicle),
                ParamsUtils.getParamsByValue(FourWheelSteerModeSource.class, mode_source),
                ParamsUtils.getParamsByValue(FourWheelSteerRearWheelAngleSource.class, wheel_angle_source));
    }

    //Відправили нове значення швидкості
    @Override
    public void onBaudRate(int type) {
        autosteer.getBasicListener().onBaudRate(ParamsUtils.getParamsByValue(ReasonOrResult.class, type));
    }

    //Таблет надіслав поточний стан швидкості
    @Override
    public void onBaudRateResponse(int type) {
        autosteer.getBasicListener().onBaudRateResponse(ParamsUtils.getParamsByValue(BaudRate.class, type));
    }

    //    Запит параметрів Wifi з боку таблетки
    @Override
    public void getWifiStatus(){
        // The reply comes back as onWifiStatus.
        addNewTask(()-> talratecSteering.SendCAPIRequestWifiStatus());
    }


    //    Задаємо режим керування роботи задніх коліс
    @Override
    public void setWheelSteeringMode(SteeringMode mode) {
        // Sends only the enum's numeric value.
        addNewTask(() -> talratecSteering.SendCAPIFourWheelSteerMode(mode.getValue()));
    }

    @Override
    public void set4WSParams(FourWheelSteerVehicle vehicle, FourWheelSteerModeSource modeSource, FourWheelSteerRearWheelAngleSource wheelAngleSource) {
        addNewTask(() -> talratecSteering.SendCAPI4WSMode(vehicle.getValue(), modeSource.getValue(), wheelAngleSource.getValue()));
    }

    @Override
    public void get4WSMode() {
        addNewTask(() -> talratecSteering.SendCAPIRequest4WSMode());
    }

    @Override
    public void setBaudRate(BaudRate baudRate) {
        addNewTask(() -> talratecSteering.SendCAPISetBaudRate(baudRate.getValue()));
    }

    @Override
    public void getBaudRate() {
        addNewTask(() -> talratecSteering.SendCAPIRequestBaudRate());
    }

    @Override
    public void onReject(RejectType id, int reason) {
        // Without a steering listener the reject is ignored; only the two routed reject types
        // reach it, each with reason converted to its own enum.
        if (autosteer.getSteeringListener() != null) {
            switch (id) {
                case ENGAGE_STEER_REJECT:
                    autosteer.getSteeringListener().onSteerReject(EngageSteerReject.getByValue(reason));
                    break;
                case REJECT_GUIDE_DATA:
                    autosteer.getSteeringListener().onGuideReject(RejectGuideData.getByValue(reason));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGenericReject(int id, int arg2, int arg3, int arg4, int arg5) {
        // Forwards all five ints unconverted, and only when a basic listener is set.
        if (autosteer.getBasicListener() != null)
            autosteer.getBasicListener().onGenericReject(id, arg2, arg3, arg4, arg5);
    }

    @Override
    public void receiveCAPIOutSteerInterrupt(int reason) {
        // The reason int is converted to InterruptSteeringReason before the listener sees it.
        if (autosteer.getSteeringListener() != null) {
            autosteer.getSteeringListener().onInterrupt(
                    ParamsUtils.getParamsByValue(InterruptSteeringReason.class, reason));
        }
    }

    /**
     * offer() returns false and drops the task when 10 are already pending, so callers never block
     * but an overflowing command is lost without notice.
     */
    private void addNewTask(Task task) {
        tasks.offer(task);
    }

    public void onReciveGPSPosition(CAPIGPSPosition position) {
        // Not queued; the position goes straight to autosteer on the calling thread.
        autosteer.onReceivePosition(position);
    }


    @Override
    //    Відповідь на ініціалізацію таблети
    public void onReciveOutStartup(String arg, String arg1, String arg2, int arg3) {
        // Marks autosteer started before update() runs; the four startup reply arguments are not
        // used.
        autosteer.setStarted();
        autosteer.update();
    }

    @Override
    public void onAlert(int type) {
        autosteer.getBasicListener().onAlert(ParamsUtils.getParamsByValue(AlertReason.class, type));
    }

    @Override
    public void onImplementConfigResult(int result) {
        ImplementConfigResult paramsByValue = ParamsUtils.getParamsByValue(ImplementConfigResult.class, result);
        autosteer.getBasicListener().onImplementConfigResult(paramsByValue);
    }

    @Override
    public void onRemoteEngageSwitch(int engaged) {
        autosteer.getBasicListener().onRemoteEngageSwitch(engaged);
    }


    @Override
    public void onReceiveOutSetParameter(String name, int capiParameter, int status) {
        // Replies whose id has no CAPI_ParameterEnum entry are dropped; the listener still
        // receives the raw id, not the enum.
        CAPI_ParameterEnum parametr = ParamsUtils.getParamsByValue(CAPI_ParameterEnum.class, capiParameter);
        if (parametr != null) {
            autosteer.getBasicListener().onParamValueSetResult(name, capiParameter, status);
        }
    }

    @Override
    public void onReceiveOutQueryParameter(String name, double value, int id, int status) {
        // Replies with an unknown parameter id are dropped entirely.
        CAPI_ParameterEnum parametr = ParamsUtils.getParamsByValue(CAPI_ParameterEnum.class, id);
        if (parametr != null) {

            // Known parameters get their own callback; the rest also get the generic one
            switch (parametr) {
                // These seven cases return, so only the dedicated callback fires; for example a
                // RESPONSE_RATE reply of 0.8 gives onSteeringResponseQueryResult(0.8) and nothing
                // else.
                case KP_TURN_COMMAND: {
                    autosteer.getBasicListener().onMotorAggressivenessQueryResult(value);
                    return;
                }
                case MDU_FREEPLAY: {
                    autosteer.getBasicListener().onSteeringFreeplayQueryResult(value);
                    return;
                }
                case RESPONSE_RATE: {
                    autosteer.getBasicListener().onSteeringResponseQueryResult(value);
                    return;
                }
                case D20_K: {
                    autosteer.getBasicListener().onHeadingAggressivenessQueryResult(value);
                    return;
                }
                case D30_K: {
                    autosteer.getBasicListener().onCrossTrackErrorQueryResult(value);
                    return;
                }
                case LINEACQ_RESPONSE_RATE: {
                    autosteer.getBasicListener().onLineAcquisitionQueryResult(value);
                    return;
                }
                case REVERSE_RESPONSE_RATE: {
                    autosteer.getBasicListener().onReverseResponseQueryResult(value);
                    return;
                }
                // LANGUAGE_MODE gets no dedicated callback here and reaches only the generic one
                // below.
                case LANGUAGE_MODE:
                    break;
                // Breaks instead of returning, so a seat switch reply fires both
                // onSeatSwitchQueryResult and the generic callback.
                case SEAT_SWITCH: {
                    autosteer.getBasicListener().onSeatSwitchQueryResult(value);
                    break;
                }

                default:
                    break;
            }
            // Reached by LANGUAGE_MODE, SEAT_SWITCH and any known parameter without a case, with
            // name and status as received.
            autosteer.getBasicListener().onParameterValueQueryResult(name, value, id, status);
        }


    }


    private void capiInSetParamValue(CAPI_ParameterEnum capipe, double parametr) {
        // Sends the enum constant's name, its numeric id and the new value, in that order.
        addNewTask(() -> talratecSteering.SendCAPISetParameterValue(capipe.name(), capipe.getValue(), parametr));
    }

    private void capiInQueryParamValue(CAPI_ParameterEnum capipe) {
        // Argument order here is id then name, the reverse of the set call.
        addNewTask(() -> talratecSteering.SendCAPIQueryParameterValue(capipe.getValue(), capipe.name()));
    }
}
