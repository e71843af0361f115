/*
 * Displays Bluetooth devices for the L1 GPS source, saves the one the user picks, then finishes
 * the host activity. onAttach builds the presenter and the list controller. onViewCreated wires
 * controller clicks to presenter actions, attaches the view, checks Bluetooth permission and then
 * registers the receiver and loads devices. The presenter answers through onDeviceUpdate, which
 * feeds the controller's adapter. Navigation goes through the host activity acting as router, and
 * onDestroyView reverses the setup.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.BtDeviceSelectedListener
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.SelectBtDeviceController
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.presenter.SelectL1DevicePresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectL1Binding
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectL1DeviceFragment : BaseDeviceProviderFragment(), SelectL1DeviceView,
    BtDeviceSelectedListener {

    /**
     * Set only when the host activity implements SelectBtDeviceRouter; otherwise any router call
     * here throws UninitializedPropertyAccessException for the lateinit property.
     */
    private lateinit var router: SelectBtDeviceRouter
    private lateinit var presenter: SelectL1DevicePresenterImpl
    private var _binding: FragmentSelectL1Binding? = null
    private lateinit var controllerBt: SelectBtDeviceController
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private val providerWidget: ProviderWidget
        get() = binding.providerStatus

    // Devices are loaded only once every requested permission has been granted
    private val requestMultiplePermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        permissions.forEach { (_, allGranted) ->
            if (!allGranted) return@registerForActivityResult
        }
        // If any permission is denied, the early return skips this; an empty result map runs no
        // iteration and so still loads.
        presenter.registerReceiver()
        presenter.loadBtDevices()
    }

    override fun getTitle() = getString(R.string.gps_source_field_bee_l1)

    override fun getGpsProviderWidget() = providerWidget

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Presenter and controller are rebuilt on each attach, so they exist before onViewCreated
        // uses them.
        presenter = SelectL1DevicePresenterImpl(context)
        controllerBt = SelectBtDeviceController(context)
        if (context is SelectBtDeviceRouter) router = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectL1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initController()
        presenter.onAttachView(this)
        // Without permission, an empty list with isBtPermitted false is shown, and loading is left
        // to the permission callback instead.
        if (!checkIsBluetoothPermission()) {
            controllerBt.setData(emptyList(), GpsSourceItems.INTERNAL, BtScanData(isBtPermitted = false), null)
            return
        }
        presenter.registerReceiver()
        presenter.loadBtDevices()
    }

    /**
     * Each controller click is routed to the presenter or to a system screen; the adapter is then
     * attached to the list.
     */
    private fun initController() {
        controllerBt.apply {
            btDeviceSelectedListener = this@SelectL1DeviceFragment
            onSelriVelClickListener = View.OnClickListener {
                presenter.goToStore()
            }
            onRetryClickListener = View.OnClickListener {
                presenter.refresh()
            }
            onSettingsClickListener = View.OnClickListener {
                // Opens the system Bluetooth settings screen directly, bypassing the presenter.
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
            onPreviouslyConnectedClick = {
                presenter.onPrevConnectedClicked()
            }
        }
        binding.providerStatus.setOnClickListener {
            presenter.onProviderClicked()
        }
        binding.rvDeviceList.apply {
            layoutManager = LinearLayoutManager(this@SelectL1DeviceFragment.context)
            adapter = controllerBt.adapter
        }

    }


    override fun openSettingsFragment() {
        router.openSettingsL1DeviceFragment()
    }

    override fun onDeviceUpdate(
        btDevices: List<BluetoothDevice>,
        gpsSourceItem: GpsSourceItems,
        scanData: BtScanData,
        savedBtAddress: String?
    ) {
        // When Bluetooth is off or not permitted, the system enable prompt is launched, yet the
        // list is still updated below with the given scan state.
        if (!scanData.isEnabled || !scanData.isBtPermitted) startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))

        controllerBt.setData(btDevices, gpsSourceItem, scanData, savedBtAddress)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering and detaching come before the binding is cleared; unregisterReceiver runs
        // even when the permission path never registered.
        presenter.unregisterReceiver()
        presenter.onDetachView()
        _binding = null
    }

    /**
     * Saving is delegated to the presenter; completion arrives through onBtDeviceSaved, which
     * finishes the host activity.
     */
    override fun onBtDeviceSelect(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems) {
        presenter.saveBluetoothDevice(bluetoothDevice, gpsSource)
    }

    override fun onBtDeviceSaved() {
        router.finishActivity()
    }

    override fun openBuyLink(link: String) {
        // Nothing opens if the fragment is no longer attached to an activity.
        activity?.let {
            ActivityUtils.openLinkInCustomTab(
                it,
                link,
                it.resources.getColor(R.color.colorSelriVelBlack)
            )
        }
    }

    override fun openPrevConnectedDevices(gpsSource: GpsSourceItems, idForBtConnection: Int) {
        router.openPrevConnectedBtDevices(gpsSource, idForBtConnection)
    }

    /**
     * Toggles the provider status widget, which also forwards taps to the presenter.
     */
    override fun showProviderStatus(show: Boolean) {
        binding.providerStatus.isVisible = show
    }

    override fun showPriorityConnectionDroppedMessage() {
        MessageToast.showToastMessage(
            activity,
            getString(R.string.priority_connection_dropped_message)
        )
    }

    /**
     * Checks only BLUETOOTH_SCAN but, when it is missing, requests both SCAN and CONNECT as a side
     * effect; below Android 12 (API S) it returns true without asking.
     */
    private fun checkIsBluetoothPermission(): Boolean {
        var isGranted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
            if (!isGranted) {
                requestMultiplePermissions.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                    )
                )
            }
        }
        return isGranted
    }
}
