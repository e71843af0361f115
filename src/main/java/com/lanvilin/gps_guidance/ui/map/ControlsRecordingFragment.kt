/*
 * Fragment that drives the map controls while a recording runs: the steering button, the Func/Set
 * buttons used to place A/B and perimeter points, the implement toggles, the pass-shift button,
 * and section control. Activity-scoped view models push LiveData and flows into observers. The
 * observers write into the mutable uiState and then call updateUi, which animates only the views
 * whose visibility actually changed. In ASB provider mode, steering state arrives through the ASB
 * view model's flows. It passes through setBtnSteerState, which handles the inactivity countdown,
 * the automatic implement switch and voice alerts. The state is then forwarded to the UI view
 * model, whose uiState feeds back into updateSteerButton. The host activity must implement the
 * callback interfaces checked in onAttach, and the fragment must be built through newInstance so
 * the recorder type argument exists.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.map.section_control.showSectionControlWarningDialog
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.gps_guidance.ui.map.section_control.getStringRes
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn.SectionControlBtn
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsRecordingFragmentUiViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel.SectionControlAction
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.gps_guidance.utils.getRecordFieldHelp
import com.lanvilin.gps_guidance.utils.getRecordPOIHelp
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.ui.dialogs.inactivity_safety_dialog.InactivitySafetyDialogFragment
import com.lanvilin.ui.dialogs.inactivity_safety_dialog.InactivitySafetyDialogFragment.Companion.showInactivitySafetyDialog
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.animBtnRoundIn
import com.alvorix.lanvilin.utils.animBtnRoundOut
import com.alvorix.lanvilin.utils.animBtnRoundOutGone
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ControlsRecordingFragment :
    ControlsBaseFragment<FragmentControlsRecordingBinding>(R.layout.fragment_controls_recording) {

    /**
     * Builds the view binding from the view that the base fragment inflated from
     * fragment_controls_recording.
     */
    override fun bind(view: View): FragmentControlsRecordingBinding = FragmentControlsRecordingBinding.bind(view)

    /**
     * Host-activity callbacks, assigned in onAttach after the type checks; the lateinit ones are
     * safe to use from then until the fragment is destroyed.
     */
    private lateinit var callbacks: NavABWidgetCallbacks
    private var selectTrackCallback: SelectTrackCallback? = null
    private lateinit var recordingCallbacks: RecordingCallbacks
    private lateinit var onImplementChangedListener: OnImplementChangedListener
    /**
     * Optional listener, set only when the context implements it; it stays null otherwise.
     */
    private var mapAdjustmentListener: ControlsAdjustFragment.MapAdjustmentListener? = null

    /**
     * Offset of the current track's implement, copied from each TrackRecordingState; a non-zero
     * value is one of the two conditions for showing the implement-switch button.
     */
    private var implementOffset = 0.0
    /**
     * Last computed visibility of the implement-switch button, kept so
     * validateImplementOffsetButton animates only on a change; it is saved and restored across
     * recreation.
     */
    private var implementOffsetBtnMustBeShown = false

    /**
     * Set while the configurator waits for point A; Func, FuncInvalid and Set clicks clear it, and
     * it survives recreation through the saved state.
     */
    private var isWaitingForA = false
    /**
     * True once a perimeter step has shown the Set button; together with perimeterEnd it decides
     * whether Set stays visible in the SET_A step.
     */
    private var isSetVisible = false
    /**
     * Pattern flags refreshed by the pattern observer and read when deciding whether passes can be
     * shifted.
     */
    private var isHeadlandRingType = false
    private var isTrackFollow = false
    private var isMultiHeadlandPattern = false
    private var topNavWidget: TopNavWidget? = null

    private val navConfiguratorViewModel: NavConfiguratorViewModel by activityViewModels()

    /**
     * Latest steering state received from the ASB steering flow.
     */
    private var steeringState: SteeringState? = null

    /**
     * Disposables cleared in onDestroy.
     */
    private var steerDisposable = CompositeDisposable()
    /**
     * One-shot flag so the first track-recording update asks for the implement hint exactly once.
     */
    private var isShowOffsetButtonHint = true
    private var isShowingHeadLandButtonHint = false

    /**
     * Single mutable snapshot of the button states. Observers write into it, and updateUi and
     * updateSteerButton read it.
     */
    private val uiState: UiState = UiState()

    private val controlsRecordingFragmentUiViewModel: ControlsRecordingFragmentUiViewModel by viewModels()
    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val passesViewModel: PassesViewModel by activityViewModels()
    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()
    private val gpsStatusViewModel: GpsStatusViewModel by activityViewModels()
    private val controlsAdjustViewModel: ControlsAdjustViewModel by viewModels()
    private val sectionControlViewModel: NavigationSectionControlViewModel by activityViewModels()

    /**
     * The engine starts asynchronously, so the language is applied only when the init callback
     * reports SUCCESS; on failure the engine keeps its default language.
     */
    private fun initTextToSpeech() {
        textToSpeech = TextToSpeech(context) { i ->
            if (i == TextToSpeech.SUCCESS) {
                textToSpeech.language = Locale(lanviLinSettings.getAppLocalization())
            }
        }
    }


    /**
     * Last steering state acted on by setImplementAsbState, used to ignore repeats so the
     * implement is not toggled again for the same state.
     */
    private var prevBtnSteerState: SteerButton.State? = null
    private var currentPassData: PassesViewModel.CurrentPassData? = null

    /**
     * Counts ASB, MOVING_ROVER and STEER_READY providers as ASB; every other provider type skips
     * the ASB observers and steering logic.
     */
    private fun isAsb(): Boolean {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
    }

    /**
     * True only for the AUTOSTEER provider; combined with isLowSpeed it locks the location button.
     */
    private fun isAutoSteer() =
        lanviLinSettings.getProviderType() == LocationProvider.ProviderType.AUTOSTEER


    /**
     * Reads the low-speed preference, defaulting to false when it was never set.
     */
    private fun isLowSpeed() =
        lanviLinSettings.getPref("APP_LOW_SPEED", false)

    /**
     * Created in onAttach, before any view callback, and shut down in onDestroy.
     */
    private lateinit var textToSpeech: TextToSpeech
    /**
     * Name of the last spoken steering state. It starts empty, so the first state is always
     * spoken, and repeats of the same state stay silent.
     */
    private var textToSpeechMessage: String = ""

    /**
     * Zoom and location buttons exposed to the base fragment; each getter returns null while no
     * binding exists.
     */
    override val minusButton: ImageButton? get() = this.binding?.btnMinus


    override val locationButton: ImageButton? get() = this.binding?.btnLocation


    override val plusButton: ImageButton? get() = this.binding?.btnPlus

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The GPS status observer is attached before the view is inflated but is tied to the view
        // lifecycle. ERROR forces the steer button into ERROR with a voice alert and shows the
        // not-connected banner; READY or IN_PROGRESS clears the banner, and other codes change
        // nothing.
        if (isAsb()) {
            gpsStatusViewModel.gpsStatusLiveData.observe(viewLifecycleOwner) {
                if (it == StatusCode.ERROR) {
                    setBtnSteerState(SteerButton.State.ERROR, true)
                    selriVelAsbViewModel.updateSteerButtonState(SteerButton.State.ERROR)
                    topNavWidget?.setASBError(
                        getString(R.string.autosteer_not_connected_error),
                        getString(R.string.autosteer_not_connected_error)
                    )
                } else {
                    if (it == StatusCode.READY || it == StatusCode.IN_PROGRESS) {
                        topNavWidget?.cancelError()
                    }
                }
            }
        }
        // Restores the flags written in onSaveInstanceState, falling back to zero or false for any
        // missing key.
        savedInstanceState?.let {
            implementOffset = it.getDouble(ARG_IMPLEMENT_OFFSET, 0.0)
            implementOffsetBtnMustBeShown =
                it.getBoolean(ARG_IMPLEMENT_OFFSET_BTN_MUST_BE_SHOWN, false)
            isWaitingForA = it.getBoolean(K_IS_WAITING_FOR_A, false)
            isSetVisible = it.getBoolean(K_IS_SET_VISIBLE, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each check throws a RuntimeException naming the missing interface, so a host activity
     * lacking any of the four interfaces fails at attach time rather than at the first callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity !is NavABWidgetCallbacks) {
            throw RuntimeException(
                String.format(
                    "%s must implement %s",
                    activity?.javaClass?.simpleName,
                    NavABWidgetCallbacks::class.java.simpleName
                )
            )
        }
        if (activity !is SelectTrackCallback) {
            throw RuntimeException(
                String.format(
                    "%s must implement %s",
                    activity?.javaClass?.simpleName,
                    SelectTrackCallback::class.java.simpleName
                )
            )
        }
        if (activity !is RecordingCallbacks) {
            throw RuntimeException(
                String.format(
                    "%s must implement %s",
                    activity?.javaClass?.simpleName,
                    "RecordingCallbacks"
                )
            )
        }
        if (activity !is OnImplementChangedListener) {
            throw RuntimeException(
                String.format(
                    "%s must implement %s",
                    activity?.javaClass?.simpleName,
                    OnImplementChangedListener::class.java.simpleName
                )
            )
        }
        callbacks = activity as NavABWidgetCallbacks
        selectTrackCallback = activity as SelectTrackCallback
        recordingCallbacks = activity as RecordingCallbacks
        onImplementChangedListener = activity as OnImplementChangedListener

        (context as? ControlsAdjustFragment.MapAdjustmentListener)?.let {
            this.mapAdjustmentListener = it
        }
        // Text-to-speech is created here so it exists before any steering state can be spoken.
        initTextToSpeech()
    }

    /**
     * Releases the speech engine, clears the steering disposables and drops the ASB view model's
     * strategies; the view-scoped flows are cancelled by the view lifecycle.
     */
    override fun onDestroy() {
        textToSpeech.shutdown()
        steerDisposable.clear()
        selriVelAsbViewModel.clearStrategies()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()
        if (isAsb()) {
            // Route observation starts only for ASB-type providers.
            selriVelAsbViewModel.observeRoutes()
        }

        // The top widget is a child fragment declared in the layout; the cast assumes that
        // fragment is a TopNavWidget.
        topNavWidget =
            childFragmentManager.findFragmentById(R.id.top_nav_widget) as TopNavWidget
        // The argument is required: a fragment not built through newInstance has no recorder type
        // and fails this non-null cast.
        val type = arguments?.getSerializable(ARG_RECORDER_TYPE) as RecorderType
        topNavWidget?.setRecorderType(type)

        // Field and POI recording show their first help text and hide the implement button; other
        // recorder types keep the defaults.
        when (type) {
            RecorderType.FIELD -> {
                topNavWidget?.displayHelp(
                    getRecordFieldHelp(
                        requireContext(),
                        R.string.record_field_gps_help_1
                    ), 0
                )
                uiState.implementBtnVisibility = View.GONE
                updateUi()
            }

            RecorderType.POI -> {
                topNavWidget?.displayHelp(
                    getRecordPOIHelp(
                        requireContext(),
                        R.string.record_poi_gps_help_1
                    ), 0
                )
                uiState.implementBtnVisibility = View.GONE
                updateUi()
            }

            else -> {}
        }

        binding.btnShiftToCurrent.setOnClickListener {
            try {
                // Shifting is refused with the pause-only message only when real-time shifting is
                // not allowed and steering is engaged; otherwise both the passes and the ASB route
                // are shifted, and a statistics event is sent.
                if (!uiState.isRealTimeShiftAble && binding.btnSteer.state == SteerButton.State.ENABLED) {
                    showRealTimeShiftError()
                } else {
                    controlsAdjustViewModel.onPassesShiftToPosition(true)
                    selriVelAsbViewModel.onShiftPressed(true)
                    AppboyHelper.SHIFT_LINES.shiftInRecording(requireContext())
                }
            } catch (e: Exception) {
                CrashlyticsUtils.logError("javaClass", "Error shift lines to current position", e)
            }
        }
    
        selriVelAsbViewModel.checkRealTimeShiftAvailability()

        // Func forwards the click to both the passes-building and configurator models; any pending
        // wait for point A ends.
        binding.btnFunc.setOnClickListener {
            passesBuildingViewModel.onFuncClick()
            navConfiguratorViewModel.onFuncClick()
            if (isWaitingForA)
                isWaitingForA = false
        }

        binding.btnFuncInvalid?.setOnClickListener {
            passesBuildingViewModel.onInvalidFuncClick()
            if (isWaitingForA)
                isWaitingForA = false
        }

        // While waiting for point A, the Set button animates out first. The Set-visible flag is
        // cleared before both models handle the click.
        binding.btnSet?.setOnClickListener {
            if (isWaitingForA) {
                binding.btnSet?.animBtnRoundOut()
            }
            isSetVisible = false
            passesBuildingViewModel.onSetClick()
            navConfiguratorViewModel.onSetClick()
        }

        // With ASB steering engaged, steering is disengaged first, so recording never pauses while
        // the vehicle is still steered.
        binding.btnPlayPauseRecording.setOnClickListener {
            Log.d("SteerButton", uiState.steerBtnStateData.state.name)
            if (isAsb() && uiState.steerBtnStateData.state == SteerButton.State.ENABLED) {
                onButtonSteerClick()
            }
            recordingCallbacks.onRecordingRunningChanged(false)
        }

        binding.btnImplement.setOnCheckedChangeListener { _, isChecked ->
            onImplementLiftChange(isChecked)
        }
        binding.btnSwitchImplement.setOnClickListener { onImplementChangedListener.switchImplement() }

        binding.btnSteer.setOnClickListener {
            onButtonSteerClick()
        }

        binding.btnSteerAdjust.setOnClickListener {
            callbacks.adjustSteerClick(it)
        }
        // The implement-switch button is evaluated once the view exists, since the offset may
        // already be restored from the saved state.
        implementOffsetBtnMustBeShown = isBtnImplementSwitchMustBeShown()
        showHideBtnImplementSwitch(implementOffsetBtnMustBeShown)

        observePbmViewModels()

        // Toggle MHL pattern
        binding.btnHeadlandInner.setOnClickListener {
            passesViewModel.switchPassesType()
            trackParamsViewModel.onSwitchToInnerPattern()
            selriVelAsbViewModel.resetHeadLend()
        }

        binding.btnCancelBackwardMovement.setOnClickListener {
            controlsRecordingFragmentUiViewModel.cancelBackwardsMovement()
        }


        // ASB steering always starts disengaged and silent; the flows below then bring the real
        // state.
        if (isAsb()) {
            setBtnSteerState(SteerButton.State.DISABLED, false)


            // Each new button state is reported to the activity (true only for ENABLED) and
            // applied with a voice alert.
            selriVelAsbViewModel.steeringButtonStateFlow
                .filterNotNull()
                .onEach {
                    callbacks.autosteerChange(it == SteerButton.State.ENABLED)
                    setBtnSteerState(it, true)
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // DISENGAGED turns the button DISABLED and rebuilds the error banner, unless it is
            // already in ERROR. Any other steering state forces ENABLED without a voice alert.
            selriVelAsbViewModel.steeringStateFlow
                .filterNotNull()
                .onEach {
                    steeringState = it.steeringState
                    if (it.steeringState == SteeringState.DISENGAGED) {
                        if (selriVelAsbViewModel.steeringButtonState != SteerButton.State.ERROR) {
                            selriVelAsbViewModel.updateSteerButtonState(SteerButton.State.DISABLED)
                            generateAsbError()
                        }
                    } else {
                        setBtnSteerState(SteerButton.State.ENABLED, false)
                        selriVelAsbViewModel.updateSteerButtonState(SteerButton.State.ENABLED)
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // A true event from the control switch panel toggles the implement. Without configured
            // sections it flips the implement switch directly; with sections it asks section
            // control to change mode instead.
            selriVelAsbViewModel.controlSwitchPanelImplementFlow
                .onEach {
                    if (it) {
                        val isSectionControlEnabled =
                            (sectionControlViewModel.navigationSectionControlState.value)
                                .sections.isNotEmpty()
                        val switchState = !binding.btnImplement.isChecked
                        if (!isSectionControlEnabled) {
                            onImplementChangedListener.setImplementEnabled(switchState)
                            binding.btnImplement.isChecked = switchState
                        } else {
                            sectionControlViewModel.tryChangeSectionControlMode()
                        }
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // Panel shift requests are refused with the pause-only message while steering with a
            // visible shift button and no real-time shift allowed. They are refused with the
            // no-headland message when the shift button is hidden. Otherwise they pass on to
            // cspShift.
            selriVelAsbViewModel.controlSwitchPanelShiftFlow
                .onEach {
                    if (!uiState.isRealTimeShiftAble && binding.btnSteer.state == SteerButton.State.ENABLED && uiState.shiftPassesBtnVisibility == View.VISIBLE) {
                        showRealTimeShiftError()
                    } else if (uiState.shiftPassesBtnVisibility == View.GONE) {
                        showRealTimeShiftError(R.string.no_hl_shift_title)
                    } else {
                        controlsAdjustViewModel.cspShift(it)
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            selriVelAsbViewModel.inactivityDialogShowFlow
                .onEach {
                    if (it) {
                        handleShowInactivitySafetyDialog()
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)

            // OK and GOOD clear the IMU banner, POOR and UNKNOWN show the calibration error, and
            // any other quality leaves the banner unchanged.
            selriVelAsbViewModel.imuMessageFlow
                .onEach {
                    when (it) {
                        CalibrationQuality.OK,
                        CalibrationQuality.GOOD,
                        -> topNavWidget?.cancelImuError()
                        CalibrationQuality.POOR,
                        CalibrationQuality.UNKNOWN,
                        -> topNavWidget?.setASBImuError(getString(R.string.imu_calibration_error_message))
                        else -> {}
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        // In autosteer low-speed mode, the location button shows a locked icon without tint, and
        // tapping it only shows the locked tip.
        if (isAutoSteer() && isLowSpeed()) {
            binding.btnLocation.setImageResource(R.drawable.ic_location_locked)
            binding.btnLocation.imageTintList = null
            binding.btnLocation.setOnClickListener {
                showLocationBtnLockedTip()
            }
        }

        // The zoom buttons are always hidden in this fragment.
        plusButton?.visibility = View.GONE
        minusButton?.visibility = View.GONE

        // Each callback is remembered with the fragment as key, so recompositions reuse the same
        // lambda instead of allocating a new one.
        binding.cvSectionControl.setContent {
            val state by sectionControlViewModel.navigationSectionControlState.collectAsState()
            SectionControlView(
                modifier = Modifier.fillMaxWidth(),
                isExpanded = state.isExpanded,
                sectionControlMode = state.sectionControlMode,
                healthStatus = state.healthStatus,
                sections = state.sections,
                onTurnOnClick = remember(this@ControlsRecordingFragment) {
                    { sectionControlViewModel.turnOnOffSections(true) }
                },
                onTurnOffClick = remember(this@ControlsRecordingFragment) {
                    { sectionControlViewModel.turnOnOffSections(false) }
                },
                onExpandClick = remember(this@ControlsRecordingFragment) {
                    { sectionControlViewModel.expandSection(it) }
                },
                onListUpdated = remember(this@ControlsRecordingFragment) {
                    { sectionControlViewModel.sendUpdatedSections(it) }
                },
            )
        }
        binding.btnSection.setContent {
            val state by sectionControlViewModel.navigationSectionControlState.collectAsState()
            SectionControlBtn(
                modifier = Modifier.wrapContentSize(),
                mode = state.sectionControlMode,
                onSectionBtnClick = remember(this@ControlsRecordingFragment) {
                    { sectionControlViewModel.tryChangeSectionControlMode() }
                },
            )
        }
        binding.cvSectionControlModeWarning.setContent {
            ManualModeWarningAppearAnimation {
                ManualModeWarning()
            }
        }

        sectionControlViewModel.navigationSectionControlState.onEach {
            // Initializing (and no status yet) maps to null, which keeps the section button's
            // current visibility instead of hiding it during start-up.
            val visibility = when (it.healthStatus) {
                SectionControlHealthStatusEntity.Ready -> View.VISIBLE
                is SectionControlHealthStatusEntity.Initializing, null -> null
                is SectionControlHealthStatusEntity.Error -> View.GONE
            }
            if (visibility != null) {
                binding.btnSection.visibility = visibility
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Section control actions from the view model are mapped onto dialogs and the mode-change
        // warning.
        sectionControlViewModel.sectionControlAction.onEach {
            when (it) {
                is SectionControlAction.ShowError -> showSectionControlWarningDialog(
                    title = getString(R.string.section_control_issue),
                    subtitle = String.format(
                        "%s \n%s",
                        getString(it.error.getStringRes()),
                        getString(R.string.section_control_error_submessage)
                    ),
                )

                SectionControlAction.CloseHoldStillDialogIfShowing -> dialogHoldStill?.dismiss()
                // The reference is kept so a later CloseHoldStillDialogIfShowing can dismiss this
                // dialog.
                SectionControlAction.ShowHoldStillDialog -> dialogHoldStill =
                    showSectionControlWarningDialog(
                        title = getString(R.string.please_hold_still),
                        subtitle = getString(R.string.section_control_preparation_message),
                    )

                SectionControlAction.ShowWarning -> showSectionControlChangeModeWarning()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Hold-still dialog currently shown by section control, or null if none was shown.
     */
    private var dialogHoldStill: AlertDialog? = null


    private fun handleShowInactivitySafetyDialog() {
        fun handler() {
            selriVelAsbViewModel.isShowingInactivityDialog = true
            showInactivitySafetyDialog(
                isSimulationMode = lanviLinSettings.isSimulationMode(),
                onDisengage = {
                    selriVelAsbViewModel.stopSteer()
                    selriVelAsbViewModel.stopInactiveDialogCountdown()
                    selriVelAsbViewModel.isShowingInactivityDialog = false
                },
                onImHereClick = {
                    selriVelAsbViewModel.restartInactiveDialogCountdown()
                    selriVelAsbViewModel.isShowingInactivityDialog = false
                },
                forceHideDialogFlow = selriVelAsbViewModel.inactivityDialogHideFlow,
            )
        }
        // Nothing is shown when the fragment is no longer attached to an activity.
        val activity = activity ?: return

        // A fragment dialog cannot be committed after the state is saved, so in that case showing
        // waits for the next RESUMED state.
        if (!activity.supportFragmentManager.isStateSaved) {
            handler()
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                val scope = this
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    handler()
                    // Show the dialog only once, on the first resume
                    scope.cancel()
                }
            }
            // The screen is woken up so the deferred dialog can be seen when the activity resumes
            // behind a locked or sleeping screen.
            manuallyTurnScreenOn(this)
        }
    }

    /**
     * Shows a shift warning for TIPS_SHOWING_TIME (3000 ms), then hides it; nothing is shown while
     * no binding exists.
     */
    private fun showRealTimeShiftError(resStrResource: Int = R.string.shifting_only_in_pause) {
        val binding = binding

        if (binding != null) {
            binding.tvShiftErrorMessage.setText(resStrResource)
            binding.llWarningShiftMessage.visibility = View.VISIBLE

            // The delayed hide uses the binding captured when the warning was shown.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.llWarningShiftMessage.visibility = View.GONE
            }, TIPS_SHOWING_TIME)
        }
    }

    /**
     * The tip is shown for 3000 ms; the coroutine runs in the view lifecycle scope, so it ends
     * with the view.
     */
    private fun showLocationBtnLockedTip(): Job =
        viewLifecycleOwner.lifecycleScope.launch {
            val binding = requireBinding()
            binding.flLocationBtnContainerMessage.isVisible = true
            delay(TIPS_SHOWING_TIME)
            binding.flLocationBtnContainerMessage.isVisible = false
        }

    /**
     * The button first drops to DISABLED while the view model starts or stops steering. The real
     * state then arrives through steeringButtonStateFlow.
     */
    private fun onButtonSteerClick() {
        setBtnSteerState(SteerButton.State.DISABLED)
        if (isAsb()) {
            selriVelAsbViewModel.startOrStopSteer()
        }
    }

    /**
     * Joins the generic errors, then the position errors, then the steer-ready error into one
     * message, and sets the button to ERROR if that text is not blank. For example, generic [e1]
     * and position [p1] produce "E1\nP1\n", an ERROR button, and a banner headed by E1. The banner
     * is headed by the first generic error, or else the first position error, and is cleared when
     * both lists are empty.
     */
    private fun generateAsbError() {
        val genericErrorList = selriVelAsbViewModel.getGenericErrorList()

        val genericErrors: StringBuilder = StringBuilder()
        genericErrorList.forEach {
            genericErrors.append(getString(it))
            genericErrors.append("\n")
        }
        val positionStateErrorList = selriVelAsbViewModel.getPositionErrorList()

        val positionStateErrors: StringBuilder = StringBuilder()

        positionStateErrorList.forEach {
            positionStateErrors.append(getString(it))
            positionStateErrors.append("\n")
        }
        val allErrors = genericErrors.toString() + positionStateErrors.toString()

        // The steer-ready error is a nullable string resource appended last, without a trailing
        // newline.
        val steerReadyErrorStatus = selriVelAsbViewModel.steerReadyErrorStateFlow.value

        val totalErrors: StringBuilder = StringBuilder()
        totalErrors.append(allErrors)
        steerReadyErrorStatus?.let { totalErrors.append(getString(it)) }

        if (totalErrors.toString().isNotBlank()) {
            setBtnSteerState(SteerButton.State.ERROR, false)
            selriVelAsbViewModel.updateSteerButtonState(SteerButton.State.ERROR)
        } else {
            setBtnSteerState(SteerButton.State.DISABLED, false)
        }
        if (genericErrorList.size > 0) {
            topNavWidget?.setASBError(
                status = getString(genericErrorList.first),
                solveMessage = totalErrors.toString()
            )
        } else if (positionStateErrorList.size > 0) {
            topNavWidget?.setASBError(
                status = getString(positionStateErrorList.first),
                solveMessage = totalErrors.toString()
            )
        } else {
            topNavWidget?.cancelError()
        }
    }

    /**
     * Speaks the state name only when the voice alert preference is on (default true) and the name
     * differs from the last spoken one. Queue mode 0 is QUEUE_FLUSH, so a new alert cuts off the
     * one playing.
     */
    private fun speechAsbStatusSteer(state: SteerButton.State) {
        if (lanviLinSettings.getPref("AUTOSTEER_VOICE_SOUND_ALERT", true)) {
            if (state.name != textToSpeechMessage) {
                textToSpeechMessage = state.name
                textToSpeech.speak(textToSpeechMessage, 0, speechParams, UUID.randomUUID().toString())
            }
        }
    }

    /**
     * Speech parameters requesting full volume (1.0) for every utterance.
     */
    private val speechParams = Bundle().apply {
        putFloat(
            TextToSpeech.Engine.KEY_PARAM_VOLUME,
            1.0f
        )
    }

    /**
     * The hints are attempted on each resume; their own preference flags keep them from
     * reappearing once dismissed.
     */
    override fun onResume() {
        super.onResume()
        showHeadlandButtonHint()
        showImplementButtonHint()

        // Set on key listener for steering button hardware key
        val self = this
        // Key listeners receive events only when the view can take focus, so the view is made
        // focusable before the listener is set.
        requireView().makeFocusableForKeyListener()
        // A KEYCODE_MEDIA_NEXT key-down acts like a tap on the steer button and consumes the
        // event; all other keys pass through.
        requireView().setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT)) {
                self.requireBinding().btnSteer.performClick()
                return@setOnKeyListener true
            }
            false
        }

        // Refreshes the ASB implement-switch setting that setImplementAsbState reads.
        navConfiguratorViewModel.loadAsbImplementSwitch()
    }

    private fun observePbmViewModels() {
        // Copies the UI view model's steering, adjust, backward-movement and shift fields into
        // uiState before redrawing.
        controlsRecordingFragmentUiViewModel.uiState.observe(viewLifecycleOwner) { state ->
            uiState.steerBtnVisibility = state.steerBtnVisibility
            uiState.steerBtnStateData = state.steerBtnStateData
            uiState.steerAdjustBtnVisibility = state.steerAdjustBtnVisibility
            uiState.currentPassIndex = state.currentPassIndex
            uiState.cancelBackwardMovementBtnVisibility =
                state.cancelBackwardMovementBtnVisibility
            uiState.shiftPassesBtnVisibility = state.shiftPasseBtnVisibility
            updateUi()
        }

        // Func is shown when either point A or point B is being requested, and hidden when neither
        // is.
        passesBuildingViewModel.getPassesBuildingState().observe(viewLifecycleOwner) { state ->
            uiState.funcBtnVisibility =
                if (state.requestPointAUri.isBlank() && state.requestPointBUri.isBlank()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // Func is enabled when no point B is requested, or when B is requested and the vehicle
            // is far enough from A. For example, a pending B with isEnoughDistanceToA false
            // disables it.
            uiState.funcBtnEnabled =
                !state.requestPointBUri.isBlank() && state.isEnoughDistanceToA ||
                        state.requestPointBUri.isBlank()
            // Point B takes priority over point A for the label; 0 means no label, which updateUi
            // turns into empty text.
            uiState.funcBtnTextRes = when {
                !state.requestPointBUri.isBlank() -> R.string.nav_point_b
                !state.requestPointAUri.isBlank() -> R.string.nav_point_a
                else -> 0
            }

            uiState.setBtnVisibility =
                if (state.requestGeometryStartedUri.isBlank() && state.requestGeometryEndedUri.isBlank()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            // Visibility here follows the last MULTI_HEADLAND flag set by the pattern observer.
            uiState.switchHeadlandInnerBtnVisibility =
                if (isMultiHeadlandPattern) View.VISIBLE else View.GONE

            // The progress row stays visible while passes are being built or shifted.
            requireBinding().llPassBuilding.apply {
                visibility =
                    if (state.arePassesBuilding || state.isShiftPassesProcessing) View.VISIBLE else View.GONE
            }

            handlePassesAreBuiltEvent(state.arePassesBuilt)

            updateUi()

            // Steering data is prepared after updateUi, only when the passes are built.
            if (state.arePassesBuilt) {
                selriVelAsbViewModel.prepareDataForSteerAfterShift()
            }
        }

        // Recomputes the headland switch visibility, the pattern flags and whether real-time
        // shifting is allowed each time the pattern changes.
        trackParamsViewModel.pattern.observe(viewLifecycleOwner) { pattern ->
            uiState.switchHeadlandInnerBtnVisibility =
                if (pattern.navPattern == NavPattern.MULTI_HEADLAND) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            isHeadlandRingType = pattern.navPattern == NavPattern.HEADLAND_RING
            isMultiHeadlandPattern = pattern.navPattern == NavPattern.MULTI_HEADLAND
            isTrackFollow = pattern.navPattern == NavPattern.TRACK_FOLLOW
            // Track-follow and headland-ring patterns can never be shifted.
            val isPatternShiftable = !isTrackFollow && !isHeadlandRingType

            //Make shift not available when MHL has curves
            if (pattern.navPattern == NavPattern.MULTI_HEADLAND) {
                // For multi-headland, only the inner pattern counts. If there is no multi-headland
                // value or no inner pattern, the previous isRealTimeShiftAble value is kept.
                trackParamsViewModel.multiHeadland.value?.innerPattern?.let { pattern ->
                    uiState.isRealTimeShiftAble =
                        !(pattern != NavPattern.AB_STRAIGHT && pattern != NavPattern.AB_MANUAL)
                }
            } else {
                // Real-time shift is allowed only for AB_STRAIGHT and AB_MANUAL; for example, an
                // AB curve pattern sets it to false.
                uiState.isRealTimeShiftAble =
                    !(pattern.navPattern != NavPattern.AB_STRAIGHT && pattern.navPattern != NavPattern.AB_MANUAL)
            }

            // An enabled U-turn overrides the pattern result and always blocks real-time shifting.
            val uTurn = trackParamsViewModel.uTurn.value

            //Disable real-time shift if U-turn is enabled
            if (uTurn.isEnabled) {
                uiState.isRealTimeShiftAble = false
            }

            controlsRecordingFragmentUiViewModel.setIsPatternShiftable(isPatternShiftable)
            updateUi()
        }

        // Once passes of the current type exist, updateUi hides Func and Set.
        passesViewModel.getIsAnyPassesOfCurrentTypeLiveData().observe(viewLifecycleOwner) {
            uiState.isAnyPassesOfCurrentType = it
            updateUi()
            controlsRecordingFragmentUiViewModel.setIsAnyPassesOfCurrentType(it)
        }

        // The headland-inner button is drawn selected for INNER, U_TURN and U_TURN_MANUAL passes.
        passesViewModel.currentPassDataLiveData.observe(viewLifecycleOwner) { passData ->
            requireBinding().btnHeadlandInner.isSelected =
                passData.passType == PassType.INNER || passData.passType == PassType.U_TURN || passData.passType == PassType.U_TURN_MANUAL
            currentPassData = passData

            // Only INNER passes are shiftable, and only outside headland-ring and track-follow
            // patterns.
            val isPassTypeShiftable =
                passData.passType == PassType.INNER && !isHeadlandRingType && !isTrackFollow
            controlsRecordingFragmentUiViewModel.setIsPassTypeShiftable(isPassTypeShiftable)
            // When the steer button view is hidden but uiState wants the steer or adjust button
            // shown, the view model is asked to recompute for the new pass.
            if (requireBinding().btnSteer.visibility != View.VISIBLE
                &&
                (uiState.steerBtnVisibility == View.VISIBLE || uiState.steerAdjustBtnVisibility == View.VISIBLE)
            ) {
                controlsRecordingFragmentUiViewModel.onCurrentPassIndexChanged()
            }
            updateUi()
        }
    }


    /**
     * The headland-switch tutorial shows only when the button is visible, the learn preference is
     * still true, and the tips argument is absent or true. Both tapping and cancelling clear the
     * preference, so it appears once and then hands over to the implement hint.
     */
    private fun showHeadlandButtonHint() {
        if (uiState.switchHeadlandInnerBtnVisibility == View.VISIBLE && lanviLinSettings.getPref(
                "MHL_SWITCHER_LEARN_SHOW",
                true
            )
        ) {
            val arguments = arguments
            if (arguments == null || arguments.getBoolean("ControlsStartFragment.IS_NEED_SHOW_TIPS_KEY", true)) {
                isShowingHeadLandButtonHint = true
                val tapTarget = TapTarget.forView(
                    requireBinding().btnHeadlandInner,
                    getText(R.string.headlands_switcher_button_hint)
                )
                tapTarget.run {
                    titleTextColor(R.color.white)
                    outerCircleColor(R.color.colorSelriVelBlack)
                    drawShadow(true)
                    transparentTarget(true)
                    cancelable(true)
                    textTypeface(Typeface.SANS_SERIF)
                }
                TapTargetView.showFor(
                    requireActivity(),
                    tapTarget,
                    object : TapTargetView.Listener() {
                        override fun onTargetClick(view: TapTargetView) {
                            super.onTargetClick(view)
                            lanviLinSettings.setPref("MHL_SWITCHER_LEARN_SHOW", false)
                            isShowingHeadLandButtonHint = false
                            showImplementButtonHint()
                        }

                        override fun onTargetCancel(view: TapTargetView?) {
                            super.onTargetCancel(view)
                            lanviLinSettings.setPref("MHL_SWITCHER_LEARN_SHOW", false)
                            isShowingHeadLandButtonHint = false
                            showImplementButtonHint()
                        }
                    })
            }
        }
    }

    // The implement switch hint is not shown.
    private fun showImplementButtonHint() {}

    /**
     * Applies uiState to the views. Each visibility goes through updateVisibility, so only changed
     * views animate.
     */
    private fun updateUi() {
        requireBinding().btnFunc.run {
            // Func and Set are hidden while any passes of the current type exist, whatever their
            // own visibility says.
            updateVisibility(this, if (!uiState.isAnyPassesOfCurrentType) uiState.funcBtnVisibility else View.GONE)
            updateEnabled(this, uiState.funcBtnEnabled)
            if (uiState.funcBtnTextRes != 0) {
                setText(uiState.funcBtnTextRes)
            } else {
                text = ""
            }
        }
        requireBinding().btnSet.run {
            updateVisibility(
                this,
                if (!uiState.isAnyPassesOfCurrentType) uiState.setBtnVisibility else View.GONE
            )
        }

        updateSteerButton(uiState)

        requireBinding().btnSteerAdjust.run {
            updateVisibility(this, uiState.steerAdjustBtnVisibility)
        }
        requireBinding().btnHeadlandInner.run {
            updateVisibility(this, uiState.switchHeadlandInnerBtnVisibility)
        }
        // The pass index label is always hidden.
        requireBinding().tvCurrentPassIndex.run {
            isVisible = false
        }

        requireBinding().btnCancelBackwardMovement.run {
            updateVisibility(this, uiState.cancelBackwardMovementBtnVisibility)
        }

        requireBinding().btnShiftToCurrent.run {
            updateVisibility(this, uiState.shiftPassesBtnVisibility)
        }
    }

    /**
     * Visibility is applied before the early return, so it updates even when the steering state is
     * unchanged.
     */
    private fun updateSteerButton(uiState: UiState) {
        requireBinding().btnSteer.run {
            updateVisibility(this, uiState.steerBtnVisibility)
        }
        if (requireBinding().btnSteer.state == uiState.steerBtnStateData.state) return

        // The disengage statistic is sent only for an ENABLED to DISABLED change whose data asks
        // for logging.
        if (uiState.steerBtnStateData.shouldLogToStatistics && requireBinding().btnSteer.state == SteerButton.State.ENABLED && uiState.steerBtnStateData.state == SteerButton.State.DISABLED) {
            AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.onPowerSteerDisengageClick(
                requireContext(),
                lanviLinHelper.getDeviceId(requireContext())
            )
        }

        requireBinding().btnSteer.state = uiState.steerBtnStateData.state
    }

    /**
     * Speaks the "not steering" message, cutting off any current speech (queue mode 0).
     */
    private fun speakSteeringWasDisabled() {
        textToSpeech.speak(
            getString(R.string.as_status_not_steering),
            0,
            speechParams,
            UUID.randomUUID().toString()
        )
    }

    /**
     * Skips views already at the target visibility so the round animation does not replay; values
     * other than VISIBLE, INVISIBLE and GONE are ignored.
     */
    private fun updateVisibility(view: View, visibility: Int) {
        if (view.visibility == visibility) return
        when (visibility) {
            View.VISIBLE -> view.animBtnRoundIn()
            View.INVISIBLE -> view.animBtnRoundOut()
            View.GONE -> view.animBtnRoundOutGone()
        }
    }

    /**
     * Enabled and clickable are kept equal and written only on change.
     */
    private fun updateEnabled(view: View, isEnabled: Boolean) {
        if (view.isEnabled == isEnabled) return
        view.apply {
            this.isEnabled = isEnabled
            this.isClickable = isEnabled
        }
    }

    /**
     * Saves the four flags that onCreateView restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putDouble(ARG_IMPLEMENT_OFFSET, implementOffset)
        outState.putBoolean(ARG_IMPLEMENT_OFFSET_BTN_MUST_BE_SHOWN, implementOffsetBtnMustBeShown)
        outState.putBoolean(K_IS_WAITING_FOR_A, isWaitingForA)
        outState.putBoolean(K_IS_SET_VISIBLE, isSetVisible)
    }

    /**
     * Reports the implement state to the activity and re-evaluates the implement-switch button.
     */
    private fun onImplementLiftChange(isChecked: Boolean) {
        onImplementChangedListener.setImplementEnabled(isChecked)
        implementOffsetBtnMustBeShown = isBtnImplementSwitchMustBeShown()
        showHideBtnImplementSwitch(implementOffsetBtnMustBeShown)
    }

    /**
     * Couples the implement to steering. It only acts when the ASB implement switch is on, the
     * steer button is visible and the state differs from the last one handled. ENABLED turns the
     * implement on, while DISABLED and ERROR turn it off. The last state is stored only after it
     * is acted on, so ENABLED followed by ENABLED toggles once.
     */
    private fun setImplementAsbState(state: SteerButton.State) {
        if (navConfiguratorViewModel.asbImplementSwitchStateLiveData.value == null || navConfiguratorViewModel.asbImplementSwitchStateLiveData.value == false) {
            return
        }

        if (uiState.steerBtnVisibility != View.VISIBLE)
            return

        if (prevBtnSteerState == state) {
            return
        }

        when (state) {
            SteerButton.State.ENABLED -> {
                onImplementLiftChange(true)
            }

            SteerButton.State.DISABLED -> {
                onImplementLiftChange(false)
            }

            SteerButton.State.ERROR -> {
                onImplementLiftChange(false)
            }
        }

        prevBtnSteerState = state
    }


    /**
     * Set state for steer button
     *
     * @param state steer button state
     */
    private fun setBtnSteerState(state: SteerButton.State, isNotify: Boolean = false) {
        // For ASB providers, ENABLED starts the inactivity countdown unless it is already running,
        // DISABLED and ERROR stop it, and the implement follows the state.
        if (isAsb()) {
            when (state) {
                SteerButton.State.ENABLED -> selriVelAsbViewModel.startInactiveDialogCountdownIfNotActive()
                SteerButton.State.DISABLED -> selriVelAsbViewModel.stopInactiveDialogCountdown()
                SteerButton.State.ERROR -> selriVelAsbViewModel.stopInactiveDialogCountdown()
            }

            setImplementAsbState(state)
        }

        // Only notifying calls speak the state; silent updates still reach the UI view model.
        if (isNotify) {
            speechAsbStatusSteer(state)
        }

        controlsRecordingFragmentUiViewModel.setBtnSteerState(state, isNotify)
    }

    /**
     * Both configurator sources feed the same state handler. Recording states update the map
     * position, and autosteer changes re-check the current nav state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) { state ->
            onNavConfiguratorStateChanged(state)
        }
        navConfiguratorViewModel.navConfiguratorLiveData.observe(viewLifecycleOwner) { navConfigurator ->
            navConfigurator?.let {
                onNavConfiguratorStateChanged(it.state)
            }
        }
        recordingStateViewModel.trackRecordingStateLiveData.observe(viewLifecycleOwner) {
            Log.d("LOC_STATE", it.toString())
            it?.let {
                onTrackRecordingStateChanged(it)
            }
        }
        recordingStateViewModel.fieldRecordingStateLiveData.observe(viewLifecycleOwner) {
            it?.let {
                onFieldRecordingStateChanged(it)
            }
        }
        recordingStateViewModel.isAutosteerEnabled.observe(viewLifecycleOwner) {
            navConfiguratorViewModel.navStateLiveData.value?.let {
                checkAutosteerConfig(navState = it)
            }
        }
        // Called once the observers are set, so the switch button matches the restored offset.
        validateImplementOffsetButton()
    }

    /**
     * Takes the implement offset and on/off state from the track. The switch button is drawn
     * selected only for a positive offset; for example, 0.5 selects it and -0.5 does not.
     */
    private fun onTrackRecordingStateChanged(state: TrackRecordingState) {
        requireBinding().apply {
            implementOffset = state.track.implementOffset

            btnImplement.isChecked = state.implementOn
            btnSwitchImplement?.isSelected = implementOffset > 0
            onGeneralRecordingStateChanged(state)
            validateImplementOffsetButton()
            if (isShowOffsetButtonHint) {
                isShowOffsetButtonHint = false
                showImplementButtonHint()
            }
        }
    }

    /**
     * Animates the implement-switch button only when the computed visibility differs from the
     * stored one; for example, stored false and new true animates it in.
     */
    private fun validateImplementOffsetButton() {
        val prevBtnImplementSwitchMustBeShown = implementOffsetBtnMustBeShown
        val btnImplementSwitchMustBeShown = isBtnImplementSwitchMustBeShown()
        val showHideBtnImplement = prevBtnImplementSwitchMustBeShown != btnImplementSwitchMustBeShown
        implementOffsetBtnMustBeShown = btnImplementSwitchMustBeShown
        if (showHideBtnImplement) {
            showHideBtnImplementSwitch(btnImplementSwitchMustBeShown)
        }
    }

    private fun onFieldRecordingStateChanged(state: FieldRecordingState) {
        onGeneralRecordingStateChanged(state)
    }

    /**
     * Publishes the recording position and bearing to the map model and passes the state on to the
     * track info.
     */
    private fun onGeneralRecordingStateChanged(state: Recorder.RecordingState) {
        mapPropertiesViewModel.recordingPositionLiveData.value = state.latLng
        mapPropertiesViewModel.recordingBearingLiveData.value = state.bearing
        recordingStateViewModel.updateCanTrackInfoState(state)
    }

    /**
     * Forwards the dialog flag to the bottom widget; it does nothing when that child fragment is
     * absent or not a NewBottomWidget.
     */
    fun changeVisibilityAllDialogs(canShowDialogFlag: Boolean) {
        val widget =
            childFragmentManager.findFragmentById(R.id.bottom_fragment) as? NewBottomWidget
        if (widget != null) {
            widget.hideAllDialogs(canShowDialogFlag)
        }
    }

    /**
     * Older configurator path; it routes every nav state into updateControls.
     */
    @Deprecated("Its part of old flow - remove it")
    private fun onNavConfiguratorStateChanged(state: NavState) {
        updateControls(navConfiguratorState = state)
    }

    /**
     * Buttons change only for user-interaction steps while a configurator exists; otherwise Func
     * and FuncInvalid are hidden. SET_A marks the wait for point A. Perimeter steps enlarge the
     * buttons and show "Set", and the init and creation steps hide Func and Set.
     */
    @Deprecated("Its part of old flow - remove it")
    private fun updateControls(navConfiguratorState: NavState) {
        requireBinding().apply {
            // handle states that require user interactions
            if (navConfiguratorState.step.userInteractionStep
                && navConfiguratorViewModel.navConfiguratorLiveData.value != null
            ) {
                enableDisableFuncButton(enable = navConfiguratorState.canTakeAction)

                when (navConfiguratorState.step) {
                    ConfigurationStep.SET_A -> {
                        isWaitingForA = true
                        setPointARequestUI()
                        // In SET_A, Set stays visible only for headland straight or curve
                        // patterns, and only when a perimeter step already showed it or no
                        // perimeter end exists yet.
                        if (arrayOf(NavPattern.HEADLAND_STRAIGHT, NavPattern.HEADLAND_CURVE)
                                .contains(navConfiguratorState.pattern)
                            && (isSetVisible || navConfiguratorState.perimeterEnd == null)
                        ) {
                            btnSet?.animBtnRoundIn()
                        } else {
                            btnSet?.animBtnRoundOutGone()
                        }
                    }

                    ConfigurationStep.SET_B -> setPointBRequestUI()
                    ConfigurationStep.SET_A_MANUAL, ConfigurationStep.SET_B_MANUAL, ConfigurationStep.SELECT_TRACK -> hideFuncButton()
                    // Perimeter steps use the larger sp18_27 text; setPointARequestUI restores the
                    // round-button size afterwards.
                    ConfigurationStep.SET_PERIMETER_START, ConfigurationStep.SET_PERIMETER_END -> {
                        btnFunc.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.sp18_27)
                        )
                        btnFunc?.setText(R.string.set)
                        btnFunc?.animBtnRoundIn()
                        btnFuncInvalid?.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.sp18_27)
                        )
                        btnFuncInvalid?.setText(R.string.set)
                        btnFuncInvalid?.animBtnRoundIn()
                        isSetVisible = true
                    }

                    ConfigurationStep.INIT,
                    ConfigurationStep.LOADING_CONFIG,
                    ConfigurationStep.SELECT_PATTERN,
                    ConfigurationStep.CREATING, ConfigurationStep.CREATED,
                    -> {
                        setNormalModeUI()
                    }

                    else -> {}
                }
                // Autosteer is checked only for user-interaction steps.
                checkAutosteerConfig(navState = navConfiguratorState)

            } else { // state without user interaction
                btnFunc?.animBtnRoundOutGone()
                btnFuncInvalid?.animBtnRoundOutGone()
            }
        }
    }

    /**
     * Resets the text size, since perimeter steps may have enlarged it, then shows "A" on both
     * Func buttons.
     */
    private fun setPointARequestUI() {
        requireBinding().apply {
            btnFunc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.btn_round_text_size)
            )
            btnFunc.setText(R.string.nav_point_a)
            btnFunc.animBtnRoundIn()

            btnFuncInvalid.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.btn_round_text_size)
            )
            btnFuncInvalid.setText(R.string.nav_point_a)
            btnFuncInvalid.animBtnRoundIn()
        }
    }

    /**
     * Hides Set and shows "B" on both Func buttons, keeping the text size from the A step.
     */
    private fun setPointBRequestUI() {
        requireBinding().apply {
            btnSet.animBtnRoundOut()

            btnFunc.setText(R.string.nav_point_b)
            btnFunc.animBtnRoundIn()

            btnFuncInvalid.setText(R.string.nav_point_b)
            btnFuncInvalid.animBtnRoundIn()
        }
    }


    /**
     * Func and FuncInvalid always share the same enabled and clickable state.
     */
    private fun enableDisableFuncButton(enable: Boolean) {
        requireBinding().apply {
            btnFunc.isEnabled = enable
            btnFunc.isClickable = enable

            btnFuncInvalid.isEnabled = enable
            btnFuncInvalid.isClickable = enable
        }
    }

    private fun setNormalModeUI() {
        hideFuncButton()
    }

    /**
     * Hides Set, Func and FuncInvalid together.
     */
    private fun hideFuncButton() {
        requireBinding().apply {
            btnSet.animBtnRoundOutGone()
            btnFunc.animBtnRoundOutGone()
            btnFuncInvalid.animBtnRoundOutGone()
        }
    }

    /**
     * Once passes are built, autosteering is offered only if a recorder service is available.
     */
    private fun handlePassesAreBuiltEvent(isPassesAreBuilt: Boolean) {
        if (isPassesAreBuilt) {
            if (callbacks.getTrackRecorderService() != null) {
                initiateAutosteering()
            }
        }
    }

    /**
     * CREATING offers autosteering unconditionally, while CREATED needs a recorder service; other
     * steps do nothing.
     */
    private fun checkAutosteerConfig(navState: NavState) {
        if ((callbacks.getTrackRecorderService() != null && navState.step == ConfigurationStep.CREATED) || navState.step == ConfigurationStep.CREATING) {
            initiateAutosteering()
        }
    }

    /**
     * Makes the steer-adjust button visible through the UI view model; that state returns here
     * through uiState.
     */
    private fun initiateAutosteering() {
        controlsRecordingFragmentUiViewModel.setBtnSteerAdjustVisibility(View.VISIBLE)
    }

    /**
     * Animates the implement-switch button in or out; nothing happens while no binding exists.
     */
    private fun showHideBtnImplementSwitch(show: Boolean) {
        binding?.btnSwitchImplement?.apply {
            if (show) {
                this.animBtnRoundIn()
            } else {
                this.animBtnRoundOutGone()
            }
        }
    }

    /**
     * True only for a non-zero offset on a reversible implement, so a negative offset such as -0.3
     * also shows the button. A missing implement counts as not reversible, which returns false.
     */
    private fun isBtnImplementSwitchMustBeShown(): Boolean {
        val implement = trackParamsViewModel.implement.value?.implement
        val isImplementReversible = implement?.isReversible ?: false
        return !(implementOffset == 0.0 || !isImplementReversible)
    }

    /**
     * Host-activity contract, checked in onAttach, for steering changes, steer adjustment and
     * recorder-service access.
     */
    interface NavABWidgetCallbacks : TrackRecorderServiceProvider {
        fun autosteerChange(isSteer: Boolean)
        fun adjustSteerClick(view: View)

        fun selectPattern()
        fun stopNav()
    }

    /**
     * Host-activity contract used when the implement is turned on or off or switched.
     */
    interface OnImplementChangedListener {
        fun setImplementEnabled(enabled: Boolean)
        fun switchImplement()
    }

    /**
     * Host-activity contract that opens track selection.
     */
    interface SelectTrackCallback {
        fun showSelectTrackFragment()
    }

    /**
     * Shows the manual-mode warning for 3000 ms. The coroutine uses the fragment's lifecycle
     * scope, so the binding is null-checked on both writes.
     */
    private fun showSectionControlChangeModeWarning() {
        lifecycleScope.launch {
            binding?.cvSectionControlModeWarning?.isVisible = true
            delay(TIPS_SHOWING_TIME)
            binding?.cvSectionControlModeWarning?.isVisible = false
        }
    }

    /**
     * Wakes the device for the deferred inactivity dialog. It asks the activity to turn the screen
     * on and show over the lock screen, then holds a full wake lock.
     */
    private fun manuallyTurnScreenOn(fragment: Fragment) {
        Log.d(TAG, "calling manuallyTurnScreenOn")

        val fr = fragment.activity ?: return
        // API 27 and later offer activity methods for this; older releases use the equivalent
        // window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            fr.setTurnScreenOn(true)
            fr.setShowWhenLocked(true)
        } else {
            fr.window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }
        val powerManager = fr.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP switches the screen on now, and
        // ON_AFTER_RELEASE keeps it on a little longer once the lock ends.
        @Suppress("DEPRECATION") val wt = powerManager
            .newWakeLock(
                PowerManager.FULL_WAKE_LOCK or // screen on
                        PowerManager.ACQUIRE_CAUSES_WAKEUP or // force wake up
                        PowerManager.ON_AFTER_RELEASE, // prevent system sleep after lock is not held
                "Selrivel:TurnScreenOnWakeLock"
            )
        // The timed acquire releases the lock automatically after 5000 ms.
        wt.acquire(5000L)
    }

    /**
     * Mutable UI snapshot shared by the observers. Its defaults keep Func, Set, steering and shift
     * hidden, with a DISABLED steer state that is not logged, until the view models report real
     * values.
     */
    data class UiState(
        var funcBtnVisibility: Int = View.GONE,
        var funcBtnEnabled: Boolean = true,
        var funcBtnTextRes: Int = 0,

        var setBtnVisibility: Int = View.GONE,

        var steerBtnVisibility: Int = View.GONE,
        var steerBtnStateData: ControlsRecordingFragmentUiViewModel.SteerButtonStateData =
            ControlsRecordingFragmentUiViewModel.SteerButtonStateData(
                SteerButton.State.DISABLED,
                false
            ),

        var steerAdjustBtnVisibility: Int = View.GONE,

        var implementBtnVisibility: Int = View.VISIBLE,
        var implementSwitchBtnVisibility: Int = View.GONE,

        var plusBtnVisibility: Int = View.VISIBLE,
        var minusBtnVisibility: Int = View.VISIBLE,
        var perspectiveBtnVisibility: Int = View.VISIBLE,
        var locationBtnVisibility: Int = View.VISIBLE,
        var playPauseBtnVisibility: Int = View.VISIBLE,
        var switchHeadlandInnerBtnVisibility: Int = View.GONE,

        var isAnyPassesOfCurrentType: Boolean = false,
        var isPassTypeShiftable: Boolean = false,
        var isPatternShiftable: Boolean = false,

        var currentPassIndex: String = "",
        var cancelBackwardMovementBtnVisibility: Int = View.GONE,
        var shiftPassesBtnVisibility: Int = View.GONE,

        var isRealTimeShiftAble: Boolean = false,
    )

    companion object {
        private const val TAG = "ControlsStartFragment"
        /**
         * Duration in milliseconds of every temporary tip and warning in this fragment.
         */
        private const val TIPS_SHOWING_TIME = 3000L
        private const val SHIFT_LINE_DELAY = 50L
        private const val ARG_RECORDER_TYPE = "arg_recorderType"
        private const val ARG_IMPLEMENT_OFFSET = "arg_implement_offset"
        private const val ARG_IMPLEMENT_OFFSET_BTN_MUST_BE_SHOWN = "arg_implement_offset_must_be_shown"
        private const val K_IS_WAITING_FOR_A = "key_is_waiting_for_a"
        private const val K_IS_SET_VISIBLE = "key_is_set_visible"
        /**
         * Factory that stores the recorder type argument that onViewCreated requires.
         */
        fun newInstance(recorderType: RecorderType) = ControlsRecordingFragment().apply {
            arguments = Bundle()
            requireArguments()
                .putSerializable(ARG_RECORDER_TYPE, recorderType)
        }
    }
}
