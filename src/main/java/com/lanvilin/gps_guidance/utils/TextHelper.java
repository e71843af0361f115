/*
 * Builds localized help text for the recording screens. Each caption method translates a string
 * resource, appends ": ", and underlines, bolds and colors the caption. Each help method puts that
 * styled caption in front of a second translated resource, which it renders as HTML. The field and
 * POI variants differ only in the caption resource they read.
 */
package com.lanvilin.gps_guidance.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.alvorix.lanvilin.R;

import mobi.lanvilin.i18n.LocalizationHelper;

public class TextHelper {

    /**
     * One LocalizationHelper instance, fetched when the class loads and shared by all four static
     * methods.
     */
    private static LocalizationHelper lh = LocalizationHelper.instance();

    public static CharSequence getRecordFieldCaption(Context context) {
        String caption = lh.translate(context.getString(R.string.record_field_gps_help_caption)) + ": ";
        SpannableString spannableCaption = new SpannableString(caption);

        // The end index caption.length() - 1 leaves the trailing space unstyled. For example,
        // "Help: " has length 6, so the spans cover indices 0 to 5 exclusive, which is "Help:".
        // The same range is reused for the bold and color spans below.
        spannableCaption.setSpan(new UnderlineSpan(), 0, caption.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableCaption.setSpan(new StyleSpan(Typeface.BOLD), 0, caption.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableCaption.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.top_nav_widget_progress_color)),
                0,
                caption.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        return spannableCaption;
    }

    public static CharSequence getRecordFieldHelp(Context context, int
            stringResource) {
        // The builder copies the caption together with its spans, and the HTML-rendered help is
        // appended after it. The result reads as the styled caption followed by plain help text.
        return (new SpannableStringBuilder(getRecordFieldCaption(context)))
                .append(Html.fromHtml(lh.translate(context.getString(stringResource))));
    }

    public static CharSequence getRecordPOICaption(Context context) {
        // The styling matches getRecordFieldCaption. Only the caption resource differs.
        String caption = lh.translate(context.getString(R.string.record_poi_gps_help_caption)) + ": ";
        SpannableString spannableCaption = new SpannableString(caption);

        spannableCaption.setSpan(new UnderlineSpan(), 0, caption.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableCaption.setSpan(new StyleSpan(Typeface.BOLD), 0, caption.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableCaption.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.top_nav_widget_progress_color)),
                0,
                caption.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        return spannableCaption;
    }

    public static CharSequence getRecordPOIHelp(Context context, int stringResource) {
        return (new SpannableStringBuilder(getRecordPOICaption(context)))
                .append(Html.fromHtml(lh.translate(context.getString(stringResource))));
    }
}
