/*
 * Shows the chosen guidance pattern in a track-parameter card: the caption names the pattern or
 * its multi-headland settings, and the detail line shows a route or pattern name. A private field
 * holds the current navigation pattern, which starts as AB straight. updatePatternInfo resets
 * caption, detail and text colour only when that pattern changes, and the public setters then
 * overwrite detail and caption.
 */
package com.lanvilin.gps_guidance.ui.widget

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.fragments.PatternDisplayValues

class PatternTrackParamWidget(
    private val view: WidgetTrackParamBinding,
    isVisible: Boolean = true,
    isEnabled: Boolean = true
) : TrackParamWidget(view, isVisible) {

    private var pattern = NavPattern.AB_STRAIGHT

    init {
        setEnabled(isEnabled)
        view.image.setImageResource(R.drawable.ic_new_track_pattern)
        setCaption(R.string.pattern)
        view.textDetail.setTextColor(view.root.context.resources.getColor(R.color.widget_track_param_text_black))
        setDetail(PatternDisplayValues.getDisplayValues(pattern).nameResId)
    }

    fun setEnabled(enabled: Boolean) {
        view.root.setEnabledWithAlpha(enabled)
    }

    fun setPattern(pattern: Pattern) {
        updatePatternInfo(pattern.navPattern)
        val name = pattern.name
        if (name.isNullOrEmpty()) {
            // With no custom name, the detail falls back to the pattern's display name, or to the
            // AB straight string when there are no display values.
            setDetail(pattern.navPattern.let {
                PatternDisplayValues.getDisplayValues(it)?.nameResId ?: R.string.pattern_ab_straight
            })
        } else {
            setDetail(name)
        }
    }

    private fun updatePatternInfo(navPattern: NavPattern) {
        if (pattern != navPattern) {
            pattern = navPattern
            binding.textDetail.setTextColor(binding.root.context.resources.getColor(R.color.widget_track_param_text_black))
            setDetail(PatternDisplayValues.getDisplayValues(pattern).nameResId)
            setCaption(R.string.pattern)
        }
        // This check runs on every call, so a track-follow caption shows the pattern name instead
        // of the generic caption.
        if (navPattern == NavPattern.TRACK_FOLLOW) {
            setCaption(PatternDisplayValues.getDisplayValues(pattern).nameResId)
        }
    }

    fun setPattern(routeParam: RouteParam) {
        routeParam.route?.pattern?.also { pattern -> updatePatternInfo(pattern) }
        // This tests the field, so when the route or its pattern is null, the pattern shown
        // earlier decides this branch.
        if (pattern != NavPattern.TRACK_FOLLOW) {
            routeParam.route?.let { route ->
                if (route.name.isNullOrEmpty()) {
                    setDetail(
                        PatternDisplayValues.getDisplayValues(route.pattern)?.nameResId ?: R.string.pattern_ab_straight
                    )
                } else if (route.tramLineName.isNullOrEmpty() || route.tramLineName != route.name) {
                    binding.textDetail.text = route.name
                } else {
                    binding.textDetail.text = route.tramLineName
                }
            }
        }

        if (routeParam.route?.pattern == NavPattern.MULTI_HEADLAND) {
            setMultiHeadlandParameters(routeParam)
        }
    }

    private fun setMultiHeadlandParameters(routeParam: RouteParam) {
        routeParam.route?.innerPattern?.also {
            val innerPattern = it
            // Headlands are counted as route-map passes whose passType equals the HEADLAND
            // ordinal; with none, the caption stays unchanged.
            val headlandsCount = routeParam.route.routeMap.filter { it.passType == PassType.HEADLAND.ordinal }.size
            // Create MHL parameter object
            if (headlandsCount == 0) return
            setMultiHeadlandParameters(MultiHeadlandParam(innerPattern, headlandsCount))
        }
    }

    fun setMultiHeadlandParameters(multiHeadlandParam: MultiHeadlandParam) {
        // Ignored unless the current pattern is multi-headland, so setPattern must run first.
        if (pattern == NavPattern.MULTI_HEADLAND) {
            setCaption(TrackParamsViewModel.getMhlParametersAsString(binding.root.context, multiHeadlandParam))
        }
    }

    fun setTrackFollowName(trackFollowName: String) {
        view.textDetail.text = trackFollowName
    }
}
