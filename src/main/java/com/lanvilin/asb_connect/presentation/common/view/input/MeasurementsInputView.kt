/*
 * A custom numeric keypad view that keeps the typed number as text in one StringBuilder, shows it
 * in a TextView and exposes it as a Double. Callers feed values in through setNumber, which picks
 * the digit limit and unit label for the ValueType, rewrites the buffer, shows optional min-max
 * limits and redraws without calling the listener. Keypad clicks edit the same buffer through
 * appendNumber or deleteLastSafety, then onValueChanged clamps angle and percentage values to the
 * range, refreshes the dot button and calls onValueChangeListener. The child views are found
 * lazily, so every constructor inflates the layout in onInitView before anything touches them.
 */
package com.lanvilin.asb_connect.presentation.common.view.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.extention.getShortUnitNameId
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.domain.common.extention.toDoubleOrDefault
import com.lanvilin.domain.entity.vehicle.LengthUnits
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.coerceIn

class MeasurementsInputView : FrameLayout {
    companion object {
        private const val EMPTY_VALUE = ""
        private const val SYMBOL_DOT = "."

        /**
         * The fractional part may hold at most this many digits; appendNumber accepts a digit only
         * while floatPart is shorter than this.
         */
        private const val LIMIT_SYMBOLS_FLOAT = 2

        /**
         * Three characters, so a percentage of 100 still fits.
         */
        private const val LIMIT_SYMBOLS_FOR_PERCENTAGE = 3

        //Максимум 2 цифры целой части для угла
        private const val LIMIT_SYMBOLS_FOR_ANGLE = 2

        private const val DEFAULT_VALUE = 0.0
        private const val DEFAULT_DISPLAY_VALUE = ""

        //максимальное значение без десятичной части. Макс = 9999
        private const val LIMIT_SYMBOLS_INT = 4

        /**
         * Public alpha levels used for both the whole view and the keypad buttons.
         */
        const val ALPHA_DISABLE = 0.4f
        const val ALPHA_ENABLE = 1.0f
    }

    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) { onInitView(attrs) }

    /**
     * The buffer holds the text shown in textViewValue, and numberValue parses it with
     * DEFAULT_VALUE as the fallback.
     */
    private val stringValue = StringBuilder(EMPTY_VALUE)

    val numberValue: Double
        get() = stringValue.toString().toDoubleOrDefault(DEFAULT_VALUE)

    /**
     * Maximum buffer length once no room is left in the fractional part; setNumber overwrites it
     * for each ValueType, so a value set directly lasts only until the next setNumber.
     */
    var numberLimit: Int = LIMIT_SYMBOLS_INT

    /**
     * Called only from keypad clicks, which run onValueChanged(true); setNumber and initialization
     * pass false, so they never call it.
     */
    var onValueChangeListener = fun(newValue: Double) {}

    /**
     * The setter reapplies clickability and alpha to the keypad buttons, which depend on this flag
     * and on isEnabled.
     */
    var keyboardEnable: Boolean = true
        set(value) {
            field = value
            notifyAccessibilityChanged()
        }
    private var lengthUnits: LengthUnits = LengthUnits.CENTIMETERS

    private var valueType : ValueType = ValueType.LENGTH

    /**
     * The click handler dispatches on each button's id, so the order of this list does not matter.
     */
    private val keyboardButtons : List<Button> by lazy {
        listOf(
            findViewById(R.id.btn_zero),
            findViewById(R.id.btn_one),
            findViewById(R.id.btn_two),
            findViewById(R.id.btn_three),
            findViewById(R.id.btn_four),
            findViewById(R.id.btn_five),
            findViewById(R.id.btn_six),
            findViewById(R.id.btn_seven),
            findViewById(R.id.btn_eight),
            findViewById(R.id.btn_nine),
            findViewById(R.id.btn_delete),
            findViewById(R.id.btn_dot)
        )
    }

    private val dotButton : Button by lazy {
        findViewById(R.id.btn_dot)
    }

    private val textViewValue : TextView by lazy {
        findViewById(R.id.tv_value)
    }

    private val textViewUnits : TextView by lazy {
        findViewById(R.id.tv_units)
    }

    private val textViewAngle : TextView by lazy {
        findViewById(R.id.tv_angle)
    }

    private val textViewPercentage : TextView by lazy {
        findViewById(R.id.tv_percentage)
    }

    private val limitsContainer : LinearLayoutCompat by lazy {
        findViewById(R.id.ll_limits_container)
    }

    private val tvLimitsValue : TextView by lazy {
        findViewById(R.id.tv_limits_value)
    }

    /**
     * Stored by updateLimitsView, compared in setNumber to detect a change, and used by
     * onValueChanged to clamp ANGLE and PERCENTAGE values.
     */
    private var limitRange : ClosedFloatingPointRange<Double>? = null

    /**
     * The keypad's clickability depends on isEnabled, so it is recomputed after the super call.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) ALPHA_ENABLE else ALPHA_DISABLE
        notifyAccessibilityChanged()
    }

    fun setNumber(
        value: Double,
        units: LengthUnits,
        showDefaultValue: Boolean,
        valueType : ValueType = ValueType.LENGTH,
        limitRange: ClosedFloatingPointRange<Double>? = null
    ) {
        // Compared before the new type is stored, because the check would always see no change
        // afterwards.
        val isTypeOrLimitChanged = valueType != this.valueType || limitRange != this.limitRange
        this.valueType = valueType

        // AMOUNT shares the two-character limit used for angles.
        numberLimit = when(valueType) {
            ValueType.LENGTH, ValueType.AREA -> LIMIT_SYMBOLS_INT
            ValueType.ANGLE, ValueType.AMOUNT -> LIMIT_SYMBOLS_FOR_ANGLE
            ValueType.PERCENTAGE -> LIMIT_SYMBOLS_FOR_PERCENTAGE
        }

        // This forces a redraw for 0.0 with showDefaultValue, even when the buffer already parses
        // to 0.0 but shows empty text.
        val isDefaultShown = isDefault(value) && showDefaultValue

        // Nothing is redrawn when the value, units, type and limits are unchanged, unless an
        // explicit zero has to be shown.
        if (value != numberValue || units != lengthUnits || isDefaultShown || isTypeOrLimitChanged) {

            // Zero without showDefaultValue shows empty text; ANGLE, AMOUNT and PERCENTAGE are
            // truncated, so 45.9 becomes "45"; AREA is appended as a Double, so 12.0 becomes
            // "12.0"; LENGTH goes through units.toDisplayValue.
            val valueFormatted = when {
                value == 0.0 && !showDefaultValue -> EMPTY_VALUE
                valueType == ValueType.ANGLE || valueType == ValueType.AMOUNT || valueType == ValueType.PERCENTAGE -> value.toInt()
                valueType == ValueType.AREA -> value
                else -> units.toDisplayValue(value)
            }

            stringValue.clear().append(valueFormatted)
            // Set before updateLimitsView and updateUnitsViews, which both read lengthUnits.
            lengthUnits = units

            when(valueType) {
                ValueType.LENGTH, ValueType.AREA-> setLengthTypeUnits()
                ValueType.ANGLE -> setAngleTypeUnits()
                ValueType.AMOUNT -> setAllUnitInvisible()
                ValueType.PERCENTAGE -> setPercentageVisible()
            }

            // Runs on every redraw, so passing a null range hides an earlier limits line.
            updateLimitsView(valueType, limitRange)

            updateUnitsViews()
            // Passing false keeps programmatic updates silent; it still clamps angle and
            // percentage values to the new range.
            onValueChanged(false)
        }
    }

    /**
     * The limits line reads "min - max" plus a suffix. A CENTIMETERS range of 10.0..250.0 is
     * truncated to "10 - 250" followed by the short unit name, while INCHES keeps decimals, and
     * PERCENTAGE 0.0..100.0 gives "0 - 100%".
     */
    private fun updateLimitsView(valueType: ValueType, limitRange: ClosedFloatingPointRange<Double>?) {
        this.limitRange = limitRange
        limitsContainer.isVisible = limitRange != null
        limitRange?.let {
            val minLimit = when(valueType) {
                ValueType.LENGTH, ValueType.AREA -> {
                    when(lengthUnits) {
                        LengthUnits.CENTIMETERS -> it.start.toInt()
                        LengthUnits.INCHES -> it.start
                    }
                }
                else -> it.start.toInt()
            }.toString()
            val maxLimit = when(valueType) {
                ValueType.LENGTH, ValueType.AREA -> {
                    when(lengthUnits) {
                        LengthUnits.CENTIMETERS -> it.endInclusive.toInt()
                        LengthUnits.INCHES -> it.endInclusive
                    }
                }
                else -> it.endInclusive.toInt()
            }.toString()

            val units = when(valueType) {
                ValueType.LENGTH, ValueType.AREA -> context.getString(lengthUnits.getShortUnitNameId())
                ValueType.ANGLE -> EditMeasurementsFragment.toDegreeValue(EMPTY_VALUE)
                ValueType.AMOUNT -> EMPTY_VALUE
                ValueType.PERCENTAGE -> "%"
            }

            tvLimitsValue.text = buildSpannedString {
                append(minLimit)
                append(" - ")
                append(maxLimit)
                append(units)
            }
        }
    }

    /**
     * This helper and the three below show at most one of the three unit labels and hide the
     * others.
     */
    private fun setLengthTypeUnits() {
        textViewUnits.visibility = View.VISIBLE
        textViewAngle.visibility = View.GONE
        textViewPercentage.visibility = View.GONE
    }

    private fun setAngleTypeUnits() {
        textViewAngle.visibility = View.VISIBLE
        textViewUnits.visibility = View.GONE
        textViewPercentage.visibility = View.GONE
    }

    private fun setAllUnitInvisible() {
        textViewUnits.visibility = View.GONE
        textViewAngle.visibility = View.GONE
        textViewPercentage.visibility = View.GONE
    }

    private fun setPercentageVisible() {
        textViewPercentage.visibility = View.VISIBLE
        textViewUnits.visibility = View.GONE
        textViewAngle.visibility = View.GONE
    }

    /**
     * The layout is inflated first because every lazy view lookup depends on it. The buttons are
     * then wired, the unit label is set to the default centimeters, and the buffer is drawn
     * without notifying.
     */
    private fun onInitView(attrs: AttributeSet?) {

        inflate(
            context,
            R.layout.view_asb_custom_measurements_input, this
        )

        setClickListeners()
        updateUnitsViews()
        onValueChanged(false)
    }

    private fun updateUnitsViews() {
        textViewUnits.setText(lengthUnits.getShortUnitNameId())
    }

    /**
     * Delete removes the last character, the dot button appends its current label, and digits go
     * through appendNumber's limits; each click then redraws and notifies the listener.
     */
    private fun setClickListeners() {

        keyboardButtons.forEach { button ->
            button.setOnClickListener {
                when (it.id) {
                    R.id.btn_delete -> stringValue.deleteLastSafety()
                    R.id.btn_dot -> stringValue.append(button.text)
                    else -> stringValue.appendNumber(button.text)
                }
                onValueChanged(true)
            }
        }
    }

    /**
     * For ANGLE or PERCENTAGE with a range, the buffer is rewritten as the clamped integer. With
     * 0.0..90.0, a typed "95" becomes "90", and a buffer reading as 0.0 becomes "10" when the
     * range starts at 10.0.
     */
    private fun onValueChanged(notifyListener: Boolean) {

        if (limitRange != null && (valueType == ValueType.ANGLE || valueType == ValueType.PERCENTAGE)) {
            limitRange?.let {
                stringValue.clear().append(numberValue.coerceIn(it).toInt())
            }
        }

        textViewValue.text = stringValue
        // The dot is usable only for inches, and its label is empty unless the type is LENGTH or
        // AREA.
        dotButton.isEnabled = isDotEnable(stringValue)
        dotButton.text = getDotButtonSymbol(lengthUnits)

        if (notifyListener) onValueChangeListener(numberValue)
    }

    /**
     * Buttons are clickable only when both the view and the keyboard are enabled, but their alpha
     * follows keyboardEnable alone.
     */
    private fun notifyAccessibilityChanged() {
        val availableEnable = isEnabled && keyboardEnable
        val alpha = if (keyboardEnable) ALPHA_ENABLE else ALPHA_DISABLE
        keyboardButtons.forEach {
            it.isClickable = availableEnable
            it.alpha = alpha
        }
    }

    /**
     * In inches, "12" allows a dot, while "12.5" and empty text do not; centimeters never allow
     * one.
     */
    private fun isDotEnable(text: StringBuilder): Boolean {
        return when (lengthUnits) {
            LengthUnits.INCHES -> !text.isBlank() && !text.contains(SYMBOL_DOT)
            LengthUnits.CENTIMETERS -> false
        }
    }

    private fun getDotButtonSymbol(units : LengthUnits) : String {
        return when(units) {
            LengthUnits.CENTIMETERS -> EMPTY_VALUE
            LengthUnits.INCHES -> {
                when(valueType) {
                    ValueType.LENGTH, ValueType.AREA -> SYMBOL_DOT
                    ValueType.ANGLE, ValueType.AMOUNT, ValueType.PERCENTAGE -> EMPTY_VALUE
                }
            }
        }
    }

    /**
     * With numberLimit 4, "1234" plus "5" is rejected. "12.3" plus "4" is accepted because the
     * fraction has one digit, giving "12.34", and "12.34" plus "5" is rejected because the
     * fraction is full and the length is 5.
     */
    private fun StringBuilder.appendNumber(number: CharSequence): StringBuilder {
        val valueString = this.toString()
        val currentValue = valueString.toDoubleOrDefault(DEFAULT_VALUE)
        // Text that reads as zero and has no dot is dropped before appending, so "0" followed by
        // "7" becomes "7" and not "07", while "0." followed by "7" becomes "0.7".
        if (currentValue == DEFAULT_VALUE && !valueString.contains(SYMBOL_DOT)) this.clear()

        val value = this.toString()
        val isFloatValue = value.contains(SYMBOL_DOT)
        // Дробная часть ограничена LIMIT_SYMBOLS_FLOAT цифрами, иначе проверяется общая длина
        val isFloatPartAvailable = isFloatValue && value.floatPart().length < LIMIT_SYMBOLS_FLOAT
        // A digit fits if the fraction has room or the whole text is shorter than numberLimit;
        // "12." has an empty fraction and always takes another digit.
        val floatOrTotalRange = isFloatPartAvailable || value.length < numberLimit

        return if (floatOrTotalRange) {
            append(number)
        } else this
    }

    /**
     * A single character is cleared and an empty buffer is left unchanged, so delete can be
     * pressed repeatedly without error.
     */
    private fun StringBuilder.deleteLastSafety(): StringBuilder {
        return when {
            length == 1 -> clear()
            lastIndex >= 0 -> deleteCharAt(lastIndex)
            else -> this
        }
    }

    /**
     * Returns the text after the first dot, so "12.5" gives "5" and text without a dot gives an
     * empty string.
     */
    private fun String.floatPart(): String {
        val parts = split(SYMBOL_DOT)
        return if (parts.size < 2) EMPTY_VALUE else parts[1]
    }

    private fun isDefault(value : Double): Boolean {
        return (value == DEFAULT_VALUE)
    }

    /**
     * Selects the digit limit, formatting, unit label, limits suffix, dot label and whether values
     * are clamped to the range.
     */
    enum class ValueType {
        LENGTH,
        AREA,
        ANGLE,
        PERCENTAGE,
        AMOUNT
    }
}
