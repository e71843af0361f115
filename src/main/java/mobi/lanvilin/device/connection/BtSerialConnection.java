/*
 * Opens an RFCOMM serial link to the Bluetooth device at a given address and exposes the socket's
 * streams. connect registers a receiver for ACL disconnects and adapter state changes, checks the
 * adapter state, and connects only to a device already in the bonded set. An unbonded device gets
 * a bonding request and a BT_NOT_BOND error. Failures go through onError rather than being thrown,
 * so the state stays CONNECTING with the error attached. disconnect unregisters the receiver,
 * flushes and closes the socket, and ends in DISCONNECTED.
 */
package mobi.lanvilin.device.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;

public class BtSerialConnection extends AbstractConnection {

    private Context context;
    private String btAddress;
    private BluetoothAdapter btAdapter;
    private BluetoothSocket btSocket;

    public BtSerialConnection(Context context, Logger logger, String btAddress) {
        super(logger);

        this.context = context;
        this.btAddress = btAddress;
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        Bundle logInit = new Bundle();
        logInit.putString("type", "BtSerialConnection");
        logInit.putString("address", btAddress);

        this.logger.init(logInit);
    }

    @Override
    public void connect() {
        // Moving to CONNECTING clears any error left from a previous attempt.
        setState(ConnectionState.State.CONNECTING);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered before any check, so it stays registered even when connect
        // fails; disconnect unregisters it and tolerates it being absent.
        context.registerReceiver(btReceiver, filter);


        // OFF and TURNING_OFF are both reported as BT_IS_OFF. TURNING_ON uses the same error code
        // with a different message, so the caller must retry later.
        if (btAdapter.getState() == BluetoothAdapter.STATE_OFF ||
                btAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
            onError(new DeviceException("Bluetooth adapter is disabled", DeviceException.DeviceError.BT_IS_OFF));
        } else if (btAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
            onError(new DeviceException("Bluetooth adapter is turning on", DeviceException.DeviceError.BT_IS_OFF));
        } else if (btAdapter.getState() == BluetoothAdapter.STATE_ON) {
            try {
                // An ongoing discovery scan slows down connection attempts, so it is cancelled
                // first.
                btAdapter.cancelDiscovery();

                // getRemoteDevice throws IllegalArgumentException for a malformed address, which
                // is reported below as BAD_CONFIGURATION.
                BluetoothDevice bluetoothDevice = btAdapter.getRemoteDevice(btAddress);

                logger.d(String.format("Device is [%s %s]", bluetoothDevice.getName(), bluetoothDevice));

                if (btAdapter.getBondedDevices().contains(bluetoothDevice)) {
                    // Insecure RFCOMM socket using the standard Serial Port Profile UUID.
                    btSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
                    try {
                        btSocket.connect();
                    } catch (IOException e) {
                        // The socket is closed before rethrowing, so a failed attempt does not
                        // leave it open; the rethrown IOException becomes a NOT_FOUND error below.
                        try {
                            btSocket.close();
                        } catch (IOException ignore) {
                        }
                        throw e;
                    }
                    // CONNECTED is set only after the socket connected, so btSocket then backs
                    // both stream getters.
                    setState(ConnectionState.State.CONNECTED);
                } else {
                    // Bonding is started and the error is reported in the same call, so the caller
                    // must call connect again once bonding has finished.
                    bondBtDevice(bluetoothDevice);
                    onError(new DeviceException("Bluetooth device is not bond", DeviceException.DeviceError.BT_NOT_BOND));
                }
            } catch (IOException e) {
                // Any IOException, from creating or connecting the socket, is reported as
                // NOT_FOUND.
                onError(new DeviceException(e.getMessage(), e, DeviceException.DeviceError.NOT_FOUND));
            } catch (IllegalArgumentException e) {
                onError(new DeviceException(e.getMessage(), e, DeviceException.DeviceError.BAD_CONFIGURATION));
            }


        }
    }

    private void bondBtDevice(BluetoothDevice remoteDevice) {
        btAdapter.cancelDiscovery();

        // Reached from connect only when the bonded set lacked the device, so this branch handles
        // a device whose own bond state still reads BOND_BONDED.
        if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            // Already bonded: open and close a secure socket once in the background
            Completable.fromAction(() -> {
                BluetoothSocket bluetoothSocket = remoteDevice.createRfcommSocketToServiceRecord(
                        UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));

                // Failures of this background attempt go to Crashlytics and never change the
                // connection state.
                bluetoothSocket.connect();
                bluetoothSocket.close();
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, FirebaseCrashlytics.getInstance()::recordException);
        } else {
            // createBond starts pairing asynchronously; its outcome is not observed here.
            remoteDevice.createBond();
        }
    }

    @Override
    public void disconnect() {
        setState(ConnectionState.State.DISCONNECTING);

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example when disconnect runs without a prior connect or runs twice.
            context.unregisterReceiver(btReceiver);
        } catch (IllegalArgumentException e) {
            logger.e(btReceiver + " already unregistered");
        }

        if (btSocket != null) {
            try {
                OutputStream os = getOutputStream();
                if (os != null) {
                    try {
                        // Buffered output is flushed before the socket closes. Failures are
                        // ignored because the socket is closed right after.
                        os.flush();
                    } catch (NullPointerException | IOException ignore) {
                    }
                }
                btSocket.close();
            } catch (IOException ignore) {
            } finally {
                // Cleared even when close fails, so a later disconnect skips the close.
                btSocket = null;
            }
        }

        // Any earlier error is carried into DISCONNECTED by setState.
        setState(ConnectionState.State.DISCONNECTED);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Valid only between a successful connect and disconnect; btSocket is null outside that
        // window.
        return btSocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return btSocket.getOutputStream();
    }

    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();

            // Matches either an ACL disconnect for this device's address or the adapter reaching
            // STATE_OFF. Disconnects of other devices and intermediate adapter states are ignored;
            // && binds tighter than ||.
            if ((BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) &&
                    ((BluetoothDevice) extras.getParcelable(BluetoothDevice.EXTRA_DEVICE)).getAddress().equals(btAddress) ||
                    BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) &&
                            extras.getInt(BluetoothAdapter.EXTRA_STATE) == BluetoothAdapter.STATE_OFF)) {
                // Only a live connection is reported as CONNECTION_LOST. onError keeps the state
                // CONNECTED and just attaches the error.
                if (getStateValue().getState() == ConnectionState.State.CONNECTED) {
                    logger.i("Connection lost. Out of range or adapter turned off");
                    BtSerialConnection.this.onError(new DeviceException(DeviceException.DeviceError.CONNECTION_LOST));
                }
            }


        }
    };
}
