/*
 * Shows a popup window for tuning steering parameters: sliders for motor aggressiveness, ahead
 * time, simulation speed and implement coefficient, a preset dropdown and a tilt compensation
 * switch. Each user change goes to a view model as a PowersteerAdjustEvent. The view model's
 * state, presets and one-shot action flows are collected on a main-thread scope, and the popup
 * re-renders from them. The popup observes the hosting activity's lifecycle: start requests
 * presets, resume requests the current values, and destroy dismisses it. Dismissing saves the
 * implement coefficient, restores immersive mode, cancels all collectors and releases the binding,
 * so the binding must not be touched afterwards.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.tilt.TiltCompensationWarningClickListener
import com.lanvilin.gps_guidance.ui.dialog.tilt.TiltCompensationWarningDialogFragment
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.getScreenSize
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.lanvilin.ui.extensions.showUnknownError
import com.lanvilin.ui.extensions.withSliderClickListenerFlow
import com.selrivel.selrivel_sdk.model.TiltState
import com.google.android.material.slider.Slider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PopupWindowPowersteerAdjustBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * The algorithmType argument only picks the initial control layout and is not kept. The
 * coefficient is saved on dismiss only when both vehicleEntityId and implementId are non-null.
 */
class PowersteerAdjustPopupWindow(
    private val activity: FragmentActivity,
    algorithmType: AlgorithmType?,
    private val vehicleEntityId: Int?,
    private val implementId: Int?
) : PopupWindow(), PopupWindow.OnDismissListener, DefaultLifecycleObserver,
    TiltCompensationWarningClickListener {

    private val context get() = activity
    private val lifecycle get() = activity.lifecycle
    /**
     * The view model is stored in the activity's ViewModelStore, so it lives as long as the
     * activity rather than this popup.
     */
    private val viewModel: PowersteerAdjustViewModel = resolveViewModel(
        PowersteerAdjustViewModel::class,
        activity.viewModelStore,
        extras = activity.defaultViewModelCreationExtras,
        scope = activity.getKoinScope()
    )
    /**
     * SupervisorJob keeps one failing collector from cancelling the others. Every flow in this
     * class is launched here, and the scope is cancelled in onDismiss.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var _binding: PopupWindowPowersteerAdjustBinding? = null
    /**
     * Valid only from init until onDismiss. Reading it after dismissal throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * True for both the ASB and MOVING_ROVER providers. It is re-read on each access, so it
     * follows settings changes. It gates the implement coefficient row.
     */
    val isAsb: Boolean get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER

    companion object {

        /**
         * Sizes and places the popup by orientation. In landscape it is pinned to the top-right
         * corner with a fixed width and wrapped height. Otherwise it spans the full width with a
         * fixed height and sits above the anchor.
         */
        fun show(
            activity: FragmentActivity, anchorView: View, algorithmType: AlgorithmType?,
            vehicleEntityId: Int?, implementId: Int?
        ) {
            val resources = activity.resources
            val popupWidth = if (activity.isLandscape()) {
                resources.getDimension(R.dimen.adjustment_popup_window_width).toInt()
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }

            val popupHeight = if (activity.isLandscape()) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                resources.getDimension(R.dimen.adjustment_popup_window_height).toInt()
            }

            val popupWindow = PowersteerAdjustPopupWindow(activity, algorithmType,
                vehicleEntityId, implementId).apply {
                width = popupWidth
                height = popupHeight
                // Together these let a touch outside the window dismiss the popup, and let it take
                // input focus.
                isOutsideTouchable = true
                isFocusable = true
            }

            val popupLocation = IntArray(2)
            anchorView.getLocationOnScreen(popupLocation)

            val popupXPosition = when {
                // Any non-landscape orientation starts at x = 0. In landscape, popupWindow.width
                // holds the dimension value, not MATCH_PARENT, so the right edge sits one margin
                // in from the screen edge.
                activity.isPortrait() || !activity.isLandscape() -> 0
                else -> activity.getScreenSize().width - popupWindow.width -
                        resources.getDimension(R.dimen.asb_default_margin).toInt()
            }

            val popupYPosition = when {
                // This puts the popup's bottom at the anchor's bottom plus its bottom margin. For
                // example, anchor top 1500, measured height 100, margin 16 and popup height 800
                // give y = 1500 − 800 + 100 + 16 = 816, so the popup's bottom lands at 1616.
                activity.isPortrait() -> popupLocation[1] - popupWindow.height +
                        anchorView.measuredHeight + ((anchorView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                activity.isLandscape() -> resources.getDimension(R.dimen.asb_default_margin).toInt()
                else -> 0
            }

            // With TOP or START gravity, x and y are offsets from the screen's top-left corner.
            popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.START,
                popupXPosition, popupYPosition)

        }

    }

    /**
     * The binding must exist and be the content view before any setup step reads it. The
     * collectors start at once on the main dispatcher. Adding the lifecycle observer last matters:
     * if the activity is already resumed, the registry replays onStart and onResume, which sends
     * LoadPresets and then Load.
     */
    init {
        _binding = PopupWindowPowersteerAdjustBinding.inflate(
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
                contentView = it.root
            }
        initialUiSetup(algorithmType)
        setViewListeners()
        observeState()
        observePresets()
        observeSingleActions()
        lifecycle.addObserver(this)
    }

    /**
     * The slider value is read before _binding is cleared; its fractional part is truncated by
     * toInt. Removing the observer stops onDestroy from calling dismiss again. Cancelling the
     * scope stops every collector and every plus/minus button flow.
     */
    override fun onDismiss() {
        if (vehicleEntityId != null && implementId != null) {
            viewModel.saveImplementCoefficientToDb(
                binding.sliderAdjustImplementCoefficient.value.toInt(),
                vehicleEntityId, implementId
            )
        }
        hideSystemUi()
        lifecycle.removeObserver(this)
        scope.cancel()
        _binding = null
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs on every activity start, so presets are reloaded after the app returns from the
        // background.
        viewModel.sendEvent(PowersteerAdjustEvent.LoadPresets)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, for example after returning from the preset details screen, and
        // reloads values for the current vehicle and implement.
        viewModel.sendEvent(PowersteerAdjustEvent.Load(vehicleEntityId, implementId))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Dismissing here runs the onDismiss cleanup when the activity goes away with the popup
        // still shown.
        dismiss()
    }

    /**
     * RecordTrackActivity controls immersive mode itself. Any other activity gets the
     * hide-navigation and sticky-immersive flags set directly on its decor view.
     */
    private fun hideSystemUi() {
        if (activity is RecordTrackActivity) {
            activity.setImmersiveEnabled(true)
        } else {
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * The aggressiveness and ahead-time ranges are fixed here. The speed and coefficient sliders
     * keep the ranges from their layout. A null algorithm type counts as not pure pursuit until a
     * Loaded state supplies its own algoType.
     */
    private fun initialUiSetup(algorithmType: AlgorithmType?) {
        with(binding) {
            // Typed text never reaches the threshold, so the dropdown isn't filtered by input
            etPreset.threshold = Int.MAX_VALUE
            etPreset.setDropDownBackgroundResource(R.color.color_white)
            sliderAdjust.valueFrom = 0f
            sliderAdjust.valueTo = 100f
            sliderAdjustAheadTime.valueFrom = 10f
            sliderAdjustAheadTime.valueTo = 100f

            updateVisibilityOfControllers(algorithmType?.isPurePursuitAlgoType() == true)
        }
    }

    /**
     * Slider drags send an event only when the finger lifts, so one drag produces one event rather
     * than one per step. The plus/minus buttons emit the slider's new value through flows that run
     * in scope.
     */
    private fun setViewListeners() {
        with(binding) {
            sliderAdjust.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}
                override fun onStopTrackingTouch(slider: Slider) {
                    viewModel.sendEvent(PowersteerAdjustEvent.UpdateMotorAggressivness(
                            slider.value.toInt()))
                }
            })

            sliderAdjustAheadTime.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}
                override fun onStopTrackingTouch(slider: Slider) {
                    viewModel.sendEvent(PowersteerAdjustEvent.AheadTime(slider.value.toInt()))
                }
            })

            sliderAdjustSpeed.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}
                override fun onStopTrackingTouch(slider: Slider) {
                    viewModel.sendEvent(PowersteerAdjustEvent.SimulationSpeed(slider.value.toInt()))
                }
            })

            sliderAdjustImplementCoefficient.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}
                override fun onStopTrackingTouch(slider: Slider) {
                    viewModel.sendEvent(PowersteerAdjustEvent.ImplementCoefficient(slider.value.toInt()))
                }
            })

            etPreset.setOnItemClickListener { _, _, position, _ ->
                runCatching { (binding.etPreset.adapter as ArrayAdapter<UiAdjustmentModel>) }
                    .getOrNull()
                    ?.getItem(position)
                    ?.let { viewModel.sendEvent(PowersteerAdjustEvent.SetPreset(it)) }
            }

            etPreset.setOnClickListener {
                // Tapping the field sends Disengage(false), while the details button sends
                // Disengage(true). Both go to the same view model event.
                viewModel.sendEvent(PowersteerAdjustEvent.Disengage(false))
            }

            fabAdjustPlus.withSliderClickListenerFlow(sliderAdjust, increase = true).onEach {
                viewModel.sendEvent(PowersteerAdjustEvent.UpdateMotorAggressivness(it.toInt()))
            }.launchIn(scope)

            fabAdjustMinus.withSliderClickListenerFlow(sliderAdjust, increase = false).onEach {
                viewModel.sendEvent(PowersteerAdjustEvent.UpdateMotorAggressivness(it.toInt()))
            }.launchIn(scope)

            btnClose.setOnClickListener { dismiss() }

            btnPresetDetails.setOnClickListener { viewModel.sendEvent(PowersteerAdjustEvent.Disengage(true)) }

            // The switch has already toggled when this runs. If it is now unchecked, no event is
            // sent. Instead the warning dialog opens, and its answer arrives in onOkClick or
            // onCancelClick. Turning the switch on sends TurnOnOffTilt immediately.
            swTiltCompensation.setDebouncedOnClickListener {
                if (!swTiltCompensation.isChecked) {
                    val willBeOffTitle = activity.getString(R.string.tilt_will_be_off)
                    val willBeOffMessage = activity.getString(R.string.tilt_will_be_off_message)
                    val keepOnText = activity.getString(R.string.tilt_keep_on)
                    val turnOffText = activity.getString(R.string.common_turn_off)
                    TiltCompensationWarningDialogFragment.newInstance(willBeOffTitle,
                        willBeOffMessage, keepOnText, turnOffText).apply {
                        tiltCompensationWarningClickListener = this@PowersteerAdjustPopupWindow
                        show(this@PowersteerAdjustPopupWindow.activity.supportFragmentManager, "")
                    }
                    return@setDebouncedOnClickListener
                }
                viewModel.sendEvent(PowersteerAdjustEvent.TurnOnOffTilt)
            }

            fabAdjustPlusAheadTime.withSliderClickListenerFlow(sliderAdjustAheadTime, increase = true).onEach {
                viewModel.sendEvent(PowersteerAdjustEvent.AheadTime(it.toInt()))
            }.launchIn(scope)

            fabAdjustMinusAheadTime.withSliderClickListenerFlow(sliderAdjustAheadTime, increase = false).onEach {
                viewModel.sendEvent(PowersteerAdjustEvent.AheadTime(it.toInt()))
            }.launchIn(scope)

            fabAdjustPlusSpeed.withSliderClickListenerFlow(sliderAdjustSpeed, increase = true).onEach {
                viewModel.sendEvent(PowersteerAdjustEvent.SimulationSpeed(it.toInt()))
            }.launchIn(scope)

            fabAdjustSpeedMinus.withSliderClickListenerFlow(sliderAdjustSpeed, increase = false).onEach {
                viewModel.sendEvent(PowersteerAdjustEvent.SimulationSpeed(it.toInt()))
            }.launchIn(scope)

            fabAdjustPlusImplementCoefficient.withSliderClickListenerFlow(
                sliderAdjustImplementCoefficient, increase = true
            ).onEach {
                viewModel.sendEvent(PowersteerAdjustEvent.ImplementCoefficient(it.toInt()))
            }.launchIn(scope)

            fabAdjustMinusImplementCoefficient.withSliderClickListenerFlow(
                sliderAdjustImplementCoefficient, increase = false
            ).onEach {
                viewModel.sendEvent(PowersteerAdjustEvent.ImplementCoefficient(it.toInt()))
            }.launchIn(scope)
        }

        // PopupWindow holds a single dismiss listener, so setting another one elsewhere would skip
        // the cleanup in onDismiss.
        setOnDismissListener(this)
    }

    private fun openAsbSteerAdjustParamScreen() {
        val intent = Intent(activity, AsbConnectActivity::class.java).apply {
            // The destination is passed under the "type" key as a Parcelable for
            // AsbConnectActivity to read.
            putExtra("type", NavigationGraph.AsbSteerAdjustParam as Parcelable)
        }
        activity.startActivity(intent)
    }

    private fun observeSingleActions() =
        viewModel.action.onEach { action -> handleSingleAction(action) }.launchIn(scope)

    private fun observeState() =
        viewModel.state.onEach { state -> render(state) }.launchIn(scope)

    /**
     * Any state other than Loaded clears the adapter. That empties the dropdown and turns preset
     * item clicks into no-ops.
     */
    private fun observePresets() = viewModel.presetsState.onEach { state ->
        binding.etPreset.setAdapter(
            when (state) {
                is PresetsState.Loaded -> context.createArrayAdapter(state.presets)
                else -> null
            }
        )
    }.launchIn(scope)

    /**
     * Loading and Failed reset three sliders to their minimums and clear the preset text; the
     * implement coefficient slider keeps its last value. In Loaded, a null ahead time becomes 10
     * (its minimum), a null speed becomes the speed minimum and a null coefficient becomes 10.
     * Slider rejects values outside its range, so state values must stay within these bounds.
     */
    private fun render(state: PowersteerAdjustState) {
        with(binding) {
            when (state) {
                is PowersteerAdjustState.Loading, is PowersteerAdjustState.Failed -> {
                    sliderAdjust.value = sliderAdjust.valueFrom
                    sliderAdjustAheadTime.value = sliderAdjustAheadTime.valueFrom
                    sliderAdjustSpeed.value = sliderAdjustSpeed.valueFrom
                    etPreset.setText(null)
                }
                is PowersteerAdjustState.Loaded -> {
                    val isPurePursuit = state.algoType?.isPurePursuitAlgoType() == true
                    sliderAdjust.value = state.valueMotorAggressivness.toFloat()
                    sliderAdjustAheadTime.value = state.valueAheadTime?.toFloat() ?: 10f
                    sliderAdjustSpeed.value = state.simulationSpeed?.toFloat() ?: sliderAdjustSpeed.valueFrom
                    sliderAdjustImplementCoefficient.value = (state.valueImplementCoefficient ?: 10).toFloat()
                    etPreset.setText(state.selected?.toString())
                    binding.swTiltCompensation.isChecked = state.tiltState == TiltState.ENABLED
                    binding.swTiltCompensation.isVisible = state.isTiltAvailable
                    binding.vTiltSwitcherDivider.isVisible = state.isTiltAvailable
                    clSimSpeed.isGone = !lanviLinSettings.isDeviceInSimulationMode()
                    tvTitleSim.isGone = !lanviLinSettings.isDeviceInSimulationMode()
                    updateVisibilityOfControllers(isPurePursuit)
                    // The coefficient row also needs an ASB-type provider, while its label needs
                    // only availability.
                    clImplementCoefficient.isVisible = state.isImplementCoefficientAvailable && isAsb
                    tvImplementCoefficient.isVisible = state.isImplementCoefficientAvailable
                }
            }

            // The motor aggressiveness row and its title show only for a Loaded state that reports
            // the motor as available.
            binding.clMotorAggressiveness.isGone = !(state is PowersteerAdjustState.Loaded &&
                    state.isMotorAggressivnessAvailable)
            binding.tvTitle.isGone = !(state is PowersteerAdjustState.Loaded &&
                    state.isMotorAggressivnessAvailable)
            val isLoaded = state is PowersteerAdjustState.Loaded

            // The ahead-time controls, details button and tilt switch are enabled only when
            // Loaded. The preset field also needs a non-pure-pursuit algorithm.
            sliderAdjustAheadTime.setEnabledWithAlpha(isLoaded)
            fabAdjustMinusAheadTime.setEnabledWithAlpha(isLoaded)
            fabAdjustPlusAheadTime.setEnabledWithAlpha(isLoaded)
            btnPresetDetails.setEnabledWithAlpha(isLoaded)
            swTiltCompensation.setEnabledWithAlpha(isLoaded)
            tilPreset.setEnabledWithAlpha(state is PowersteerAdjustState.Loaded && state.algoType?.isPurePursuitAlgoType() != true)
            etPreset.setEnabledWithAlpha(state is PowersteerAdjustState.Loaded && state.algoType?.isPurePursuitAlgoType() != true)
        }

        // This runs after every other visibility change, so for ASB_L2 its hiding wins. States
        // other than Loaded pass Calibrated, so no calibration message appears while loading.
        updateVisibilityForPG(
            (state as? PowersteerAdjustState.Loaded)?.isTiltCalibrated
                ?: TiltCalibrationUIState.Calibrated
        )
    }

    /**
     * One-shot actions are handled once each: errors show the generic error message, and
     * OpenPresetDetail starts the parameter screen.
     */
    private fun handleSingleAction(action: PowersteerAdjustAction) {
        when (action) {
            is PowersteerAdjustAction.ShowError -> activity.showUnknownError()
            is PowersteerAdjustAction.OpenPresetDetail -> openAsbSteerAdjustParamScreen()
        }
    }

    /**
     * Pure pursuit shows the ahead-time group and hides the preset group; any other algorithm
     * shows the reverse.
     */
    private fun updateVisibilityOfControllers(isAlgoPurePursuit: Boolean) {
        binding.tvTitleAheadTime.isVisible = isAlgoPurePursuit
        binding.clSliderAheadTime.isVisible = isAlgoPurePursuit
        binding.vDividerAheadTime.isVisible = isAlgoPurePursuit
        binding.tilPreset.isVisible = !isAlgoPurePursuit
        binding.etPreset.isVisible = !isAlgoPurePursuit
        binding.btnPresetDetails.isVisible = !isAlgoPurePursuit
        binding.tvPresetParams.isVisible = !isAlgoPurePursuit
        binding.vPresetDivider.isVisible = !isAlgoPurePursuit
    }

    /**
     * Only the ASB_L2 provider is affected; for other providers this does nothing. It hides
     * everything except the tilt switch, pads the switch by the default margin on all sides, and
     * enables the switch only when the state is Calibrated.
     */
    private fun updateVisibilityForPG(isTiltCalibrated: TiltCalibrationUIState) {
        with(binding) {
            if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2) {
                tvTitle.isVisible = false
                tvPresetParams.isVisible = false
                tvTitleAheadTime.isVisible = false
                etPreset.isVisible = false
                tilPreset.isVisible = false
                btnPresetDetails.isVisible = false
                clMotorAggressiveness.isVisible = false
                clSliderAheadTime.isVisible = false
                vDividerAheadTime.isVisible = false
                vTiltSwitcherDivider.isVisible = false
                vPresetDivider.isVisible = false

                activity.resources.getDimensionPixelSize(R.dimen.asb_default_margin).let {
                    binding.swTiltCompensation.setPadding(it, it, it, it)
                }

                val isCalibrated = isTiltCalibrated is TiltCalibrationUIState.Calibrated

                swTiltCompensation.setEnabledWithAlpha(isCalibrated)

                // The fallback branch covers Calibrated, and that text is hidden anyway because
                // the view shows only when not calibrated.
                tvNotCalibratedTilt.text = when (isTiltCalibrated) {
                    is TiltCalibrationUIState.NotSelectedProfile ->
                        activity.getString(R.string.adjustment_calibrated_profile_not_selected)
                    is TiltCalibrationUIState.NotCalibrated ->
                        activity.getString(R.string.asb_not_calibrated)
                    else -> activity.getString(R.string.empty)
                }

                tvNotCalibratedTilt.isVisible = !isCalibrated
            }
        }
    }

    /**
     * Re-checks the switch without sending an event, because tilt was never turned off.
     */
    override fun onOkClick() {
        binding.swTiltCompensation.isChecked = true
    }

    /**
     * Sends the toggle that the switch's click handler held back, so the view model turns tilt
     * off.
     */
    override fun onCancelClick() {
        viewModel.sendEvent(PowersteerAdjustEvent.TurnOnOffTilt)
    }
}
