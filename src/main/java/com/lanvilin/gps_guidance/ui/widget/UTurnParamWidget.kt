/*
 * Shows the U-turn settings in a track-parameter row with a fixed icon and caption. The detail is
 * either an "off" label or one inline line of three icons, each followed by a value: turn radius,
 * initial pass index and passes to skip. setUturnParameters stores the parameters and rebuilds
 * that line. clear only greys the text out and shows "off" without touching the stored parameters,
 * so the next setUturnParameters brings back black text.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding

class UTurnParamWidget(
    binding: WidgetTrackParamBinding,
    isVisible: Boolean = true
) : TrackParamWidget(binding, isVisible) {

    /**
     * Holds the last parameters given; it starts as a default-constructed UTurnParam, which init
     * renders once.
     */
    private var uturnParameters: UTurnParam = UTurnParam()

    init {
        binding.image.setImageResource(R.drawable.ic_uturn)
        setCaption(binding.root.context.getString(R.string.common_uturn))
        binding.textDetail
            .setTextColor(binding.root.context.resources.getColor(R.color.widget_track_param_text_black))

        uturnParameterRepresentation()
    }

    /**
     * Set new U-Turn parameters
     */
    fun setUturnParameters(uturnParameters: UTurnParam) {
        this.uturnParameters = uturnParameters
        binding.textDetail.setTextColor(
            binding.root.context.resources.getColor(R.color.widget_track_param_text_black)
        )

        uturnParameterRepresentation()
    }

    /** Clear U-Turn parameters */
    fun clear() {
        binding.textDetail.setTextColor(
            binding.root.context.resources.getColor(R.color.widget_track_param_text_grey_light)
        )

        setDetail(R.string.commonn_off)
    }

    /** Change enable-disable state of a widget */
    fun setEnabled(isEnabled: Boolean) {
        binding.root.setEnabledWithAlpha(isEnabled)
    }

    /**
     *  Show U-Turn parameters in a widgets detail textView
     */
    private fun uturnParameterRepresentation() {
        val context = binding.root.context

        if (!uturnParameters.isEnabled) {
            setDetail(context.getString(R.string.commonn_off))
            return
        }

        //region init images
        val turnRadiusImage: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_turn_radius)
        // Each icon is squared to the detail text's line height so that it fits inside one text
        // line.
        turnRadiusImage?.setBounds(0, 0, binding.textDetail.lineHeight, binding.textDetail.lineHeight)

        val passIndexImage = ContextCompat.getDrawable(context, R.drawable.ic_start_pass)
        passIndexImage?.setBounds(0, 0, binding.textDetail.lineHeight, binding.textDetail.lineHeight)

        // The skip-passes icon follows the initial turn side: RIGHT picks the right-hand icon, and
        // any other side picks the left one.
        val skipPassesImage = ContextCompat.getDrawable(context,
                if (uturnParameters.initialTurnSide == TurnSide.RIGHT) R.drawable.ic_skip_passes_right else
                    R.drawable.ic_skip_pass_left)
        skipPassesImage?.setBounds(0, 0, binding.textDetail.lineHeight, binding.textDetail.lineHeight)
        //endregion

        val uiString = SpannableStringBuilder()

        uiString.append(" ")

        // Kotlin evaluates arguments left to right, so the start is the length before the space is
        // appended and the end is the length after. From " " (length 1), the span covers [1, 2)
        // and the image replaces that space. If a drawable is missing, neither the space nor the
        // span is added.
        turnRadiusImage?.let { uiString.setSpan(
                ImageSpan(it), uiString.length, uiString.append(" ").length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        uiString.append(" ").append(MetricConverter.getShortLength(context).toUserSystemStr(
                uturnParameters.vehicleTurnRadius))

        uiString.append(", ")

        passIndexImage?.let { uiString.setSpan(
                ImageSpan(it), uiString.length, uiString.append(" ").length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        uiString.append(" ").append(uturnParameters.initialPassIndex.toString())

        uiString.append(", ")

        skipPassesImage?.let { uiString.setSpan(
                ImageSpan(it), uiString.length, uiString.append(" ").length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        uiString.append(" ").append(uturnParameters.skipPasses.toString())

        // SpannedString copies the builder into an immutable text, and setDetail also hides the
        // single-line text.
        setDetail(SpannedString(uiString))
    }
}
