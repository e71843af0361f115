/*
 * Shows a dialog with the current GPS source and live readings for battery, correction link,
 * satellites, base-station distance and heading. onAttach gets the host activity as
 * TrackRecorderServiceProvider, builds the presenter and takes the activity-scoped
 * GpsStatusViewModel. onViewCreated then attaches this view to the presenter, builds the layout
 * from the saved provider type and asks the presenter to load parameters for the resolved device
 * name. The presenter writes readings back through the GpsSourceView overrides, and ViewModel
 * LiveData feeds the source title, fix quality and radio RSSI. The retry button and
 * onLocationChanged share lastLocation and lastStatusCode to decide when to reconnect, and
 * onDismiss unregisters the location listener.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.dialog.gps_status.presenter.GpsSourcePresenterImpl
import com.lanvilin.gps_guidance.ui.listener.DebouncedOnClickListener
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.udp_sniffer.entity.NtripStatus
import net.sf.lorvorio.nmea.util.efr.WifiStatus
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.GpsStatusFragmentBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.maps.toDisplayIcon
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.FragmentUtils
import com.alvorix.lanvilin.utils.StringResourceConverter
import java.text.DecimalFormat

import mobi.lanvilin.device.utils.Utils

/**
 * Acts as the presenter's view through GpsSourceView and as a LocationListener, so location fixes
 * reach onLocationChanged once reconnectLocationListener registers this fragment.
 */
class GpsStatusDialogFragment : DialogFragment(), GpsSourceView, LocationListener {

    /**
     * The host activity cast in onAttach; onAttach checks first, through
     * FragmentUtils.ensureImplements, that the activity implements TrackRecorderServiceProvider.
     */
    private lateinit var callbacks: TrackRecorderServiceProvider
    private lateinit var presenter: GpsSourcePresenterImpl

    /**
     * Set in onCreateView, so the binding getter must only be used after that point, or the !!
     * throws.
     */
    private var _binding: GpsStatusFragmentBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Each widget stays null unless the inflated status layout holds its id, so every use goes
     * through ?. and quietly does nothing for providers that lack it.
     */
    private var batteryWidget: StatusWidget? = null
    private var correctionWidget: StatusWidget? = null
    private var satteliteWidget: StatusWidget? = null
    private var bsDistanceWidget: StatusWidget? = null
    private var asHeadingWidget: StatusWidget? = null
    /**
     * Filled by updateProviderType or updateBtProvider during initView and then passed to
     * presenter.startLoadParams, so initView must run before that call.
     */
    private var deviceName: String? = null
    /**
     * Set by setBatteryChargeFlag and read by the next postBatteryStatus to choose between
     * charging and plain battery icons.
     */
    private var isChargeBattery = false
    /**
     * Last code shown by updateStatusCheck; while it is still null or NONE, checkIsLocationStart
     * treats the source as not started.
     */
    private var lastStatusCode: StatusCode? = null
    private var isConnectionError = false

    private var retryButton: View? = null
    private var retryProgressBar: ProgressBar? = null
    private var retryOnClickListener: DebouncedOnClickListener? = null
    /**
     * Cleared on each retry and set again by onLocationChanged, so a non-null value means a fix
     * has arrived since the last reconnect.
     */
    private var lastLocation: Location? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created, not lazily at launch time.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
        { permissions -> permissions.entries.forEach { it.value } }

    private lateinit var gpsStatusViewModel: GpsStatusViewModel
    private lateinit var len: StringResourceConverter.LocalizeGetEntryName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentUtils.ensureImplements(activity, TrackRecorderServiceProvider::class.java)
        callbacks = activity as TrackRecorderServiceProvider
        presenter = GpsSourcePresenterImpl(context, callbacks)
        // The ViewModel is scoped to the activity, so its LiveData and reconnect state are shared
        // with the activity and outlive this dialog.
        gpsStatusViewModel = ViewModelProvider(requireActivity()).get(GpsStatusViewModel::class.java)
    }

    /**
     * Resolves alertDialogTheme from the activity theme without following references, so
     * typedValue.data keeps the referenced style id, which then becomes the theme of the wrapper.
     */
    private fun getThemedLayoutInflater(): LayoutInflater {
        val typedValue = TypedValue()
        requireActivity().theme.resolveAttribute(com.onesignal.R.attr.alertDialogTheme, typedValue, false)
        return getThemedLayoutInflater(typedValue.data)
    }

    private fun getThemedLayoutInflater(theme: Int): LayoutInflater {
        return LayoutInflater.from(ContextThemeWrapper(activity, theme))
    }

    /**
     * This looks up the string on this fragment, then runs it through the imported translate.
     */
    fun Int.translate(): String {
        val string = getString(this)
        return translate(string)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the themed inflater instead of the one passed in, so the layout is styled by the
        // alert dialog theme rather than by the activity theme.
        _binding = GpsStatusFragmentBinding.inflate(getThemedLayoutInflater(), container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the status row until the presenter reports its first check.
        updateStatusCheck(null)
        // Attaches before initView, because initView calls presenter.updateProvider through
        // updateProviderType.
        presenter.onAttachView(this)
        initView()
        presenter.startLoadParams(deviceName)
        // Logs a "Viewed Dialog" event whose dialog name is this class's simple name.
        AppboyHelper.logParamEventsWithFirebase(
            activity, "Viewed Dialog",
            Pair("Dialog name", javaClass.simpleName)
        )
    }

    /**
     * Also reached again through resetView, so it rebuilds the source view and the status layout
     * from the current settings every time it runs.
     */
    private fun initView() {
        val providerType = lanviLinSettings.getProviderType()
        // With no saved provider type, the source widget is left as the layout defines it.
        providerType?.run {
            updateProviderType(binding.gpsSource, this)
        }

        len = StringResourceConverter.LocalizeGetEntryName()
        // The L1 layout is used for EXTERNAL_BT only when isGpsDeviceSelriVel holds. Any other
        // Bluetooth device gets no widget layout, and the placeholder is hidden.
        val statusWidgetL1 = if (providerType == LocationProvider.ProviderType.EXTERNAL_BT
            && isGpsDeviceSelriVel()
        ) {
            // The L1, L2 and autosteer layouts all go into the same variable; the when below picks
            // widgets by provider type, and each type only looks up ids its own layout carries.
            LayoutInflater.from(requireContext())
                .inflate(R.layout.widget_status_l1, binding.llGpsStatusRoot, false)
        } else if (providerType == LocationProvider.ProviderType.EXTERNAL_SOCKET
            || providerType == LocationProvider.ProviderType.ASB
        ) {
            LayoutInflater.from(requireContext())
                .inflate(R.layout.widget_status_l2, binding.llGpsStatusRoot, false)
        } else if (providerType == LocationProvider.ProviderType.AUTOSTEER) {
            LayoutInflater.from(requireContext())
                .inflate(R.layout.widget_status_autosteer, binding.llGpsStatusRoot, false)
        } else {
            null
        }

        if (statusWidgetL1 == null) {
            binding.flStatusPlaceholder.visibility = View.GONE
        } else {
            when (providerType) {
                LocationProvider.ProviderType.EXTERNAL_BT -> {
                    batteryWidget = statusWidgetL1.findViewById(R.id.sw_battery)
                    correctionWidget = statusWidgetL1.findViewById(R.id.sw_ntrip)
                    satteliteWidget = statusWidgetL1.findViewById(R.id.sw_satellite)
                    bsDistanceWidget = statusWidgetL1.findViewById(R.id.sw_base_station)
                }
                LocationProvider.ProviderType.EXTERNAL_SOCKET -> {
                    correctionWidget = statusWidgetL1.findViewById(R.id.sw_ntrip)
                    satteliteWidget = statusWidgetL1.findViewById(R.id.sw_satellite)
                }
                LocationProvider.ProviderType.ASB -> {
                    correctionWidget = statusWidgetL1.findViewById(R.id.sw_ntrip)
                    satteliteWidget = statusWidgetL1.findViewById(R.id.sw_satellite)
                }
                LocationProvider.ProviderType.AUTOSTEER -> {
                    satteliteWidget = statusWidgetL1.findViewById(R.id.sw_satellite)
                    asHeadingWidget = statusWidgetL1.findViewById(R.id.sw_heading)
                }
                else -> {
                }
            }
            // Clears old children first, so a second initView through resetView swaps the layout
            // in place instead of stacking a second one.
            binding.flStatusPlaceholder.removeAllViews()
            binding.flStatusPlaceholder.visibility = View.VISIBLE
            binding.flStatusPlaceholder.addView(statusWidgetL1)
        }

        // Every present widget starts as N/A; only the battery starts green, while the others
        // start in the error color until a reading arrives.
        batteryWidget?.init(
            R.color.light_bar_green,
            R.string.common_n_a,
            R.drawable.ic_battery
        )

        correctionWidget?.init(
            R.color.gps_status_error,
            R.string.common_n_a,
            R.drawable.ic_signal
        )

        satteliteWidget?.init(
            R.color.gps_status_error,
            R.string.common_n_a,
            R.drawable.ic_sattelite
        )

        bsDistanceWidget?.init(
            R.color.gps_status_error,
            R.string.common_n_a,
            R.drawable.ic_distance_to_base_station
        )

        asHeadingWidget?.init(
            R.color.gps_status_error,
            R.string.common_n_a,
            R.drawable.ic_heading
        )

        // ASB and STEER_READY get the ASB title; every other provider, including a null one, gets
        // the generic title.
        if (providerType == LocationProvider.ProviderType.ASB
            || providerType == LocationProvider.ProviderType.STEER_READY
        ) {
            binding.tvGpsStatusCaption.text = getString(R.string.gps_status_dlg_asb_title)
        } else {
            binding.tvGpsStatusCaption.text = getString(R.string.gps_status_dlg_title)
        }

        // When the service is null, the link keeps its layout visibility; otherwise it is hidden
        // while recording.
        callbacks.trackRecorderService?.apply { binding.tvMyEquipment.isVisible = !isRecording }

        binding.tvMyEquipment.setOnClickListener {
            requireActivity().startActivity(
                Intent(
                    requireContext(),
                    AsbConnectActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )

            dismiss()
        }

        retryProgressBar = binding.pbRetry
        retryButton = binding.tvRetryConnection
        // A click blocks the button, reconnects the location listener and clears lastLocation, so
        // only a fix after this reconnect counts; after RETRY_TIMEOUT ms, onDebounceEnd unblocks
        // it.
        retryOnClickListener = DebouncedOnClickListener(
            onHandle = {
                blockRetryButton(true)
                gpsStatusViewModel.reconnectLocationListener(requireContext(), this)
                lastLocation = null
            },
            onDebounceEnd = { blockRetryButton(false) },
            debounceDuration = RETRY_TIMEOUT
        )
        retryButton?.setOnClickListener(retryOnClickListener)
        retryButton?.visibility = View.VISIBLE

    }

    /**
     * Unblocking first runs checkIsLocationStart, which may reconnect again; the view changes are
     * posted to the button so they run on its UI thread.
     */
    private fun blockRetryButton(isBlocked: Boolean) {
        if (!isBlocked) {
            checkIsLocationStart()
        }
        retryButton?.post {
            retryButton?.isEnabled = !isBlocked
            retryProgressBar?.visibility = if (isBlocked) View.VISIBLE else View.GONE
        }
    }

    private fun checkIsLocationStart() {
        Log.d("IsLocationStart", "$lastLocation - $lastStatusCode ")
        // Reconnects only when no fix came in since the last retry and the status is still NONE or
        // unset; any fix or READY, IN_PROGRESS or ERROR status skips it.
        if (lastLocation == null && (lastStatusCode == StatusCode.NONE || lastStatusCode == null)) {
            gpsStatusViewModel.reconnectLocationListener(requireContext(), this)
        }
    }

    private fun checkIsBluetoothPermission(): Boolean {
        var isPermision = true
        // Below API 31 no runtime Bluetooth permission is needed, so the result stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isPermision = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED

            // Only BLUETOOTH_SCAN is checked, but both SCAN and CONNECT are requested; the request
            // is asynchronous, so this call still returns false.
            if (!isPermision) {
                requestMultiplePermissions.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
            }
        }
        return isPermision
    }

    /**
     * Tells the presenter the provider, then sets icon, title and click handling on the source
     * widget; AUTOSTEER and MOCK fall through without an icon or title.
     */
    private fun updateProviderType(
        providerWidget: ProviderWidget,
        provider: LocationProvider.ProviderType
    ) {
        presenter.updateProvider(provider)
        // stays null when the source view is set up elsewhere or not at all
        var imageResId: Int? = null
        var title: String? = null
        when (provider) {
            LocationProvider.ProviderType.INTERNAL -> {
                imageResId = R.drawable.ic_gps_internal
                title = R.string.gps_source_internal.translate()
            }
            LocationProvider.ProviderType.EXTERNAL_BT -> updateBtProvider(providerWidget)
            LocationProvider.ProviderType.MOCK -> {
            }
            LocationProvider.ProviderType.DEMO,
            LocationProvider.ProviderType.DEMO_GPX,
            LocationProvider.ProviderType.DEMO_SENSOR -> {
                imageResId = R.drawable.gps_source_demo_simulated
                title = R.string.gps_source_demo.translate()
            }
            LocationProvider.ProviderType.ASB -> {
                imageResId = getAntennaImage()
                // Wi-Fi based sources show the label, ": " and the saved wifi_device_id, which
                // defaults to "__", and keep that text as deviceName for the presenter.
                deviceName =
                    getString(R.string.gps_source_field_bee_autosteer) + ": " + "${
                        lanviLinSettings.getPref("wifi_device_id", "__")
                    }"
                title = deviceName
            }
            LocationProvider.ProviderType.EXTERNAL_SOCKET -> {
                imageResId = R.drawable.ic_gps_field_bee_l2
                deviceName =
                    getString(R.string.gps_source_field_bee_l2) + ": " + "${
                        lanviLinSettings.getPref("wifi_device_id", "__")
                    }"
                title = deviceName
            }
            LocationProvider.ProviderType.STEER_READY -> {
                imageResId = getAntennaImage()
                deviceName =
                    getString(R.string.steer_ready_addon_name) + ": " + "${
                        lanviLinSettings.getPref("wifi_device_id", "__")
                    }"
                title = deviceName
            }
            LocationProvider.ProviderType.MOVING_ROVER -> {
                imageResId = getAntennaImage()
                deviceName =
                    getString(R.string.gps_source_field_bee_autosteer_dual_kit) + ": " + "${
                        lanviLinSettings.getPref("wifi_device_id", "__")
                    }"
                title = deviceName
            }
            LocationProvider.ProviderType.ASB_L2 -> {
                imageResId = getAntennaImage()
                deviceName =
                    getString(R.string.gps_source_field_bee_l2_autosteer) + ": " + "${
                        lanviLinSettings.getPref("wifi_device_id", "__")
                    }"
                title = deviceName
            }
            else -> {
            }
        }

        // Only runs when a branch chose an image; EXTERNAL_BT sets up its own view inside
        // updateBtProvider.
        imageResId?.let { initGpsSourceView(providerWidget, it, title) }

        // For INTERNAL this call also saves "INTERNAL" as wifi_device_id, so it has a side effect
        // even though it returns null.
        val providerClickListener = getProviderClickListener(provider)

        providerWidget.setOnClickListener(if (providerClickListener == null) {
            null
        } else {
            {
                providerClickListener.invoke(it)
            }
        }
        )

        // AUTOSTEER has a listener but leaves the settings icon as it was; any provider without a
        // listener hides it.
        if (providerClickListener != null) {
            if (provider != LocationProvider.ProviderType.AUTOSTEER) {
                providerWidget.ivProviderSettings.visibility = View.VISIBLE
            }
        } else {
            providerWidget.ivProviderSettings.visibility = View.GONE
        }
    }

    private fun updateBtProvider(providerWidget: ProviderWidget) {
        // Without permission the source view is not set up and deviceName keeps its earlier value
        // until the dialog is built again.
        if (!checkIsBluetoothPermission()) {
            return
        }
        // The default adapter is null on devices without Bluetooth, and then deviceName and the
        // title end up null.
        val btAdapter = BluetoothAdapter.getDefaultAdapter()
        var gpsDevice: String? = null
        if (btAdapter != null) {
            // getRemoteDevice throws IllegalArgumentException for a malformed saved address; the
            // catch leaves gpsDevice null so the saved device name is used instead.
            try {
                val device: BluetoothDevice =
                    btAdapter.getRemoteDevice(lanviLinSettings.getGpsBtAddress())
                gpsDevice = getString(R.string.gps_source_field_bee_l1) + ": " + device.name
            } catch (e: IllegalArgumentException) {
            }

            if (TextUtils.isEmpty(gpsDevice)) {
                gpsDevice = lanviLinSettings.getGpsDeviceName()
            }
        }
        deviceName = gpsDevice
        initGpsSourceView(providerWidget, getAntennaImage(), gpsDevice)
    }

    /**
     * The when is an expression over ProviderType with no else, so a new enum constant will not
     * compile until it gets a branch here.
     */
    private fun getProviderClickListener(provider: LocationProvider.ProviderType): ((View) -> Unit)? {
        return when (provider) {
            LocationProvider.ProviderType.INTERNAL -> {
                lanviLinSettings.setPref("wifi_device_id", "INTERNAL")
                null
            }
            LocationProvider.ProviderType.EXTERNAL_BT -> {
                // A FIELD_BEE source opens the L1 screen; any other Bluetooth source opens the
                // generic one.
                if (lanviLinSettings.getGpsSourceNameByProviderType() == "FIELD_BEE") {
                    { startDeviceActivity("L1_FRAGMENT_KEY") }
                } else {
                    { startDeviceActivity("OTHER_FRAGMENT_KEY") }
                }
            }
            LocationProvider.ProviderType.AUTOSTEER -> {
                { startDeviceActivity("AUTOSTEER_FRAGMENT_KEY") }
            }
            LocationProvider.ProviderType.ASB -> null
            LocationProvider.ProviderType.ASB_L2 -> null
            LocationProvider.ProviderType.EXTERNAL_SOCKET -> null
            LocationProvider.ProviderType.MOCK -> null
            LocationProvider.ProviderType.DEMO -> null
            LocationProvider.ProviderType.DEMO_GPX -> null
            LocationProvider.ProviderType.MOVING_ROVER -> null
            LocationProvider.ProviderType.DEMO_SENSOR -> null
            LocationProvider.ProviderType.STEER_READY -> null
        }
    }

    /**
     * Passes the screen key in the FRAGMENT_KEY extra, then dismisses even if state is already
     * saved, which avoids the IllegalStateException a plain dismiss would throw then.
     */
    private fun startDeviceActivity(key: String) {
        startActivity(Intent(context, DeviceConnectionActivity::class.java).apply {
            putExtra("FRAGMENT_KEY", key)
        })
        dismissAllowingStateLoss()
    }

    /**
     * Maps the saved source name to an equipment drawable; an unknown or missing name falls back
     * to the generic device icon.
     */
    private fun getAntennaImage(): Int {
        return when (lanviLinSettings.getGpsSourceNameByProviderType()) {
            "FIELD_BEE" -> R.drawable.ic_l1_filled
            "FIELD_BEE_L2" -> R.drawable.ic_asb_l2
            "FIELD_BEE_AUTOSTEER" -> R.drawable.powersteer
            "AUTOSTEER" -> R.drawable.ic_asb_autosteer_ecu
            "STEER_READY" -> R.drawable.ic_asb_equipment_steer_ready
            "FIELD_BEE_DUAL_KIT" -> R.drawable.ic_asb_equipment_powersteer_dual_kit
            else -> R.drawable.ic_gps_others_device
        }
    }

    /**
     * This is true only when the device setting is NMEA_GPS_DEVICE and the Bluetooth name contains
     * SELRIVEL, ignoring case.
     */
    private fun isGpsDeviceSelriVel() =
        lanviLinSettings.getGpsDevice() == SelectGpsSourceFragment.NMEA_GPS_DEVICE && lanviLinSettings.getGpsBtName().contains(
            SELRIVEL,
            ignoreCase = true
        )

    /**
     * A null check hides the row. Otherwise IN_PROGRESS and NONE show the spinner, while READY and
     * ERROR show a success or alert icon instead.
     */
    override fun updateStatusCheck(check: GpsStatusItem?) {
        if (check == null) {
            binding.includedStatusItem.root.visibility = View.GONE
            return
        }
        binding.includedStatusItem.apply {
            root.visibility = View.VISIBLE
            tvGpsStatusText.visibility = View.VISIBLE
            tvGpsStatusText.text = check.text1
            tvGpsStatusItemSubtext.text = check.text2
            pwGpsStatus.visibility = when (check.statusCode) {
                StatusCode.IN_PROGRESS, StatusCode.NONE -> View.VISIBLE
                StatusCode.READY, StatusCode.ERROR -> View.INVISIBLE
            }
            vaIcon.visibility = when (check.statusCode) {
                StatusCode.IN_PROGRESS, StatusCode.NONE -> View.INVISIBLE
                StatusCode.READY, StatusCode.ERROR -> View.VISIBLE
            }
            when (check.statusCode) {
                StatusCode.IN_PROGRESS, StatusCode.NONE -> {
                }
                StatusCode.READY -> binding.includedStatusItem.vaIcon.setImageResource(R.drawable.ic_asb_common_success)
                StatusCode.ERROR -> binding.includedStatusItem.vaIcon.setImageResource(R.drawable.ic_alert_red)
            }

            // Clicking the row runs the check's action when it has one, and does nothing
            // otherwise.
            root.setOnClickListener { check.action?.call() }
        }
        // Stored for checkIsLocationStart; an ERROR also makes sure the retry button is visible.
        lastStatusCode = check.statusCode
        if (check.statusCode == StatusCode.ERROR) {
            isConnectionError = true
            retryButton?.visibility = View.VISIBLE
        } else {
            isConnectionError = false
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ImmersiveActivity.RestoreImmersive.tryRestore(activity)
        retryOnClickListener?.clear()
        retryOnClickListener = null
        // Removes this fragment from LocationService, the listener that reconnectLocationListener
        // registered.
        LocationService.removeUpdates(requireContext(), this)
    }

    /**
     * Shows the source as checked but not clickable and binds it to the ViewModel streams with
     * viewLifecycleOwner, so the observers stop when the view is destroyed.
     */
    protected fun initGpsSourceView(
        providerWidget: ProviderWidget,
        @DrawableRes imageResId: Int,
        title: String?,
    ) {
        providerWidget.apply {
            ivIcon.isClickable = false
            ivIcon.isChecked = true
            setIcon(imageResId)
            tvGpsSourceName.text = title
            visibility = View.VISIBLE
            gpsStatusViewModel.statusDetail.observe(viewLifecycleOwner) {
                // A null detail keeps the previous title text.
                tvGpsSourceTitle.text = it ?: return@observe
            }

            gpsStatusViewModel.statusIcon.observe(viewLifecycleOwner) {
                // statusIcon carries a StatusCode ordinal; the fix-quality icon is hidden only
                // while it equals IN_PROGRESS.
                binding.gpsSource.ivFixQuality.isVisible = it != StatusCode.IN_PROGRESS.ordinal
            }

            gpsStatusViewModel.fixQualityLiveData.observe(viewLifecycleOwner) {
                binding.gpsSource.setFixQuality(it.toDisplayIcon())
            }

            gpsStatusViewModel.radioRssiLiveData.observe(viewLifecycleOwner) {
                // A null RSSI hides and resets the correction widget; a non-null one is wrapped
                // for display.
                postLoraRssi(it?.let(::RadioRssiResultUIModel))
            }
        }
    }

    override fun resetBatteryWidget() {
        batteryWidget?.reset()
    }

    /**
     * Picks the icon from the first matching range, so 90 uses the full icon and 80 the 90 icon; a
     * level outside 0..100 leaves the icon unchanged while the color and text still update.
     */
    override fun postBatteryStatus(batteryValue: Int) {
        val batteryChargeLevel = Utils.chargeLevelOfBatterry(batteryValue)
        when (batteryChargeLevel) {
            in 90..100 -> batteryWidget?.setImage(R.drawable.ic_battery_std_black_32dp)
            in 80..90 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_90_32dp
                else
                    R.drawable.ic_baseline_battery_90_32dp
            )
            in 60..80 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_80_32dp
                else
                    R.drawable.ic_baseline_battery_80_32dp
            )
            in 50..60 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_60_32dp
                else
                    R.drawable.ic_baseline_battery_60_32dp
            )
            in 30..50 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_50_32dp
                else
                    R.drawable.ic_baseline_battery_60_32dp
            )
            in 20..30 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_30_32dp
                else
                    R.drawable.ic_baseline_battery_30_32dp
            )
            in 1..20 -> batteryWidget?.setImage(
                if (isChargeBattery)
                    R.drawable.ic_baseline_battery_charging_20_32dp
                else R.drawable.ic_battery_20_black_32dp
            )
            0 -> batteryWidget?.setImage(R.drawable.ic_battery_alert_black_32dp)
        }

        // Levels below 15 turn red, so 14 is red and 15 is green.
        batteryWidget?.setImageColor(
            if (batteryChargeLevel < MIN_BATARY_LEVEL) {
                R.color.gps_status_error
            } else {
                R.color.light_bar_green
            }
        )
        batteryWidget?.setValue("$batteryChargeLevel%")
    }

    override fun postLoraRssi(loraRssi: RadioRssiResultUIModel?) {
        // The radio reading takes over the correction widget, which Wi-Fi and NTRIP updates also
        // write to, so whichever arrives last is shown.
        correctionWidget?.isVisible = loraRssi != null

        if (loraRssi != null) {
            correctionWidget?.apply {
                setImage(R.drawable.ic_radio_rssi)
                setHeader(getString(R.string.gps_status_fb_radio))
                setValue(loraRssi.title)
                setImageColor(loraRssi.backgroundColor)
            }
        } else {
            correctionWidget?.reset()
        }
    }

    override fun postWifiRssi(wifiRssi: Int, wifiStatus: WifiStatus) {
        Log.d("postWifiRssi", "$wifiRssi - $wifiStatus")
        correctionWidget?.apply {
            setImage(R.drawable.ic_signal_wifi_level_list)
            // Scales a 0..100 percent reading to levels 0..5 with integer division: 100 gives
            // 500/99 = 5, 50 gives 2 and 19 gives 0.
            setImageLevel(wifiRssi * 5 / 99)
            setHeader(getString(if (wifiStatus == WifiStatus.CONNECTED_NTRIP) R.string.common_ntrip else R.string.common_wifi))
            setValue("$wifiRssi%")
            // A reading below 20% is shown in the error color.
            setImageColor(
                if (wifiRssi < LORA_MIN_SIGNAL) {
                    R.color.gps_status_error
                } else {
                    R.color.light_bar_green
                }
            )
        }
    }

    override fun postDistanceToBaseStation(distanceValue: String) {
        bsDistanceWidget?.setValue(distanceValue)
    }

    /**
     * The color is set apart from the text; more than 10,000 m is red, so 12,500 is red and
     * exactly 10,000 stays green.
     */
    override fun postDistanceToBaseStationValue(distance: Double) {
        bsDistanceWidget?.setImageColor(
            if (distance > BASE_STATION_MAX_DISTANCE_M) {
                R.color.gps_status_error
            } else {
                R.color.light_bar_green
            }
        )
    }

    override fun postSatteliteCount(count: Int) {
        satteliteWidget?.setValue(count.toString())
        satteliteWidget?.setImageColor(
            if (count < MIN_SATELITE_COUNT) {
                R.color.gps_status_error
            } else {
                R.color.light_bar_green
            }
        )
    }

    override fun resetDistanceToBaseStation() {
        bsDistanceWidget?.reset()
    }

    override fun resetWidget() {
        batteryWidget?.reset()
        correctionWidget?.reset()
        satteliteWidget?.reset()
        bsDistanceWidget?.reset()
        asHeadingWidget?.reset()
    }

    override fun setBatteryChargeFlag(isChargeBattery: Boolean) {
        this.isChargeBattery = isChargeBattery
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.initDialogFragmentSize(
            this,
            R.integer.gps_status_width_coef,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
    }

    /**
     * Rebuilds the layout and widgets from the current settings through initView.
     */
    override fun resetView() {
        initView()
    }

    override fun setNtripStatus(status: NtripStatus) {
        val colorRes = when (status) {
            // Only OK and ACTIVE count as healthy; any other status turns red, and the enum name
            // is shown as the value.
            NtripStatus.OK,
            NtripStatus.ACTIVE -> R.color.light_bar_green
            else -> R.color.gps_status_error
        }
        correctionWidget?.setImageColor(colorRes)
        correctionWidget?.setValue(status.name)
    }

    override fun postHeading(heading: Float?) {
        asHeadingWidget?.setImageColor(
            if (heading == 0f) {
                R.color.gps_status_error
            } else {
                R.color.light_bar_green
            }
        )
        asHeadingWidget?.setValue(DecimalFormat("#.###").format(heading).toString())
    }

    /**
     * True for the five Wi-Fi linked provider types; it reads the setting fresh on every check.
     */
    fun isASBDevice() =
        (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_SOCKET
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)

    /**
     * Only records the fix; checkIsLocationStart reads it after the next retry window.
     */
    override fun onLocationChanged(location: Location) {
        lastLocation = location
    }

    companion object {
        const val GPS_SOURCE_DIALOG = "GPS_SOURCE_DIALOG"
        private const val MIN_BATARY_LEVEL = 15
        private const val MIN_SATELITE_COUNT = 5
        private const val BASE_STATION_MAX_DISTANCE_M = 10_000 // 10 km
        private const val LORA_MIN_SIGNAL = 20 // 20%
        /**
         * Length in milliseconds of the retry debounce, during which the button stays disabled.
         */
        private const val RETRY_TIMEOUT = 5000L
        private const val SELRIVEL = "selrivel"
        private const val NOVATEL = "novatel"
    }
}
