/*
 * Shows the chosen implement: the detail line holds its name and the caption line holds
 * icon-prefixed measurements. clear, called from the init block and by setImplement(null), puts
 * back the prompt texts, image and colours. Each setter for width, distance, offset or sections
 * stores its value and rebuilds the whole caption from all four values, so the segment order never
 * depends on call order. Neither clear nor setImplement resets the stored values, so they reappear
 * on the next setter call.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView

class ImplementTrackParamWidget constructor(
    binding: WidgetTrackParamBinding,
    isVisible: Boolean = true,
) : TrackParamWidget(
    binding = binding,
    isVisible = isVisible,
) {

    /**
     * Holds the last non-null implement passed to setImplement; clear does not reset it.
     */
    private var implementForView: VehicleDataForView? = null
    /**
     * Assigning width, distance or offset directly does not redraw; only the set methods rebuild
     * the caption.
     */
    var width: Double? = null
    var distance: Double? = null
    var offset: Double? = null
    private var sectionsAmount: Int? = null

    init {
        clear()
    }

    /**
     * The implement and numeric fields are left as they are; only the visible texts, image and
     * colours return to their prompt state.
     */
    fun clear() {
        setImage(R.drawable.ic_implement_new)
        setCaption(R.string.select_implement)
        setDetail(R.string.select_implement)

        with(binding) {
            image.setColorFilter(
                ContextCompat.getColor(binding.root.context, R.color.black)
            )
            textCaption.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.fragment_dialog_description_text_color
                )
            )
            textDetail.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.bottom_widget_text_large_textColor
                )
            )
        }
    }

    fun setImplement(implement: VehicleDataForView?) {
        if (implement == null) {
            clear()
            return
        }
        // With an id of zero the current image is kept; any other id sets the implement image
        // again.
        if (implement.rbVehicleId != 0) {
            setImage(R.drawable.ic_implement_new)
        }
        implementForView = implement
        setMachineryCaption()
    }

    /**
     * The detail becomes the implement's name, or an empty string when the name is null.
     */
    private fun setMachineryCaption() {
        var s = ""
        implementForView?.let {
            s = "".plus(if ("".isNotEmpty()) ", " else "")
            s += (it.name ?: "")
        }
        setDetail(s)
    }

    fun setVehicleWidth(width: Double) {
        this.width = width
        setMachineryParamCaption()
    }

    fun setDistanceToImplement(distance: Double) {
        this.distance = distance
        setMachineryParamCaption()
    }

    fun setImplementOffset(offset: Double) {
        this.offset = offset
        setMachineryParamCaption()
    }

    fun setSections(amount: Int?) {
        sectionsAmount = amount
        setMachineryParamCaption()
    }

    /**
     * Segments follow a fixed order: width, distance, offset, sections. Width is shown even when
     * it is 0; the other three are skipped when zero or null. A ", " goes before a segment only if
     * the builder already has text.
     */
    private fun setMachineryParamCaption() {
        val spanned = SpannableStringBuilder()
        val distanceIcon =
            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_vertical_distance)
        // The distance icon is as wide as the line height and as tall as the text size; the other
        // icons are squares at the line height.
        distanceIcon?.setBounds(
            0,
            0,
            binding.textCaption.lineHeight,
            binding.textCaption.textSize.toInt()
        )
        val centerIcon =
            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_horizontal_distance)
        centerIcon?.setBounds(0, 0, binding.textCaption.lineHeight, binding.textCaption.lineHeight)

        val offsetIcon =
            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_center_distance)
        offsetIcon?.setBounds(0, 0, binding.textCaption.lineHeight, binding.textCaption.lineHeight)

        val sectionIcon =
            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_section_icon)
        sectionIcon?.setBounds(0, 0, binding.textCaption.lineHeight, binding.textCaption.lineHeight)

        width?.let {
            val data = it
            // This leading space makes the builder non-empty, so any segment after width always
            // gets a comma. For example, width 3.0 and sections 4 give " icon 3.0-in-user-units,
            // icon 4".
            spanned.append(" ")
            if (centerIcon != null) {
                // The start is the length before apply appends a space and the end is the length
                // after, so the image replaces just that one space.
                spanned.setSpan(
                    ImageSpan(
                        centerIcon,
                        DynamicDrawableSpan.ALIGN_BOTTOM
                    ),
                    spanned.length,
                    spanned.apply { append(" ") }.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spanned.append(" ")
            spanned.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(data))
        }

        distance?.let {
            val data = it
            if (data != 0.0) {
                if (spanned.isNotEmpty()) spanned.append(", ")
                if (distanceIcon != null) {
                    // This icon alone is aligned to the baseline; the others are aligned to the
                    // bottom.
                    spanned.setSpan(
                        ImageSpan(
                            distanceIcon,
                            DynamicDrawableSpan.ALIGN_BASELINE
                        ),
                        spanned.length,
                        spanned.apply { append(" ") }.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                spanned.append(" ")
                spanned.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(data))
            }
        }

        offset?.let {
            val data = it
            if (data != 0.0) {
                if (spanned.isNotEmpty()) spanned.append(", ")
                if (offsetIcon != null) {
                    spanned.setSpan(
                        ImageSpan(
                            offsetIcon,
                            DynamicDrawableSpan.ALIGN_BOTTOM
                        ),
                        spanned.length,
                        spanned.apply { append(" ") }.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                spanned.append(" ")
                spanned.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(data))
            }
        }

        // The section count is shown as a plain integer with no unit conversion.
        sectionsAmount?.let {
            val data = it
            if (data != 0) {
                if (spanned.isNotEmpty()) spanned.append(", ")
                if (sectionIcon != null) {
                    spanned.setSpan(
                        ImageSpan(
                            sectionIcon,
                            DynamicDrawableSpan.ALIGN_BOTTOM
                        ),
                        spanned.length,
                        spanned.apply { append(" ") }.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                spanned.append(" ")
                spanned.append(data.toString())
            }
        }

        // The caption gets an immutable copy of the builder.
        setCaption(SpannedString(spanned))
    }
}
