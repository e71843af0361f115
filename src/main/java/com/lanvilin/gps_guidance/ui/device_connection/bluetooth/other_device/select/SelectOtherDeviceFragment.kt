/*
 * Shows a screen for choosing the Bluetooth GPS receiver for the "other device" source, with a
 * toggle between the NOVATEL and OTHER source kinds and a list of devices. The fragment is a
 * passive view: clicks are forwarded to the presenter, and the presenter calls back through the
 * view methods, which either push data into the controller's adapter or navigate through the
 * router. The host activity must implement the router, which is checked when the fragment
 * attaches. Receiver registration and device loading start once the scan permission is available,
 * and unregistration and detaching happen in onDestroyView.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select

import android.Manifest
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.BtDeviceSelectedListener
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.SelectBtDeviceController
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenterImpl.OtherDeviceSource
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectOtherDeviceBinding
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectOtherDeviceFragment : BaseDeviceProviderFragment(), SelectOtherDeviceView, BtDeviceSelectedListener {

    private var _binding: FragmentSelectOtherDeviceBinding? = null
    private lateinit var controllerBt: SelectBtDeviceController
    private lateinit var presenter: SelectOtherDevicePresenter
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is only non-null
     * between those two calls.
     */
    private val binding: FragmentSelectOtherDeviceBinding get() = _binding!!
    private lateinit var router: SelectOtherDeviceRouter
    /**
     * Has the same lifetime limit as binding, so getGpsProviderWidget must only be called while
     * the view exists.
     */
    private val providerWidget get() = binding.providerStatus

    override fun getGpsProviderWidget(): ProviderWidget = providerWidget

    override fun getTitle(): String = getString(R.string.gps_source_other)

    /**
     * Registered in a property initializer so the launcher exists before the fragment is started,
     * as the Activity Result API requires; the lambda runs later, when the user answers the
     * request.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            permissions.entries.forEach {
                // A single denied permission ends the callback, so nothing is registered or loaded
                // until the screen is opened again.
                if (!it.value) return@registerForActivityResult
            }
            presenter.registerReceiver()
            presenter.loadBtDevices()
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new presenter and controller are built on each attach, before any view exists, so
        // onViewCreated can wire them up.
        presenter = SelectOtherDevicePresenterImpl(context)
        controllerBt = SelectBtDeviceController(context)
        // Fails with IllegalArgumentException naming the host class if the activity cannot act as
        // the router.
        require(context is SelectOtherDeviceRouter) { "${context::class.java.simpleName} doesn't implement ${SelectOtherDeviceRouter::class.java}" }
        router = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root view is not attached to the container here, because the fragment manager adds
        // it itself.
        _binding = FragmentSelectOtherDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // initView has already run and the presenter is attached before any load, so presenter
        // callbacks such as setSourceType can touch the binding.
        presenter.onAttachView(this)
        presenter.onViewCreated()
        // Without the scan permission, the receiver and loading wait for the permission callback.
        if (!checkIsBluetoothPermission()) return
        presenter.registerReceiver()
        presenter.loadBtDevices()
    }

    private fun initView() {
        binding.tvNovatel.setOnClickListener { presenter.onOtherDeviceSourceSelected(OtherDeviceSource.NOVATEL) }
        binding.tvOther.setOnClickListener { presenter.onOtherDeviceSourceSelected(OtherDeviceSource.OTHER) }
        initController()

        binding.providerStatus.setOnClickListener { presenter.onProviderClicked() }
    }

    private fun initController() {
        // Row selections come back through onBtDeviceSelect, which hands the device to the
        // presenter for saving.
        controllerBt.btDeviceSelectedListener = this

        controllerBt.onSelriVelClickListener = View.OnClickListener { presenter.goToStore() }
        controllerBt.onRetryClickListener = View.OnClickListener { presenter.refresh() }
        // Opens the system Bluetooth settings directly, without going through the presenter.
        controllerBt.onSettingsClickListener = View.OnClickListener { startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS)) }
        controllerBt.onPreviouslyConnectedClick = {
            presenter.onPrevConnectedClicked()
        }

        binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
        // The adapter belongs to the controller; onDeviceUpdate refills it through
        // controllerBt.setData.
        binding.rvDeviceList.adapter = controllerBt.adapter
    }

    override fun setSourceType(otherDeviceSource: OtherDeviceSource) {
        // Only the matching toggle is marked; for example, NOVATEL selects tvNovatel and clears
        // tvOther.
        binding.tvNovatel.isSelected = otherDeviceSource == OtherDeviceSource.NOVATEL
        binding.tvOther.isSelected = otherDeviceSource == OtherDeviceSource.OTHER
    }

    override fun onDeviceUpdate(
        btDevices: List<BluetoothDevice>,
        gpsSourceItem: GpsSourceItems,
        scanData: BtScanData,
        savedBtAddress: String?
    ) {
        // Each update passes the full device list, scan state and saved address to the controller,
        // and the address may be null.
        controllerBt.setData(btDevices, gpsSourceItem, scanData, savedBtAddress)
    }

    override fun openSettingsFragment(idForBtConnection: Int) {
        router.openSettingsOtherDeviceFragment(idForBtConnection)
    }

    override fun showProviderStatus(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden widget takes no layout space.
        binding.providerStatus.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPriorityConnectionDroppedMessage() {
        MessageToast.showToastMessage(
            activity,
            getString(R.string.priority_connection_dropped_message)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver is unregistered and the presenter is detached before the binding is
        // cleared, so no presenter callback reaches a null binding.
        presenter.unregisterReceiver()
        presenter.onDetachView()
        _binding = null
    }

    override fun onBtDeviceSelect(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems) {
        presenter.saveBluetoothDevice(bluetoothDevice, gpsSource)
    }

    override fun onBtDeviceSaved() {
        // Saving a device ends the whole host activity through the router, not just this fragment.
        router.finishActivity()
    }

    override fun openBuyLink(link: String) {
        // Does nothing when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        ActivityUtils.openLinkInCustomTab(
            activity,
            link,
            activity.resources.getColor(R.color.colorSelriVelBlack)
        )
    }

    override fun openPrevConnectedDevices(gpsSource: GpsSourceItems, idForBtConnection: Int) {
        router.openPrevConnectedBtDevices(gpsSource, idForBtConnection)
    }

    // Only the scan permission is checked; both scan and connect are requested when it is missing
    private fun checkIsBluetoothPermission(): Boolean {
        // Below Android 12 (S) these Bluetooth runtime permissions do not exist, so access is
        // treated as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val result =
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            // The request completes asynchronously in requestMultiplePermissions, while this call
            // returns false at once and onViewCreated stops early.
            if (!result) requestMultiplePermissions.launch(
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            )
            result
        } else {
            true
        }

    }
}
