/*
 * Converts lengths between meters and the user's chosen system, and reports whether that system
 * counts in centimeters or inches. Values go through MetricConverter's very short length converter
 * and are then rounded to four decimals. The unit kind instead comes from the converter settings
 * row with id 1, matched against the lazily loaded list of length units. The two paths do not
 * consult each other.
 */
package com.lanvilin.gps_guidance.data.converter

import android.content.ContentResolver
import android.content.Context
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper
import com.alvorix.lanvilin.objects.response.MeasureUnit
import java.math.BigDecimal
import java.math.RoundingMode

class LengthConverterImpl(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val converterSettingsDBHelper: ConverterSettingsDBHelper
) : LengthConverter {

    /**
     * Loaded on first use and kept for the life of this instance, so later changes to the unit
     * list are not seen here.
     */
    private val availableConverterUnits: List<MeasureUnit> by lazy {
        MeasureUnitDBHelper.getAvailableConverterUnit(contentResolver, MeasureUnitType.LENGTH)
    }

    override fun fromMeterToSystemValue(meter: Double): Double {
        val converter = getSystemConverter()
        return roundFloatPart(converter.toUserSystem(meter))
    }

    override fun fromSystemValueToMeter(value: Double): Double {
        val converter = getSystemConverter()
        return roundFloatPart(converter.fromUserSystem(value))
    }

    override fun getSystemLengthUnits(): LengthUnits {
        val converterSettings = converterSettingsDBHelper.getEntity(
            contentResolver,
            1L
        ) ?: return LengthUnits.CENTIMETERS

        val unit = availableConverterUnits.find { it.foId == converterSettings.lengthMUId }
        // A missing settings row and an unmatched unit id both fall back to CENTIMETERS. The m, km
        // and cm codes give CENTIMETERS, and ft or inch give INCHES.
        return when (unit?.code) {
            CODE_M -> LengthUnits.CENTIMETERS
            CODE_KM -> LengthUnits.CENTIMETERS
            CODE_CM -> LengthUnits.CENTIMETERS
            CODE_FT -> LengthUnits.INCHES
            CODE_INCH -> LengthUnits.INCHES
            else -> LengthUnits.CENTIMETERS
        }
    }

    private fun getSystemConverter(): Converter {
        return MetricConverter.getVeryShortLength(context)
    }

    private fun roundFloatPart(value: Double): Double {
        // The double goes through its decimal string, so 12.34565 becomes exactly 12.34565, and
        // HALF_EVEN to four places gives 12.3456.
        return BigDecimal(value.toString()).setScale(SCALE, RoundingMode.HALF_EVEN).toDouble()
    }

    companion object {
        private const val SCALE: Int = 4

        const val CODE_CM = "cm"
        const val CODE_KM = "km"
        const val CODE_M = "m"
        const val CODE_FT = "ft"
        const val CODE_INCH = "inch"
    }
}
