/*
 * Opens an RFCOMM serial socket to a Bluetooth device by its address and hands out the socket's
 * streams. connect runs its checks in order (adapter on, device bonded, socket connected) and
 * moves the inherited state through CONNECTING to CONNECTED, or back to DISCONNECTED before any
 * DeviceException leaves it. btSocket is set only while connected; disconnect closes and clears
 * it, and the stream getters throw IOException while it is null.
 */
package com.alvorix.lanvilin.device.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial (SPP) link to a bonded Bluetooth device by its address.
 */
public class BtSerialConnection extends AbstractConnection {

    /**
     * The standard Serial Port Profile service UUID, by which the device's serial channel is
     * looked up.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    private final String btAddress;
    private final BluetoothAdapter btAdapter;
    private BluetoothSocket btSocket;

    public BtSerialConnection(String btAddress, String name) {
        super(name);
        LOGTAG = BtSerialConnection.class.getSimpleName();
        this.btAddress = btAddress;
        // Null when the device has no Bluetooth at all; connect checks for that before touching
        // the adapter.
        this.btAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Blocks until the socket is connected. A disabled adapter, an unbonded or unknown device
     * throw a DeviceException and leave the state DISCONNECTED.
     */
    @Override
    public void connect() {
        setState(ConnectionState.CONNECTING);
        if (btAdapter == null || btAdapter.getState() != BluetoothAdapter.STATE_ON) {
            setState(ConnectionState.DISCONNECTED);
            throw new DeviceException("Bluetooth adapter is disabled", DeviceException.DeviceError.BT_IS_OFF);
        }
        try {
            // A discovery running in the background slows a connection down, so it is stopped
            // first.
            btAdapter.cancelDiscovery();
            BluetoothDevice device = btAdapter.getRemoteDevice(btAddress);
            // An unbonded device gets a bonding request and this attempt fails with BT_NOT_BOND; a
            // later connect can go through once bonding is done.
            if (!btAdapter.getBondedDevices().contains(device)) {
                device.createBond();
                setState(ConnectionState.DISCONNECTED);
                throw new DeviceException("Bluetooth device is not bond", DeviceException.DeviceError.BT_NOT_BOND);
            }
            btSocket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            try {
                btSocket.connect();
            } catch (IOException e) {
                // A failed socket connect closes and drops the half-open socket, then rethrows so
                // the outer catch reports NOT_FOUND.
                try {
                    btSocket.close();
                } catch (IOException ignore) {
                } finally {
                    btSocket = null;
                }
                throw e;
            }
            setState(ConnectionState.CONNECTED);
        } catch (IOException e) {
            setState(ConnectionState.DISCONNECTED);
            throw new DeviceException(e.getMessage(), e, DeviceException.DeviceError.NOT_FOUND);
        } catch (IllegalArgumentException e) {
            // getRemoteDevice throws this for a malformed address, hence BAD_CONFIGURATION.
            setState(ConnectionState.DISCONNECTED);
            throw new DeviceException(e.getMessage(), e, DeviceException.DeviceError.BAD_CONFIGURATION);
        } catch (SecurityException e) {
            setState(ConnectionState.DISCONNECTED);
            throw new DeviceException(e.getMessage(), e, DeviceException.DeviceError.GENERAL);
        }
    }

    @Override
    public void disconnect() {
        setState(ConnectionState.DISCONNECTING);
        // With no socket, the state still passes from DISCONNECTING to DISCONNECTED.
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException ignore) {
            } finally {
                btSocket = null;
            }
        }
        setState(ConnectionState.DISCONNECTED);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (btSocket == null) throw new IOException("Not connected");
        return btSocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (btSocket == null) throw new IOException("Not connected");
        return btSocket.getOutputStream();
    }
}
