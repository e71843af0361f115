/*
 * Shows a list of GPS sources and routes the user's pick to the presenter, which answers through
 * the view interface so the host activity, acting as router, opens the next screen. onAttach
 * builds the presenter and requires the host to be the router. onViewCreated attaches the view and
 * wires the list controller, onResume asks the presenter for the provider again, and onDestroyView
 * detaches it. On Android 12 and above, Bluetooth sources first pass a permission check whose
 * result callback resumes the same presenter call, with startOtherDevice recording which branch
 * asked.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter.GpsSourceController
import com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter.GpsSourceSelectListener
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.SelectGpsSourcePresenterImpl
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.GpsSourceSelectDialogBinding
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectGpsSourceFragment : BaseDeviceConnectionFragment(), SelectGpsSourceView,
        GpsSourceSelectListener {

    private lateinit var router: SelectGpsSourceRouter

    private var _binding: GpsSourceSelectDialogBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding: GpsSourceSelectDialogBinding
        get() = _binding!!

    private lateinit var controller: GpsSourceController

    private lateinit var presenter: SelectGpsSourcePresenterImpl

    /**
     * Set just before a possible permission request so the result callback continues with the
     * other-device path when true and with the L1 path when false.
     */
    private var startOtherDevice:Boolean = false

    private val requestMultiplePermissions =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            val isAllGranted = results.all { result -> result.value }
            // If any requested permission is denied, nothing happens and the user has to pick the
            // source again.
            if (isAllGranted) {
                if (startOtherDevice) presenter.onOtherDeviceProviderSelected()
                else presenter.onSelriVelL1ProviderSelected()
            }
        }

    companion object {
        const val REQUEST_CODE_WIFI_SOCKET_CONNECTION = 111

        @JvmStatic
        val NOVATEL_SMART_AG = 0
        @JvmStatic
        val NMEA_GPS_DEVICE = 6
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = GpsSourceSelectDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = SelectGpsSourcePresenterImpl(context)

        // Failing at attach time matters because every navigation from this screen goes through
        // the router.
        if (context is SelectGpsSourceRouter) {
            router = context
        } else {
            throw IllegalStateException("$context should implement ${SelectGpsSourceRouter::class.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            presenter.onAttachView(this)
            controller = GpsSourceController()
            controller.gpsSourceSelectListener = this

            with(binding) {
                rvSources.layoutManager = LinearLayoutManager(it)
                rvSources.adapter = controller.adapter
            }
        }
    }

    override fun onDestroyView() {
        presenter.onDetachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back from a later screen asks the
        // presenter again.
        presenter.getProvider()
    }

    override fun getTitle(): String {
        return getString(R.string.gps_source_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request code 111 closes the activity; any other result is ignored.
        if (requestCode == REQUEST_CODE_WIFI_SOCKET_CONNECTION && resultCode == Activity.RESULT_OK) {
            router.finishActivity()
        }
    }

    override fun updateSourceList(gpsSourceItem: GpsSourceItems, deviceName: String?, isPurchased: Boolean) {
        controller.setData(gpsSourceItem, deviceName, isPurchased)
    }

    override fun onGpsSourceSelect(gpsSourceItem: GpsSourceItems, isPurchased: Boolean) {
        // Only OTHERS is gated by purchase, so an unpurchased OTHERS opens the store instead of
        // connecting; the other items ignore isPurchased.
        if (!isPurchased && gpsSourceItem == GpsSourceItems.OTHERS) {
            presenter.goToStore()
        } else when (gpsSourceItem) {
            GpsSourceItems.FIELD_BEE -> {
                // Set before the check so that, if a permission request is launched, its callback
                // resumes the L1 path.
                startOtherDevice = false
                if (checkIsBluetoothPermission()) {
                    presenter.onSelriVelL1ProviderSelected()
                }
            }
            // L2, ASB and autosteer go straight to the presenter with no Bluetooth permission
            // check here.
            GpsSourceItems.FIELD_BEE_L2 -> presenter.onSelriVelL2ProviderSelected()
            GpsSourceItems.FIELD_BEE_AUTOSTEER -> presenter.onASBProviderSelected()
            GpsSourceItems.AUTOSTEER -> presenter.onAutosteerProviderSelected()
            else -> {
                // Sources without a device filter are built into the phone
                if (gpsSourceItem.filterMask == null) {
                    presenter.saveInternalProvider()
                } else {
                    // Set before the check so that, if a permission request is launched, its
                    // callback resumes the other-device path.
                    startOtherDevice = true
                    if (checkIsBluetoothPermission()) {
                        presenter.onOtherDeviceProviderSelected()
                    }
                }
            }
        }
    }

    override fun openBuyLink(link: String) {
        activity?.let {
            ActivityUtils.openLinkInCustomTab(
                    it,
                    link,
                    it.resources.getColor(R.color.colorSelriVelBlack)
            )
        }
    }

    override fun openSelriVelL2SelectFragment() {
        router.openSelectSelriVelL2Fragment()
    }

    override fun openASBSelectFragment() {
        router.openASBFragment()
    }

    override fun openSelriVelL1SelectFragment() {
        router.openSelectSelriVelL1Fragment()
    }

    override fun openOtheDevicesSelectFragment() {
        router.openSelectOtherDeviceFragment()
    }

    override fun onInternalSaved() {
        router.finishActivity()
    }

    /**
     * Below Android 12 (API 31) it returns true at once. On 12 and above only BLUETOOTH_SCAN is
     * checked. If that is missing, SCAN and CONNECT are both requested and false is returned, so
     * the caller skips its presenter call and the result callback makes it after a full grant.
     */
    private fun checkIsBluetoothPermission(): Boolean {
        var isPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isPermissionGranted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
            if (!isPermissionGranted) {
                requestMultiplePermissions.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )

            }
        }
        return isPermissionGranted
    }
}
