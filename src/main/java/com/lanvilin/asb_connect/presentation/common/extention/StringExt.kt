package com.lanvilin.asb_connect.presentation.common.extention

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import com.lanvilin.ui.common.AscentRelativeLiftSpan

/** Adds divider span with proper text align to string
 * @receiver - device info full string
 * @param divider - string divider char
 */
fun SpannableStringBuilder.deviceInfoDividerSpan(divider: String): SpannableStringBuilder {
    // The length is taken before appending, so both spans cover only the divider. For example,
    // "ABC" plus "|" spans 3 to 4.
    val dividerStart = length

    this.append(divider)
    setSpan(
        AscentRelativeLiftSpan(proportion = 0.2f), // move to top
        dividerStart,
        length,
        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    setSpan(
        RelativeSizeSpan(0.6f), // decrease size
        dividerStart,
        length,
        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return this
}

/**
 * Makes given substrings in receiver string bold as [CharSequence]
 */
fun String.withBoldParts(vararg parts: String): CharSequence {
    val sb = SpannableStringBuilder()
    sb.append(this)

    parts.forEach { part ->
        val start = this@withBoldParts.indexOf(part)
        if (start != -1) {
            val end = start + part.length
            sb.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    // Return as SpannedString
    return SpannedString(sb)
}
