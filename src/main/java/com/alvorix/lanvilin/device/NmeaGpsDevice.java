/*
 * Adds NMEA reading on top of the device lifecycle. startRead and stopRead post messages that this
 * handleMessage runs on the device thread. startReadInternal wraps the connection's input stream
 * in a SentenceReader and attaches logging, raw-sentence forwarding through nmeaProviderHelper, a
 * PositionProvider and an optional debug provider. Position events become Location objects and are
 * filtered by fix quality and coordinate jump before reaching GpsStatusListener. Disconnecting
 * stops reading first, and the fix-quality filter is rebuilt when its preference changes.
 */
package com.alvorix.lanvilin.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Message;
import android.util.Log;

import net.sf.lorvorio.nmea.event.SentenceEvent;
import net.sf.lorvorio.nmea.event.SentenceListener;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.util.Position;
import com.selrivel.nmea_parser.provider.PositionProvider;
import com.selrivel.nmea_parser.provider.event.PositionEvent;
import com.selrivel.nmea_parser.provider.listener.ProviderListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.device.connection.AbstractConnection;
import com.alvorix.lanvilin.device.connection.DeviceException.DeviceError;
import com.alvorix.lanvilin.diagnostic.NmeaDebugEvent;
import com.alvorix.lanvilin.diagnostic.NmeaDebugProvider;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.location.NmeaListener;
import com.alvorix.lanvilin.location.NmeaProvider;
import com.alvorix.lanvilin.location.NmeaProviderHelper;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class NmeaGpsDevice<T extends AbstractConnection> extends AbstractDevice<T> implements NmeaProvider, SentenceListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    public interface GpsStatusListener {
        void onLocationChanged(Location location, int rtkAge);
    }

    /**
     * Chosen above the base codes 1 to 6 because both classes share one handleMessage.
     */
    protected static final int MSG_START_READ = 10;
    protected static final int MSG_STOP_READ = 11;
    protected static final double COORDINATE_MIN_DIV = 0.001;
    /**
     * Used as a divisor, so speed from the parser is treated as km/h and stored in m/s: 36 km/h
     * gives 10 m/s.
     */
    protected static final float MPS_TO_KMPH_COEF = 3.6f;

    private SentenceReader reader;
    protected Location currentLocation;
    protected Location prevLocation;
    /**
     * Holds the last RTK age seen; events without one reuse it.
     */
    protected Integer rtkAge = 0;
    private final GpsStatusListener gpsStatusListener;
    protected GPSFilter gpsFixQualityFilter;
    private ProviderListener<NmeaDebugEvent> debugListener;

    public NmeaGpsDevice(T connection, DeviceCallback deviceCallback, String loggerName,
                         GpsStatusListener gpsStatusListener ) {
        super(connection, deviceCallback, loggerName);
        this.gpsStatusListener = gpsStatusListener;
        LOGTAG = "NmeaGpsDevice";
        this.gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        lanviLinApplication.getInstance().getSharedPreferences(
                lanviLinApplication.getInstance().getString(R.string.global_sp_setting), Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Read only in startReadInternal, so it must be set before reading starts to take effect.
     */
    public void setDebugListener(ProviderListener<NmeaDebugEvent> debugListener) {
        this.debugListener = debugListener;
    }

    @Override
    public final void startRead(float minDistance, long minTime) {
        deviceHandler.sendMessage(deviceHandler.obtainMessage(MSG_START_READ, new PrecisionParams(minDistance, minTime)));
    }

    protected void startReadInternal(PrecisionParams precision) {
        // Ignored unless connected and not already reading, so a repeated startRead never creates
        // a second reader.
        if (getState() != AbstractConnection.ConnectionState.CONNECTED) {
            return;
        }
        if (reader != null) {
            return;
        }
        logger.i(LOGTAG, "Start read");
        try {
            InputStream inputStream = getConnection().getInputStream();
            reader = new SentenceReader(inputStream);
            reader.setExceptionListener(exception -> {
                logger.e(LOGTAG, "READER EXCEPTION", exception);
                // Only socket timeouts and socket errors become CONNECTION_LOST, which through
                // onError also queues a disconnect. Other reader exceptions are only logged.
                if (exception instanceof SocketTimeoutException || exception instanceof SocketException) {
                    onError(DeviceError.CONNECTION_LOST);
                }
            });
            reader.setDataListener(message -> logger.i(LOGTAG, message));
            // Read once per start, so changing this setting affects only the next startRead.
            if (lanviLinSettings.isGpsDeviceLog()) {
                reader.addSentenceListener(new SentenceListener() {
                    @Override
                    public void readingStarted() {
                        // didn't need
                    }

                    @Override
                    public void readingStopped() {
                        // didn't need
                    }

                    @Override
                    public void readingPaused() {
                        // didn't need
                    }

                    @Override
                    public void sentenceRead(SentenceEvent event) {
                        logger.i(LOGTAG, event.getSentence().toString());
                    }
                });
            }

            // The helper's startNmeaListener callback below adds this device as a sentence
            // listener only when reader is non-null, so reader must be assigned before this call.
            nmeaProviderHelper.startNmeaListener();
            new PositionProvider(reader).addListener(this::handlePositionProviderEvent);
            if (debugListener != null) {
                new NmeaDebugProvider(reader, precision.minTime).addListener(debugListener);
            }

            // Discards bytes already buffered, so parsing starts from data arriving now.
            // available() is only an estimate of buffered bytes.
            inputStream.skip(inputStream.available());
            reader.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Clears reader so a later startRead can retry; if getInputStream itself failed,
            // reader is still null and this does nothing.
            stopReadInternal();
        }
    }

    /**
     * Builds a fresh Location for each event. Time is the date in milliseconds plus the
     * time-of-day milliseconds. Each attribute is set only when the event carries it, and accuracy
     * holds the raw horizontal DOP value.
     */
    private void handlePositionProviderEvent(PositionEvent event) {
        Position position = event.getPosition();
        currentLocation = new Location("external");
        if (event.getDate() != null && event.getTime() != null) {
            currentLocation.setTime(event.getDate().toDate().getTime() + event.getTime().getMilliseconds());
        }
        if (event.hasPosition()) {
            currentLocation.setAltitude(position.getAltitude());
            currentLocation.setLatitude(position.getLatitude());
            currentLocation.setLongitude(position.getLongitude());
            if(event.getRtkAge() != null){
                rtkAge = event.getRtkAge().intValue();
            }
        }

        if (event.getSpeed() != null) {
            currentLocation.setSpeed(event.getSpeed().floatValue() / MPS_TO_KMPH_COEF);
        }

        if (event.getCourse() != null) {
            currentLocation.setBearing(event.getCourse().floatValue());
        }

        if (event.hasHorizontalDOP()) {
            currentLocation.setAccuracy(event.getHorizontalDOP().floatValue());
        }

        Utils.fixQualityToLoc(currentLocation, event.getFixQuality());
        if (event.hasSatelliteCount()) {
            Utils.satCountToLoc(currentLocation, event.getSatelliteCount());
        }

        // Rejected fixes return before prevLocation is touched, so the jump check compares against
        // the last fix that passed this filter.
        if (!gpsFixQualityFilter.isValid(event.getFixQuality(), null)) {
            return; // break if GPSfilter settings failed
        }

        double prevLat, prevLng;
        // The first accepted fix is always reported. Later fixes are reported only when both
        // latitude and longitude differ from the previous accepted fix by less than 0.001. From
        // 50.0000, 50.0008 passes and 50.0015 is dropped.
        if (prevLocation != null) {
            prevLat = Math.abs(prevLocation.getLatitude() - currentLocation.getLatitude());
            prevLng = Math.abs(prevLocation.getLongitude() - currentLocation.getLongitude());
        } else {
            gpsStatusListener.onLocationChanged(currentLocation, rtkAge != null? rtkAge: 0);
            prevLocation = currentLocation;
            return;
        }

        if (prevLat < COORDINATE_MIN_DIV && prevLng < COORDINATE_MIN_DIV) {
            gpsStatusListener.onLocationChanged(currentLocation, rtkAge != null? rtkAge: 0);
        }
        // A fix dropped for jumping still becomes the reference. From 50.0000, 50.0015 is dropped
        // but stored, so a following 50.0018 passes.
        prevLocation = currentLocation;

    }


    @Override
    public void stopRead() {
        deviceHandler.sendEmptyMessage(MSG_STOP_READ);
    }

    /**
     * The helper is stopped before reader is cleared, because its stopNmeaListener callback needs
     * a non-null reader to remove the listener. Calling this while not reading does nothing.
     */
    protected void stopReadInternal() {
        if (reader != null) {
            nmeaProviderHelper.stopNmeaListener();
            logger.i(LOGTAG, "Stop read");
            reader.stop();
            reader = null;
        }
    }

    @Override
    protected void disconnectInternal() {
        // Reading stops before the base class closes the connection, so the reader is not left on
        // a disconnected stream.
        stopReadInternal();
        super.disconnectInternal();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Log.d("DUAL_KIT", String.valueOf(msg.what));
        try {
            switch (msg.what) {
                case MSG_START_READ:
                    startReadInternal((PrecisionParams) msg.obj);
                    return true;
                case MSG_STOP_READ:
                    stopReadInternal();
                    return true;
            }
        } catch (Exception e) {
            handleMessageException(msg, e);
        }
        return super.handleMessage(msg);
    }

    @Override
    public void readingStarted() {
        // didn't need
    }

    @Override
    public void readingStopped() {
        // didn't need
    }

    @Override
    public void readingPaused() {
        // didn't need
    }

    /**
     * Initialised after the base constructor but before this constructor's body, so it receives
     * LOGTAG while it still holds the base class's simple name, not "NmeaGpsDevice".
     */
    private final NmeaProviderHelper nmeaProviderHelper = new NmeaProviderHelper(LOGTAG, new NmeaProviderHelper.NmeaProviderHelperCallbacks() {
        @Override
        public void startNmeaListener() {
            if (reader != null) {
                reader.addSentenceListener(NmeaGpsDevice.this);
            }
        }

        @Override
        public void stopNmeaListener() {
            if (reader != null) {
                reader.removeSentenceListener(NmeaGpsDevice.this);
            }
        }

        @Override
        public boolean isProviderRunning() {
            return reader != null;
        }
    });


    @Override
    public void registerNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.registerNmeaListener(nmeaListener);
    }

    @Override
    public void unregisterNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.unregisterNmeaListener(nmeaListener);
    }

    @Override
    public void sentenceRead(SentenceEvent event) {
        // Forwards every raw sentence from the reader to the helper with an empty second argument.
        nmeaProviderHelper.onNmeaReceived(event.getSentence(), "");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the GPS quality filter key triggers a rebuild; the new filter applies from the next
        // position event.
        if (key.equals(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter))) {
            gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        }
    }
}
