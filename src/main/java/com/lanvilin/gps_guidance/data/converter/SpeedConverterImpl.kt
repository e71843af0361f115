/*
 * Converts speeds between km/h and the user's chosen unit, and names that unit. Every conversion
 * first calls getSystemSpeedUnits, which reads the converter settings row with id 1 and matches
 * its speed unit id against the lazily loaded speed units. Only mph changes the value; any other
 * outcome passes the speed through unchanged as km/h.
 */
package com.lanvilin.gps_guidance.data.converter

import android.content.ContentResolver
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.entity.vehicle.SpeedUnits
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper
import com.alvorix.lanvilin.objects.response.MeasureUnit
import java.math.BigDecimal
import java.math.RoundingMode

class SpeedConverterImpl(
    private val contentResolver: ContentResolver,
    private val converterSettingsDBHelper: ConverterSettingsDBHelper
) : SpeedConverter {

    private val availableConverterUnits: List<MeasureUnit> by lazy {
        MeasureUnitDBHelper.getAvailableConverterUnit(contentResolver, MeasureUnitType.SPEED)
    }

    override fun fromKmPerHourToUserSystem(speed: Double): Double {
        return when (getSystemSpeedUnits()) {
            SpeedUnits.MILES_PER_HOUR -> kmhToMph(speed)
            else -> speed
        }
    }

    override fun fromUserSystemToKmPerHour(userSystemSpeed: Double): Double {
        return when (getSystemSpeedUnits()) {
            SpeedUnits.MILES_PER_HOUR -> mphToKmh(userSystemSpeed)
            else -> userSystemSpeed
        }
    }

    override fun getSpeedUnitName(): String {
        return when (getSystemSpeedUnits()) {
            SpeedUnits.MILES_PER_HOUR -> CODE_MPH
            else -> CODE_KMH
        }
    }

    private fun kmhToMph(speed: Double): Double {
        // For example, 100 km/h times 0.621371 is 62.1371, which rounds to 62.1 mph.
        return roundFloatPart(speed * SPEED_KPH_FACTOR)
    }

    private fun mphToKmh(speed: Double): Double {
        // For example, 60 mph times 1.60934 is 96.5604, which rounds to 96.6 km/h.
        return roundFloatPart(speed * SPEED_MPH_FACTOR)
    }

    private fun roundFloatPart(value: Double): Double {
        // BigDecimal(value) takes the exact binary value of the double, and HALF_EVEN then keeps
        // one decimal, so 0.25 becomes 0.2.
        return BigDecimal(value).setScale(SCALE, RoundingMode.HALF_EVEN).toDouble()
    }

    override fun getSystemSpeedUnits(): SpeedUnits {
        val converterSettings = converterSettingsDBHelper.getEntity(
            contentResolver,
            1L
        ) ?: return SpeedUnits.KILOMETERS_PER_HOUR

        val unit =
            availableConverterUnits.find { unit -> unit.foId == converterSettings.speedTMUId }
        // A missing settings row, an unmatched id and an unknown code all yield
        // KILOMETERS_PER_HOUR.
        return when (unit?.code) {
            CODE_KMH -> SpeedUnits.KILOMETERS_PER_HOUR
            CODE_MPH -> SpeedUnits.MILES_PER_HOUR
            else -> SpeedUnits.KILOMETERS_PER_HOUR
        }
    }

    companion object {
        private const val SCALE: Int = 1
        const val CODE_KMH = "km/h"
        const val CODE_MPH = "mhp"

        private const val SPEED_KPH_FACTOR = 0.621371
        private const val SPEED_MPH_FACTOR = 1.60934

    }
}
