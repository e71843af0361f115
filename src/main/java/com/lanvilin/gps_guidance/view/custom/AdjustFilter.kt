/*
 * Rejects an edit to a numeric text field unless the resulting text matches the given pattern and,
 * when that text parses as a number, lies within valueMin..valueMax inclusive. Returning null
 * keeps the edit, and returning an empty string drops it.
 */
package com.lanvilin.gps_guidance.view.custom

import android.text.InputFilter
import android.text.Spanned
import com.alvorix.lanvilin.core.converter.Converter
import java.util.regex.Pattern

@Suppress("Unused")
class AdjustFilter(
    val converter: Converter,
    val pattern: Pattern,
    val valueMin: Float,
    val valueMax: Float
) : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // An empty source is a deletion, which is always allowed without checks.
        if (!source.isNullOrEmpty()) {

            // Builds the text as it would look after the edit
            var before = dest.toString().substring(0, dstart)
            val after = dest.toString().substring(dend, dest.toString().length)

            before += after

            val left = before.substring(0, dstart)
            val right = before.substring(dstart, before.length)

            // For example, dest "12.5" with "3" inserted at dstart = dend = 2 gives "123.5".
            val value = left + source + right

            val valueReal = tryToParse(value)

            return if (pattern.matcher(value).matches()) {
                // Text that matches the pattern but does not parse, such as "-" or "1,5", gives
                // NaN and is kept.
                if (valueReal.isNaN() || (valueReal <= valueMax && valueMin <= valueReal)) {
                    null
                } else ""
            } else ""
        } else {
            return null
        }
    }

    /**
     * The typed text is already in the editor's units, the same as the bounds.
     */
    private fun tryToParse(value: String): Double {
        return try {
            value.toDouble()
        } catch (e: NumberFormatException) {
            Double.NaN
        }
    }

}
