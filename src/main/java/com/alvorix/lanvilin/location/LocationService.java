/*
 * Runs a foreground Android service that owns the single active location provider, chosen from
 * settings, and passes its fixes to registered listeners, each filtered by its own precision.
 * Clients call the static requestUpdates and removeUpdates; these keep a shared listener map,
 * raise or recompute one combined precision that is pushed to the provider, and start the service
 * or schedule its stop. The provider posts messages to a main-thread handler whose handleMessage
 * delivers locations and RTK age, while provider recreation is queued to a separate worker thread.
 * Static state (provider, handlers, listeners, precision) outlives each instance, so onCreate and
 * onDestroy must set and clear it in order.
 */
package com.alvorix.lanvilin.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.lanvilin.domain.repository.SelrivelDevicesRepository;
import com.lanvilin.domain.repository.connect.AsbReceiverConnector;
import com.lanvilin.gps_guidance.lifecycle.GlobalConnectionHandler;
import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.service.KeepAliveService;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.utils.Localization;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.device.utils.Utils;

import org.koin.java.KoinJavaComponent;

import static com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * This Service handles the different location providers used by the app.
 * <p>
 * This Service will listen for updates from whatever location provider is currently selected in the
 * settings.
 * <p>
 * Make sure to use {@link LocationService#requestUpdates(Context, LocationListener)} and
 * {@link LocationService#removeUpdates(Context, LocationListener)} rather than {@link LocationManager}.
 */
public class LocationService extends KeepAliveService implements Handler.Callback {
    private static final String LOGTAG = "LocationService";

    /**
     * Used as five minutes for the keep-alive delay in the constructor and as five seconds for the
     * fix wait in isReady.
     */
    private static final long CHECK_IF_READY_DELAY = 5;

    // Messages for the LocationService
    public static final int MESSAGE_LOCATION_CHANGED = 0;
    public static final int MESSAGE_SATELLITES_CHANGED = 1;
    public static final int MESSAGE_STATUS = 2;
    public static final int MESSAGE_RTK_AGE_CHANGED = 3;
    /**
     * Only ever queued on the worker handler, through sendSingleWorkerMessage.
     */
    public static final int MESSAGE_RECREATE_PROVIDER = 6;

    // Status Codes
    public static final int PROVIDER_ENABLED = 10;
    public static final int PROVIDER_DISABLED = 11;
    public static final int PROVIDER_DEVICE_CONNECTED = 12;
    public static final int PROVIDER_DEVICE_DISCONNECTED = 13;
    public static final int PROVIDER_ERROR = 14;

    // Extras for status message
    public static final String EXTRA_STATUS_CODE = "status_code";
    public static final String EXTRA_STATUS_DESCRIPTION = "status_description";

    /**
     * The live instance between onCreate and onDestroy, null otherwise; static methods check it
     * before calling into the service.
     */
    private static LocationService locationService;
    private static boolean running;

    /**
     * Base period in milliseconds from which every Precision interval is derived.
     */
    public static final long POSITION_UPDATE_PERIOD = 1000;
    private static final long RECREATE_DELAY = 500;

    /**
     * In ASB mode a fix is passed on once more than this many milliseconds have gone by since the
     * last delivery to any listener.
     */
    private static final long ASB_MIN_UPDATE_PERIOD = POSITION_UPDATE_PERIOD;

    // We'll only ever have one LocationProvider at a time, so this is static
    private static LocationProvider locationProvider;

    /**
     * Created in onCreate; providers receive it in initLocationProvider and post their location
     * messages to it.
     */
    private static Handler handler;
    private static HandlerThread workerThread;
    /**
     * Handles MESSAGE_RECREATE_PROVIDER off the main thread, so the 500 ms sleep in
     * _recreateLocationProvider does not block the main thread.
     */
    private static Handler workerHandler;

    private NotificationManagerCompat notificationManager;

    private static LocationProviderStatusCheckManager providerStatusCheckManager =
            new LocationProviderStatusCheckManager();

    /**
     * Concurrent map so listeners can be added or removed from any thread while updateLocation
     * iterates it; each value keeps that listener's precision and last delivered fix.
     */
    private static Map<LocationListener, LocationListenerStatus> locationListeners =
            new ConcurrentHashMap<>();

    /**
     * id для нотифи.
     * Будет сгенерен когда первый раз выведется нотифи
     */
    private static int notificationId = -1;
    /**
     * Shared by notify and startForeground so both refer to the same notification.
     */
    private static int FORAGROUND_NOTIFICATION_ID = 1;

    /**
     * Combined precision, the highest requested by any listener; it starts at LOW and is what the
     * provider is configured with.
     */
    private static Precision precision = Precision.LOW;

    /**
     * A BehaviorSubject replays the most recent RTK age to each new subscriber.
     */
    private static BehaviorSubject<Integer> rtkAgeSubject = BehaviorSubject.create();
    /**
     * Written from outside this class; isReady reads it for ASB, MOVING_ROVER and STEER_READY, and
     * the ESTIMATED default counts as not ready.
     */
    public static GpsFixQuality asbGpsFixQuality = GpsFixQuality.ESTIMATED;
    /**
     * Key under which a location's extras carry the RTK age; also used as a log tag.
     */
    public static String AUTOSTEER_RTK_AGE = "AUTOSTEER_RTK_AGE";

    /**
     * Wall-clock time in milliseconds of the last delivery to any listener; one value is shared by
     * all listeners in the ASB check of updateLocation.
     */
    private long lastStopUpdatePosition = 0;
    /**
     * Set by restartLocationService and read once in onDestroy, which then keeps the listeners and
     * starts the service again.
     */
    private static boolean isRestarting = false;

    /**
     * Refreshed from settings on each requestUpdates call.
     */
    private static boolean isLowSpeedOperation = false;

    /**
     * Static helper that outside NMEA listeners register with; its callbacks act on whatever
     * provider is current, and report it as running only while it is an NmeaLocationProvider.
     */
    private static NmeaProviderHelper nmeaProviderHelper = new NmeaProviderHelper(
            LOGTAG,
            new NmeaProviderHelper.NmeaProviderHelperCallbacks() {
                @Override
                public void startNmeaListener() {
                    ((NmeaLocationProvider)locationProvider).registerNmeaListener(nmeaProviderHelper);
                }

                @Override
                public void stopNmeaListener() {
                    ((NmeaLocationProvider)locationProvider).unregisterNmeaListener(nmeaProviderHelper);
                }

                @Override
                public boolean isProviderRunning() {
                    return locationProvider instanceof NmeaLocationProvider;
                }
            }
    );

    public LocationService() {
        // Hands KeepAliveService a delay of 300000 ms, five minutes converted to milliseconds.
        super(LOGTAG, MILLISECONDS.convert(CHECK_IF_READY_DELAY, MINUTES));
    }


    @Override
    public void onCreate() {
        Log.d(LOGTAG, "STARTING SERVICE");

        // Must run before bringToForeground, which posts through notificationManager and on API
        // 26+ needs the channel to exist.
        createNotificationManager();

        bringToForeground();

        setServiceLocale();
        // The static instance and running flag are set before the handlers and provider are built,
        // since static callers and provider messages rely on them.
        locationService = this;
        running = true;
        // Handler(Callback) binds to the current thread's looper, and onCreate runs on the main
        // thread, so location and RTK messages are handled there.
        handler = new Handler(this);

        workerThread = new HandlerThread(LOGTAG);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);

        // The provider must exist before it can be started with the handler and current precision.
        createLocationProvider();
        initLocationProvider();

        // Pushes any cached fix to listeners that registered before the service was created.
        final Location lastKnownLocation = getLastKnownLocation();
        updateLocation(lastKnownLocation);
    }

    private void createNotificationManager() {
        notificationManager = NotificationManagerCompat.from(this);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    NotificationUtils.DEFAULT_CHANNEL_ID,
                    getString(R.string.notification_default_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription(NotificationUtils.DEFAULT_CHANNEL_ID);
            // Register the channel with the system.
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void bringToForeground() {
        final Notification notification = createForegroundNotification();

        notificationManager.notify(FORAGROUND_NOTIFICATION_ID, notification);

        ServiceCompat.startForeground(
                this, // service
                FORAGROUND_NOTIFICATION_ID, // id can not pass to startForeground 0
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
        );

    }

    protected void setServiceLocale() {
        final Locale appLocale = Localization.getLocale(lanviLinSettings.getAppLocalization());
        final Configuration config = getResources().getConfiguration();
        Locale.setDefault(appLocale);
        config.setLocale(appLocale);

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        Log.d(LOGTAG, "STOPPING SERVICE");
        // Clearing the instance first makes a pending _recreateLocationProvider on the worker
        // thread abandon its swap after the sleep.
        locationService = null;
        running = false;
        shutdownLocationProvider();
        destroyLocationProvider();

        // Listeners left at a normal stop are logged and dropped; during a restart they are kept
        // so clients go on receiving fixes from the new instance.
        if (!locationListeners.isEmpty() && !isRestarting) {
            Log.e(LOGTAG, "Unremoved listeners: " + locationListeners.size());
            locationListeners.clear();
        }
        // The flag is read before it is reset, so the restart below happens once and a later plain
        // stop does not restart.
        final boolean restart = isRestarting;
        isRestarting = false;
        dismissRunningNotification(); // from KeepAliveService
        // Drops any queued recreate request before the worker looper quits.
        workerHandler.removeCallbacksAndMessages(null);
        workerThread.quit();
        super.onDestroy();
        KoinJavaComponent.<GlobalConnectionHandler>get(GlobalConnectionHandler.class).tryCloseConnection();
        // The new instance is started only after all cleanup, including closing the connection.
        if (restart) {
            ContextCompat.startForegroundService(getApplicationContext(),
                    new Intent(getApplicationContext(), LocationService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Disable automatic restoration of the service after the process is killed by the system.
        return START_NOT_STICKY;
    }

    @Override
    protected int getServiceType() {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION;
    }

    /**
     * Returning false reports that no job work is still in progress, since none is done here.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * Strings here are used untranslated; createRunningNotification builds the same content
     * through translate.
     */
    private Notification createForegroundNotification() {
        return new NotificationCompat.Builder(this, NotificationUtils.DEFAULT_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_logo)
                .setColor(getResources().getColor(R.color.primary))
                .setContentTitle(getString(R.string.location_service_notification_running))
                .setContentText(getString(R.string.location_service_notification_action_return))
                .addAction(
                        0,
                        getString(R.string.common_stop),
                        createStopServicePendingIntent()
                )
                .build();
    }

    @Override
    protected Notification createRunningNotification() {
        NotificationUtils.createDefaultNotificationChannel(this);
        final Notification notification = new NotificationCompat.Builder(this,
                NotificationUtils.DEFAULT_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_logo)
                .setColor(getResources().getColor(R.color.primary))
                .setContentTitle(
                        translate(getString(R.string.location_service_notification_running)))
                .setContentText(
                        translate(getString(
                                R.string.location_service_notification_action_return)))
                .addAction(
                        0,
                        translate(getString(R.string.common_stop)),
                        createStopServicePendingIntent()
                )
                .build();
        // Also shows the running notification before the built one is handed back to
        // KeepAliveService.
        showRunningNotification();
        return notification;
    }

    /**
     * Builds a back stack ending in RecordTrackActivity; the pending intent is immutable, and
     * FLAG_UPDATE_CURRENT refreshes one that already exists.
     */
    private PendingIntent getPendingIntent() {
        final Intent startIntent = new Intent(this, RecordTrackActivity.class);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(startIntent);

        return stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Request location updates with medium precision if the GPS provider is enabled.
     *
     * @see #requestUpdates(Context, LocationListener, LocationService.Precision)
     */
    public static void requestUpdates(Context context, LocationListener listener) {
        // If the system GPS provider is off, nothing is registered and the listener gets no
        // updates, not even the last known fix.
        final LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            requestUpdates(context, listener, Precision.MEDIUM);
        }
    }

    /**
     * Request location updates.
     *
     * @param context   used to start the service if it is not running
     * @param listener  will be notified with onLocationChanged
     * @param precision contains a MAX update interval. Multiple client requests will be satisfied
     *                  with the highest precision available from all active listeners
     */
    public static void requestUpdates(Context context, LocationListener listener, Precision precision) {

        isLowSpeedOperation = lanviLinSettings.getPref(lanviLinSettings.APP_LOW_SPEED, false);

        // A new client cancels any scheduled self-stop and ends keep-alive at once, so a service
        // on its way out stays up.
        if (locationService != null) {
            locationService.cancelStopSelfDelayed();
            locationService.stopKeepAlive(); // immediate kill
        }

        LocationListenerStatus status = new LocationListenerStatus(precision);
        // put replaces any entry for the same listener, so a repeated request resets its precision
        // and clears its last delivered fix.
        locationListeners.put(listener, status);
        Log.d(LOGTAG, String.format(
                "Requesting update from %s at %s, current listeners: %s",
                listener.getClass().getSimpleName(), precision, locationListeners.size()));
        // Delivered synchronously on the caller's thread, so the listener can get a fix at once
        // when a provider already exists.
        final Location lastKnownLocation = getLastKnownLocation();
        if (lastKnownLocation != null) {
            listener.onLocationChanged(lastKnownLocation);
        }
        // Here the combined precision can only be raised; a lower request leaves it unchanged.
        requestPrecision(precision);
        // A live service picks up the new listener from the static map, so it is started only when
        // none is running.
        if (!running) {
            final Intent startService = new Intent(context, LocationService.class);
            ContextCompat.startForegroundService(context, startService);
        }
    }

    public static void removeUpdates(Context context, LocationListener listener) {
        // Removing an unknown listener leaves the map unchanged and the rest of the method still
        // runs.
        locationListeners.remove(listener);
        Log.d(LOGTAG, String.format(
                "Removing update from %s, current listeners: %s",
                listener.getClass().getSimpleName(), locationListeners.size()));

        // With no listeners left, an external provider gets a keep-alive grace period while any
        // other schedules a stop after 60000 ms; precision is recomputed only when listeners
        // remain.
        if (locationListeners.isEmpty() && locationService != null) {
            if (locationProvider instanceof ExternalLocationProvider) {
                locationService.startKeepAlive(); // keep alive grace
            } else {
                locationService.stopSelfDelayed(MILLISECONDS.convert(1, MINUTES));
            }
        } else {
            requestPrecision(null);
        }
    }

    public static void recreateLocationProvider() {
        sendSingleWorkerMessage(MESSAGE_RECREATE_PROVIDER);
    }

    public static void recreateLocationProviderIfStarted() {
        if (locationListeners != null) {
            sendSingleWorkerMessage(MESSAGE_RECREATE_PROVIDER);
        }
    }

    /**
     * Guarantees only one message with duplicate "what" value
     *
     * @param what message.what
     */
    private static void sendSingleWorkerMessage(int what) {
        // Before the first onCreate there is no worker handler and the request is dropped;
        // removing pending messages first keeps at most one queued.
        if (workerHandler != null) {
            workerHandler.removeMessages(what);
            workerHandler.sendEmptyMessage(what);
        }
    }

    private void _recreateLocationProvider() {
        // Runs on the worker thread through handleMessage.
        if (locationProvider == null) return;

        // Remembered so the new provider is started only if the old one was running.
        final boolean wasRunning = locationProvider.isRunning();
        if (wasRunning) {
            shutdownLocationProvider();
        }
        // Blocks the worker thread for 500 ms; if the service was destroyed or replaced meanwhile,
        // the check below abandons the swap.
        SystemClock.sleep(RECREATE_DELAY);
        if (locationService != this) return;
        // Kept to compare provider types after the swap.
        final LocationProvider oldProvider = locationProvider;
        // destroyLocationProvider also clears the status checks, so the new provider starts with
        // none.
        destroyLocationProvider();
        createLocationProvider();
        if (wasRunning) {
            initLocationProvider();
        }

        // check if delayed self-stop is required
        if (locationListeners.isEmpty()
                && oldProvider instanceof ExternalLocationProvider
                && !(locationProvider instanceof ExternalLocationProvider)
                && !(locationProvider instanceof DemoLocationProvider)) {

            stopKeepAlive(); // stop immediately
            dismissRunningNotification();
            stopSelfDelayed(MILLISECONDS.convert(1, MINUTES));
        }
    }

    public static LocationProviderStatusCheckManager getProviderStatusCheckManager() {
        return providerStatusCheckManager;
    }

    private static void initLocationProvider() {
        if (locationProvider != null) {
            // The provider gets the main-thread handler and the combined precision's interval and
            // distance, for example 5000 ms and 5 m at MEDIUM.
            locationProvider.initLocationProvider(handler, precision.TIME, precision.DISTANCE);
            // The helper is started after the provider is initialized, and in
            // shutdownLocationProvider it is stopped before the provider shuts down.
            nmeaProviderHelper.startNmeaListener();
        }
    }

    private void shutdownLocationProvider() {
        if (locationProvider != null) {
            nmeaProviderHelper.stopNmeaListener();
            locationProvider.shutdownLocationProvider();
        }
    }

    public static Location getLastKnownLocation() {
        // The static field is read once into a local so a concurrent destroyLocationProvider
        // cannot null it between the check and the call.
        final LocationProvider provider = locationProvider;
        return provider == null ? null : provider.getLastKnownLocation();
    }

    public static LocationProviderStatusCheckManager getProviderStatus() {
        return providerStatusCheckManager;
    }

    public static BehaviorSubject<Integer> getRtkAgeSubject() {
        return rtkAgeSubject;
    }

    /**
     * @return true if precision changed
     */
    private static boolean requestPrecision(Precision clientPrecision) {
        // With null the precision is rebuilt as the highest ordinal among remaining listeners,
        // starting from LOW, and true is returned even if unchanged; listeners at MEDIUM and
        // VERY_HIGH_2HZ give VERY_HIGH_2HZ.
        if (clientPrecision == null) {
            // we need to recalculate result precision
            Precision newResultPrecision = Precision.LOW;
            for (LocationListenerStatus listenerStatus : locationListeners.values()) {
                if (listenerStatus.precision.ordinal() > newResultPrecision.ordinal())
                    newResultPrecision = listenerStatus.precision;
            }
            setPrecision(newResultPrecision);
            return true;
        }
        // Otherwise it is only raised: at MEDIUM a VERY_HIGH_1HZ request sets it, while LOW
        // returns false and changes nothing.
        if (clientPrecision.ordinal() > precision.ordinal()) {
            setPrecision(clientPrecision);
            return true;
        }
        return false;
    }

    private static void setPrecision(Precision newPrecision) {
        Log.d(LOGTAG, String.format("Using %s precision", newPrecision));
        precision = newPrecision;
        // Without a provider only the field changes; the value is applied when the next provider
        // is initialized.
        if (locationProvider != null) {
            locationProvider.updateLocationProvider(precision.TIME, precision.DISTANCE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Called on both the main and the worker thread, since both handlers use this callback;
        // other what values, such as MESSAGE_SATELLITES_CHANGED, are consumed without action.
        switch (msg.what) {
            case MESSAGE_LOCATION_CHANGED:
                updateLocation((Location) msg.obj);
                break;
            case MESSAGE_STATUS:
                updateStatus(msg.arg1, msg.arg2);
                break;
            case MESSAGE_RTK_AGE_CHANGED:
                // The age may arrive as any object whose text parses as a double; it is truncated
                // to int, so 3.7 becomes 3.
                updateRtkAge(Double.parseDouble(msg.obj.toString()));
                break;
            case MESSAGE_RECREATE_PROVIDER:
                _recreateLocationProvider();
                break;
        }
        return true;
    }

    private void updateRtkAge(double rtkAge) {
        rtkAgeSubject.onNext((int) rtkAge);
    }

    private void updateLocation(Location location) {
        // Null fixes, such as a missing last known location in onCreate, are ignored.
        if (location == null)
            return;
        Calendar calendar = Calendar.getInstance();
        // Computed once before the loop, so every listener in one pass uses the same elapsed time
        // since the previous delivery.
        long currentTimePosition = calendar.getTimeInMillis() - lastStopUpdatePosition;
        for (Map.Entry<LocationListener, LocationListenerStatus> e : locationListeners.entrySet()) {
            final LocationListenerStatus status = e.getValue();
            // Precedence gives A || (B && C) || D: pass if the listener has no fix yet, or both
            // its time and distance thresholds are met, or in ASB mode more than 1000 ms passed
            // since any delivery, otherwise the fix quality changed. At MEDIUM, a fix 6000 ms and
            // 3 m after the last fails B && C and can pass only through D.
            if (status.lastLocation == null
                    || ((location.getTime() - status.lastLocation.getTime()) >= status.precision.TIME)
                    && (location.distanceTo(status.lastLocation) >= status.precision.DISTANCE)
                    || (isAsb() ? currentTimePosition > ASB_MIN_UPDATE_PERIOD : Utils.fixQualityFromLoc(status.lastLocation) != Utils.fixQualityFromLoc(location))) {
                if (location.getExtras() != null) {
                    // A missing age reads as 0.
                    double rtkAge = location.getExtras().getDouble(LocationService.AUTOSTEER_RTK_AGE, 0);
                    GpsFixQuality gpsFixQuality = Utils.fixQualityFromLoc(location);
                    if (gpsFixQuality != null) {
                        gpsFixQuality.rtkAge = (int) rtkAge;
                    }
                    Log.d(LocationService.AUTOSTEER_RTK_AGE, "rtkAge = " + rtkAge + " - fixQuality = " + gpsFixQuality);
                    updateRtkAge(rtkAge);
                }
                Log.d("POSITION_UPDATE_PERIOD_", String.valueOf(lastStopUpdatePosition));
                // Updated on every delivery, so the ASB time check in the next call measures from
                // the latest delivery to any listener.
                lastStopUpdatePosition = calendar.getTimeInMillis();
                e.getKey().onLocationChanged(location);
                // Stored after the callback, so the next fix's thresholds are measured against
                // this one.
                status.lastLocation = location;

            }
        }
    }

    private boolean isAsb() {
        // True for the ASB and STEER_READY provider types; it picks which fallback rule
        // updateLocation applies.
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY;
    }

    @Deprecated
    private void updateStatus(int statusCode, int status) {
    }

    public static int getStatusCode(Bundle extra) {
        // Returns 0 when the code is absent; none of the status constants is 0.
        return extra.getInt(EXTRA_STATUS_CODE, 0);
    }

    public static String getMessage(Bundle extra) {
        String resultString = extra.getString(EXTRA_STATUS_DESCRIPTION);
        // A missing description gives an empty string, so notifications always get non-null text.
        return resultString == null ? "" : resultString;
    }

    public static void showErrorNotification(Context context, Bundle extras) {
        final String Title = context.getString(R.string.lp_error_title);
        // The first call creates the notification and stores its id; later calls update that same
        // notification rather than adding new ones.
        if (notificationId == -1) {
            notificationId = NotificationUtils.getInstance(context).createNotification(R.drawable.notification_logo,
                    Title,
                    Title,
                    getMessage(extras),
                    false);
        } else {
            NotificationUtils.getInstance(context).setNotification(notificationId, R.drawable.notification_logo,
                    Title,
                    Title,
                    getMessage(extras),
                    false);
        }
    }

    public static boolean isReady() {
        // For these three types readiness is read at once from asbGpsFixQuality; GPS, DGPS, FRTK,
        // RTK and RTKAGE count as ready.
        Boolean readyToRecord = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY;
        if (readyToRecord) {
            Log.d("LOCATION_UPDATE_STATUS", asbGpsFixQuality.name());
            return asbGpsFixQuality == GpsFixQuality.GPS
                    || asbGpsFixQuality == GpsFixQuality.DGPS
                    || asbGpsFixQuality == GpsFixQuality.FRTK
                    || asbGpsFixQuality == GpsFixQuality.RTK
                    || asbGpsFixQuality == GpsFixQuality.RTKAGE;
        } else {
            // For other providers this blocks the calling thread: ambWith keeps whichever stream
            // emits first, the first READY status from CheckWaitForFix or false after 5 seconds,
            // so the wait lasts at most about 5 s.
            readyToRecord = getProviderStatus().getStatusChangedEventObserver().of(CheckWaitForFix.class).statusIs(StatusCode.READY) //if GPS Fix exists
                    .take(1)
                    .ambWith(Observable.just(false).delay(CHECK_IF_READY_DELAY, TimeUnit.SECONDS)) // or we wait for fix timeout
                    .blockingSingle();
            return readyToRecord;
        }
    }

    private void createLocationProvider() {
        // The provider type is read from settings on each call, so a recreation picks up a changed
        // setting.
        LocationProvider.ProviderType providerType = lanviLinSettings.getProviderType();
        final SelrivelDevicesRepository selrivelDevicesRepository = KoinJavaComponent.get(SelrivelDevicesRepository.class);
        AsbReceiverConnector asbReceiverConnector = KoinJavaComponent.get(AsbReceiverConnector.class);
        // Dependencies come from Koin, and the application instance is used as context rather than
        // the service.
        locationProvider = LocationProvider.createLocationProvider(lanviLinApplication.getInstance(), providerType, getProviderStatusCheckManager(), selrivelDevicesRepository, asbReceiverConnector);
    }

    private void destroyLocationProvider() {
        // Dropping the reference does not stop the provider; callers shut it down first where it
        // was running.
        locationProvider = null;
        providerStatusCheckManager.clear();
    }

    public static void registerNmeaListener(NmeaListener nmeaListener) {
        // Listeners go to the static helper, which acts on whatever NMEA-capable provider is
        // current.
        nmeaProviderHelper.registerNmeaListener(nmeaListener);
    }

    public static void unregisterNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.unregisterNmeaListener(nmeaListener);
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Stops the service; onDestroy starts it again. isRestarting keeps the listeners in the map
     * through onDestroy.
     */
    public static void restartLocationService() {
        if (locationService == null) return;
        // Must be set before stopSelf, since onDestroy reads it.
        isRestarting = true;
        locationService.stopSelf();
    }

    public static void logScheduledJobs(Context context, String name) {
        // Logs at error level the count and service class names of the app's pending scheduled
        // jobs.
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
        if (jobs == null) {
            Log.e(LOGTAG, "jobs == null");
        } else {
            Log.e(LOGTAG, name + "; -- " + jobs.size());
            for (int i = 0; i < jobs.size(); i++) {
                Log.e(LOGTAG, name + "; -- " + jobs.get(i).getService().getClassName());
            }
        }
    }

    public static boolean isStatusCodeError(int statusCode) {
        boolean answer = false;
        // True for PROVIDER_ERROR (14), PROVIDER_DISABLED (11) and PROVIDER_DEVICE_DISCONNECTED
        // (13); the enabled and connected codes are not errors.
        if (statusCode == PROVIDER_ERROR || statusCode == PROVIDER_DISABLED || statusCode == PROVIDER_DEVICE_DISCONNECTED) {
            answer = true;
        }
        return answer;
    }

    /**
     * Declaration order matters: requestPrecision compares ordinals, so each later constant counts
     * as higher precision. TIME in ms is 25000 for LOW, 5000 for MEDIUM, then 1000, 500, 250, 200
     * and 100; DISTANCE is in meters, as compared with Location.distanceTo.
     */
    public enum Precision {
        LOW(POSITION_UPDATE_PERIOD * 25, 5F),
        MEDIUM(POSITION_UPDATE_PERIOD * 5, 5F),
        VERY_HIGH_1HZ(POSITION_UPDATE_PERIOD, 0.5F),
        VERY_HIGH_2HZ(POSITION_UPDATE_PERIOD / 2, 0.5F),
        VERY_HIGH_4HZ(POSITION_UPDATE_PERIOD / 4, 0.5F),
        VERY_HIGH_5HZ(POSITION_UPDATE_PERIOD / 5, 0.5F),
        VERY_HIGH_10HZ(POSITION_UPDATE_PERIOD / 10, 0.5F);

        public final long TIME;
        public final float DISTANCE;

        Precision(long time, float distance) {
            TIME = time;
            DISTANCE = distance;
        }
    }


    /**
     * Per-listener state kept in locationListeners: the requested precision and the last delivered
     * fix, which is the baseline for updateLocation's thresholds.
     */
    private static class LocationListenerStatus {
        private Location lastLocation;
        private Precision precision;

        private LocationListenerStatus(Precision precision) {
            this.precision = precision;
        }
    }
}
