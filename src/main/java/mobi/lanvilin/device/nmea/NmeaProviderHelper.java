/*
 * Reference-counts NMEA listeners for a provider: the first listener registered asks the outer
 * callbacks to start NMEA delivery, and removing the last one asks them to stop. Each sentence
 * received is passed on to every registered listener. Start and stop reach the callbacks only
 * while the provider reports itself running. The listener set is the only shared state.
 */
package mobi.lanvilin.device.nmea;

import android.util.Log;

import net.sf.lorvorio.nmea.sentence.Sentence;

import java.util.HashSet;

public class NmeaProviderHelper implements NmeaProvider, NmeaListener {
    private final String LOGTAG;
    
    private NmeaProviderHelperCallbacks callbacks;
    
    protected HashSet<NmeaListener> listeners = new HashSet<NmeaListener>();
    
    public NmeaProviderHelper(String logtag, NmeaProviderHelperCallbacks outer) {
        LOGTAG = logtag;
        callbacks = outer;
    }
    
    @Override
    public void registerNmeaListener(NmeaListener listener) {
        if(listener != null) {
            Log.d(LOGTAG, "Register NMEA listener " + listener.getClass().getSimpleName());
            // Sampled before the add, so only the change from zero to one listener starts
            // delivery; a duplicate add returns false and starts nothing.
            boolean empty = listeners.isEmpty();
            
            // add the new one
            boolean result = listeners.add(listener);
            
            // start listen only if it is not started yet
            if(result && empty)
                startNmeaListener();
        }
    }
    
    @Override
    public void unregisterNmeaListener(NmeaListener listener) {
        Log.d(LOGTAG, "Unregister NMEA listener " + (listener != null ? listener.getClass().getSimpleName() : null));
        // Removing null or a listener that was never registered returns false, so delivery is not
        // stopped.
        boolean result = listeners.remove(listener);
        if(result && listeners.isEmpty())
            stopNmeaListener();
    }
    
    /**
     * Public so it can be called again later; it does nothing while no listener is registered or
     * the provider is not running.
     */
    public void startNmeaListener() {
        if(!listeners.isEmpty() && callbacks.isProviderRunning()) {
            Log.d(LOGTAG, "Start NMEA listener");
            callbacks.startNmeaListener();
        }
    }
    
    /**
     * Mirror of startNmeaListener: it acts only when the set is empty and the provider is running.
     */
    public void stopNmeaListener() {
        if(listeners.isEmpty() && callbacks.isProviderRunning()) {
            Log.d(LOGTAG, "Stop NMEA listener");
            callbacks.stopNmeaListener();
        }
    }
    
    @Override
    public void onNmeaReceived(Sentence sentence) {
        // Listeners are called one after another on the thread that delivers the sentence.
        for(NmeaListener listener : listeners) {
            listener.onNmeaReceived(sentence);
        }
    }
    
    public static interface NmeaProviderHelperCallbacks {
        public void startNmeaListener();
        public void stopNmeaListener();
        public boolean isProviderRunning();
    }
}
