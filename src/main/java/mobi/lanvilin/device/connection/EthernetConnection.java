/*
 * Treats an active Ethernet network as the connection. connect succeeds only when the system's
 * active network is Ethernet, then watches connectivity broadcasts and reports CONNECTION_LOST
 * once the active network is no longer Ethernet. No streams are provided; both getters return
 * null. Unlike BtSerialConnection, connect failures are thrown as DeviceException instead of
 * passed to onError, which requires DeviceException to be unchecked, since connect declares no
 * exceptions.
 */
package mobi.lanvilin.device.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.logger.SourceLogger;

public class EthernetConnection extends AbstractConnection {

    private Context context;
    private ConnectivityManager connectivityManager;

    /**
     * Hides the base class's protected logger. Messages logged here use the "EthernetConnection"
     * source, while setState and onError in AbstractConnection still log through the base logger.
     */
    private SourceLogger logger;

    public EthernetConnection(Context context, Logger logger) {
        super(logger);

        // The application context is kept, so receiver registration is not tied to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        this.logger = new SourceLogger("EthernetConnection", logger);

        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void connect() {
        setState(ConnectionState.State.CONNECTING);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo == null) {
            // Thrown after the state became CONNECTING, so a failed connect leaves the state at
            // CONNECTING with no error attached and no receiver registered.
            throw new DeviceException("There is no active network", DeviceException.DeviceError.GENERAL);
        } else if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
            logger.d("Active network: " + activeNetworkInfo);
            throw new DeviceException("Ethernet network is not active", DeviceException.DeviceError.GENERAL);
        }

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered only after both checks pass.
        context.registerReceiver(connectivityReceiver, intentFilter);

        setState(ConnectionState.State.CONNECTED);
    }

    @Override
    public void disconnect() throws DeviceException {
        setState(ConnectionState.State.DISCONNECTING);

        try {
            context.unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException ignore) {
        }

        setState(ConnectionState.State.DISCONNECTED);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // No stream is available over this link, so callers receive null.
        return null;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return null;
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Only a CONNECTED link is checked. Loss is reported whether no network is active
                // or a network of another type became active.
                if (getStateValue().getState() == ConnectionState.State.CONNECTED &&
                        (connectivityManager.getActiveNetworkInfo() == null ||
                                connectivityManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_ETHERNET)) {
                    logger.d("Connectivity changed: " + connectivityManager.getActiveNetworkInfo());

                    // onError keeps the state CONNECTED and attaches the error.
                    onError(new DeviceException("Ethernet connection has been lost",
                            DeviceException.DeviceError.CONNECTION_LOST));
                }
            }
        }
    };
}
