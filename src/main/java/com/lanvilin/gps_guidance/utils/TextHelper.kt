/*
 * Builds help text for the record field and record POI screens: a styled caption followed by
 * HTML-parsed help from a string resource. Each caption is its resource string plus ": ",
 * underlined, bold and tinted with the same colour. The public builders append the parsed body
 * after the caption in a SpannableStringBuilder.
 */
package com.lanvilin.gps_guidance.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import com.lanvilin.gps_guidance.lanviLinApplication
import com.alvorix.lanvilin.R

/**
 * Builds help text prefixed with a styled caption
 */
fun getRecordFieldHelp(context: Context, resId: Int): CharSequence {
    // Html.fromHtml turns markup in the resource into spans, so the body keeps its own styling
    // after the caption.
    return SpannableStringBuilder(getRecordFieldCaption(context)).append(
            Html.fromHtml(context.getString(resId))
    )
}

fun getRecordPOIHelp(context: Context, resId: Int): CharSequence {
    return SpannableStringBuilder(getRecordPOICaption(context)).append(
        Html.fromHtml(context.getString(resId))
    )
}

/**
 * Gets styled caption for GPS help
 *
 */

private fun getRecordPOICaption(context: Context) : CharSequence {
    // The spans end at length - 1, which styles the colon and leaves the trailing space plain. For
    // a caption "Tip", the value is "Tip: " with length 5, and the spans cover indices 0 to 4,
    // that is "Tip:".
    val value = context.getString(R.string.record_poi_gps_help_caption) + ": "
    val result = SpannableString(value)
    result.setSpan(
        UnderlineSpan(),
        0,
        value.length - 1,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    result.setSpan(
        StyleSpan(
            Typeface.BOLD),
        0,
        value.length - 1,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    // The colour comes from the application instance's resources, not from the context that was
    // passed in.
    result.setSpan(
        ForegroundColorSpan(lanviLinApplication.getInstance().resources.getColor(R.color.top_nav_widget_progress_color)),
        0,
        value.length - 1,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    return result

}
/**
 * Gets styled caption for GPS help
 *
 */
private fun getRecordFieldCaption(context: Context): CharSequence {
    // Same span layout as the POI caption, applied to a different string resource.
    val value = context.getString(R.string.record_field_gps_help_caption) + ": "
    val result = SpannableString(value)
    result.setSpan(
        UnderlineSpan(),
        0,
        value.length - 1,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    result.setSpan(
        StyleSpan(
            Typeface.BOLD),
        0,
        value.length - 1,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    result.setSpan(
        ForegroundColorSpan(lanviLinApplication.getInstance().resources.getColor(R.color.top_nav_widget_progress_color)),
        0,
        value.length - 1,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    return result
}
