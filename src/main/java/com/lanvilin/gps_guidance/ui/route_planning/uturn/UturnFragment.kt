/*
 * Shows and edits the U-turn settings of route planning: an enable switch, starting pass, passes
 * to skip, turn speed, wheel rotation time, turn radius, first turn side and whether turns stay
 * inside the field. Input flows outward: each field's handler parses, defaults and clamps its
 * text, then sends a RoutePlanningEvent through sendEvent. In the other direction,
 * onSharedStateChanged writes the shared state back into the views, and only where the shown value
 * differs. In portrait the text fields cannot take focus and change only through plus/minus
 * buttons, with the turn radius opened in a keyboard dialog. In landscape they are typed into, and
 * text watchers and editor actions send the events. Length units come from the shared state on
 * each read and decide the radius limits, input type and step size.
 */
package com.lanvilin.gps_guidance.ui.route_planning.uturn

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.presentation.machinery.extention.getShortUnitNameId
import com.lanvilin.asb_connect.presentation.machinery.extention.showDialogWithImageAndLightBtn
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.UTurnParameters
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.ChildRoutePlanningFragment
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.UturnParametersFragmentBinding
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Implements OnEditorActionListener itself so all landscape text fields share one Done/Next
 * handler.
 */
class UturnFragment :
    ChildRoutePlanningFragment<UturnParametersFragmentBinding>(R.layout.uturn_parameters_fragment),
    TextView.OnEditorActionListener {

    companion object {
        /**
         * Bounds the speed handler and also the plus/minus steps of every non-radius decimal
         * field, so the rotation time buttons also stop at 0.0 and 9.9. A typed speed outside it
         * is replaced by 5.0, not clamped.
         */
        private val SPEED_RANGE = 0.0..9.9
        const val COLLAPSE_DURATION = 100L
        /**
         * Radius limits per unit. The DEF values serve as the minimum radius and as the fallback
         * for a blank radius field. The inch values are the centimetre ones divided by 2.54.
         */
        private const val MAX_RADIUS_VALUE_CM = 2000.0
        private const val DEF_RADIUS_VALUE_CM = 100.0
        private const val MAX_RADIUS_VALUE_INCH = 787.4
        private const val DEF_RADIUS_VALUE_INCH = 39.37
        /**
         * Upper bound for skip passes, applied both to typed values and to button steps.
         */
        const val MAX_SKIP_LINE = 10
        /**
         * Value used when an integer field is blank or, for the start line, not an integer.
         */
        const val DEF_INT = 0
        /**
         * Step of the decimal plus/minus buttons, applied before rounding to one decimal.
         */
        const val DOUBLE_VALUE = 0.1

        /**
         * Every unit other than CENTIMETERS falls to the inch limit; getMinimumTurnRadius below
         * follows the same rule.
         */
        private fun getMaximumTurnRadius(lengthUnits: LengthUnits): Double {
            return if (lengthUnits == LengthUnits.CENTIMETERS) {
                MAX_RADIUS_VALUE_CM
            } else {
                MAX_RADIUS_VALUE_INCH
            }
        }

        private fun getMinimumTurnRadius(lengthUnits: LengthUnits): Double {
            return if (lengthUnits == LengthUnits.CENTIMETERS) {
                DEF_RADIUS_VALUE_CM
            } else {
                DEF_RADIUS_VALUE_INCH
            }
        }
    }

    override fun bind(view: View) = UturnParametersFragmentBinding.bind(view)

    /**
     * Read from the shared state on every access, so limits, input type and step size follow
     * whatever units the state holds at that moment.
     */
    private val lengthUnits: LengthUnits
        get() = sharedViewModel.currentState.uturnParams.lengthUnits

    /**
     * Wires every listener once per view. It ends by seeding the radius field from state, because
     * onSharedStateChanged refreshes that field only in portrait.
     */
    override fun initialUISetup(binding: UturnParametersFragmentBinding, savedInstanceState: Bundle?) {
        requireBinding().apply {
            inUTurnAdvancedParams.titleSpeed.text = getString(
                R.string.u_turn_speed,
                MetricConverter.getSpeed(requireContext()).getUnit()
            )
            inUTurnAdvancedParams.title.text =
                getString(
                    R.string.u_turn_enter_radius,
                    getString(lengthUnits.getShortUnitNameId())
                )
            swEnable.setOnCheckedChangeListener { _, isChecked ->
                sendEvent(RoutePlanningEvent.UTurnParametersEvent.Enable(isChecked))
            }
            btnResolve.setOnClickListener {
                sendEvent(RoutePlanningEvent.OnUTurnResolveClick)
            }
            val inParameterControllersContainer = inUTurnRadius
            // Only inches allow a decimal point. Centimetre radii are whole numbers, matching the
            // integer step of changeIntTextInput.
            inUTurnAdvancedParams.etTurnRadius.inputType = if (lengthUnits == LengthUnits.INCHES) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                InputType.TYPE_CLASS_NUMBER
            }
            // No text watchers are attached in this branch, so these fields change only through
            // the plus/minus buttons, whose click handlers send the event themselves.
            if (requireContext().isPortrait()) {
                showKeyBoardDialog(inUTurnAdvancedParams.etTurnRadius)
                inParameterControllersContainer.etSkipLines.isFocusable = false
                inParameterControllersContainer.etStartLine.isFocusable = false
                inUTurnAdvancedParams.etSpeed.isFocusable = false
                inUTurnAdvancedParams.etRotationTime.isFocusable = false
            } else {
                inUTurnAdvancedParams.etTurnRadius.setOnEditorActionListener(this@UturnFragment)
                inUTurnAdvancedParams.etSpeed.setOnEditorActionListener(this@UturnFragment)
                inUTurnAdvancedParams.etRotationTime.setOnEditorActionListener(this@UturnFragment)
                inParameterControllersContainer.etSkipLines.setOnEditorActionListener(this@UturnFragment)
                inParameterControllersContainer.etStartLine.setOnEditorActionListener(this@UturnFragment)
                // Each watcher runs its handler on every keystroke and also whenever code sets the
                // text, including plus/minus steps and the "0" written by onEditorAction.
                inParameterControllersContainer.etStartLine.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {

                    }
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        onInitialPassChanged()
                    }
                })
                inParameterControllersContainer.etSkipLines.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {

                    }
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        onSkipPassesChanged()
                    }
                })
                inUTurnAdvancedParams.etSpeed.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        /* no-op */
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        /* no-op */
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        onSpeedChanged()
                    }
                })
                inUTurnAdvancedParams.etRotationTime.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        /* no-op */
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        /* no-op */
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        onRotationTimeChanged()
                    }
                })
                inUTurnAdvancedParams.etTurnRadius.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        /* no-op */
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        /* no-op */
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        onTurnRadiusChanged()
                    }
                })
            }
            with(inTurnControllersContainer) {
                rgInitialTurn.setOnCheckedChangeListener { _, checkedId ->
                    onTurnSideChecked(checkedId)
                }
                rgTurnRange.setOnCheckedChangeListener { _, checkedId ->
                    onTurnsAreaChecked(checkedId)
                }
            }
            // The direction of the animation is chosen from the shared expanded flag, not from the
            // view's current height.
            ctvAdvancedParams.setOnClickListener {
                expandAdvancedParams()
            }
            definePlusMinusButtons()
            // Fills the radius field from the current state in its unit's display form; only the
            // comparison in updateTurnRadius decides whether the text is rewritten.
            updateTurnRadius(sharedViewModel.currentState.uturnParams.vehicleTurnRadius)
        }
    }

    /**
     * Returns true for every action and for a null view, so the IME action is always consumed. A
     * blank field is filled with "0" first; for the radius that then clamps to the minimum, so
     * blank plus Done in centimetres sends 100.0.
     */
    override fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        if (textView == null) return true
        if (textView.text == null || textView.text.isBlank()) {
            textView.text = SpannableStringBuilder("0")
        }
        // Only Done and Next hide the keyboard and run the field's handler; any other action gets
        // just the blank fill.
        setOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT).apply {
            if (this.contains(actionId)) {
                hideKeyboard()
                validateTexViewId(textView.id)
                return true
            }
        }
        return true
    }

    /**
     * Runs the handler matching the view id, then drops focus from that field and its layout; an
     * id not listed does nothing.
     */
    private fun validateTexViewId(viewId: Int) = requireBinding().apply {
        when (viewId) {
            inUTurnAdvancedParams.etTurnRadius.id -> {
                onTurnRadiusChanged()
                this@UturnFragment.clearFocusOnInputLayout(
                    inUTurnAdvancedParams.tilTurnRadius,
                    inUTurnAdvancedParams.etTurnRadius,
                )
            }
            inUTurnAdvancedParams.etSpeed.id -> {
                onSpeedChanged()
                this@UturnFragment.clearFocusOnInputLayout(
                    inUTurnAdvancedParams.tilSpeed,
                    inUTurnAdvancedParams.etSpeed,
                )
            }
            inUTurnAdvancedParams.etRotationTime.id -> {
                onRotationTimeChanged()
                this@UturnFragment.clearFocusOnInputLayout(
                    inUTurnAdvancedParams.tilRotationTime,
                    inUTurnAdvancedParams.etRotationTime,
                )
            }
            inUTurnRadius.etStartLine.id -> {
                onInitialPassChanged()
                this@UturnFragment.clearFocusOnInputLayout(
                    inUTurnRadius.tilStartLine,
                    inUTurnRadius.etStartLine,
                )
            }
            inUTurnRadius.etSkipLines.id -> {
                onSkipPassesChanged()
                this@UturnFragment.clearFocusOnInputLayout(
                    inUTurnRadius.tilSkipLines,
                    inUTurnRadius.etSkipLines,
                )
            }
        }
    }

    /**
     * Blank text becomes the minimum radius, and text that is not a number sends nothing. The
     * value is clamped to the unit's limits and, in inches, rounded half-up to one decimal.
     * Examples: in centimetres "2500" sends 2000.0 and "50" sends 100.0; in inches "50.26" sends
     * 50.3.
     */
    private fun onTurnRadiusChanged() {
        val rawTurnRadius = binding?.inUTurnAdvancedParams?.etTurnRadius?.text?.toString()
            .takeUnless { it.isNullOrBlank() }
            ?: getMinimumTurnRadius(lengthUnits).toString()
        val turnRadius = ((rawTurnRadius.toBigDecimalOrNull() ?: return).toDouble().let { radius ->
            val minRadius = getMinimumTurnRadius(lengthUnits)
            val maxRadius = getMaximumTurnRadius(lengthUnits)
            when {
                radius < minRadius -> {
                    minRadius
                }
                radius > maxRadius -> {
                    maxRadius
                }
                else -> {
                    radius
                }
            }
        }).let { radius ->
            if (lengthUnits == LengthUnits.INCHES) {
                // Rounding applies after clamping, so the inch minimum 39.37 itself leaves as
                // 39.4.
                BigDecimal(radius).setScale(1, RoundingMode.HALF_UP).toDouble()
            } else {
                radius
            }
        }
        sendEvent(
            RoutePlanningEvent.UTurnParametersEvent.SetTurnRadius(
                turnRadius
            )
        )
    }

    /**
     * Blank text, or text that isn't an optional minus followed by digits, sends 0. Negatives
     * pass, so "-3" sends -3 while "1.5" sends 0.
     */
    private fun onInitialPassChanged() {
        val newValue = binding?.inUTurnRadius?.etStartLine?.text?.toString().takeUnless {
            it.isNullOrBlank() || !it.isDigitsOrNegative()
        } ?: DEF_INT.toString()
        sendEvent(
            RoutePlanningEvent.UTurnParametersEvent.SetInitialPass(
                newValue.toInt()
            )
        )
    }

    /**
     * Blank sends 0, and values above MAX_SKIP_LINE are capped, so "15" sends 10. Only the upper
     * bound is applied here; the minus button keeps the stepped value from going below 0.
     */
    private fun onSkipPassesChanged() {
        val newValue = binding?.inUTurnRadius?.etSkipLines?.text?.toString().takeUnless { it.isNullOrBlank() }
            ?: DEF_INT.toString()
        val skippedLoopsNumber = newValue.toInt().takeIf { it <= MAX_SKIP_LINE } ?: MAX_SKIP_LINE
        sendEvent(
            RoutePlanningEvent.UTurnParametersEvent.SetSkipPasses(
                skippedLoopsNumber
            )
        )
    }

    /**
     * Blank text falls back to 5.0, and a non-number sends nothing. A number outside SPEED_RANGE
     * is replaced by 5.0 rather than clamped, so "12" sends 5.0 while "9.9" passes.
     */
    private fun onSpeedChanged() {
        val newValue = requireBinding().inUTurnAdvancedParams.etSpeed.text.takeUnless { it.isBlank() }
            ?.toString() ?: 5.0
        val speed = (newValue.toString().toDoubleOrNull() ?: return).takeIf { it in SPEED_RANGE } ?: 5.0
        sendEvent(
            RoutePlanningEvent.UTurnParametersEvent.SetRotationSpeed(
                speed
            )
        )
    }

    /**
     * Blank sends 0.0, a non-number sends nothing, and a negative number is raised to 0.0. There
     * is no upper bound here, though the buttons stop at 9.9.
     */
    private fun onRotationTimeChanged() {
        val time = requireBinding().inUTurnAdvancedParams.etRotationTime.text.takeUnless { it.isBlank() }
            ?.toString() ?: 0.0
        val parsedTime = time.toString().toDoubleOrNull() ?: return
        sendEvent(
            RoutePlanningEvent.UTurnParametersEvent.SetRotationTime(
                parsedTime.takeIf { it >= 0 } ?: 0.0
            )
        )
    }

    private fun onTurnSideChecked(checkedId: Int) {
        // Any id other than rb_left maps to RIGHT. -1, which RadioGroup reports after
        // clearCheck(), is ignored.
        if (checkedId == View.NO_ID) return
        val turnSide = if (checkedId == R.id.rb_left) {
            TurnSide.LEFT
        } else {
            TurnSide.RIGHT
        }
        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetTurnSide(turnSide))
    }

    private fun onTurnsAreaChecked(checkedId: Int) {
        // Only rb_inside_field counts as inside; -1 from clearCheck() is ignored.
        if (checkedId == View.NO_ID) return
        val isInside = checkedId == R.id.rb_inside_field
        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetIsTurnOnField(isInside))
    }

    /**
     * The overlay and Resolve button show whenever the screen reports U-turn unavailable, and
     * their texts come from the state. When isUTurnAvailable is false the method stops before
     * touching the fields, so they keep what they last showed. The radius field is refreshed from
     * state only in portrait; in landscape the typed text is left alone.
     */
    override fun onSharedStateChanged(state: RoutePlanningState) {
        val binding = requireBinding()
        binding.flUnabledOvelay.isVisible = !state.isUTurnAvailableScreen()
        binding.tvUturnUnavailableMsg.text = getString(state.getUnAvailableUTurnReasonResId())
        binding.btnResolve.text = getString(state.getUTurnBtnResolveResId())
        binding.btnResolve.isVisible = !state.isUTurnAvailableScreen()
        if (!state.isUTurnAvailable) {
            return
        }
        val currentState = state.uturnParams

        // update Enable checkbox state
        binding.swEnable.isChecked = currentState.isEnabled

        // update Initial pass value
        binding.inUTurnRadius.etStartLine.updateEditTextIntValue(currentState.initialPassIndex)

        // update Skip passes value
        binding.inUTurnRadius.etSkipLines.updateEditTextIntValue(currentState.skipPasses)

        // update Speed value
        binding.inUTurnAdvancedParams.etSpeed.updateEditTextDoubleValue(currentState.maxTurnSpeed)

        // update Rotation time value
        binding.inUTurnAdvancedParams.etRotationTime.updateEditTextDoubleValue(currentState.wheelRotationTime)

        // update Initial turn section
        defineRadioButtons(currentState)
        // update View State
        makeEnabledMainContainer(currentState)
        // update Radius turn
        if (requireContext().isPortrait()) updateTurnRadius(state.uturnParams.vehicleTurnRadius)
        // update Advanced Params state
        binding.ctvAdvancedParams.isChecked = state.isUturnAdvancedParamsExpanded
        binding.llAdvancedSettings.isVisible = state.isUturnAdvancedParamsExpanded
    }

    /**
     * Each button steps its field and then calls the field's handler directly, because in portrait
     * no watcher would send the event. In landscape the watcher also fires on the new text.
     */
    private fun definePlusMinusButtons() = requireBinding().apply {
        inUTurnAdvancedParams.btnMinus.setOnClickListener {
            // Centimetres step by 1 and inches by 0.1, matching the input types set in
            // initialUISetup.
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                changeIntTextInput(inUTurnAdvancedParams.etTurnRadius, false, isTurnRadius = true)
            } else {
                changeDoubleTextInput(inUTurnAdvancedParams.etTurnRadius, false, true)
            }
            onTurnRadiusChanged()
        }
        inUTurnAdvancedParams.btnPlus.setOnClickListener {
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                changeIntTextInput(inUTurnAdvancedParams.etTurnRadius, true, isTurnRadius = true)
            } else {
                changeDoubleTextInput(inUTurnAdvancedParams.etTurnRadius, true, true)
            }
            onTurnRadiusChanged()
        }
        inUTurnAdvancedParams.btnMinusSpeed.setOnClickListener {
            changeDoubleTextInput(inUTurnAdvancedParams.etSpeed, false)
            onSpeedChanged()
        }
        inUTurnAdvancedParams.btnPlusSpeed.setOnClickListener {
            changeDoubleTextInput(inUTurnAdvancedParams.etSpeed, true)
            onSpeedChanged()
        }
        inUTurnAdvancedParams.btnMinusRotationTime.setOnClickListener {
            changeDoubleTextInput(inUTurnAdvancedParams.etRotationTime, false)
            onRotationTimeChanged()
        }
        inUTurnAdvancedParams.btnPlusRotationTime.setOnClickListener {
            changeDoubleTextInput(inUTurnAdvancedParams.etRotationTime, true)
            onRotationTimeChanged()
        }
        inUTurnRadius.btnMinusStartLine.setOnClickListener {
            changeIntTextInput(inUTurnRadius.etStartLine, false)
            onInitialPassChanged()
        }
        inUTurnRadius.btnPlusStartLine.setOnClickListener {
            changeIntTextInput(inUTurnRadius.etStartLine, true)
            onInitialPassChanged()
        }
        inUTurnRadius.btnMinusSkipLines.setOnClickListener {
            changeIntTextInput(inUTurnRadius.etSkipLines, false, isSkipLines = true)
            onSkipPassesChanged()
        }
        inUTurnRadius.btnPlusSkipLines.setOnClickListener {
            changeIntTextInput(inUTurnRadius.etSkipLines, true, isSkipLines = true)
            onSkipPassesChanged()
        }
    }

    /**
     * Non-integer or empty text counts as 0 before the ±1 step. Radius and skip-line results that
     * leave their range are replaced by the limit, returning early without moving the caret; the
     * start line has no bounds. Examples: skip lines at 10 plus gives 11 and writes "10"; empty
     * skip lines minus gives -1 and writes "0"; a 100 cm radius minus gives 99 and writes the
     * minimum.
     */
    private fun changeIntTextInput(editText: EditText, isPlus: Boolean, isSkipLines: Boolean = false, isTurnRadius: Boolean = false) {
        var initial = try {
            editText.text.toString().toInt()
        } catch (e: Exception) {
            0
        }

        initial = if (isPlus) initial + 1 else initial - 1

        if (isTurnRadius) {
            if (initial < getMinimumTurnRadius(lengthUnits)) {
                editText.text = SpannableStringBuilder(lengthUnits.toDisplayValue(getMinimumTurnRadius(lengthUnits)))
                return
            }
        }

        if (isTurnRadius) {
            if (initial > getMaximumTurnRadius(lengthUnits)) {
                editText.text = SpannableStringBuilder(lengthUnits.toDisplayValue(getMaximumTurnRadius(lengthUnits)))
                return
            }
        }

        if (isSkipLines && initial < 0) {
            editText.text = SpannableStringBuilder("0")
            return
        }

        // Using >= only sends 10 itself down this path; the text written is the same either way.
        if (isSkipLines && initial >= MAX_SKIP_LINE) {
            editText.text = SpannableStringBuilder(MAX_SKIP_LINE.toString())
            return
        }

        // The caret goes to the end so further typing appends.
        editText.text = SpannableStringBuilder(initial.toString())
        editText.setSelection(initial.toString().length)
    }

    /**
     * Unparsable text counts as 0.0. The ±0.1 result is rounded half-up to one decimal, which
     * removes binary drift such as 0.2 + 0.1 giving 0.30000000000000004. The radius clamps to its
     * unit's limits and every other field to SPEED_RANGE. Examples: speed 9.9 plus writes "9.9"; a
     * radius of 39.4 minus gives 39.3, below 39.37, so the minimum is written.
     */
    private fun changeDoubleTextInput(editText: EditText, isPlus: Boolean, isTurnRadius: Boolean = false) {
        val initial = try {
            editText.text.toString().toDouble()
        } catch (e: Exception) {
            0.0
        }

        val result = if (isPlus) initial + DOUBLE_VALUE else initial - DOUBLE_VALUE
        val roundedValue = BigDecimal(result).setScale(1, RoundingMode.HALF_UP).toDouble()

        if (isTurnRadius) {
            if (roundedValue < getMinimumTurnRadius(lengthUnits)) {
                editText.text = SpannableStringBuilder(lengthUnits.toDisplayValue(getMinimumTurnRadius(lengthUnits)))
                return
            }
        }

        if (isTurnRadius) {
            if (roundedValue > getMaximumTurnRadius(lengthUnits)) {
                editText.text = SpannableStringBuilder(lengthUnits.toDisplayValue(getMaximumTurnRadius(lengthUnits)))
                return
            }
        }

        if (!isTurnRadius && roundedValue < SPEED_RANGE.start) {
            editText.text = SpannableStringBuilder(SPEED_RANGE.start.toString())
            return
        }

        if (!isTurnRadius && roundedValue > SPEED_RANGE.endInclusive) {
            editText.text = SpannableStringBuilder(SPEED_RANGE.endInclusive.toString())
            return
        }

        editText.text = SpannableStringBuilder(roundedValue.toString())
        editText.setSelection(roundedValue.toString().length)
    }

    /**
     * Rewrites only on a real difference, so a state echo neither moves the caret nor refires the
     * landscape watcher. Unparsable text compares as 0, so a blank field stays blank when the
     * state holds 0.
     */
    private fun EditText.updateEditTextIntValue(newValue: Int) {
        val currentValue = try {
            text.toString().toInt()
        } catch (e: Exception) {
            0
        }
        if (currentValue != newValue) {
            setText(newValue.toString())
        }
    }

    /**
     * Same comparison for decimals, and a rewrite puts the caret at the end. A blank field stays
     * blank when the state holds 0.0.
     */
    private fun EditText.updateEditTextDoubleValue(newValue: Double) {
        val currentValue = try {
            text.toString().toDouble()
        } catch (e: Exception) {
            0.0
        }
        if (currentValue != newValue) {
            setText(newValue.toString())
            setSelection(newValue.toString().length)
        }
    }

    /**
     * Parses the field as an Int in centimetres and as a Double in inches. If parsing fails, the
     * comparison uses the minimum in display form. The field is rewritten through toDisplayValue
     * when the compared value is not equal to newValue.
     */
    private fun updateTurnRadius(newValue: Double) = requireBinding().inUTurnAdvancedParams.etTurnRadius.apply {
        val currentValue: Any = try {
            if (lengthUnits == LengthUnits.CENTIMETERS) {
                text.toString().toInt()
            } else {
                text.toString().toDouble()
            }
        } catch (e: Exception) {
            lengthUnits.toDisplayValue(getMinimumTurnRadius(lengthUnits))
        }
        currentValue.takeIf { it != newValue }?.let {
            setText(lengthUnits.toDisplayValue(newValue))
        }
    }

    /**
     * Enables or disables every control in one pass, and also dims the containers through
     * setEnabledWithAlpha. The enable switch itself is not touched here, so it stays usable to
     * turn the feature back on.
     */
    private fun makeEnabledMainContainer(params: UTurnParameters) = requireBinding().apply {
        inUTurnRadius.clItemUturnParam.setEnabledWithAlpha(params.isEnabled)
        inTurnControllersContainer.clContainer.setEnabledWithAlpha(params.isEnabled)
        llAdvancedSettings.setEnabledWithAlpha(params.isEnabled)
        ctvAdvancedParams.setEnabledWithAlpha(params.isEnabled)
        val inParametersControlsContainer = inUTurnRadius
        inUTurnAdvancedParams.btnMinus.isEnabled = params.isEnabled
        inUTurnAdvancedParams.btnPlus.isEnabled = params.isEnabled
        inUTurnAdvancedParams.btnPlusRotationTime.isEnabled = params.isEnabled
        inUTurnAdvancedParams.btnPlusSpeed.isEnabled = params.isEnabled
        inUTurnAdvancedParams.btnMinusSpeed.isEnabled = params.isEnabled
        inUTurnAdvancedParams.btnMinusRotationTime.isEnabled = params.isEnabled
        inUTurnAdvancedParams.etSpeed.isEnabled = params.isEnabled
        inUTurnAdvancedParams.etRotationTime.isEnabled = params.isEnabled

        inParametersControlsContainer.btnMinusStartLine.isEnabled = params.isEnabled
        inParametersControlsContainer.btnPlusStartLine.isEnabled = params.isEnabled
        inParametersControlsContainer.btnMinusSkipLines.isEnabled = params.isEnabled
        inParametersControlsContainer.btnPlusSkipLines.isEnabled = params.isEnabled
        inParametersControlsContainer.etSkipLines.isEnabled = params.isEnabled
        inUTurnAdvancedParams.etTurnRadius.isEnabled = params.isEnabled
        inParametersControlsContainer.etStartLine.isEnabled = params.isEnabled
        ctvAdvancedParams.isEnabled = params.isEnabled
        with(inTurnControllersContainer) {
            rgInitialTurn.isEnabled = params.isEnabled
            rgTurnRange.isEnabled = params.isEnabled
            if (!params.isEnabled) {
                // clearCheck() notifies the group listeners with -1, which they ignore, so
                // the stored side and area are kept.
                rgTurnRange.clearCheck()
                rgInitialTurn.clearCheck()
            } else {
                // Re-checks the buttons from params when the feature is re-enabled, because
                // disabling cleared them.
                defineRadioButtons(params)
            }
        }
    }

    /**
     * Checking a button can fire its group's listener, which sends the same side or area back as
     * an event. A button that was already checked changes nothing.
     */
    private fun defineRadioButtons(params: UTurnParameters) = requireBinding().inTurnControllersContainer.apply {
        rbLeft.isChecked = params.initialTurnSide == TurnSide.LEFT
        rbRight.isChecked = params.initialTurnSide == TurnSide.RIGHT
        rbInsideField.isChecked = params.isUTurnOnField
        rbOutsideField.isChecked = !params.isUTurnOnField
    }

    /**
     * Measures the block at its current width with unbounded height to learn its full content
     * height. It then animates layoutParams.height from the current height to 0 when the state
     * says expanded, or to the measured height otherwise.
     */
    private fun expandAdvancedParams() {
        val binding = requireBinding()
        val collapseAnimation = binding.inUTurnAdvancedParams.clItemUturnAdvancedParam.height

        binding.inUTurnAdvancedParams.clItemUturnAdvancedParam.measure(
            View.MeasureSpec.makeMeasureSpec(
                binding.inUTurnAdvancedParams.clItemUturnAdvancedParam.width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val expandAnimation = if (sharedViewModel.currentState.isUturnAdvancedParamsExpanded) {
            ValueAnimator.ofInt(collapseAnimation, 0)
        } else {
            ValueAnimator.ofInt(
                collapseAnimation,
                binding.inUTurnAdvancedParams.clItemUturnAdvancedParam.measuredHeight
            )
        }

        expandAnimation.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = binding.inUTurnAdvancedParams.clItemUturnAdvancedParam.layoutParams
            layoutParams.height = value
            binding.inUTurnAdvancedParams.clItemUturnAdvancedParam.requestLayout()
        }

        expandAnimation.duration = COLLAPSE_DURATION
        expandAnimation.start()

        // Added after start(). Only onAnimationEnd does work: it scrolls the block into view, to
        // the block's bottom in portrait or to the container's bottom in landscape. The scroll is
        // posted so it runs after the layout requested by the last frame.
        expandAnimation.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}

                override fun onAnimationEnd(p0: Animator) {
                    val x = if (requireContext().isPortrait()) {
                        binding.inUTurnAdvancedParams.clItemUturnAdvancedParam.bottom
                    } else {
                        binding.svContainer.bottom
                    }
                    binding.svContainer.post {
                        binding.svContainer.smoothScrollTo(0, x)
                    }
                }

                override fun onAnimationCancel(p: Animator) {}

                override fun onAnimationRepeat(p: Animator) {}
            }
        )
        // Sent after the direction has already been read from the current flag, so the resulting
        // state change cannot alter which way this animation runs.
        sendEvent(RoutePlanningEvent.ExpandAdvancedParams)
    }

    /**
     * Making the field non-focusable keeps the system keyboard from opening; a click shows the
     * dialog through the child fragment manager instead.
     */
    private fun showKeyBoardDialog(et: EditText) {
        et.isFocusable = false
        et.setOnClickListener {
            UturnParametersKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    /**
     * True only for an optional leading minus followed by at least one digit, such as "-12"; "+3",
     * "1.5" and "" are false.
     */
    private fun CharSequence.isDigitsOrNegative(): Boolean {
        if (this.isEmpty()) return false
        val regex = Regex("-?\\d+")
        return regex.matches(this.toString())
    }

    /**
     * Builds the attention dialog with the skip count in its subtitle and a close button whose
     * action is empty.
     */
    private fun showAttentionDialog(skippingLinesCount: Int): AlertDialog {
        return showDialogWithImageAndLightBtn(
            title = getString(R.string.u_turn_attention),
            subTitle = getString(R.string.u_turn_skipping_explanation, skippingLinesCount.toString()),
            drawableRes = R.drawable.ic_u_turn_attention_dialog_icon,
            btnNoText = getString(R.string.common_close)
        ) {}
    }
}
