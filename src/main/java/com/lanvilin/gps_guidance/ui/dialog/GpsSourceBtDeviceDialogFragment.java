/*
 * Shows a dialog for picking a Bluetooth GPS receiver. A spinner chooses a device type whose entry
 * in a string-array resource names a filter class, and the list shows discovered and bonded
 * devices that pass that filter. Tapping a device saves the type code, address and name to default
 * shared preferences and the user's device settings. A bonded device then notifies the listener,
 * or rebuilds the location provider when none is set, and closes the dialog; otherwise bonding
 * starts, and the selection finishes when a bond-state broadcast or the next onResume reports the
 * device bonded.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.bt_filter.BtDeviceAllFilter;
import com.lanvilin.gps_guidance.ui.dialog.bt_filter.BtDeviceFilter;
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActiveFeaturesManager;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class GpsSourceBtDeviceDialogFragment extends BaseDialogFragment {

    /**
     * Position of the filter class's simple name within a "|"-separated entry of
     * gps_device_filters; any later fields are passed as String constructor arguments.
     */
    private static final int FIELD_BEE_INDEX = 0;
    /**
     * Null when the device has no Bluetooth adapter, in which case isBTOn reports off and the
     * enable button does nothing.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    private Button btnEnableBt;
    private Button btnScan;
    private ArrayAdapter<String> listAdapter;
    private View containerEnableBt;
    private Spinner spDevice;
    private ProgressBar progress;
    /**
     * Set when onBtDeviceSelected requests bonding with an unbonded device; onResume clears it
     * once that device is bonded.
     */
    private BluetoothDevice pendingBtDevice;
    private SharedPreferences prefs;
    private OnBtDeviceSelectedListener listener;
    /**
     * Unbonded devices seen during discovery, newest first because each is inserted at index 0;
     * emptied at the start of every scan.
     */
    private List<BluetoothDevice> notPairedDevices = new ArrayList<>();
    /**
     * Kept parallel to listAdapter: updateBTDevices fills both in the same loop, so list row i
     * shows devices.get(i).
     */
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Rebuilt from the spinner position; must be non-null before updateBTDevices runs, which
     * onCreateDialog ensures by creating it before the first refresh.
     */
    private BtDeviceFilter deviceFilter;
    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps the list, progress bar and scan button in step with adapter state, discovery,
            // found devices and bonding; only the four actions registered in onResume arrive here.
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    updateBTDevices();
                    progress.setVisibility(View.GONE);
                    // Scan is re-enabled only when the new state is ON; for other states
                    // updateBTDevices has already disabled it if Bluetooth counts as off.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON) {
                        btnScan.setEnabled(true);
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    progress.setVisibility(View.GONE);
                    btnScan.setEnabled(true);
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Unnamed devices, ones already listed (compared by BluetoothDevice equality)
                    // and bonded ones are skipped; bonded devices are added by updateBTDevices
                    // from getBondedDevices, so adding them here would list them twice.
                    if (btDevice.getName() != null && btDevice.getAddress() != null
                            && !notPairedDevices.contains(btDevice)
                            && btDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                        notPairedDevices.add(0, btDevice);
                        updateBTDevices();
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // Finishes a pending selection only when the broadcast is for the same address
                    // and reports BONDED; other devices and intermediate bond states are ignored.
                    if (pendingBtDevice != null) {
                        BluetoothDevice btDevice1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (pendingBtDevice.getAddress().equals(btDevice1.getAddress())) {
                            if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE) == BluetoothDevice.BOND_BONDED) {
                                onBtDeviceSelected(pendingBtDevice);
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Whether the EXTERNAL_BT provider may be selected; decides both the spinner's name list and
     * whether positions past 0 are allowed.
     */
    private boolean isPurchased;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Stored here because onBtDeviceSelected writes the chosen device into these preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getThemedLayoutInflater().inflate(R.layout.gps_source_bt_device_fragment, null);
        containerEnableBt = v.findViewById(R.id.container_enable_bt);
        btnEnableBt = v.findViewById(R.id.btn_enable_bt);

        spDevice = v.findViewById(R.id.sp_device);
        btnScan = v.findViewById(R.id.btn_scan);
        progress = v.findViewById(R.id.progress);
        ListView list = v.findViewById(R.id.list_bt_devices);

        // Enabling is asynchronous: the progress bar stays visible until the ACTION_STATE_CHANGED
        // broadcast hides it and refreshes the list.
        btnEnableBt.setOnClickListener(v1 -> {
            if (btAdapter == null) {
                return;
            }
            progress.setVisibility(View.VISIBLE);
            btAdapter.enable();
            btnEnableBt.setEnabled(false);
        });

        int gpsDeviceIndex = lanviLinSettings.getGpsDeviceIndex();
        isPurchased = ActiveFeaturesManager.canSelectProvider(LocationProvider.ProviderType.EXTERNAL_BT);
        if (isPurchased) {
            spDevice.setAdapter(new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(
                            R.array.gps_device_names)));
        } else {
            spDevice.setAdapter(new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(
                            R.array.gps_device_names_not_upgraded)));
            // Without the purchase only the not-upgraded name list is shown, so the stored index
            // is replaced by 0 to keep it inside that list.
            gpsDeviceIndex = 0;
        }
        spDevice.setSelection(gpsDeviceIndex);
        spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always allowed. Any other position without the purchase opens the
                // subscription screen and resets the spinner to 0, leaving the filter on the first
                // device type.
                if (isPurchased || position == 0) {
                    deviceFilter = createFilter(position);
                    updateBTDevices();
                } else {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), NewSubscriptionPackageActivity.class);
                        intent.putExtra("FROM_NAVIGATION", true);
                        getActivity().startActivity(intent);
                        spDevice.setSelection(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Clearing notPairedDevices first means each scan lists only devices found by that scan;
        // ACTION_DISCOVERY_FINISHED hides the progress bar and re-enables the button.
        btnScan.setOnClickListener(v1 -> {
            progress.setVisibility(View.VISIBLE);
            btnScan.setEnabled(false);
            notPairedDevices.clear();
            btAdapter.startDiscovery();
        });
        progress.setVisibility(View.GONE);

        listAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        View emptyView = v.findViewById(android.R.id.empty);
        list.setEmptyView(emptyView);
        list.setAdapter(listAdapter);
        // Discovery is cancelled before selecting, and the position indexes devices because it is
        // kept aligned with listAdapter.
        list.setOnItemClickListener((parent, view, position, id) -> {
            btAdapter.cancelDiscovery();
            onBtDeviceSelected(devices.get(position));
        });

        // The filter must exist before the first updateBTDevices call; a scan then starts
        // automatically when Bluetooth is already on or turning on.
        deviceFilter = createFilter(gpsDeviceIndex);

        updateBTDevices();
        if (isBTOn()) {
            btnScan.performClick();
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(),
                lanviLinApplication.isPhone
                        ? R.style.AppTheme_AlertDialog_Wide
                        : R.style.AppTheme_AlertDialog)
                .setTitle(translate(R.string.gps_source_bt_device_title))
                .setView(v);
        return dialog.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each of the four actions listed here has a matching case in btReceiver.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered in onResume and unregistered in onPause as a matched pair on the same
        // context. Broadcasts sent while paused are not seen, so a pending bond is rechecked here.
        lanviLinApplication.getInstance().registerReceiver(btReceiver, intentFilter);
        if (pendingBtDevice != null
                && pendingBtDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            // The field is cleared before the call so a later onResume cannot complete the same
            // selection again.
            BluetoothDevice bondedDevice = pendingBtDevice;
            pendingBtDevice = null;
            onBtDeviceSelected(bondedDevice);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lanviLinApplication.getInstance().unregisterReceiver(btReceiver);
    }

    public boolean isBTOn() {
        // A missing adapter counts as STATE_OFF; STATE_TURNING_ON and STATE_ON both count as on,
        // so a scan may be requested while the adapter is still starting.
        int btState = (btAdapter == null) ? BluetoothAdapter.STATE_OFF : btAdapter.getState();
        return (btState != BluetoothAdapter.STATE_OFF && btState != BluetoothAdapter.STATE_TURNING_OFF);
    }

    protected void updateBTDevices() {
        // Builds the list from discovered devices first, then bonded ones, keeping only those the
        // current filter accepts; devices and listAdapter are rebuilt together so row positions
        // match.
        if (isBTOn()) {
            containerEnableBt.setVisibility(View.GONE);

            List<BluetoothDevice> foundDevices = new ArrayList<>();
            foundDevices.addAll(notPairedDevices);
            foundDevices.addAll(btAdapter.getBondedDevices());

            devices.clear();
            List<String> deviceNames = new ArrayList<>();
            for (BluetoothDevice device : foundDevices) {
                if (deviceFilter.accept(device)) {
                    devices.add(device);
                    deviceNames.add(device.getName());
                }
            }

            listAdapter.clear();
            listAdapter.addAll(deviceNames);

        } else {
            // With Bluetooth off, the enable prompt is shown and scanning is blocked until a state
            // broadcast reports ON.
            containerEnableBt.setVisibility(View.VISIBLE);
            btnEnableBt.setEnabled(true);
            btnScan.setEnabled(false);
        }
    }

    public OnBtDeviceSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnBtDeviceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the spinner position to a code in gps_device_values, so that array must be
     * index-aligned with the name arrays. The code is also parsed with Integer.valueOf, which
     * throws NumberFormatException for a non-numeric code.
     */
    public void onBtDeviceSelected(BluetoothDevice btDevice) {
        String[] deviceCodes = getActivity().getResources().getStringArray(R.array.gps_device_values);
        String device = deviceCodes[spDevice.getSelectedItemPosition()];

        prefs.edit()
                .putString("gps_device", device)
                .putString("gps_bt_address", btDevice.getAddress())
                .putString("gps_bt_name", btDevice.getName())
                .apply();
        UserEntity.getDeviceSetting(getActivity())
                .saveUpdatePropertyValue(getActivity(),
                        "GPS device",
                        Integer.valueOf(device));
        UserEntity.getDeviceSetting(getActivity())
                .saveUpdatePropertyValue(getActivity(),
                        "gps_bt_address",
                        btDevice.getAddress());

        // Only a bonded device completes the selection and dismisses; an unbonded one is
        // remembered, and createBond is called through reflection. A failure there is only
        // printed, leaving the dialog open with the device still pending.
        if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            if (listener == null) {
                LocationService.recreateLocationProvider();
            } else {
                listener.onBtDeviceSelected(btDevice.getAddress());
            }
            dismiss();
        } else {
            pendingBtDevice = btDevice;
            try {
                Method m = btDevice.getClass().getMethod("createBond");
                m.invoke(btDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a filter entry into an instance: for an entry "X|p|q", it loads class X from
     * BtDeviceFilter's package and calls its (String, String) constructor with p and q. A
     * one-field entry uses the no-argument constructor.
     */
    private BtDeviceFilter createFilter(int deviceIndex) {
        try {
            String[] filterInfo = getResources().getStringArray(R.array.gps_device_filters)[deviceIndex].split("\\|");

            Class<? extends BtDeviceFilter> filterClass =
                    Class.forName(BtDeviceFilter.class.getPackage().getName() + "."
                            + filterInfo[FIELD_BEE_INDEX]).asSubclass(BtDeviceFilter.class);

            BtDeviceFilter filter = null;
            if (filterInfo.length == 1) {
                filter = filterClass.getConstructor().newInstance();
            } else {
                String[] params = Arrays.copyOfRange(filterInfo, 1, filterInfo.length);
                Class<?>[] paramTypes = new Class<?>[params.length];
                Arrays.fill(paramTypes, String.class);
                filter = filterClass.getConstructor(paramTypes).newInstance((Object[]) params);
            }
            return filter;
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            return new BtDeviceAllFilter();
        }
    }

    /**
     * Returns the name of the stored GPS address, or null when there is no adapter or no stored
     * address; getRemoteDevice throws IllegalArgumentException if the stored string is not a valid
     * address.
     */
    public static String getCurrentDeviceName() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            String btAddress = lanviLinSettings.getGpsBtAddress();
            if (!TextUtils.isEmpty(btAddress)) {
                return btAdapter.getRemoteDevice(btAddress).getName();
            }
        }

        return null;
    }

    @Deprecated
    public interface OnBtDeviceSelectedListener {
        /**
         * Callback is called when a Bluetooth device is selected and paired.
         *
         * @param btDeviceAddess address of the selected bluetooth device
         */
        void onBtDeviceSelected(String btDeviceAddess);
    }
}
