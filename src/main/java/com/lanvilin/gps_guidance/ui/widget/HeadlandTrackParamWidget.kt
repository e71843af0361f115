/*
 * Shows the chosen headland area as the detail text of a track-parameter widget whose icon and
 * caption are fixed in the init block. The init block renders with no selection, so the
 * select-field prompt appears in black. setHeadlandParameters stores a selection and redraws the
 * detail through headlandParameterRepresentation. clear only greys the text and shows the prompt,
 * leaving the stored selection in place.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding

class HeadlandTrackParamWidget constructor(
    private val view: WidgetTrackParamBinding,
    isVisible: Boolean = true,
) : TrackParamWidget(
    binding = view,
    isVisible = isVisible,
) {

    /**
     * Null until setHeadlandParameters is called, and null again if that method gets null; in both
     * cases the detail shows the select-field prompt.
     */
    private var fieldHeadlend: SelectedHeadland? = null

    init {
        view.image.setImageResource(R.drawable.ic_headland)
        setCaption(view.root.context.getString(R.string.headland_work_area))
        view.textDetail.setTextColor(view.root.context.resources.getColor(R.color.widget_track_param_text_black))
        // fieldHeadlend is still null here, so this shows the select-field string in black.
        setDetail(headlandParameterRepresentation())
    }

    /**
     * The prompt appears in light grey, but fieldHeadlend is kept, so only a later
     * setHeadlandParameters call brings back the black detail text.
     */
    fun clear() {
        view.textDetail.setTextColor(view.root.context.resources.getColor(R.color.widget_track_param_text_grey_light))
        setDetail(R.string.select_field)
    }

    fun setEnabled(enabled: Boolean) {
        view.root.setEnabledWithAlpha(enabled)
    }

    /**
     * A null argument gives the same select-field string as clear, but in black rather than grey.
     */
    fun setHeadlandParameters(fieldHeadlend: SelectedHeadland?) {
        this.fieldHeadlend = fieldHeadlend
        view.textDetail.setTextColor(view.root.context.resources.getColor(R.color.widget_track_param_text_black))
        setDetail(headlandParameterRepresentation())

    }

    /**
     * MultiSelectWorkArea and RoundWorkArea map to the same work-area string; null or any other
     * subtype falls to the select-field prompt.
     */
    private fun headlandParameterRepresentation(): CharSequence {
        return when (fieldHeadlend) {
            is SelectedHeadland.SingleSelectHeadland -> binding.root.context.getString(R.string.route_planning_headland_typed_area_headland)
            is SelectedHeadland.MultiSelectWorkArea -> binding.root.context.getString(R.string.route_planning_headland_typed_area_work_area)
            is SelectedHeadland.RoundWorkArea -> binding.root.context.getString(R.string.route_planning_headland_typed_area_work_area)
            is SelectedHeadland.FullWorkArea -> view.root.context.getString(R.string.route_planning_headlnd_typed_area_whole_field)
            else -> view.root.context.getString(R.string.select_field)
        }
    }

    /**
     * Builds "name, icon, value" text, with the icon drawn square at the detail view's line
     * height.
     */
    private fun getSegmentNameWithWidthValue(
        segmentName: String,
        distanceValue: Double
    ): CharSequence {
        val icon =
            ContextCompat.getDrawable(view.root.context, R.drawable.ic_horizontal_distance)
        icon?.setBounds(0, 0, view.textDetail.lineHeight, view.textDetail.lineHeight)
        val spanned = SpannableStringBuilder()
        spanned.append(segmentName)
        spanned.append(" ")
        if (icon != null) {
            // Arguments are evaluated left to right, so the start is the length before the apply
            // block appends a space and the end is the length after. For "Row " the span covers 4
            // to 5, just that placeholder space.
            spanned.setSpan(
                ImageSpan(icon, DynamicDrawableSpan.ALIGN_BOTTOM),
                spanned.length,
                spanned.apply { append(" ") }.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spanned.append(" ")
        spanned.append(
            MetricConverter.getShortLength(view.root.context)
                .toUserSystemStr(distanceValue)
        )

        // Returns an immutable copy, so later edits to the builder cannot change the text the
        // caller holds.
        return SpannedString(spanned)
    }
}
