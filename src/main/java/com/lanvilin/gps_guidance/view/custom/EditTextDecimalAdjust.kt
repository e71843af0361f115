/*
 * An EditText with a unit label and up and down step buttons, inflated from a layout and set up
 * from XML attributes, that reads and writes a Double. Unless ignoreConverter is set, value goes
 * through converter: the setter shows the number in the user's units, and the getter converts the
 * text back. Changing the precision or a bound rebuilds the shared DecimalFormat and installs a
 * new AdjustFilter with the current bounds. Construction applies the attributes, shows the
 * midpoint of the bounds and then scales the bounds by converter.factor, and a text watcher passes
 * each parseable value to listener.
 */
package com.lanvilin.gps_guidance.view.custom

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.internal.ViewUtils
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max

class EditTextDecimalAdjust @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Setting it only relabels the unit; the bounds stay as they are until calculateMaxValue
     * scales them by its factor.
     */
    var converter: Converter = MetricConverter.getShortLength(context)
        set(value) {
            tvUnit.text = value.unit
            field = value
        }

    /**
     * Becomes the format's maximum fraction digits and the length of the fraction group in the
     * filter pattern.
     */
    var valuePrecision = 0
        set(value) {
            field = value
            updateFormat()
        }
    /**
     * Each bound is checked against the other's current value, so with the default max of 100 a
     * min of 150 throws unless max is raised first; configure applies attributes in TypedArray
     * index order.
     */
    var valueMin = 0f
        set(value) {
            if (value > valueMax) throw IllegalArgumentException("Minimal value is greater than maximal")
            field = value
            var flags = InputType.TYPE_CLASS_NUMBER
            // Only a negative minimum adds the signed flag, so the keyboard offers a minus sign
            // just when negative input is allowed.
            flags = if (value < 0) flags or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            else flags or InputType.TYPE_NUMBER_FLAG_DECIMAL
            editText.inputType = InputType.TYPE_CLASS_NUMBER or flags or InputType.TYPE_NUMBER_FLAG_DECIMAL
            updateFormat()
        }
    var valueMax: Float = 100f
        set(value) {
            if (value < valueMin) throw IllegalArgumentException("Maximal value is less than minimal")
            field = value
            updateFormat()
        }
    /**
     * The amount added or removed per button press. A whole step makes updateFormat's pattern
     * integer-only, but setting this does not rebuild the filter itself.
     */
    var valueStep = 1f

    /**
     * Same as `android:hint` XML attribute
     */
    var valueHint: String = "0.00"
        set(value) {
            field = value
            updateValueHint()
        }

    var value: Double
        get() {
            val stringValue = editText.text.toString()
            // With ignoreConverter set, blank text reads as valueStep and unparseable text as
            // valueDefault, both without conversion.
            return if (ignoreConverter) {
                if (stringValue.isBlank()) valueStep.toDouble()
                else tryToDouble(stringValue, valueDefault.toDouble())
            } else {
                // Empty text, or a lone "." or "-", resets the field to valueDefault. The
                // assignment goes through the setter, so the text is rewritten (for example "-"
                // becomes "0.00") and the watcher fires.
                if (stringValue.isEmpty() or (stringValue == ".") or (stringValue == "-")) {
                    value = valueDefault.toDouble()
                    valueDefault.toDouble()
                } else {
                    // Text below valueMin, compared in the displayed units that calculateMaxValue
                    // gave the bounds, also resets to valueDefault; otherwise
                    // converter.fromUserSystem turns the text back from the user's units.
                    if (tryToDouble(stringValue, valueDefault.toDouble()) < valueMin) {
                        value = valueDefault.toDouble()
                        valueDefault.toDouble()
                    } else converter.fromUserSystem(stringValue)
                }
            }
        }
        set(value) {
            // Written text uses the shared format, so the precision and the '.' separator set by
            // updateFormat apply.
            if (ignoreConverter) {
                editText.setText(format.format(value))
            } else {
                val valueString = format.format(converter.toUserSystem(value))
                // Skipping identical text avoids an extra watcher callback.
                if (editText.text.toString() != valueString) {
                    editText.setText(valueString)
                }
            }
        }

    /**
     * Catches any exception, so unparseable text such as "1,5" falls back to the caller's default.
     */
    private fun tryToDouble(stringValue: String, defaultValue: Double): Double {
        return try {
            stringValue.toDouble()
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * Called by the text watcher with the getter's result after each change whose whole text
     * parses as a number.
     */
    var listener: ValueChangedListener? = null

    /**
     * The fallback the value getter uses for empty, partial or below-minimum text.
     */
    var valueDefault = 0f
    /**
     * Setting it later does not rerun updateFormat, which caps the integer digits at 2 while it is
     * true.
     */
    var ignoreConverter = false
    /**
     * Set by the focus listener and read by the text watcher.
     */
    private var isEditTextFocused = false

    /**
     * Shared by display, stepping and the formatting helpers; it keeps DecimalFormat's locale
     * defaults until updateFormat first runs.
     */
    private val format = DecimalFormat()
    private val editText: EditText
    private val tvUnit: TextView
    private val btnUp: ImageView
    private val btnDown: ImageView
    private val ivParamPreview: ImageView

    /**
     * The unit label's width is known only after layout, so the padding is rechecked on every
     * pass.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateDimens()
    }

    /**
     * Reserves room at the edit text's right for the unit label: the padding becomes the label's
     * width plus its end margin plus 2 dp. The early return stops repeated layouts from growing
     * it; for example, a 40 px label with an 8 px margin at density 2 gives 52 px, which already
     * covers the 48 px check next time.
     */
    private fun updateDimens() {
        val paddingRight = editText.paddingRight
        if (paddingRight >= tvUnit.layoutParams.run {
                when (this) {
                    is ViewGroup.MarginLayoutParams -> marginEnd
                    else -> 0
                }
            } + tvUnit.width)
            return

        val padding = ViewUtils.dpToPx(context, 2).toInt()
        editText.setPadding(
                editText.paddingLeft,
                editText.paddingTop,
                tvUnit.width + padding + tvUnit.layoutParams.run {
                    when (this) {
                        is MarginLayoutParams -> marginEnd
                        else -> 0
                    }
                },
                editText.paddingBottom
        )
    }

    /**
     * THIS METHOD JUST CALCULATE MAX VALUE WITH CONVERTER ONCE
     */
    fun calculateMaxValue(isRewriteUnits: Boolean = true) {
        // The unit label and the bounds change only while converter is in use, and a second call
        // scales the bounds again.
        if (!ignoreConverter) {
            // With isRewriteUnits false, a label that is already set, such as one from the unit
            // attribute, is kept.
            if (tvUnit.text.toString().isBlank() || isRewriteUnits) {
                tvUnit.text = converter.unit
            }

            // Layout previews keep the unscaled XML bounds.
            if (!isInEditMode) {
                val factor = converter.factor.toFloat()
                // The order keeps the setter checks from throwing. With min 10, max 20 and factor
                // 0.1, the new max of 2 would fall below the current min, so min becomes 1 first
                // and max 2 after; each setter also rebuilds the filter.
                if (valueMax * factor >= valueMin) {
                    valueMax *= factor
                    valueMin *= factor
                } else {
                    valueMin *= factor
                    valueMax *= factor
                }
            }
        }
    }

    /**
     * Visits only the attributes present in the TypedArray, so absent ones keep their defaults;
     * the caller recycles the array.
     */
    fun configure(a: TypedArray) {
        run {
            var i = 0
            val n = a.indexCount
            while (i < n) {
                val attr = a.getIndex(i)
                when (attr) {
                    R.styleable.EditTextDecimalAdjust_step -> valueStep = a.getFloat(attr, valueStep)
                    R.styleable.EditTextDecimalAdjust_min -> valueMin = a.getFloat(attr, valueMin)
                    R.styleable.EditTextDecimalAdjust_max -> valueMax = a.getFloat(attr, valueMax)
                    R.styleable.EditTextDecimalAdjust_unit -> tvUnit.text = a.getString(attr)
                    R.styleable.EditTextDecimalAdjust_btn_up_src -> btnUp.setBackgroundResource(a.getResourceId(attr, 0))
                    R.styleable.EditTextDecimalAdjust_btn_down_src -> btnDown.setBackgroundResource(a.getResourceId(attr, 0))
                    R.styleable.EditTextDecimalAdjust_image_param -> {
                        ivParamPreview.setImageDrawable(ContextCompat.getDrawable(context, a.getResourceId(attr, 0)))
                    }
                    R.styleable.EditTextDecimalAdjust_precision -> valuePrecision = a.getInt(attr, valuePrecision)
                    R.styleable.EditTextDecimalAdjust_valueHint -> valueHint = a.getString(attr) ?: ""
                    R.styleable.EditTextDecimalAdjust_android_background -> editText.setBackgroundResource(a.getResourceId(attr, 0))
                }
                i++
            }
        }
    }

    /**
     * Steps from the current text and writes the result only if it stays within the bounds, which
     * after calculateMaxValue are in the same displayed units. For example, text "4.5" with step
     * 0.5 and max 5 gives 5.0, and the next press (5.5) is ignored.
     */
    override fun onClick(v: View) {
        val oldValue = tryToParse(editText.text.toString()).toFloat()
        // Any view other than the two buttons adds zero.
        val newValue = oldValue + (when (v.id) {
            R.id.btn_down -> -valueStep
            R.id.btn_up -> valueStep
            else -> 0f
        })

        if (!ignoreConverter) {
            val checkConverted = newValue.toDouble()
            if (checkConverted <= valueMax && valueMin <= checkConverted)
                editText.setText(format.format(newValue))
        } else {
            if (newValue <= valueMax && valueMin <= newValue)
                editText.setText(format.format(newValue))
        }
    }

    /**
     * Unlike tryToDouble, this falls back to valueMin, so stepping an empty field starts from the
     * minimum; for example, min 0 and step 1 give 1.
     */
    private fun tryToParse(value: String): Double {
        return try {
            value.toDouble()
        } catch (e: NumberFormatException) {
            valueMin.toDouble()
        }
    }

    /**
     * Skipped in layout previews, leaving the format and the filters untouched.
     */
    private fun updateFormat() {
        if (isInEditMode) return
        val decimalFormatSymbols = format.decimalFormatSymbols
        decimalFormatSymbols.decimalSeparator = '.'
        format.decimalFormatSymbols = decimalFormatSymbols
        format.isGroupingUsed = false
        format.roundingMode = RoundingMode.HALF_UP
        format.minimumIntegerDigits = 1
        // DecimalFormat lowers this minimum when the maximum below is set smaller, so precision 1
        // formats 2 as "2.0" and 2.345 as "2.3", and precision 0 shows whole numbers.
        format.minimumFractionDigits = 2

        // Integer digits are capped at the width of the larger absolute bound, so min -20 and max
        // 250 give 3; with ignoreConverter set the cap is 2.
        format.maximumIntegerDigits = if (ignoreConverter) {
            2
        } else {
            max(abs(valueMax), abs(valueMin))
                .toLong()
                .toString()
                .length
        }

        format.maximumFractionDigits = valuePrecision
        // A whole step such as 1.0 allows only an optional minus and digits. Otherwise a '.' or
        // ',' and up to precision digits may follow, so with 3 integer and 2 fraction digits
        // "12.34" is accepted but "12.345" is not.
        val pattern: Pattern = if (valueStep % 1 == 0.0f) {
            Pattern.compile(String.format("-?\\d{0,%s}?", format.maximumIntegerDigits))
        } else {
            Pattern.compile(String.format("-?\\d{0,%s}((,|\\.)\\d{0,%s})?", format.maximumIntegerDigits, format.maximumFractionDigits))
        }
        // Replaces every filter on the edit text; the new filter captures the bounds as they are
        // now, which is why each bound change comes back through here.
        editText.filters = arrayOf<InputFilter>(AdjustFilter(converter, pattern, valueMin, valueMax))
    }

    fun clearUnits() {
        tvUnit.text = ""
    }

    /**
     * Converts into the user's units and appends the unit, unless ignoreConverter is set, in which
     * case the number is formatted as given with no unit.
     */
    fun formatValue(value: Double): String {
        return if (!ignoreConverter)
            format.format(converter.toUserSystem(value)) + " " + converter.unit
        else
            format.format(value)
    }

    /**
     * Never converts; the unit is appended only when ignoreConverter is set.
     */
    fun formatValueNoConvert(value: Double): String {
        return if (ignoreConverter)
            format.format(value) + " " + converter.unit
        else
            format.format(value)
    }

    fun hideButtons() {
        btnUp.visibility = View.GONE
        btnDown.visibility = View.GONE
    }

    fun setImagePreview(@DrawableRes drawableRes: Int) {
        ivParamPreview.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
    }

    fun setParamDescriptionText(@StringRes stringRes: Int) {
        findViewById<TextView>(R.id.tv_param_desc).setText(stringRes)
        findViewById<TextView>(R.id.tv_param_desc).visibility = View.VISIBLE
    }

    fun setParamDescriptionText(description: String) {
        findViewById<TextView>(R.id.tv_param_desc).text = description
        // Blank text hides the description view.
        findViewById<TextView>(R.id.tv_param_desc).visibility = if (description.isBlank()) View.GONE else View.VISIBLE
    }

    private fun updateValueHint() {
        editText.hint = valueHint
    }

    fun setEnabledEditTextDecimalAdjustWithAlpha(isEnabled: Boolean) {
        editText.isEnabled = isEnabled
        btnUp.isEnabled = isEnabled
        btnDown.isEnabled = isEnabled
    }

    /**
     * Receives the value getter's result, so while converter is in use the value is already
     * converted back from the user's units.
     */
    interface ValueChangedListener {
        fun onValueChanged(value: Double)
    }

    companion object {
        private const val devToleranceValue = 0.3
    }

    /**
     * Runs after all property initializers, so format and the default bounds exist before any
     * setter is called here; the views are looked up first because the setters touch them.
     */
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.edittext_decimal_adjust, this, true)
        editText = findViewById<EditText>(R.id.et_param_value)
        tvUnit = findViewById<TextView>(R.id.tv_unit_of_measure)
        btnUp = findViewById<ImageView>(R.id.btn_up)
        btnDown = findViewById<ImageView>(R.id.btn_down)
        ivParamPreview = findViewById<ImageView>(R.id.iv_param_image)
        // ignoreConverter is still false at this point, so the watcher is always installed.
        if (!ignoreConverter) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Only text that parses as a whole is reported, so "", "-" or "." while typing
                    // fire nothing.
                    if (s.toString().toDoubleOrNull() != null && !(isEditTextFocused && s.toString().isBlank())) {
                        listener?.onValueChanged(value)
                    }
                    // Keeps the cursor at the end after each change, including programmatic
                    // setText calls.
                    editText.setSelection(editText.text.length)

                    // Mirrors the latest non-blank text into the hint, which the focus listener
                    // restores when the field is left empty.
                    if (editText.text?.isNotBlank() == true)
                        editText.hint = editText.text
                }
            })
        }
        btnUp.setOnClickListener(this)
        btnDown.setOnClickListener(this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.EditTextDecimalAdjust)

        configure(a)
        a.recycle()

        // Starts at the midpoint of the bounds before they are scaled (0 and 100 give 50), which
        // the setter then converts for display.
        value = ((valueMax + valueMin) / 2).toDouble()

        updateValueHint()
        // Passing false keeps a label from the unit attribute here, but the end of init sets
        // converter.unit anyway while ignoreConverter is false.
        calculateMaxValue(false)

        // While focused the previous text is shown as hint; it is restored if nothing was typed
        editText.setOnFocusChangeListener { focusedView, isFocused ->
            isEditTextFocused = isFocused
            if (isFocused) {
                editText.hint = editText.text
                // Clearing the text fires the watcher with empty text, which is not reported to
                // listener.
                editText.setText("")
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(focusedView, 0)
            } else if (editText.text.toString().isEmpty()) {
                editText.setText(editText.hint)
            }
        }

        if (!ignoreConverter) tvUnit.text = converter.unit
    }
}
