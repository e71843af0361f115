/*
 * Implements a compound widget for editing one bounded decimal number in an EditText next to a
 * unit label. Unless ignoreConverter is set, it converts values between stored units and the
 * user's units through a Converter. Init inflates the layout, applies styled attributes, sets the
 * starting value and then scales the bounds by the converter factor. Changing the bounds or the
 * precision rebuilds the shared DecimalFormat and the input filter. While the field has focus,
 * typed text goes through a PublishSubject throttled to listener.onValueEdited, and the IME done
 * or next action fires onValueChanged.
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
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.internal.ViewUtils
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.math.abs
import kotlin.math.max

class EditTextDecimalAdjustSimple @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Its selected state follows the field's focus through updateFrame.
     */
    private val frame: ImageView
    private val editText: EditText
    private val tvUnit: TextView
    /**
     * Set by the focus listener; afterTextChanged reads it to decide whether to emit valueDefault
     * and move the cursor.
     */
    private var isEditTextFocused = false
    /**
     * The setter only relabels the unit; the bounds are rescaled only by calculateMaxValue.
     */
    var converter: Converter = MetricConverter.getShortLength(context)
        set(value) {
            tvUnit.text = value.unit
            field = value
        }
    /**
     * When true, value reads and writes raw text, updateFormat caps integer digits at 2, and
     * calculateMaxValue does nothing.
     */
    var ignoreConverter = false
    /**
     * Each bound's setter checks it against the other bound, so order matters: to move from 0..100
     * to 200..300, set valueMax first, because setting valueMin to 200 first throws.
     */
    var valueMax = 100F
        set(value) {
            if (value < valueMin) {
                throw IllegalArgumentException("Maximal value is less than minimal")
            }
            field = value
            updateFormat()
        }
    var valueMin = 0F
        set(value) {
            if (value > valueMax) {
                throw IllegalArgumentException("Minimal value is greater than maximal")
            }
            field = value
            // The signed flag is added only when the minimum is negative.
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or
                    (if (value < 0) InputType.TYPE_NUMBER_FLAG_SIGNED else 0)
            updateFormat()
        }
    /**
     * Becomes the format's maximum fraction digits, which also lowers the minimum of 2 when it is
     * smaller, so 0 formats 12.5 as "13".
     */
    var valuePrecision = 0
        set(value) {
            field = value
            updateFormat()
        }
    /**
     * Returned and emitted in place of empty, unparsable or below-minimum text.
     */
    var valueDefault = 0F
    /**
     * Added or subtracted by onClick; a whole step also restricts the input pattern to integers.
     */
    var valueStep = 1F
    var valueHint = "0.00"
        set(valueHint) {
            field = valueHint
            updateValueHint()
        }

    val tvParamDesc: TextView by lazy { findViewById<TextView>(R.id.tv_param_desc) }

    /**
     * Reading this has a side effect: when the text is empty, unparsable, or below valueMin, the
     * getter writes valueDefault back into the field before returning it.
     */
    var value: Double
        get() {
            if (ignoreConverter) {
                return if (editText.text.toString().isBlank()) {
                    this.valueDefault.toDouble()
                } else {
                    editText.text.toString().toDouble()
                }
            }
            // The check compares user-unit text against valueMin, which calculateMaxValue has
            // scaled into user units; with valueMin 5, the text "3" yields valueDefault.
            return if (editText.text.toString().toDoubleOrNull() == null ||
                    (editText.text.toString() == ".") ||
                    (editText.text.toString().toDouble() < valueMin)) {
                // Assigning through the setter rewrites the text, which fires the TextWatcher
                // again.
                value = this.valueDefault.toDouble()
                this.valueDefault.toDouble()
            } else {
                converter.fromUserSystem(editText.text.toString())
            }
        }
        set(value) {
            // The converted branch skips setText when the text already matches, so the TextWatcher
            // does not fire for nothing.
            if (ignoreConverter) {
                editText.setText(format.format(value))
            } else {
                val formattedValue = format.format(converter.toUserSystem(value))
                if (editText.text.toString() != formattedValue) {
                    editText.setText(formattedValue)
                }
            }
        }

    /**
     * onValueChanged fires on the IME done or next action, onValueEdited fires throttled while
     * typing, and onFocusChanged fires on every focus change of the field.
     */
    interface ValueChangedListener {
        fun onValueChanged(value: Double)
        fun onValueEdited(value: Double)
        fun onFocusChanged(isFocused: Boolean)
    }

    var listener: ValueChangedListener? = null
    /**
     * Shared by the value setter, onClick and formatValue; only updateFormat configures it.
     */
    private val format = DecimalFormat()

    private val valueEditedSubject = PublishSubject.create<Double>()
    private var valueEditedDisposable: Disposable? = null

    init {
        // Inflated with attachToRoot true, so the child views live directly inside this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.edittext_decimal_adjust_simple, this, true)
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextDecimalAdjustSimple)
        frame = view.findViewById<ImageView>(R.id.iv_etdas_frame)
        editText = view.findViewById<EditText>(R.id.et_etdas_value)
        tvUnit = view.findViewById<TextView>(R.id.tv_etdas_unit_of_measure)

        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                listener?.onValueChanged(value)
                // The override also hides the soft keyboard.
                clearFocus()
                true
            } else false
        }

        editText.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            listener?.onFocusChanged(hasFocus)
            // The throttled subscription exists only while the field is focused and is disposed
            // when focus is lost.
            if (hasFocus && valueEditedDisposable == null) {
                valueEditedDisposable = valueEditedSubject
                    .throttleLatest(
                        VALUE_EDIT_THROTTLE, TimeUnit.MILLISECONDS)
                    .subscribe(
                        { listener?.onValueEdited(it) },
                        { LOG.e("ETDAS", "ETDAS.valueEditedSubject got err", it) })
            } else {
                valueEditedDisposable!!.dispose()
                valueEditedDisposable = null
            }

            isEditTextFocused = hasFocus

            if (hasFocus) {
                // The current text moves into the hint so the user starts typing in an empty
                // field.
                val previousText = editText.text.toString()
                editText.setText("")
                // This runs after setText(""), whose TextWatcher pass has just set the hint to
                // "0.0", so the old text overrides it here.
                if (isHintVisible) {
                    editText.hint = previousText
                } else {
                    editText.hint = ""
                }
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, 0)
            } else {
                val text = editText.text.toString()
                // If the text is empty, restore the previous value kept in the hint
                if (text.isEmpty()) {
                    // The hint still holds the pre-focus text, or the last typed text mirrored by
                    // afterTextChanged.
                    editText.setText(editText.hint)
                }
            }
            updateFrame()
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Unparsable text, and blank or below-minimum text while focused, emit valueDefault
                // rather than reading value. This keeps the getter's write-back out of the middle of typing.
                if (s.toString().toDoubleOrNull() == null || (isEditTextFocused && s.toString().isBlank()) ||
                        (isEditTextFocused && !ignoreConverter && s.toString().toDouble() < valueMin)) {
                    valueEditedSubject.onNext(this@EditTextDecimalAdjustSimple.valueDefault.toDouble())
                } else {
                    // Reaching the getter here is safe because text it would replace with
                    // valueDefault was handled above.
                    valueEditedSubject.onNext(value)
                }

                if (isEditTextFocused) {
                    // Keeps the caret at the end after each change.
                    editText.setSelection(editText.text.length)
                }

                // A non-empty text is mirrored into the hint, which lets focus loss restore it if
                // the field is later emptied.
                editText.hint = if (editText.text.isNullOrBlank()) {
                    if (isHintVisible) {
                        "0.0"
                    } else {
                        ""
                    }
                } else {
                    editText.text
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Attributes are read before the initial value so the XML bounds take effect.
        configure(typedArray)
        typedArray.recycle()
        // The midpoint is set before calculateMaxValue, with unscaled bounds; for 0..100 it stores
        // 50 and shows it converted.
        value = ((valueMax + valueMin) / 2).toDouble()
        updateValueHint()
        // Passing false keeps a unit text that came from an XML attribute.
        calculateMaxValue(isRewriteUnits = false)
        if (!ignoreConverter) {
            tvUnit.text = converter.unit
        }
    }

    private fun updateFrame() {
        frame.isSelected = isEditTextFocused
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateDimens()
    }

    /**
     * Grows the right padding to fit the unit label, its end margin and 2dp, so text does not run
     * under the label; it never shrinks the padding.
     */
    private fun updateDimens() {
        if (editText.paddingRight <
            tvUnit.width + ((tvUnit.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0)) {
            val padding = ViewUtils.dpToPx(context, 2).toInt()
            editText.setPadding(editText.paddingLeft,
                editText.paddingTop,
                tvUnit.width + padding + ((tvUnit.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0),
                editText.paddingBottom)
        }
    }

    /**
     * Multiplies both bounds by the factor, choosing the order that satisfies the setters' checks.
     * With min 50, max 60 and factor 2, min*2=100 exceeds 60, so max becomes 120 before min
     * becomes 100. Each call multiplies the current bounds again.
     */
    fun calculateMaxValue(isRewriteUnits: Boolean = true) {
        if (!ignoreConverter) {
            if (tvUnit.text.toString().isBlank() || isRewriteUnits) {
                tvUnit.text = converter.unit
            }
            if (!this.isInEditMode) {
                val factor = converter.factor.toFloat()
                if (valueMin * factor > valueMax) {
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
     * Attributes are applied in the order the TypedArray lists them, each through the matching
     * property setter.
     */
    fun configure(typedArray: TypedArray) {
        val arrayLength = typedArray.indexCount
        for (i in 0 until arrayLength) {
            val index = typedArray.getIndex(i)
            // Attribute indices of R.styleable.EditTextDecimalAdjustSimple
            when (index) {
                2 -> {
                    valueMax = typedArray.getFloat(index, valueMax)
                }
                3 -> {
                    valueMin = typedArray.getFloat(index, valueMin)
                }
                4 -> {
                    valuePrecision = typedArray.getInt(index, valuePrecision)
                }
                5 -> {
                    valueStep = typedArray.getFloat(index, valueStep)
                }
                0 -> {
                    editText.setBackgroundResource(typedArray.getResourceId(index, 0))
                }
                1 -> {
                    valueHint = typedArray.getString(index) ?: ""
                }
                6 -> {
                    tvUnit.text = typedArray.getString(index)
                }
            }
        }
    }

    fun clearUnits() {
        tvUnit.text = ""
    }

    /**
     * Must run after the bounds and precision change, since the integer-digit limit and the input
     * filter depend on them.
     */
    private fun updateFormat() {
        // Skipped in the layout editor preview
        if (isInEditMode) {
            return
        }

        val formatSymbols = format.decimalFormatSymbols
        formatSymbols.decimalSeparator = '.'
        format.decimalFormatSymbols = formatSymbols

        format.isGroupingUsed = false
        format.roundingMode = RoundingMode.HALF_UP
        format.minimumIntegerDigits = 1
        format.minimumFractionDigits = 2
        if (ignoreConverter) {
            format.maximumIntegerDigits = 2
        } else {
            // Integer digits come from the larger magnitude; for bounds -5..328, the value 328
            // gives 3 digits.
            val biggestValue = max(abs(valueMax), abs(valueMin))
            val biggestValueInt = biggestValue.toLong()
            format.maximumIntegerDigits = biggestValueInt.toString().length
        }
        format.maximumFractionDigits = valuePrecision
        // A whole step allows only an optional minus sign and digits; otherwise a '.' or ','
        // separator followed by up to valuePrecision digits is also allowed.
        val decimalPattern: Pattern =
            if (valueStep % 1 == 0f) {
                Pattern.compile(String.format("-?\\d{0,%s}?", format.maximumIntegerDigits))
            } else {
                Pattern.compile(String.format("-?\\d{0,%s}((,|\\.)\\d{0,%s})?",
                    format.maximumIntegerDigits, format.maximumFractionDigits))
            }

        editText.filters = arrayOf<InputFilter>(AdjustFilter(converter, decimalPattern, valueMin, valueMax))
    }

    override fun onClick(widget: View) {
        // Unparsable text starts from valueMin.
        var floatValue = tryToParse(editText.text.toString()).toFloat()

        when (widget.id) {
            R.id.btn_up -> floatValue += valueStep
            R.id.btn_down -> floatValue -= valueStep
        }
        // A step that would leave the bounds is dropped and the text is kept.
        if (!ignoreConverter) {
            val f = floatValue.toDouble()
            if (f <= valueMax && valueMin <= f) {
                this.editText.setText(format.format(floatValue.toDouble()))
            }
        } else if (floatValue <= valueMax && valueMin <= floatValue) {
            this.editText.setText(format.format(floatValue.toDouble()))
        }
    }

    /**
     * Returns valueMin for text that does not parse as a double.
     */
    private fun tryToParse(value: String): Double = try {
        java.lang.Double.parseDouble(value)
    } catch (numberFormatException: NumberFormatException) {
        valueMin.toDouble()
    }

    /**
     * Converts to user units and appends the unit label; with ignoreConverter set, it formats the
     * raw value without a unit.
     */
    fun formatValue(value: Double): String {
        return if (!ignoreConverter) {
            "${format.format(converter.toUserSystem(value))} ${converter.unit}"
        } else format.format(value)
    }

    fun formatValueNoConvert(value: Double): String {
        return if (ignoreConverter) {
            "${format.format(value)} ${converter.unit}"
        } else format.format(value)
    }

    fun setParamDescriptionText(@StringRes resId: Int) {
        tvParamDesc.setText(resId)
        tvParamDesc.visibility = View.VISIBLE
    }

    /**
     * Blank text hides the description.
     */
    fun setParamDescriptionText(str: String) {
        tvParamDesc.text = str
        tvParamDesc.visibility = if (str.isNotBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateValueHint() {
        editText.hint = this.valueHint
    }

    fun setGravity(value: Int) {
        editText.gravity = value
    }

    fun setInputType(inputType: Int) {
        editText.inputType = inputType
    }

    fun setEditTextPadding(left: Int, right: Int, top: Int, bottom: Int) {
        editText.setPadding(left, top, right, bottom)
    }

    fun changeFrameVisibility(isVisible: Boolean) {
        frame.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Read by the focus listener and the TextWatcher to choose between a real hint and an empty
     * one.
     */
    var isHintVisible = true

    fun setFontSize(@DimenRes fontSizeId: Int) {
        editText.textSize = resources.getDimension(fontSizeId)
    }

    override fun clearFocus() {
        super.clearFocus()
        editText.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses this layout's window token, which is shared with the inner EditText.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    companion object {
        /**
         * Milliseconds; throttleLatest passes on at most one onValueEdited per window, always the
         * latest one.
         */
        private const val VALUE_EDIT_THROTTLE = 300L
    }
}
