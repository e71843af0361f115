/*
 * Front end for a steering unit. It builds a CAPIProvider through CAPIProvidersFactory and hands
 * the provider itself. Package-private hooks such as onSteeringStatusRecive and onReceivePosition
 * take the incoming data, update the Status model, and notify the IBasicListener when the model
 * reports a change. Callers must run initialize before start, and stop resets both flags so
 * initialize can run again. A Timer created in initialize checks every CONNECTION_LOST_TIMEOUT
 * milliseconds whether a steering status has arrived, and drops the connection status back when
 * none has.
 */
package mobi.lanvilin.device.steer.talratec.api;

import java.util.Timer;
import java.util.TimerTask;

import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerStatus;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;
import mobi.lanvilin.device.steer.talratec.models.ABLine;
import mobi.lanvilin.device.steer.talratec.models.ConnectionStatus;
import mobi.lanvilin.device.steer.talratec.models.GPSPosition;
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig;
import mobi.lanvilin.device.steer.talratec.models.Status;

public class Autosteer {

    //TODO 2 типа API JNI и JAVA
    private final TypeAPI typeAPI = TypeAPI.JNI;


    private IBasicListener basicListener;
    private ISteeringListener steeringListener;

    private boolean isInitialized = false;
    private boolean isStarted = false;
    /**
     * Given in milliseconds and used both as the staleness window in isTimeOut and as the Timer
     * period. The period is read only when the Timer is scheduled, so a later
     * setConnectionLostTimeout changes the window but not the check interval.
     */
    private int CONNECTION_LOST_TIMEOUT = 10000;

    private CAPIProvider capiProvider;
    private Timer timeOutChecker;
    /**
     * Stays 0 until initialize. With 0, isTimeOut is true, so isSteering returns false before
     * initialization.
     */
    private long lastTimeStatusRevice = 0;
    /**
     * Is -1 before initialize and reset to 0 by it. The first line sent afterwards therefore gets
     * pass 1.
     */
    private int pass = -1;
    private Status status;
    private final ParamProvider paramProvider;

    public Autosteer() {
        this.capiProvider = CAPIProvidersFactory.getCAPIProvider(
                typeAPI,
                this
        );

        status = new Status();
        // Must follow the capiProvider assignment, because the helper is built around that
        // instance.
        paramProvider = new ParamProviderHelper(capiProvider);
    }

    /**
     * Resets the status timestamp through startTimeOutProcess, so the first timeout check comes
     * one full window after initialization.
     */
    public void initialize(CAPISocketParams params) {
        if (isInitialized) {
            throw new IllegalStateException(
                    "Already initialize, can be called before method stop");
        }
        setConnectionStatus(ConnectionStatus.Connecting);
        isInitialized = true;
        capiProvider.init(params);
        startTimeOutProcess();
        pass = 0;
    }

    /**
     * Does not set isStarted; only setStarted does that. update is currently empty.
     */
    public void start() {
        if (isInitialized == false) {
            throw new IllegalStateException("method initialize must called above");
        }
        capiProvider.start();
        setConnectionStatus(ConnectionStatus.Starting);
        update();
    }

    /**
     * Synchronized with checkStatus, so a timer check cannot interleave with the teardown status
     * changes.
     */
    public synchronized void stop() {
        setConnectionStatus(ConnectionStatus.Stopping);
        isInitialized = false;
        isStarted = false;
        if (timeOutChecker != null) {
            timeOutChecker.cancel();
        }
        capiProvider.stop();
        setConnectionStatus(ConnectionStatus.NotConnected);
    }

    public void shutdown() {
        //TODO: shutdown unit

    }

    public void startSteering(int pass) {
        capiProvider.startSteering(pass);
    }

    public void stopSteering() {
        capiProvider.stopSteering();
    }

    /**
     * True only for LINE_ACQ or ROW_STEER, and only while a steering status has arrived within the
     * timeout window.
     */
    public boolean isSteering() {
        return (status != null && status.getSteeringStatus() != null)
                && (status.getSteeringStatus() == AutoSteerStatus.LINE_ACQ
                || status.getSteeringStatus() == AutoSteerStatus.ROW_STEER)
                && (isTimeOut() == false);
    }

    /**
     * Pre-increments pass before sending. Example: right after initialize, pass is 0, so the line
     * is sent with 1 and 1 is returned.
     */
    public int setABLine(ABLine ablineObj) {
        capiProvider.setABLine(ablineObj.getPointA().getLatitude(),
                ablineObj.getPointA().getLongitude(), ablineObj.getPointB().getLatitude(),
                ablineObj.getPointB().getLongitude(), ++pass);
        return pass;
    }

    /**
     * Validation runs before the increment, so a rejected curve does not consume a pass number.
     * For example, 101 points throws and leaves pass unchanged.
     */
    public int setABCurve(double[] lats, double[] lons) {
        if (lats.length != lons.length)
            throw new IllegalArgumentException("Lat and lon arrays differ in length");
        if (lats.length > 100)
            throw new IllegalArgumentException("No more than 100 points can be provided at a time");
        capiProvider.setABCurve(lats, lons, ++pass);
        return pass;
    }

    public void setImplementConfig(ImplementConfig config) {
        capiProvider.setImplementConfig(config);
    }

    public int getCurrentPass() {
        return pass;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public GPSPosition getGPSPosition() {
        return status.getGpsPosition();
    }

    public ParamProvider getParamProvider() {
        return paramProvider;
    }

    public void getVehicleList() {
        // nothing now
    }

    public void setBasicListener(IBasicListener basicListener) {
        this.basicListener = basicListener;
    }

    public void setSteeringListener(ISteeringListener steeringListener) {
        this.steeringListener = steeringListener;
    }

    public void setConnectionLostTimeout(int timeout) {
        CONNECTION_LOST_TIMEOUT = timeout;
    }

    public void setWifi(int wifiState, String name, String password) {
        capiProvider.setWifi(wifiState, name, password);
    }

    public void setWheelSteeringMode(SteeringMode mode) {
        capiProvider.setWheelSteeringMode(mode);
    }

    public void update() {
    }

    /**
     * Runs on the Timer thread. It reports Connecting while still initialized, otherwise
     * NotConnected.
     */
    private synchronized void checkStatus() {
        if (isTimeOut()) {
            setConnectionStatus(isInitialized ? ConnectionStatus.Connecting : ConnectionStatus.NotConnected);
        }
    }

    /**
     * Example: last status at 1000 with a 10000 timeout gives 0 at time 11000, which counts as
     * timed out. At 10999 the result is 1, which does not.
     */
    private boolean isTimeOut() {
        long cerrentTime = System.currentTimeMillis();
        return ((lastTimeStatusRevice + CONNECTION_LOST_TIMEOUT) - cerrentTime) <= 0;
    }

    private void setConnectionStatus(ConnectionStatus st) {
        // The listener is called only when Status reports the value was accepted as new, which
        // avoids repeated identical notifications.
        if (status.setConnectionStatus(st) == true) {
            onStatusUpdate();
        }
    }

    private void startTimeOutProcess() {
        lastTimeStatusRevice = System.currentTimeMillis();
        timeOutChecker = new Timer();
        // The first run fires after one timeout and then repeats at the same interval until stop
        // cancels the Timer.
        timeOutChecker.schedule(new TimerTask() {

            @Override
            public void run() {
                checkStatus();
            }
        }, CONNECTION_LOST_TIMEOUT, CONNECTION_LOST_TIMEOUT);
    }

    private void onStatusUpdate() {
        if (basicListener != null) {
            basicListener.onStatus(status);
        }
    }

    IBasicListener getBasicListener() {
        return basicListener;
    }

    ISteeringListener getSteeringListener() {
        return steeringListener;
    }

    void setStarted() {
        isStarted = true;
    }

    /**
     * Moves to Ready only while not started. Once setStarted has run, later init requests do not
     * demote the status.
     */
    void onRequestInit() {
        if (isStarted == false) {
            setConnectionStatus(ConnectionStatus.Ready);
        }
    }

    void onSteeringStatusRecive(SteeringStatus steeringStatus) {
        // The timestamp is refreshed before anything else, so a concurrent check sees the status
        // as fresh.
        lastTimeStatusRevice = System.currentTimeMillis();
        if (status.setSteeringStatus(steeringStatus) == true) {
            onStatusUpdate();
        }
        if (isInitialized == true) {
            if (isStarted == true) {
                setConnectionStatus(ConnectionStatus.Started);
            } else {
                // When not started, Ready and Starting are kept rather than overwritten with
                // Connected on every status message.
                if (status.getConnectionStatus() != ConnectionStatus.Ready && status.getConnectionStatus() != ConnectionStatus.Starting) {
                    setConnectionStatus(ConnectionStatus.Connected);
                }
            }
        }
    }

    void onReceivePosition(CAPIGPSPosition position) {
        // Stores the position when none is held yet or when isOldPosition says the new one is not
        // old, then forwards the derived GPSPosition.
        if (status.getCAPIPosition() == null || status.getCAPIPosition().isOldPosition(position) == false) {
            status.setCAPIPosition(position);
            onGPSPositionUpdate(status.getGpsPosition());
        }
    }

    void onGPSPositionUpdate(GPSPosition gpsPosition) {
        if (basicListener != null) {
            basicListener.onGPSPosition(gpsPosition);
        }
    }

    void onStartCAPIResult(boolean result) {
        // The result is forwarded only during the Connecting phase of an initialized session.
        // Results arriving later are dropped.
        if (isInitialized == true && status.getConnectionStatus() == ConnectionStatus.Connecting) {
            if (basicListener != null) {
                basicListener.onStartCAPIResult(result);
            }
        }
    }
}
