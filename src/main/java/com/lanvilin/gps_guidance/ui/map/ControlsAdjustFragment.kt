/*
 * Runs the mode for shifting guidance passes sideways by a side and a distance shown in the user's
 * unit system. Widget edits and the step and to-position buttons go to ControlsAdjustViewModel,
 * with distances converted back out of the user unit first. Its state LiveData then flows back
 * into the side and distanceInUserSystem fields and the widget. The view's starting values are
 * saved when it is created, so cancel can tell whether to ask about saving. Closing ends adjust
 * mode in mapPropertiesViewModel, notifies the host's MapAdjustmentListener and then reports
 * approval to the view model.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel.PassesShiftValues
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.widget.PassesShiftParametersWidget
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.FragmentControlsAdjustBinding
import java.text.DecimalFormat

class ControlsAdjustFragment :
    ControlsBaseFragment<FragmentControlsAdjustBinding>(R.layout.fragment_controls_adjust) {

    /**
     * Callbacks the host context must implement; onAttach picks it up. This fragment itself calls
     * only onAdjustModeStarted, onAdjustModeFinished and onLocationDisplaced.
     */
    interface MapAdjustmentListener {
        fun onAdjustModeStarted()
        fun onAdjustModeFinished(apply: Boolean)
        fun onLocationDisplaced(sourcePoint: LatLng, targetPoint: LatLng)
        fun onPassesMoved(side: Side, distance: Double)
        fun onPassesMoved(side: Side)
        fun onPassesToLocation(): Boolean
        fun onReturnToPassClicked(): Boolean
    }

    /**
     * Assigned only when the attaching context implements the interface. Otherwise the first use
     * in onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var mapAdjustmentListener: MapAdjustmentListener
    /**
     * Stays null if the context is not a provider; onDetach clears its listener only when it was
     * set.
     */
    private var passShiftValuesProvider: PassShiftValuesProvider? = null
    /**
     * Lazy because requireContext is only valid once the fragment is attached, so the converter
     * must not be touched during construction.
     */
    private val converter: Converter by lazy { MetricConverter.getVeryShortLength(requireContext()) }

    /**
     * Current shift as the widget shows it, refreshed from each view model state; the distance is
     * kept in the user's unit, not the converter's base unit.
     */
    private var side = Side.RIGHT
    private var distanceInUserSystem = 0.0

    /**
     * Snapshot taken in onViewCreated and compared by isAnyChanges.
     */
    private var initialSide = Side.RIGHT
    private var initialDistance = 0.0

    private val decimalFormat = DecimalFormat()

    override val plusButton: ImageButton?
        get() = binding?.btnPlus

    override val minusButton: ImageButton?
        get() = binding?.btnMinus

    override val locationButton: ImageButton?
        get() = binding?.btnLocation

    private val shiftOneStepRightButton: ImageButton?
        get() = binding?.btnShiftOneStepRight

    private val shiftToCurrentPositionButton: ImageButton?
        get() = binding?.btnShiftToCurrent

    private val shiftOneStepLeftButton: ImageButton?
        get() = binding?.btnShiftOneStepLeft

    private val controlsAdjustViewModel by viewModels<ControlsAdjustViewModel>()
    private val passesBuildingViewModel by activityViewModels<PassesBuildingViewModel>()

    /**
     * Passed to onPassesOneStepShift with each step click; only the unit strings "inch" and "ft"
     * count as imperial.
     */
    private val isImperialSystem: Boolean
        get() = converter.unit == "inch" || converter.unit == "ft"

    init {
        initDecimalFormat()
    }

    override fun bind(view: View) = FragmentControlsAdjustBinding.bind(view)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MapAdjustmentListener) {
            mapAdjustmentListener = context
        }
        if (context is PassShiftValuesProvider) {
            passShiftValuesProvider = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        passShiftValuesProvider?.clearPassShiftValuesListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The snapshot in setInitialParameters must come before observePBMViewModels, because the
        // observer overwrites side and distance as soon as state arrives. With an emitted LEFT at
        // 2.0, the snapshot still holds RIGHT at 0.0.
        mapPropertiesViewModel.postInitPassToLocationLiveData()
        setInitialParameters()
        initPassShiftIndicator()
        initActionButtons()
        observePBMViewModels()
        mapAdjustmentListener.onAdjustModeStarted()
        mapPropertiesViewModel.postInitAdjustModeLiveData()
        // Null pairs are skipped; each non-null pair is passed straight to the listener as source
        // and target points.
        mapPropertiesViewModel.onLocationDisplacedPairLiveData.observe(viewLifecycleOwner) {
            it?.let {
                mapAdjustmentListener.onLocationDisplaced(
                    it.first,
                    it.second
                )
            }
        }
        // Shows the progress row only while a pass shift is being processed, and hides it
        // otherwise.
        passesBuildingViewModel.getPassesBuildingState().observe(viewLifecycleOwner) { state ->
            requireBinding().llPassBuilding.visibility =
                if (state.isShiftPassesProcessing) View.VISIBLE else View.GONE
        }
    }

    /**
     * With no changes it closes without applying. Otherwise a dialog offers discard (close without
     * applying), save, or the neutral button, which only dismisses the dialog and leaves adjust
     * mode running.
     */
    fun cancel() {
        AppboyHelper.SHIFT_LINES.shiftClose(requireActivity());
        if (!isAnyChanges) {
            close(false)
            return
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.ssld_title)
            .setMessage(R.string.ssld_message)
            .setNegativeButton(R.string.dont_save) { _, _ ->
                AppboyHelper.SHIFT_LINES.shiftDiscard(requireActivity());
                close(
                    false
                )

            }
            .setNeutralButton(R.string.common_cancel) { _, _ -> }
            .setPositiveButton(R.string.common_save) { _, _ -> save() }
            .show()
    }

    fun save() {
        AppboyHelper.SHIFT_LINES.shiftSave(requireActivity());
        close(true)
    }

    /**
     * Exact comparison of the current values against the snapshot. Shifting from 0.0 to 1.5 and
     * back to 0.0 on the same side counts as no change.
     */
    private val isAnyChanges: Boolean
        get() = initialSide != side || initialDistance != distanceInUserSystem

    /**
     * Order matters: adjust mode is torn down in mapPropertiesViewModel and the listener is told
     * whether to apply before the view model receives the approval result.
     */
    private fun close(isApproved: Boolean) {
        mapPropertiesViewModel.postDestroyAdjustModeLiveData()
        mapAdjustmentListener.onAdjustModeFinished(isApproved)
        controlsAdjustViewModel.onApproveEvent(isApproved)
    }

    private fun initDecimalFormat() {
        val decimalFormatSymbols = decimalFormat.decimalFormatSymbols
        decimalFormatSymbols.decimalSeparator =
            '.'
        decimalFormat.decimalFormatSymbols = decimalFormatSymbols
        decimalFormat.isGroupingUsed = false
    }

    private fun observePBMViewModels() {
        controlsAdjustViewModel.stateLiveData.observe(viewLifecycleOwner) { data ->
            onPassShiftValuesChanged(
                data.passesShiftValues
            )
            onShowToCurrentPositionHint(
                data.isShowToCurrentPositionHint
            )
        }
    }

    private fun setInitialParameters() {
        initialSide = side
        initialDistance = distanceInUserSystem
    }

    /**
     * Shows the current values, then wires widget edits. A new distance is converted and sent at
     * once; a side change is sent together with the current distance.
     */
    private fun initPassShiftIndicator() {
        requireBinding().rsdShifts.setSide(side)
        showDistanceOnWidget()
        requireBinding().rsdShifts.callback = object :
            PassesShiftParametersWidget.Callback {
            override fun onSideChanged(side: Side) {
                // With zero distance there is nothing to move, so only the local side changes and
                // the view model is not called. isAnyChanges still reports a change afterwards.
                if (distanceInUserSystem == 0.0) {
                    this@ControlsAdjustFragment.side = side
                } else {
                    sendValuesToViewModel(side, distanceInUserSystem);
                }
            }

            // The widget distance is in the user's unit; sendValuesToViewModel converts it before
            // sending.
            override fun onDistanceChanged(distance: Double) {
                sendValuesToViewModel(side, distance)
            }

            override fun onReset() {
                controlsAdjustViewModel.onResetShiftValues()
                AppboyHelper.SHIFT_LINES.shiftReset(requireContext())
            }

            override fun onFocusChanged(value: Boolean) {
                if (value) {
                    AppboyHelper.SHIFT_LINES.shiftManual(requireContext())
                }
            }
        }
    }

    /**
     * The step buttons shift by one step to a fixed side; the to-position button asks the view
     * model to move the passes to the current position.
     */
    private fun initActionButtons() {
        shiftOneStepRightButton?.setOnClickListener { controlsAdjustViewModel.onPassesOneStepShift(
            Side.RIGHT,
            isImperialSystem
        ) }
        shiftOneStepLeftButton?.setOnClickListener { controlsAdjustViewModel.onPassesOneStepShift(
            Side.LEFT,
            isImperialSystem
        ) }
        shiftToCurrentPositionButton?.setOnClickListener {
            AppboyHelper.SHIFT_LINES.shiftToCurrentPass(requireContext());
            controlsAdjustViewModel.onPassesShiftToPosition()
        }
    }

    /**
     * Runs on every state emission but shows the hint only while the state flag is true. The hint
     * cannot be dismissed by tapping outside it, and a target tap is reported to the view model.
     */
    private fun onShowToCurrentPositionHint(isShowToCurrentPositionHint: Boolean) {
        if (!isShowToCurrentPositionHint) {
            return
        }
        var target = TapTarget.forView(
            shiftToCurrentPositionButton,
            getText(R.string.shift_lines_to_current_position_hint)
        )
        target.titleTextColor(R.color.white)
        target.outerCircleColor(R.color.colorSelriVelBlack)
        target.drawShadow(true)
        target.transparentTarget(true)
        target.cancelable(false)
        target.textTypeface(Typeface.SANS_SERIF)
        TapTargetView.showFor(
            requireActivity(),
            target,
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    controlsAdjustViewModel.onBtnToCurrentLocationHintClick()
                }

                override fun onTargetCancel(view: TapTargetView) {
                    super.onTargetCancel(view)
                }
            })
    }

    /**
     * Applies view model state to the fields and the widget. The distance arrives in the
     * converter's base unit and is stored converted to the user system.
     */
    private fun onPassShiftValuesChanged(passesShiftValues: PassesShiftValues) {
        side = passesShiftValues.side
        requireBinding().rsdShifts.setSide(side)
        distanceInUserSystem = converter.toUserSystem(passesShiftValues.distance)
        showDistanceOnWidget()
    }

    private fun showDistanceOnWidget() {
        requireBinding().rsdShifts.setDistance(distanceInUserSystem)
    }

    /**
     * The distance here is in the user's unit and is converted back with fromUserSystem, so the
     * view model always receives base-unit values.
     */
    private fun sendValuesToViewModel(side: Side, distance: Double) {
        controlsAdjustViewModel.onPassesShiftValues(
            PassesShiftValues(
                side,
                converter.fromUserSystem(distance)
            )
        )
    }

    /**
     * Exposed as a static field for Java callers through JvmStatic.
     */
    companion object {
        @JvmStatic
        val TAG: String = "ControlsAdjustFragment_tag"
    }
}
