/*
 * Shows the on-map controls while recording is paused: resume, save, shift lines, headland/inner
 * switch, tram line creation, a section-control bitmap button and a simulation reset. Observers on
 * shared activity view models update the flags for field, pattern, pass type and tram-line use.
 * setPassesBuiltUI and the two visibility helpers read those flags, so what is shown depends on
 * which observers have already fired. The host activity supplies the resume, save and adjust
 * callbacks. The fragment must be built through newInstance so that the recorder type argument
 * exists when the view is created.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Modifier
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.map.section_control.showSectionControlBitmapDialog
import com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn.SCBitmapBtn
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsPauseFragmentViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TramLineButtonState
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerActivity
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import com.lanvilin.ui.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentControlsPauseBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationService
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ControlsPauseFragment :
    ControlsBaseFragment<FragmentControlsPauseBinding>(R.layout.fragment_controls_pause),
    LocationListener {
    private val navConfiguratorViewModel: NavConfiguratorViewModel by activityViewModels()
    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val passesViewModel: PassesViewModel by activityViewModels()
    /**
     * This model is scoped to the fragment, unlike the others, which are shared with the activity
     * and therefore carry state from other screens.
     */
    private val uiStateModel: ControlsPauseFragmentViewModel by viewModels()
    private val gpsStatusViewModel: GpsStatusViewModel by activityViewModels()
    private val sectionControlViewModel: NavigationSectionControlViewModel by activityViewModels()

    /**
     * Assigned only when the host implements the interface; if it does not, the first resume, save
     * or adjust tap throws UninitializedPropertyAccessException.
     */
    private lateinit var recordingCallbacks: RecordingCallbacks
    private lateinit var onAdjustClickListener: OnAdjustClickListener

    /**
     * These flags cache the latest observed values so the synchronous UI helpers can decide
     * visibility without reading LiveData again.
     */
    private var hasField: Boolean = false
    private var isMultiHeadlandPattern: Boolean = false
    private var isSavedTrackPattern: Boolean = false
    private var isHeadlandRingPattern: Boolean = false
    private var isAbPattern: Boolean = false
    private var currentPassType: PassType = PassType.INNER
    private var isTramlineUsed: Boolean = false

    /**
     * It is lazy so the Runnable can refer to itself, which lets removeCallbacks cancel its own
     * pending posts.
     */
    private val hideTramLineMessageRunnable: Runnable by lazy {
        Runnable {
            if (isVisible) {
                // Runs only while the fragment is visible; otherwise the message container is left
                // as it is.
                requireBinding().flTramlineContainerMessage.removeCallbacks(hideTramLineMessageRunnable)
                requireBinding().flTramlineContainerMessage.visibility = View.GONE
            }
        }
    }

    override val plusButton: ImageButton? get() = binding?.btnPlus

    override val minusButton: ImageButton? get() = binding?.btnMinus

    override val locationButton: ImageButton? get() = binding?.btnLocation

    override fun bind(view: View) = FragmentControlsPauseBinding.bind(view)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RecordingCallbacks) {
            recordingCallbacks = context
        }
        if (context is OnAdjustClickListener) {
            onAdjustClickListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiStateModel.init()
        // The recorder type comes from the argument written by newInstance; any type other than
        // TRACK hides the shift-lines controls from the start.
        if (arguments?.getSerializable(RECORDER_TYPE_KEY) as RecorderType != RecorderType.TRACK) {
            setShiftLinesVisibility(View.INVISIBLE)
        }
        requireBinding().btnPlayPause.setOnClickListener {
            AppboyHelper.logCustomEvents(requireContext(), " eFP continue track")
            recordingCallbacks.onRecordingRunningChanged(true)
        }
        // The view must be focusable, or the key listener below never receives hardware key
        // events.
        requireView().makeFocusableForKeyListener()
        // Only the key-down of media-next counts, so one press resumes once and returns true to
        // consume it; every other key and action returns false and falls through.
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    requireBinding().btnPlayPause.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        requireBinding().btnAdjust.setOnClickListener {
            AppboyHelper.SHIFT_LINES.shiftOpen(requireContext())
            // When a multi-headland pattern is on a headland pass, shifting is refused through the
            // warning flag, which the state observer turns into a dialog; otherwise the map model
            // is updated first and then the host handles the adjust request.
            when {
                isMultiHeadlandPattern && this.currentPassType == PassType.HEADLAND -> {
                    uiStateModel.showNoHlShiftWarning(isShowNoHlShiftWarning = true)
                }
                else -> {
                    mapPropertiesViewModel.postLockLocation(0)
                    onAdjustClickListener.onAdjustClick()
                }
            }
        }
        requireBinding().btnSave.setOnClickListener { recordingCallbacks.onSaveRecording(false) }
        navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) {
            onNavConfiguratorStateChanged(it)
        }
        requireBinding().btnResetSim.setOnClickListener {
            uiStateModel.resetSimulationPosition()
            // After the simulated position resets, this fragment registers again as the location
            // listener; onDestroyView removes it.
            gpsStatusViewModel.reconnectLocationListener(requireContext(), this)
        }

        uiStateModel.getTramLineAvailability().observe(viewLifecycleOwner) {
        }
        // LiveData redelivers its last value to a new observer, so the dialog clears the flag on
        // OK or cancel; otherwise it would reappear whenever the view is recreated.
        uiStateModel.getState().observe(viewLifecycleOwner) { stateModel ->
            if (stateModel.isShowNoHlShiftWarning) {
                showNoHeadlandsShiftingDialog()
            }
        }
        trackParamsViewModel.isTramLineUsed.observe(viewLifecycleOwner) {
            this.isTramlineUsed = it
        }

        observePbmViewModels()

        requireBinding().btnHeadlandInner.setOnClickListener { passesViewModel.switchPassesType() }
        requireBinding().btnCreateTramline.setOnClickListener {
            if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                ActiveFeaturesManagerBase.openSubscriptionActivity(activity, true)
            } else {
                // A null state, before the model has posted one, lets the tap go straight on to
                // the tram line manager.
                val tramLineButtonState = uiStateModel.getState().value?.tramLineButtonState

                if (tramLineButtonState != null && !tramLineButtonState.isTramLineButtonEnabled) {
                    displayTramLineMessage(tramLineButtonState.message)

                    return@setOnClickListener
                }

                // A loaded route takes priority over the recorded track. The manager receives only
                // one of the two id extras, and that id may be null.
                if (trackParamsViewModel.route.value?.route != null) {
                    val route = trackParamsViewModel.route.value!!.route
                    val routeId: Int? = route?.foId
                    val intent =
                        Intent(requireContext(), TramLineManagerActivity::class.java)
                    intent.putExtra("route_id_extra_key", routeId)
                    startActivity(intent)
                } else {
                    val trackId: Int? = recordingStateViewModel.trackRecordingStateLiveData.value?.track?.foId
                    val intent =
                        Intent(requireContext(), TramLineManagerActivity::class.java)
                    intent.putExtra("track_id_extra_key", trackId)
                    startActivity(intent)
                }
            }
        }

        val cvSectionControlBitmap = requireBinding().cvSectionControlBitmap
        val workGeom = (sectionControlViewModel.navigationSectionControlState.value as NavigationSectionControlViewModel.NavigationSectionState).workGeom
        // The compose button starts hidden. Tapping it asks the view model to load the bitmap, and
        // the result comes back through sectionControlBitmapAction below.
        cvSectionControlBitmap.apply {
            visibility = View.GONE
            setContent {
                SCBitmapBtn(
                    modifier = Modifier.wrapContentSize(),
                    state = sectionControlViewModel.sectionControlBitmapState.collectAsStateWithLifecycle().value,
                ) {
                    sectionControlViewModel.loadMatrixBitmap()
                }
            }
        }

        // The flow is collected in the view lifecycle scope, so collection stops with the view. A
        // loaded bitmap opens a dialog on its path, and an error shows a toast.
        sectionControlViewModel.sectionControlBitmapAction
            .onEach { action ->
                when (action) {
                    is NavigationSectionControlViewModel.SectionControlBitmapAction.ShowBitmapDialog -> {
                        showSectionControlBitmapDialog(action.bitmapPath)
                    }
                    is NavigationSectionControlViewModel.SectionControlBitmapAction.ShowBitmapError -> {
                        requireContext().toast(action.error)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The zoom buttons inherited from the base fragment are not used in the paused state.
        plusButton?.visibility = View.GONE
        minusButton?.visibility = View.GONE
        // The reset button and its label appear only when the device is in simulation mode.
        requireBinding().btnResetSim.visibility =
            if (lanviLinSettings.isDeviceInSimulationMode()) View.VISIBLE else View.GONE
        requireBinding().tvResetSim.visibility =
            if (lanviLinSettings.isDeviceInSimulationMode()) View.VISIBLE else View.GONE
    }

    /**
     * Both the OK button and cancelling clear the warning flag, so dismissing the dialog in either
     * way stops it from being shown again.
     */
    private fun showNoHeadlandsShiftingDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.no_hl_shift_title)
            .setMessage(R.string.no_hl_shift_message)
            .setPositiveButton(R.string.common_ok) { _, _ ->
                uiStateModel.showNoHlShiftWarning(isShowNoHlShiftWarning = false)
            }.setOnCancelListener {
                uiStateModel.showNoHlShiftWarning(isShowNoHlShiftWarning = false)
            }.show()
    }

    /**
     * Shows the tram line lock reason. The hide runnable is removed and posted again, so repeated
     * taps keep the message up for 3000 ms after the last tap, not the first.
     */
    private fun displayTramLineMessage(message: String) {
        requireBinding().flTramlineContainerMessage.visibility = View.VISIBLE
        requireBinding().tvTramlineMessage.text = message
        requireBinding().flTramlineContainerMessage.removeCallbacks(hideTramLineMessageRunnable)
        requireBinding().flTramlineContainerMessage.postDelayed(hideTramLineMessageRunnable, 3000)
    }

    /**
     * Wires the pass-building, field, pattern, pass-type and route observers that keep the cached
     * flags and the shift-lines and tram line controls current.
     */
    private fun observePbmViewModels() {
        passesBuildingViewModel.getPassesBuildingState().observe(viewLifecycleOwner) {
            // The first matching branch wins: a pending manual A request beats a B request. If
            // neither is pending and passes are not built, nothing changes.
            when {
                it.requestPointAManualUri.isNotBlank() -> setPointAManualRequestUI()
                it.requestPointBManualUri.isNotBlank() -> setPointBManualRequestUI()
                it.arePassesBuilt -> {
                    // Reads the current value directly and treats a missing value as no passes,
                    // which hides the shift-lines and tram line controls.
                    setPassesBuiltUI(passesViewModel.getIsAnyPassesOfCurrentTypeLiveData().value ?: false)
                }
            }
        }

        trackParamsViewModel.field.observe(viewLifecycleOwner) {
            this.hasField = it.field != null
        }

        trackParamsViewModel.pattern.observe(viewLifecycleOwner) {
            this.isMultiHeadlandPattern = it.navPattern == NavPattern.MULTI_HEADLAND
            this.isSavedTrackPattern = it.navPattern == NavPattern.TRACK_FOLLOW
            this.isHeadlandRingPattern = it.navPattern == NavPattern.HEADLAND_RING
            // Only the three AB patterns count. The route observer below can overwrite this flag,
            // so whichever observer fired last decides.
            this.isAbPattern = setOf(
                NavPattern.AB_STRAIGHT,
                NavPattern.AB_CURVE,
                NavPattern.AB_MANUAL
            ).contains(it.navPattern)
            // Saved-track and headland-ring patterns never show shift lines. This only hides them;
            // it never shows them again.
            if (this.isSavedTrackPattern || this.isHeadlandRingPattern) {
                setShiftLinesVisibility(View.INVISIBLE)
            }
        }

        passesViewModel.currentPassDataLiveData.observe(viewLifecycleOwner) {
            // A null pass type counts as INNER for the cached flag, while the button selection
            // compares the raw value, so null leaves the button unselected.
            this.currentPassType = it.passType ?: PassType.INNER
            requireBinding().btnHeadlandInner.isSelected = it.passType == PassType.INNER
        }
        passesViewModel.getIsAnyPassesOfCurrentTypeLiveData().observe(viewLifecycleOwner) {
            setPassesBuiltUI(it)
        }

        // Recomputes the AB flag from the route's own pattern. Routes whose source type is either
        // tram-line value are then treated as not AB, which locks tram line creation.
        trackParamsViewModel.route.observe(viewLifecycleOwner) {
            isAbPattern =
                setOf(
                    NavPattern.AB_STRAIGHT,
                    NavPattern.AB_CURVE,
                    NavPattern.AB_MANUAL
                ).contains(it.route?.pattern)
            if (it.route != null) {
                if (setOf("TRAM_LINE_DUPLICATED", "TRAM_LINE").contains(it.route?.sourceType)) {
                    isAbPattern = false
                }
                // A loaded route triggers a fresh pass-built update, so the new AB flag reaches
                // the tram line button state at once.
                setPassesBuiltUI(passesViewModel.getIsAnyPassesOfCurrentTypeLiveData().value ?: false)
            }
        }
    }

    /**
     * A null state gives a null step, which falls to the else branch, so the non-null assertion in
     * CREATED cannot fail for that reason.
     */
    private fun onNavConfiguratorStateChanged(state: NavState?) {
        when (state?.step) {
            ConfigurationStep.SET_A_MANUAL -> setPointAManualRequestUI()
            ConfigurationStep.SET_B_MANUAL -> setPointBManualRequestUI()
            ConfigurationStep.CREATED -> {
                // An empty route map counts as no passes, which hides the shift-lines and tram
                // line controls.
                val routeMap = state!!.routeMapBuilder.routeMap
                setPassesBuiltUI(!routeMap.isEmpty())
            }

            else -> removeBtnAdjustAndHint()
        }
    }

    private fun setPointAManualRequestUI() {
        requireBinding().tvStepHelp.setText(R.string.nav_help_a_manual)
        requireBinding().tvStepHelp.visibility = View.VISIBLE
        setShiftLinesVisibility(View.INVISIBLE)
    }

    private fun setPointBManualRequestUI() {
        requireBinding().tvStepHelp.setText(R.string.nav_help_b_manual)
        requireBinding().tvStepHelp.visibility = View.VISIBLE
        setShiftLinesVisibility(View.INVISIBLE)
    }

    /**
     * Shift lines are shown only when passes exist and the pattern is not a saved track;
     * setShiftLinesVisibility can still force them gone for headland cases.
     */
    private fun setPassesBuiltUI(isAnyPasses: Boolean) {
        setShiftLinesVisibility(
            if (isSavedTrackPattern || !isAnyPasses) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        )
        // The first true condition picks the lock reason, in this order: pattern, field, U-turn,
        // then multi-headland. For example, an AB pattern with no field gives the no-field message
        // even if U-turn is also on.
        val message = when {
            !isAbPattern -> getString(R.string.tramline_lock_message_pattern)
            !hasField -> getString(R.string.tramline_lock_message_no_field)
            (trackParamsViewModel.uTurn.value as UTurnParam).isEnabled -> getString(R.string.tramline_lock_message_uturn)
            isMultiHeadlandPattern -> getString(R.string.tramline_lock_message_multiheadland)
            else -> ""
        }

        // The lock flag combines the same four conditions as the message, so the message is empty
        // exactly when the button is unlocked. Through the state model, this decides whether a tap
        // opens the manager or shows the message.
        setCreateTramLineVisibility(
            if (isSavedTrackPattern || !isAnyPasses || isTramlineUsed) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            },
            !isAbPattern ||
                    (trackParamsViewModel.uTurn.value as UTurnParam).isEnabled ||
                    isMultiHeadlandPattern ||
                    !hasField,
            message
        )
    }

    /**
     * Used for any configurator step other than the manual A, manual B and created steps: it hides
     * the shift controls and the step hint.
     */
    private fun removeBtnAdjustAndHint() {
        setShiftLinesVisibility(View.INVISIBLE)
        requireBinding().tvStepHelp.visibility = View.GONE
    }

    /**
     * A headland pass or a headland-ring pattern overrides the requested value with GONE. For
     * example, VISIBLE on a headland pass still hides both the button and its label.
     */
    private fun setShiftLinesVisibility(visibility: Int) {
        if (this.currentPassType == PassType.HEADLAND || isHeadlandRingPattern) {
            Log.d("btn_adjust", "${this.currentPassType} || $isHeadlandRingPattern")
            requireBinding().btnAdjust.visibility = View.GONE
            requireBinding().tvShiftLines.visibility = View.GONE
        } else {
            Log.i("btn_adjust", visibility.toString())
            requireBinding().btnAdjust.visibility = visibility
            requireBinding().tvShiftLines.visibility = visibility
        }
    }

    /**
     * Under a headland pass or a headland-ring pattern, the button state in the view model is not
     * updated, so the last stored lock and message stay in effect.
     */
    private fun setCreateTramLineVisibility(
        visibility: Int,
        lockMoreOptionalBtn: Boolean = false,
        message: String = "",
    ) {
        if (this.currentPassType == PassType.HEADLAND || isHeadlandRingPattern) {
            requireBinding().btnCreateTramline.visibility = View.GONE
            requireBinding().tvTramLine.visibility = View.GONE
        } else {
            // The tramline button stays hidden in both branches
            if ("sampleProd".contains("partnerx")) {
                requireBinding().btnCreateTramline.visibility = View.GONE
                requireBinding().tvTramLine.visibility = View.GONE
            } else {
                requireBinding().btnCreateTramline.visibility = View.GONE
                requireBinding().tvTramLine.visibility = View.GONE
            }

            // The click handler reads this state: a disabled state shows the message instead of
            // opening the tram line manager.
            uiStateModel.updateTramlineButtonState(
                TramLineButtonState(
                    isTramLineButtonEnabled = !lockMoreOptionalBtn,
                    message = message
                )
            )
        }
    }

    /**
     * Unregisters the listener that the reset-simulation button registered, so location updates
     * stop when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocationService.removeUpdates(requireContext(), this)
    }

    override fun onLocationChanged(location: Location) {
    }

    interface OnAdjustClickListener {
        fun onAdjustClick()
    }

    companion object {
        private const val RECORDER_TYPE_KEY = "recorderType"

        @JvmStatic
        fun newInstance(recorderType: RecorderType): ControlsPauseFragment {
            return ControlsPauseFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(RECORDER_TYPE_KEY, recorderType)
                }
            }
        }
    }
}
