/*
 * Opens a Bluetooth NMEA GPS device, listens to its debug events and counts missed event periods
 * and missed sentence types. Each event, connection change or error rebuilds a text status and
 * posts it to a DiagnosticListener on the thread that created the helper. start() resets the
 * counters and connects, and reading begins only in onConnected. stop() disconnects, and
 * onDisconnected writes the final status to a plain log file.
 */
package com.lanvilin.gps_guidance.helpers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alvorix.lanvilin.device.AbstractDevice;
import com.alvorix.lanvilin.device.NmeaGpsDevice;
import com.alvorix.lanvilin.device.NovatelSmartAg;
import com.alvorix.lanvilin.device.connection.AbstractConnection;
import com.alvorix.lanvilin.device.connection.BtSerialConnection;
import com.alvorix.lanvilin.device.connection.DeviceException;
import com.alvorix.lanvilin.diagnostic.NmeaDebugEvent;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.listener.ProviderListener;

public class NmeaDeviceDiagHelper implements AbstractDevice.DeviceCallback, ProviderListener<NmeaDebugEvent> {
    private static final String LOGTAG = "NmeaDeviceDiagHelper";
    /**
     * Expected gap between debug events in milliseconds; also used as the read setting passed to
     * startRead.
     */
    private static final long DEBUG_PERIOD = 1000;
    private NmeaGpsDevice nmeaDevice;
    private Handler creatorHandler;
    /**
     * A value of 0 means no event has been seen since start().
     */
    private long lastEventTs;
    private int missedEvents;
    private HashMap<SentenceId, Integer> missedSentences = new HashMap<>();
    private DiagnosticListener listener;
    private DeviceException.DeviceError lastError;

    public NmeaDeviceDiagHelper(DiagnosticListener listener) {
        this.listener = listener;
        // A no-argument Handler binds to the Looper of the constructing thread, so the helper must
        // be built on a thread that has one; the Handler constructor throws otherwise.
        creatorHandler = new Handler();
    }

    public void start() {
        // A second start() while a device exists does nothing; the counters are reset only for a
        // new device.
        if (nmeaDevice == null) {
            synchronized (missedSentences) { missedSentences.clear(); }
            lastEventTs = 0;
            missedEvents = 0;
            nmeaDevice = getGpsDevice(this, this);
            nmeaDevice.connect();
        }
    }

    public void stop() {
        if (nmeaDevice != null) {
            nmeaDevice.stopRead();
            nmeaDevice.disconnect();
            // Clearing the field lets a later start() create and connect a new device.
            nmeaDevice = null;
        }
    }

    private static NmeaGpsDevice getGpsDevice(AbstractDevice.DeviceCallback connectionCallbacks, ProviderListener<NmeaDebugEvent> debugListener) {
        lanviLinApplication application = lanviLinApplication.getInstance();
        BtSerialConnection mConnection = new BtSerialConnection(lanviLinSettings.getGpsBtAddress(), LOGTAG);
        NmeaGpsDevice gpsDevice;
        String gpsDeviceImplementation = lanviLinSettings.getGpsDeviceImplementation();
        // The device class is chosen by matching the setting to NovatelSmartAg's simple class
        // name; any other value gives a plain NmeaGpsDevice.
        if(NovatelSmartAg.class.getSimpleName().equals(gpsDeviceImplementation)) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(application);
            // Integer.valueOf throws NumberFormatException if the stored channel is not an integer
            // string.
            int channel = Integer.valueOf(sPref.getString("novatel_channel", "0"));
            gpsDevice = new NovatelSmartAg(mConnection, connectionCallbacks, LOGTAG, null, channel);
        } else {
            gpsDevice = new NmeaGpsDevice(mConnection, connectionCallbacks, LOGTAG, null);
        }
        gpsDevice.setDebugListener(debugListener);
        Log.d(LOGTAG, String.format("Created %s device", gpsDevice));
        return gpsDevice;
    }

    public String getStatusMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Connection status: ");
        // A recorded error takes precedence over the device state, and DISCONNECTED is shown when
        // there is no device.
        stringBuilder.append(lastError != null ? lastError : nmeaDevice != null ? nmeaDevice.getState() : AbstractConnection.ConnectionState.DISCONNECTED);
        stringBuilder.append("\n");
        stringBuilder.append("Missed events: ");
        stringBuilder.append(missedEvents);
        synchronized (missedSentences) {
            for (Map.Entry<SentenceId, Integer> entry : missedSentences.entrySet()) {
                stringBuilder.append("\nMissed ");
                stringBuilder.append(entry.getKey().name());
                stringBuilder.append(": ");
                stringBuilder.append(entry.getValue());
            }
        }
        return stringBuilder.toString();
    }

    private void onStatusChanged() {
        // The status is built inside the posted task, so it reflects the counters at the time the
        // creator thread runs it.
        creatorHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDiagnosticStatusChanged(getStatusMessage());
            }
        });
    }

    @Override
    public void providerUpdate(NmeaDebugEvent event) {
        // The first event only sets the baseline timestamp and counts no missed events.
        if(lastEventTs == 0) {
            lastEventTs = event.getTimestamp();
        } else {
            long timeFromLastEvent = System.currentTimeMillis() - lastEventTs;
            if(timeFromLastEvent >= DEBUG_PERIOD) {
                // A gap of one to two periods only moves the baseline forward; at two periods or
                // more, whole periods are added: a 3500 ms gap adds 3500 / 1000 = 3. Gaps shorter
                // than one period leave the baseline unchanged.
                if(timeFromLastEvent >= DEBUG_PERIOD * 2) {
                    missedEvents += timeFromLastEvent / DEBUG_PERIOD;
                }
                lastEventTs = event.getTimestamp();
            }
        }
        synchronized (missedSentences) {
            for (Map.Entry<SentenceId, Boolean> entry : event.getSentenceAvailability().entrySet()) {
                if(!entry.getValue()) {
                    // A sentence's first miss starts from 0, so its count becomes 1.
                    Integer count = missedSentences.containsKey(entry.getKey()) ? missedSentences.get(entry.getKey()) : 0;
                    missedSentences.put(entry.getKey(), ++count);
                }
            }
        }
        onStatusChanged();
    }

    @Override
    public void onConnected(AbstractDevice device) {
        // Reading is started only after the connection succeeds, and any earlier error is cleared.
        nmeaDevice.startRead(0, DEBUG_PERIOD);
        lastError = null;
        onStatusChanged();
    }

    @Override
    public void onError(AbstractDevice device, DeviceException.DeviceError error) {
        lastError = error;
        onStatusChanged();
    }

    @Override
    public void onDisconnected(AbstractDevice device) {
        // Clearing the error makes the status show the device state instead of the last error.
        lastError = null;
        onStatusChanged();
        //Write the last status message to the "Experience.log" file:
        Logger log = Logger.getPlainFileLogger("Experience.log").init();
        // The multi-line status is split so each line is logged as a separate entry before the
        // logger is released.
        for(String logString : getStatusMessage().split("\n")) {
            log.i(logString);
        }
        log.release();
    }

    public interface DiagnosticListener {
        void onDiagnosticStatusChanged(String messages);
    }
}
