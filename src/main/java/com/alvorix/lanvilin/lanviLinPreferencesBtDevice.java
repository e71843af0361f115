/*
 * A list preference whose entries are Bluetooth devices. The list starts with a "disabled" entry
 * with an empty address, followed by bonded devices and devices found by a scan, keeping only
 * named devices of uncategorized or misc major class. A receiver registered in onCreate and
 * removed in onDestroy rebuilds the list when the adapter state changes, collects found devices,
 * and reopens the list when a scan it started finishes. The dialog's neutral button starts a scan,
 * and confirming a choice recreates the location provider and tries to bond with the chosen
 * address. SavedState keeps the search flag and found devices across recreation.
 */
package com.alvorix.lanvilin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.preference.ListPreferenceCompat;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * ListPreference to obtain list of AVAILABLE bluetooth devices
 */

public class lanviLinPreferencesBtDevice extends ListPreferenceCompat {

    /**
     * Parallel lists: entry i of btNames labels the address at entry i of btAddresses, and index 0
     * is the disabled entry with an empty address.
     */
    public static volatile List<String> btNames;
    public static volatile List<String> btAddresses;

    private ProgressDialog progressDialog;
    /**
     * This is null on devices without Bluetooth, and isBTOn treats that case as off.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Holds devices reported by the current scan that are not bonded, and is cleared when a new
     * scan starts.
     */
    private List<BluetoothDevice> notPairedDevices = new ArrayList<>();
    /**
     * True from a successful startDiscovery until the discovery-finished broadcast, and only then
     * does that broadcast reopen the dialog.
     */
    private boolean isSearching = false;

    public lanviLinPreferencesBtDevice(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills entries at construction, so the list shows bonded devices before the receiver is
        // registered.
        updateBTDevices();
    }

    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                updateBTDevices();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && isSearching) {
                btAdapter.cancelDiscovery();
                progressDialog.dismiss();
                progressDialog = null;
                updateBTDevices();
                showDialog(null);
                isSearching = false;
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Duplicates and bonded devices are skipped because updateBTDevices already adds
                // bonded devices from the adapter.
                if (btDevice != null && !notPairedDevices.contains(btDevice) && !btAdapter.getBondedDevices().contains(btDevice))
                    notPairedDevices.add(btDevice);
            }
        }
    };

    public void onCreate() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // Each onCreate needs a matching onDestroy, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        lanviLinApplication.getInstance().registerReceiver(btReceiver, filter);
    }

    public void onDestroy() {
        lanviLinApplication.getInstance().unregisterReceiver(btReceiver);
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // The dialog is dismissed before saving state, and onRestoreInstanceState shows a new one
        // if a search was running.
        if (progressDialog != null)
            progressDialog.dismiss();

        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        myState.isSearching = isSearching;
        myState.notPairedDevices = notPairedDevices;
        return myState;

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a SavedState is ignored.
        if (!(state instanceof SavedState)) {
            return;
        }
        final SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        isSearching = myState.isSearching;
        notPairedDevices = myState.notPairedDevices;
        if (isSearching)
            showProgressDialog();
    }


    @Override
    public void setEnabled(boolean enabled) {
        // The preference can be enabled only while Bluetooth is on, so setEnabled(true) with the
        // adapter off leaves it disabled.
        super.setEnabled(enabled & isBTOn());
    }

    public boolean isBTOn() {
        // TURNING_ON and ON count as on, while OFF and TURNING_OFF count as off.
        int state = btAdapter == null ? BluetoothAdapter.STATE_OFF : btAdapter.getState();
        return (state != BluetoothAdapter.STATE_OFF && state != BluetoothAdapter.STATE_TURNING_OFF);
    }

    protected void updateBTDevices() {
        if (isBTOn()) {
            List<BluetoothDevice> pairedDevices = new ArrayList<BluetoothDevice>();
            pairedDevices.addAll(btAdapter.getBondedDevices());
            pairedDevices.addAll(notPairedDevices);
            btNames = new ArrayList<String>();
            btAddresses = new ArrayList<String>();
            // The first entry lets the user choose no device, and its stored value is the empty
            // string.
            btNames.add(getContext().getResources().getString(R.string.common_status_disabled));
            btAddresses.add("");
            for (BluetoothDevice devices : pairedDevices) {
                int majorDeviceClass = devices.getBluetoothClass().getMajorDeviceClass();
                String deviceName = devices.getName();
                // Keeps only named devices whose major class is uncategorized or misc, so phones,
                // computers and audio devices are left out.
                if (deviceName != null && (majorDeviceClass == BluetoothClass.Device.Major.UNCATEGORIZED || majorDeviceClass == BluetoothClass.Device.Major.MISC)) {
                    btNames.add(deviceName);
                    btAddresses.add(devices.getAddress());
                }
            }
            String[] names = new String[btNames.size()];
            String[] addresses = new String[btAddresses.size()];
            setEntries(btNames.toArray(names));
            setEntryValues(btAddresses.toArray(addresses));
            // Summary should be set to the selected value
            setSummary("%s");
            // Update List to refresh selected item
            notifyChanged();
            // This call still passes through the isBTOn check in the overridden setEnabled.
            setEnabled(true);
        } else {
            setEnabled(false);
            setSummary(R.string.pref_bt_is_off);
            // Closes an open list when Bluetooth turns off, because its entries no longer apply.
            if (getDialog() != null && getDialog().isShowing())
                getDialog().dismiss();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setNeutralButton(LocalizationUtilKt.translate(getContext().getString(R.string.pref_bt_scan)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When startDiscovery returns false, no progress dialog appears and the
                        // previous list of found devices is kept.
                        if (btAdapter.startDiscovery()) {
                            showProgressDialog();
                            notPairedDevices.clear();
                            isSearching = true;
                        }
                    }
                }
        );
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // The location provider is rebuilt so that it uses the newly chosen device.
            LocationService.recreateLocationProvider();
            try {
                // createBond is called by reflection on the device at the saved address; with the
                // disabled entry the address is empty, so getRemoteDevice throws
                // IllegalArgumentException, which is caught below.
                BluetoothDevice.class.getMethod("createBond").invoke(btAdapter.getRemoteDevice(getPersistedString(null)));
            } catch (IllegalArgumentException | NoSuchMethodException | InvocationTargetException |
                    IllegalAccessException e) {
                // bonding is best effort
            }
        }
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        // The dialog cannot be cancelled, so it stays until the discovery-finished broadcast
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getContext().getString(R.string.pref_progress_wait));
        progressDialog.show();
    }

    static class SavedState extends Preference.BaseSavedState {

        private boolean isSearching;

        private List<BluetoothDevice> notPairedDevices;

        public SavedState(Parcel source) {
            super(source);
            // The read order must match writeToParcel, with the int flag first and then the typed
            // device list.
            isSearching = source.readInt() != 0;
            notPairedDevices = source.createTypedArrayList(BluetoothDevice.CREATOR);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(isSearching ? 1 : 0);
            dest.writeTypedList(notPairedDevices);
        }

        /**
         * Parcelable needs this creator to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

}
