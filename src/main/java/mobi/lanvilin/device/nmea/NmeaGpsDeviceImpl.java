/*
 * Turns a connection's byte stream into NMEA sentences and Android locations, and writes
 * correction data back to the device. Each change into the CONNECTED state starts a SentenceReader
 * on the connection's input stream. Every parsed sentence then passes through sentenceRead to the
 * NmeaProviderHelper's listeners. While at least one GpsStatusListener is registered and the
 * device is connected, a PositionProvider on the same reader turns fix events into a new Location
 * for every listener. Disconnecting stops the provider before the reader and drops both, so the
 * next connection builds fresh ones.
 */
package mobi.lanvilin.device.nmea;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import net.sf.lorvorio.nmea.event.SentenceEvent;
import net.sf.lorvorio.nmea.event.SentenceListener;
import net.sf.lorvorio.nmea.io.DataListener;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.util.Position;
import com.selrivel.nmea_parser.provider.PositionProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mobi.lanvilin.device.DeviceImpl;
import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.correction.CorrectionDataFormat;
import mobi.lanvilin.device.correction.CorrectionDataReceiver;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.utils.Utils;

public class NmeaGpsDeviceImpl extends DeviceImpl implements NmeaGpsDevice, NmeaProvider, SentenceListener, CorrectionDataReceiver, DataListener {

    /**
     * Guarded by its own monitor. The first add creates the position provider and removing the
     * last one stops it. ArrayList permits duplicates, so a listener added twice is called twice
     * per fix.
     */
    private final ArrayList<GpsStatusListener> gpsStatusListeners = new ArrayList<>();

    /**
     * Null whenever no reading is active. startReadInternal creates it only when null and
     * stopReadInternal sets it back, and the helper's isProviderRunning is just this null check.
     */
    protected SentenceReader reader;

    /**
     * These callbacks dereference reader, so startNmeaListener may only run once reader exists, as
     * startReadInternal does just before reader.start().
     */
    protected NmeaProviderHelper nmeaProviderHelper = new NmeaProviderHelper("NmeaGpsDeviceImpl", new NmeaProviderHelper.NmeaProviderHelperCallbacks() {
        @Override
        public void startNmeaListener() {
            reader.addSentenceListener(NmeaGpsDeviceImpl.this);
        }

        @Override
        public void stopNmeaListener() {
            reader.removeSentenceListener(NmeaGpsDeviceImpl.this);
        }

        @Override
        public boolean isProviderRunning() {
            return reader != null;
        }
    });
    /**
     * Replaced on every request and set to null once stopped, so this field refers to at most one
     * provider at a time.
     */
    private PositionProvider positionProvider;
    private Location currentLocation;
    /**
     * Set only from the first listener's request; later listeners' distance and delay are not
     * stored. onConnectedInternal reuses this value after a reconnect.
     */
    private PrecisionParams precisionParams;
    /**
     * Fetched lazily by acceptCorrectionData and cleared by disconnectInternal, so each
     * connection's own stream is fetched anew.
     */
    private OutputStream outputStream;
    /**
     * Read only when a reader is created, so a change takes effect at the next connect.
     */
    private boolean gpsDeviceLog;

    public NmeaGpsDeviceImpl(Context context, AbstractConnection connection, Logger logger) {
        super(context, connection, logger);

        Bundle params = new Bundle();
        params.putString("type", "NmeaGpsDeviceImpl");

        this.logger.init(params);

        // distinctUntilChanged drops repeated CONNECTED values, so reading starts once per
        // transition into that state. Leaving and re-entering CONNECTED runs onConnectedInternal
        // again on workScheduler.
        getState().map(ConnectionState::getState).distinctUntilChanged()
                .filter(s -> s == ConnectionState.State.CONNECTED)
                .observeOn(workScheduler)
                .subscribe(s -> onConnectedInternal());
    }

    /**
     * Reading is started by the state subscription in the constructor instead, once the connection
     * reports CONNECTED.
     */
    @Override
    protected void connectInternal() {
        //do nothing
    }

    protected void onConnectedInternal() {
        startReadInternal();
        synchronized (gpsStatusListeners) {
            // reader is still null here if getInputStream failed. Listeners registered before
            // connecting, or kept over a disconnect, get a new provider built with the stored
            // precisionParams.
            if (reader != null && !gpsStatusListeners.isEmpty())
                requestLocationUpdatesInternal(precisionParams);
        }
    }

    protected void startReadInternal() {
        logger.i("Start read");
        try {
            // Does nothing if a reader already exists, so a second call cannot open another reader
            // on the same stream.
            if (reader == null) {
                InputStream inputStream = getConnection().getInputStream();
                reader = new SentenceReader(inputStream);
                reader.setExceptionListener(ex -> logger.e("READER EXCEPTION", ex));
                reader.setDataListener(NmeaGpsDeviceImpl.this);
                // The logging listener is added only if logging is on when the reader is built. It
                // is never removed and goes away with the reader.
                if (isGpsDeviceLog()) {
                    reader.addSentenceListener(new SentenceListener() {
                        @Override
                        public void readingStarted() {

                        }

                        @Override
                        public void sentenceRead(SentenceEvent event) {
                            logger.i(event.getSentence().toString());
                        }

                        @Override
                        public void readingPaused() {

                        }

                        @Override
                        public void readingStopped() {

                        }
                    });
                }
                // Listeners are attached before start() so that sentences read right after
                // starting reach sentenceRead.
                nmeaProviderHelper.startNmeaListener();
                reader.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If getInputStream throws, reader stays null and the error goes to onError.
            onError(e);
        }
    }


    @Override
    public final void requestLocationUpdates(GpsStatusListener listener, float minDistance, long minDelayMS) {
        synchronized (gpsStatusListeners) {
            // Example: A requests with 10 and 1000, so the size becomes 1 and a provider is set up
            // with those values. B then requests with 0 and 0, the size becomes 2, and nothing
            // else changes.
            gpsStatusListeners.add(listener);
            if (gpsStatusListeners.size() == 1) {
                precisionParams = new PrecisionParams(minDistance, minDelayMS);
                requestLocationUpdatesInternal(precisionParams);
            }
        }
    }

    protected void requestLocationUpdatesInternal(PrecisionParams precisionParams) {
        // Acts only if the device is connected when requested; otherwise this call creates no
        // provider and the next connect creates it.
        getState().take(1).singleOrError()
                .filter(state -> state.getState() == ConnectionState.State.CONNECTED)
                .observeOn(workScheduler)
                .subscribe(state -> {
                    logger.i("Request location updates");
                    // Stops the earlier provider, if any, before a new one is built on the current
                    // reader.
                    removeLocationUpdatesInternal();
                    positionProvider = new PositionProvider(reader);
                    positionProvider.addListener(event -> {
                        Position p = event.getPosition();
                        // A new Location per event, so a listener that keeps an earlier one never
                        // sees it change.
                        currentLocation = new Location("external");

                        if (event.hasDate() && event.hasTime()) {
                            // Time is set only when both date and time are present: the date's
                            // epoch milliseconds plus the time's millisecond value. Otherwise the
                            // Location's time is left unset.
                            currentLocation.setTime(event.getDate().toDate().getTime() + event.getTime().getMilliseconds());
                        }
                        if (event.hasPosition()) {
                            currentLocation.setAltitude(p.getAltitude());
                            currentLocation.setLatitude(p.getLatitude());
                            currentLocation.setLongitude(p.getLongitude());
                        }
                        if (event.hasSpeed()) {
                            // Dividing by 3.6 turns km/h into the m/s that Location expects: 36
                            // km/h becomes 10 m/s.
                            currentLocation.setSpeed(event.getSpeed().floatValue() / 3.6f);
                        }
                        if (event.hasCourse()) {
                            currentLocation.setBearing(event.getCourse().floatValue());
                        }
                        if (event.hasHorizontalDOP()) {
                            // The horizontal DOP value goes into accuracy unchanged, with no
                            // scaling.
                            currentLocation.setAccuracy(event.getHorizontalDOP().floatValue());
                        }

                        // This Utils is the imported mobi.lanvilin.device.utils.Utils, not
                        // SelriVel.Utils. It receives the finished location and the event's fix
                        // quality before logging and delivery.
                        Utils.fixQualityToLoc(currentLocation, event.getFixQuality());
                        logger.i("New location: " + currentLocation);
                        // The loop holds the same lock as add and remove. It iterates over a copy,
                        // so a listener may be added or removed from inside onLocationChanged.
                        synchronized (gpsStatusListeners) {
                            for (GpsStatusListener statusListener : new ArrayList<>(gpsStatusListeners))
                                statusListener.onLocationChanged(currentLocation);
                        }

                    });
                }, this::onError);
    }

    @Override
    public final void removeLocationUpdates(GpsStatusListener listener) {
        synchronized (gpsStatusListeners) {
            // ArrayList.remove drops only the first occurrence and ignores an absent listener. The
            // provider is stopped whenever the list ends up empty, even if it already was.
            gpsStatusListeners.remove(listener);
            if (gpsStatusListeners.size() == 0)
                removeLocationUpdatesInternal();
        }
    }

    /**
     * Not synchronized itself: removeLocationUpdates calls it under the list lock, and
     * stopReadInternal calls it without the lock.
     */
    protected void removeLocationUpdatesInternal() {
        if (positionProvider != null) {
            positionProvider.readingStopped();
            positionProvider = null;
        }
    }

    protected void stopReadInternal() {
        // Order matters: the provider is stopped before the reader it reads from, and this
        // instance is unhooked before reader.stop(). Setting reader to null lets the next connect
        // build a fresh one.
        removeLocationUpdatesInternal();
        if (reader != null) {
            nmeaProviderHelper.stopNmeaListener();
            logger.i("Stop read");
            reader.stop();
            reader = null;
        }
    }

    @Override
    protected void disconnectInternal() {
        stopReadInternal();
        // Makes acceptCorrectionData fetch the next connection's output stream instead of reusing
        // this one.
        outputStream = null;
    }


    @Override
    public void registerNmeaListener(NmeaListener listener) {
        nmeaProviderHelper.registerNmeaListener(listener);
    }

    @Override
    public void unregisterNmeaListener(NmeaListener listener) {
        nmeaProviderHelper.unregisterNmeaListener(listener);
    }

    @Override
    public void readingPaused() {

    }

    @Override
    public void readingStarted() {

    }

    @Override
    public void readingStopped() {

    }

    /**
     * Each sentence the reader parses arrives here through the helper's startNmeaListener
     * registration and is handed to the helper's NmeaListeners.
     */
    @Override
    public void sentenceRead(SentenceEvent event) {
        nmeaProviderHelper.onNmeaReceived(event.getSentence());
    }


    @Override
    public void acceptCorrectionData(byte[] dataBytes) {
        // The emitted state is not inspected. The write runs later on workScheduler, so this
        // method returns before any byte is sent, and an IOException from getting, writing or
        // flushing the stream goes to onError.
        getState().take(1).singleOrError()
                .observeOn(workScheduler)
                .subscribe(state -> {
                    if (outputStream == null)
                        outputStream = getConnection().getOutputStream();
                    outputStream.write(dataBytes);
                    outputStream.flush();
                }, this::onError);

    }

    /**
     * The format is ignored; correction bytes are written unchanged.
     */
    @Override
    public void setCorrectionDataFormat(CorrectionDataFormat format) {
        //do nothing
    }

    public boolean isGpsDeviceLog() {
        return gpsDeviceLog;
    }

    public void setGpsDeviceLog(boolean gpsDeviceLog) {
        this.gpsDeviceLog = gpsDeviceLog;
    }

    @Override
    public void dataRead(String data) {
        // Raw data from the reader is logged regardless of gpsDeviceLog, which gates only the
        // per-sentence logging.
        logger.i(data);
    }

    /**
     * A non-static inner class, so each instance holds a reference to its device. minTime carries
     * the caller's minDelayMS in milliseconds.
     */
    protected class PrecisionParams {
        public final float minDistance;
        public final long minTime;

        public PrecisionParams(float minDistance, long minTime) {
            this.minDistance = minDistance;
            this.minTime = minTime;
        }
    }
}
