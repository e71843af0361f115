/*
 * Turns navigation hints into lightbar state and beeps. onNavHint stores each hint and keeps the
 * enabled flag in step with the hint's running state. setLightbarNavDisplaceNewPbm maps a
 * displacement to a unit, text, arrow and colour level relative to navTolerance. A U-turn alert
 * set by setUTurnSpeedLimitationDistance mutes the displacement beep.
 */
package com.lanvilin.gps_guidance.ui.track

import android.content.Context
import android.util.Log
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.ui.map.LightBar
import com.lanvilin.gps_guidance.ui.map.TopNavWidget
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings
import kotlin.math.abs
import kotlin.math.roundToInt

open class LightbarPresenter(
    private val applicationContext: Context,
    private val lightbar: LightBar?,
) : NavHelper.NavListener {

    /**
     * Displacements are divided by this to get the level ratio. Values assigned after construction
     * are raised to at least MIN_NAVIGATION_TOLERANCE.
     */
    var navTolerance = 0.0

        set(value) {
            field = value.coerceAtLeast(MIN_NAVIGATION_TOLERANCE)
        }

    private val audioHelper: AudioHelper = AudioHelper.getInstance()

    /**
     * Read once from settings at construction, in metres. It decides whether the numeric text and
     * arrow appear, separately from navTolerance.
     */
    private val currentNavTol = lanviLinSettings.getPref("gps_nav_tolerance", 0.01f).toDouble()

    private var uturnSpeedLimitationDistance = -1.0

    private var navHint: NavHelper.NavHint? = null
    private var passIndex: Int? = null
    private var isUturnSowing: Boolean = false
    private var lastLbValue: Int = 0
    private var enabled: Boolean = false

    open fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) {
            audioHelper.stopBeep()
            navHint = null
        }
    }

    /**
     * сохраняет подсказку и обновляет номер текущего прохода
     *
     * @param navHint - подсказка
     */
    override fun onNavHint(navHint: NavHelper.NavHint) {
        this.navHint = navHint
        // Shows the pass number last given to setLightbarNavDisplaceNewPbm, or a blank if none has
        // been given.
        lightbar?.currentPass = if (passIndex == null) "" else passIndex.toString()
        if (navHint.running != enabled) setEnabled(navHint.running)
    }

    /**
     * sets lightbar displace from target line
     *
     * @param value   - в метрах(distance from target line)
     * @param passIdx index of the pass at bad we are curently riding
     */
    fun setLightbarNavDisplaceNewPbm(value: Float, passIdx: Int? = null) {
        val displaceInMetres = abs(value)

        // Example: 0.25 m with navTolerance 0.05 gives 5, which sets level 2 below.
        val indicatorValue = displaceInMetres / navTolerance.toFloat()

        if (passIdx == null) {
            lightbar?.currentPass = ""

        } else {
            passIndex = passIdx
            lightbar?.currentPass = passIdx.toString()
        }

        if (indicatorValue == 0.0f) {
            setLightbarStraight()
        } else {

            // selecting the right metric for better display
            var converter: Converter =
                    if (displaceInMetres >= SHORT_LONG_METRIC_BORDER) {
                        // Displacements of 9 m or more use the short length unit, and smaller ones
                        // use the very short unit.
                        MetricConverter.getShortLength(applicationContext)
                    } else {
                        MetricConverter.getVeryShortLength(applicationContext)
                    }
            var textValue = converter.toUserSystemIntegerStr(displaceInMetres.toDouble())
            // Example: a converter string of 12.6 followed by a space and a unit becomes 13 with
            // the same unit.
            textValue = formatValueText(textValue)
            Log.d("LightbarNavDisplace", textValue)

            val dir: Int

            // Indicator value position : green, orange and red
            if (converter.toUserSystem(currentNavTol) < converter.toUserSystem(
                    displaceInMetres.toDouble())
            ) {
                // checking navigation tolerance for metrics
                lightbar?.text = textValue
                // A negative value gives dir 1 and a positive one gives dir -1. The view is only
                // reassigned when the direction changes.
                dir = if (value < 0) 1 else -1
                if (lightbar?.dir != dir) lightbar?.dir = dir
            } else {
                // Within currentNavTol the bar shows no text and no arrow, but the colour level is
                // still set.
                lightbar?.text = ""
                dir = 0
                lightbar?.dir = dir
            }

            lightbar?.level = (
                indicatorValue.toDouble().let {
                    // A ratio above 6 gives red level 3, a ratio from 3 to 6 gives orange level 2,
                    // and a ratio below 3 gives level 1.
                    if (it > RED_LEVEL_COEF) 3 else if (it >= ORANGE_LEVEL_COEF) 2 else 1
                }
            )
            // Beeps only when the ratio is above 6, the displacement is under 3 m, sound is
            // enabled and no U-turn alert is running. Any other case stops the beep. Because the
            // ratio is above 6 here, the first term is negative and 500 is passed.
            if (indicatorValue > RED_LEVEL_COEF && displaceInMetres < ORANGE_LEVEL_COEF) {
                if (lanviLinSettings.getPref("app_sound", true)) {
                    if (!isUturnSowing)
                        audioHelper.beep(
                            -1,
                            maxOf((5000 * (1.0f - indicatorValue)).toInt(), 500)
                        )
                }

            } else {
                audioHelper.stopBeep()
            }
        }
    }

    fun setLightbarStraight() {
        lightbar?.level = 1
        lightbar?.text = null
        lightbar?.dir = 0
        audioHelper.stopBeep()
    }

    /**
     * Rounds the number before the first space and keeps the rest, including the space. An
     * unparsable number returns the text unchanged.
     */
    private fun formatValueText(textValue: String?): String {
        if (textValue == null) return ""
        val idx = textValue.indexOf(" ")
        val valuePart = textValue.substring(0, idx)
        val doubleVal = valuePart.toDoubleOrNull()
        val unitsPart = textValue.substring(idx)

        return if (doubleVal != null) "${doubleVal.roundToInt()}$unitsPart" else textValue
    }

    // speed limitations while uturn
    fun setUTurnSpeedLimitationDistance(uturnSpeedLimitationDistance: Double) {
        this.uturnSpeedLimitationDistance = uturnSpeedLimitationDistance
        // While the distance falls in STOPPING_DISTANCE and U-turn alerts are enabled, a steady
        // beep at BEEP_FREQUENCY plays and displacement beeps are suppressed.
        isUturnSowing = TopNavWidget.STOPPING_DISTANCE.contains(uturnSpeedLimitationDistance)
                && lanviLinSettings.isUTurnAlertSoundEnabled()
        if (isUturnSowing) {
            audioHelper.beep(-1, BEEP_FREQUENCY)
        } else {
            audioHelper.stopBeep()
        }
    }

    companion object {
        private const val BEEP_FREQUENCY = 500
        private const val SHORT_LONG_METRIC_BORDER = 9
        private const val RED_LEVEL_COEF = 6.0
        private const val ORANGE_LEVEL_COEF = 3.0
        private const val MIN_BEEP_LEVEL = 3
        private const val MAX_BEEP_LEVEL = 20
        const val MIN_NAVIGATION_TOLERANCE = 0.01
    }

}
