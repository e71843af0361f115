/*
 * A FrameLayout that inflates a titled numeric field, reads its limits and formatting from XML
 * attributes, and exposes the typed number through the value property. Typing is capped by a
 * length filter of maxLength characters. An internal watcher rewrites digit-only input one
 * character short of that cap into a decimal. Writes that need longer text, from that watcher and
 * from the value setter, go through setTextUnfiltered, which lifts the cap for that one write.
 * Reading value parses the field and, as a side effect, shows or clears the error on the
 * TextInputLayout.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.lanvilin.asb_connect.R
import com.google.android.material.textfield.TextInputLayout
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class AsbAdjustmentEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Fallbacks used when the XML leaves the matching attribute out.
     */
    companion object {
        const val MIN_VALUE = 0f
        const val MAX_VALUE = 10f
        const val DECIMAL_DIGITS = 2
        const val POSITION_SEPARATOR = 2
        const val MAX_LENGTH = 3
    }

    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_steer_adjust_param_name) }
    private val etValue by lazy { findViewById<TextView>(R.id.tv_adjust_param_value) }
    private val tilAdjustName by lazy { findViewById<TextInputLayout>(R.id.til_adjust_name) }

    private var minValue = MIN_VALUE
    private var maxValue = MAX_VALUE
    private var decimalDigits = DECIMAL_DIGITS
    private var positionOfSeparator = POSITION_SEPARATOR
    private var maxLength = MAX_LENGTH

    init {
        onInitView(attrs)
    }

    private fun onInitView(attrs: AttributeSet?) {
        // Inflation must come before any lazy view lookup, since tvTitle, etValue and
        // tilAdjustName find their views by id among these inflated children.
        inflate(context, R.layout.asb_adjustment_param_view, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ASBAdjustEdiView)
        val resourceId = array.getResourceId(R.styleable.ASBAdjustEdiView_title, 0)
        maxValue = array.getFloat(R.styleable.ASBAdjustEdiView_maxValue, MAX_VALUE)
        minValue = array.getFloat(R.styleable.ASBAdjustEdiView_minValue, MIN_VALUE)
        decimalDigits = array.getInt(R.styleable.ASBAdjustEdiView_decimalDigits, DECIMAL_DIGITS)

        // An id of 0 means the title attribute is absent, so the title is left blank.
        tvTitle.text = if (resourceId != 0) context.getString(resourceId) else ""

        positionOfSeparator =
            array.getInt(R.styleable.ASBAdjustEdiView_separatorPositionToLeft, positionOfSeparator)
        maxLength =
            array.getInt(R.styleable.ASBAdjustEdiView_maxLength, maxLength)
        // This cap applies to edits typed into the field; programmatic writes in this class remove
        // it for the moment of the write.
        etValue.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        etValue.addTextChangedListener(object : TextWatcher {
            // Digits typed without a separator are shifted into a decimal value
            override fun afterTextChanged(value: Editable?) {
                value?.toString()
                    ?.replace(",", ".")
                    ?.let {
                        // With maxLength 3 and positionOfSeparator 2, typing "15" moves the point
                        // two places left and the field becomes "0.15"; that write fires this
                        // watcher again, but the new text has a dot and four characters, so it
                        // stops there.
                        if (it.length == maxLength - 1 && !it.contains(".")) {
                            setTextUnfiltered(
                                BigDecimal(it).movePointLeft(positionOfSeparator).toDouble()
                                    .toString()
                            )
                        }
                    }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        updateFormat()
    }

    private fun updateFormat() {

        if (isInEditMode) return

        val decimalFormat = DecimalFormat()
        val separators = decimalFormat.decimalFormatSymbols
        separators.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = separators
        decimalFormat.isGroupingUsed = false
        decimalFormat.roundingMode = RoundingMode.HALF_UP

        decimalFormat.minimumIntegerDigits = 1
        decimalFormat.minimumFractionDigits = 3
    }

    var value: Double
        get() {
            // Commas are accepted as the decimal separator; empty or unparsable text yields NaN
            // and sets the error message, while a valid number clears it.
            return try {
                etValue.text.toString()
                    .replace(",", ".").toDouble().also { tilAdjustName.error = null }
            } catch (nfe: NumberFormatException) {
                tilAdjustName.error =
                    etValue.context.getString(R.string.asb_asb_adjust_param_not_valid)
                Double.NaN
            }
        }
        set(paramValue) {
            // String.format uses the default locale, which may produce a comma, and the getter
            // accepts that. With decimalDigits 2, the value 1.5 becomes "1.50", which is longer
            // than the default cap of 3, so the write has to go through setTextUnfiltered.
            val text = String.format("%.${decimalDigits}f", paramValue)
            setTextUnfiltered(text)
        }

    private fun setTextUnfiltered(text: CharSequence) {
        val filters = etValue.filters
        etValue.filters = arrayOf()
        etValue.text = text
        etValue.filters = filters
    }

    /**
     * Adds rather than replaces; the added watcher also sees text rewritten by the internal
     * watcher.
     */
    fun setTextWatcher(valueWatcher: TextWatcher){
        this.etValue.addTextChangedListener(valueWatcher)
    }

}
