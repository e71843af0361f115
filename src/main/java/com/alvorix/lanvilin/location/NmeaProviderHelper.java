/*
 * Fans each NMEA sentence and data notification out to every registered listener, and drives the
 * owner's NMEA feed through the callbacks. The first listener to register starts the feed and the
 * last to unregister stops it, in both cases only while the callbacks report the provider running.
 * The listener set is backed by a ConcurrentHashMap, so the dispatch loops see a weakly consistent
 * view and do not fail if listeners register or unregister at the same time.
 */
package com.alvorix.lanvilin.location;

import android.util.Log;

import net.sf.lorvorio.nmea.sentence.Sentence;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is helper class to implement {@link NmeaProvider} and {@link NmeaListener} interfaces.
 */
public class NmeaProviderHelper implements NmeaProvider, NmeaListener {

    private final String LOGTAG;

    protected final Set<NmeaListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private NmeaProviderHelperCallbacks callbacks;

    public NmeaProviderHelper(String LOGTAG, NmeaProviderHelperCallbacks callbacks) {
        this.LOGTAG = LOGTAG;
        this.callbacks = callbacks;
    }

    @Override
    public void registerNmeaListener(NmeaListener listener) {
        if (listener != null) {
            Log.d(LOGTAG, "Register NMEA listener " + listener.getClass().getSimpleName());
            // Emptiness is read before the add so that only the change from zero listeners to one
            // starts the feed. Adding a listener that is already present returns false and starts
            // nothing.
            boolean isStartingValue = listeners.isEmpty();
            if (listeners.add(listener) && isStartingValue) {
                startNmeaListener();
            }
        }
    }

    @Override
    public void unregisterNmeaListener(NmeaListener listener) {
        if (listener != null) {
            Log.d(LOGTAG, "Unregister NMEA listener " + listener.getClass().getSimpleName());
            // Stops only when the listener was really present and its removal left the set empty.
            // Removing an unknown listener changes nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopNmeaListener();
            }
        }
    }

    public void startNmeaListener() {
        // Does nothing with no listeners or a stopped provider, so it can be called again later
        // without starting a feed that no listener reads.
        if (!listeners.isEmpty()) {
            if (callbacks.isProviderRunning()) {
                Log.d(LOGTAG, "Start NMEA listener");
                callbacks.startNmeaListener();
            }
        }
    }

    public void stopNmeaListener() {
        // Unlike start, this does not look at the listener set; it only requires the provider to
        // be running.
        if (callbacks.isProviderRunning()) {
            Log.d(LOGTAG, "Stop NMEA listener");
            callbacks.stopNmeaListener();
        }
    }

    @Override
    public void onNmeaReceived(Sentence sentence, String prefixWithRawMessage) {
        for (NmeaListener nmeaListener : listeners) {
            nmeaListener.onNmeaReceived(sentence, prefixWithRawMessage);
        }
    }

    @Override
    public void onDataReceived(String dataName, String movieFileName) {
        for (NmeaListener nmeaListener : listeners) {
            nmeaListener.onDataReceived(dataName, movieFileName);
        }
    }

    public interface NmeaProviderHelperCallbacks {
        void startNmeaListener();

        void stopNmeaListener();

        boolean isProviderRunning();
    }
}
