/*
 * Shows the autosteer devices found by scanning and lets the user pick one. It works in three
 * layers: the presenter holds the screen's logic, this fragment implements SelectAutosteerView,
 * and the controller's adapter fills the RecyclerView. The connection type travels from
 * newInstance through the arguments Bundle to the presenter in onViewCreated. A row tap sends its
 * ssid to the presenter, which can then call back into the view methods below. After a device is
 * chosen, a safety dialog is shown, and dismissing it finishes the host activity through the
 * router.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter.SelectAutosteerController
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.presenter.SelectAutosteerPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.presenter.SelectAutosteerPresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanDetails
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerSafetyDialog
import com.lanvilin.gps_guidance.ui.dialog.safety.OnAutosteerSafetyDialogDismissListener
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget

class SelectAutosteerFragment : BaseDeviceProviderFragment(), SelectAutosteerView, OnAutosteerSafetyDialogDismissListener {


    companion object {
        private const val SELECTED_CONNECTION_TYPE = "SELECTED_CONNECTION_TYPE"

        /**
         * The type is stored as its typeStringValue and read back in onViewCreated through
         * getByValue, so both must agree on the same string form.
         */
        fun newInstance(connectionType: AutosteerDeviceConnectionType): Fragment {
            return SelectAutosteerFragment().apply {
                arguments = Bundle().apply {
                    putString(SELECTED_CONNECTION_TYPE, connectionType.typeStringValue)
                }
            }
        }
    }

    /**
     * Assigned in onAttach, so calls that reach the router, such as settings or dismissal, must
     * come after attach.
     */
    private lateinit var router: SelectAutosteerRouter

    // Views of fragment_select_autosteer, looked up in this fragment's view.
    private val provider_status: ProviderWidget get() = requireView().findViewById(R.id.provider_status)
    /**
     * Every read runs findViewById again, and requireView throws IllegalStateException when there
     * is no view, so these are valid only while the view exists.
     */
    private val provider_divider: View get() = requireView().findViewById(R.id.provider_divider)
    private val rv_autosteer_list: RecyclerView get() = requireView().findViewById(R.id.rv_autosteer_list)
    /**
     * Created with the fragment rather than the view, so the same presenter outlives a recreated
     * view; it is attached in onViewCreated and detached in onDestroy.
     */
    private val presenter: SelectAutosteerPresenter = SelectAutosteerPresenterImpl()
    /**
     * Each tapped row reports its ssid string straight to the presenter; the rows themselves come
     * only from updateAdapter.
     */
    private val controller = SelectAutosteerController { ssid -> presenter.onDeviceSsidSelected(ssid) }

    override fun getGpsProviderWidget() = provider_status

    override fun getTitle() = translate(getString(R.string.autosteer))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SelectAutosteerRouter; any other host makes attaching
        // fail with IllegalArgumentException.
        if (context is SelectAutosteerRouter) {
            router = context
        } else {
            throw IllegalArgumentException("${context.javaClass.simpleName} should implement javaClass")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_autosteer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter gets the view before it receives the type, so any view calls it makes in
        // setTempConnectionType have a target.
        presenter.onAttachView(this)
        // A fragment built without newInstance has no arguments, so null is passed to getByValue.
        presenter.setTempConnectionType(
                AutosteerDeviceConnectionType
                        .getByValue(arguments?.getString(SELECTED_CONNECTION_TYPE))
        )

        initView()
    }

    private fun initView() {
        rv_autosteer_list.layoutManager = LinearLayoutManager(context)
        rv_autosteer_list.adapter = controller.adapter
        // Taps on the provider widget are left to the presenter to handle.
        provider_status.setOnClickListener {
            presenter.onProviderClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so the receiver is active only while
        // the screen is resumed and each register is paired with an unregister.
        presenter.registerReceiver()
    }

    override fun onPause() {
        super.onPause()
        presenter.unregisterReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetachView()
    }

    override fun setConnectionType(type: AutosteerDeviceConnectionType) = when (type) {
        AutosteerDeviceConnectionType.WI_FI_ROUTER -> {
        }
        AutosteerDeviceConnectionType.ETHERNET -> {
        }
        AutosteerDeviceConnectionType.WI_FI -> {
        }
    }

    /**
     * The device list, scan state and optional failure details all go to the controller in one
     * call; a null failedScanDetails passes no failure details.
     */
    override fun updateAdapter(data: List<String>, scanData: ScanData, failedScanDetails: FailedScanDetails?) {
        controller.setData(data, scanData, failedScanDetails)
    }

    override fun openWirelessSettings() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun openLocationSourceSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Opens the top-level system settings screen rather than a specific network page.
     */
    override fun openNetworkSettings() {
        startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    override fun openAutosteerSettings() {
        router.openAutosteerSettings()
    }

    override fun openNavigationAfterSelection() {
        // Shown as a child of this fragment, which implements
        // OnAutosteerSafetyDialogDismissListener; onSafetyDialogDismiss below then finishes the
        // activity.
        AutosteerSafetyDialog().show(childFragmentManager, null)
    }

    override fun showProviderStatus(show: Boolean) {
        // GONE rather than INVISIBLE, so the widget and its divider both give up their layout
        // space together.
        provider_status.visibility = if (show) VISIBLE else GONE
        provider_divider.visibility = if (show) VISIBLE else GONE
    }

    override fun onSafetyDialogDismiss(dialog: DialogInterface) {
        router.finishActivity()
    }
}
