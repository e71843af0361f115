/*
 * Shows and edits the settings of an autosteer device as the view half of a presenter pair. The
 * presenter is created in onAttach, receives this view in onViewCreated once the layout exists,
 * and is released in onDestroyView. The presenter pushes state back through the overridden view
 * methods, which look widgets up with requireView() and so work only while the view is alive.
 * setupUi forwards switch, click and keyboard events to the presenter. The hosting context must
 * implement AutosteerConnectionRouter, or attaching fails.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.presenter.SettingsAutosteerMvpPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.presenter.SettingsAutosteerPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.view.SettingsAutosteerView
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerSafetyDialog
import com.lanvilin.gps_guidance.ui.widget.WheelSteeringModeWidget
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.translate
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.AutosteerConfigActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode

class SettingsAutosteerDeviceFragment : BaseDeviceConnectionFragment(), SettingsAutosteerView {

    /**
     * Created in onAttach, so any use before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SettingsAutosteerMvpPresenter
    /**
     * Holds the host context after it passes the type check in onAttach.
     */
    private var router: AutosteerConnectionRouter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = SettingsAutosteerPresenter(context)

        // Any other host type ends attachment with IllegalArgumentException, so this fragment can
        // only live inside a router host.
        router = if (context is AutosteerConnectionRouter) {
            context
        } else {
            throw IllegalArgumentException(
                "${context.javaClass.simpleName} should implement javaClass"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings_autosteer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching only after inflation matters because every view callback calls requireView(),
        // which throws while no view exists.
        presenter.onAttachView(this)
        setupUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops the presenter from calling into widgets that are being torn down.
        presenter.onDetachView()
    }

    override fun getTitle(): String {
        return translate(getString(R.string.autosteer))
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun openSettingsPage() {
        val host = lanviLinSettings.getAutosteerHost().let { autoSteerHost ->
            if (URLUtil.isNetworkUrl(autoSteerHost)) {
                autoSteerHost
            } else {
                "http://$autoSteerHost" + translate(getString(R.string.autosteer_locale_host))
            }
        }

        val autosteerSettingsIntent = Intent(Intent.ACTION_VIEW, Uri.parse(host))
        // If no installed app can handle the VIEW intent, the in-app AutosteerConfigActivity is
        // opened instead.
        when (autosteerSettingsIntent.resolveActivity(requireActivity().packageManager) != null) {
            true -> startActivity(autosteerSettingsIntent)
            false -> startActivity(Intent(context, AutosteerConfigActivity::class.java))
        }
    }

    /**
     * Setting isChecked fires the change listeners added in setupUi whenever the value actually
     * changes. The presenter's onAutosteerEnabled and onSeatSwitchEnabled therefore also run for
     * updates made in code.
     */
    override fun updateData(wifiIp: String, isAutosteerEnabled: Boolean, isSeatSwitchEnabled: Boolean) {
        requireView().findViewById<EditText>(R.id.et_wifi_ip).setText(wifiIp)
        requireView().findViewById<Switch>(R.id.sw_autosteer_enabled).isChecked = isAutosteerEnabled
        requireView().findViewById<Switch>(R.id.sw_seat_switch).isChecked = isSeatSwitchEnabled
    }

    override fun showAutosteerWarning() {
        AutosteerSafetyDialog().show(childFragmentManager, null)
    }

    override fun setDeviceName(deviceName: String) {
        requireView().findViewById<TextView>(R.id.tv_gps_device_name).text = deviceName
    }

    override fun setWheelSteeringMode(wheelSteeringMode: SteeringMode) {
        // At most one of the two widgets ends up checked. Any mode other than TWO_WHEEL or
        // FOUR_WHEEL leaves both unchecked.
        requireView().findViewById<WheelSteeringModeWidget>(R.id.wsm_wheel_steering_2ws)?.let { wheelSteeringModeWidget ->
            wheelSteeringModeWidget.setChecked(wheelSteeringMode == SteeringMode.TWO_WHEEL)
        }
        requireView().findViewById<WheelSteeringModeWidget>(R.id.wsm_wheel_steering_4ws)?.let { wheelSteeringModeWidget ->
            wheelSteeringModeWidget.setChecked(wheelSteeringMode == SteeringMode.FOUR_WHEEL)
        }
    }

    /**
     * setOnClickListener in setupUi makes each widget clickable. This call only takes effect if it
     * runs after setupUi, otherwise that listener setup turns clicking back on.
     */
    override fun enableSteerModeClicks(autosteerConnected: Boolean) {
        requireView().findViewById<WheelSteeringModeWidget>(R.id.wsm_wheel_steering_2ws)?.let { wheelSteeringModeWidget ->
            wheelSteeringModeWidget.isClickable = autosteerConnected
        }
        requireView().findViewById<WheelSteeringModeWidget>(R.id.wsm_wheel_steering_4ws)?.let { wheelSteeringModeWidget ->
            wheelSteeringModeWidget.isClickable = autosteerConnected
        }
    }

    override fun openDownloadLink(link: String) {
        // Parsing does not check the link; a link that no app can open is caught below.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // A short toast tells the user that no browser is available.
            Toast.makeText(requireContext(), R.string.no_browser_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupUi() {
        requireView().findViewById<Switch>(R.id.sw_autosteer_enabled).text = translate(getString(R.string.prefs_autosteer_enable_title))
        requireView().findViewById<TextInputLayout>(R.id.ti_wifi_ip).hint = translate(getString(R.string.prefs_autosteer_device_wifi_ip))
        requireView().findViewById<Switch>(R.id.sw_seat_switch).text = translate(getString(R.string.prefs_autosteer_seat_switch_enable_title))

        // Only the keyboard action commits the address; typing alone sends nothing to the
        // presenter.
        requireView().findViewById<EditText>(R.id.et_wifi_ip).setOnEditorActionListener { v, actionId, _ ->
            onIpAction(view = v, actionId = actionId)
        }

        requireView().findViewById<TextView>(R.id.tv_download_10_minutes).setOnClickListener {
            presenter.download10MinutesLogs()
        }
        requireView().findViewById<TextView>(R.id.tv_download_all_data).setOnClickListener {
            presenter.downloadAllLogs()
        }
        requireView().findViewById<TextView>(R.id.tv_open_settings_page).setOnClickListener {
            presenter.onOpenSettingsPage()
        }

        requireView().findViewById<Switch>(R.id.sw_autosteer_enabled).setOnCheckedChangeListener { _, isChecked ->
            presenter.onAutosteerEnabled(isChecked)
        }
        requireView().findViewById<Switch>(R.id.sw_seat_switch).setOnCheckedChangeListener { _, isChecked ->
            presenter.onSeatSwitchEnabled(isChecked)
        }
        // Clicks reach the presenter only while enableSteerModeClicks has left the widget
        // clickable.
        requireView().findViewById<WheelSteeringModeWidget>(R.id.wsm_wheel_steering_2ws).setOnClickListener {
            presenter.on2WsClicked()
        }
        requireView().findViewById<WheelSteeringModeWidget>(R.id.wsm_wheel_steering_4ws).setOnClickListener {
            presenter.on4WsClicked()
        }
    }

    /**
     * Returning false for DONE or NEXT lets the system's default action handling still run after
     * the address is submitted. Any other action returns true, which consumes it without notifying
     * the presenter.
     */
    private fun onIpAction(view: TextView?, actionId: Int): Boolean {
        return when (actionId in listOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT)) {
            true -> {
                val inputLayout = requireView().findViewById<TextInputLayout>(R.id.ti_wifi_ip)
                val editText = requireView().findViewById<EditText>(R.id.et_wifi_ip)
                // Focus is cleared from the field before the presenter receives the new address.
                clearFocusOnInputLayout(inputLayout, editText)
                presenter.onIpChanged(view?.text.toString())
                false
            }
            false -> true
        }
    }
}
