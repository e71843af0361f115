/*
 * Tracks the GNSS fix quality and satellite count carried by incoming locations and reports them
 * as a READY status. Both onLocationChanged overloads read the quality and count through Utils and
 * map a missing quality to INVALID. While the check is READY, they publish only when the reading
 * has changed. The fields fixQuality, satelliteCount, sbasAvailable and sbasLost keep the previous
 * reading between calls, so SBAS loss and recovery are judged against it. The two-argument
 * overload also reports the RTKAGE quality when the RTK correction age passes
 * FIRST_RTK_SHOW_TIMER.
 */
package com.alvorix.lanvilin.location.provider_check

import android.content.Context
import android.location.Location
import android.location.LocationManager
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.google.android.gms.maps.LocationSource
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.status_check.ProgressStatusCheck
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.status_check.StatusDescription
import java.util.Locale

class CheckWaitForFix : ProgressStatusCheck(), LocationSource.OnLocationChangedListener {

    /**
     * Threshold in the same units as rtkAge; only ages strictly above it switch the reported
     * quality to RTKAGE.
     */
    val FIRST_RTK_SHOW_TIMER = 20
    private var fixQuality: GpsFixQuality? = null
    var satelliteCount = 0
        private set
    /**
     * Set once any WAAS fix is seen and never cleared here, so every later non-WAAS fix counts as
     * SBAS lost.
     */
    private var sbasAvailable: Boolean = false
    private var sbasLost: Boolean = false

    override fun getProgressMessage(context: Context): String = context.getString(R.string.gps_status_check_fix_progress)

    override fun onLocationChanged(location: Location) {
        val nextFixQuality = Utils.fixQualityFromLocation(location)
        val nextSatelliteCount = Utils.satCountFromLocation(location)

        val nextFixQualityTest = nextFixQuality ?: GpsFixQuality.INVALID

        // && binds tighter than ||, so an IN_PROGRESS check always publishes, while a READY check
        // publishes only when the quality or satellite count differs from the stored one.
        if (statusCode === StatusCode.IN_PROGRESS || statusCode === StatusCode.READY && (fixQuality !== nextFixQualityTest || satelliteCount != nextSatelliteCount)) {
            if (nextFixQualityTest === GpsFixQuality.WAAS) {
                sbasAvailable = true
            }

            val nextSbasLost = sbasAvailable && nextFixQualityTest !== GpsFixQuality.WAAS
            // True only on the step from a lost state back to WAAS: for WAAS, then DGPS, then
            // WAAS, the second call sets sbasLost and the third reports found with lost false.
            val nextSbasFound: Boolean = sbasLost && fixQuality !== GpsFixQuality.WAAS && nextFixQualityTest === GpsFixQuality.WAAS

            // Stored only after both flags are computed, because nextSbasFound needs the previous
            // quality.
            fixQuality = nextFixQualityTest
            satelliteCount = nextSatelliteCount
            sbasLost = nextSbasLost

            updateAndNotify(StatusCode.READY, FixQualityStatusDescription(nextFixQualityTest, nextSatelliteCount, nextSbasLost, nextSbasFound))
        }
    }

    fun onLocationChanged(location: Location?, rtkAge: Int = 0) {
        if (location == null && location?.provider == LocationManager.NETWORK_PROVIDER) {
            return
        }
        val nextFixQuality = Utils.fixQualityFromLocation(location)
        val nextSatelliteCount = Utils.satCountFromLocation(location)

        val nextFixQualityTest = nextFixQuality ?: GpsFixQuality.INVALID

        // Besides quality and count, a changed correction age alone also triggers a publish when
        // READY.
        if (statusCode === StatusCode.IN_PROGRESS || statusCode === StatusCode.READY && (fixQuality !== nextFixQualityTest || satelliteCount != nextSatelliteCount || nextFixQualityTest.rtkAge != rtkAge)) {
            var tempFixQualityAge = nextFixQualityTest
            // Corrections older than FIRST_RTK_SHOW_TIMER are reported as RTK age
            if (rtkAge > FIRST_RTK_SHOW_TIMER) {
                // With rtkAge 25 the reported quality becomes RTKAGE carrying age 25; at exactly
                // 20 the quality read from the location is kept.
                tempFixQualityAge = GpsFixQuality.RTKAGE
                tempFixQualityAge.rtkAge = rtkAge
            }

            if (tempFixQualityAge === GpsFixQuality.WAAS) {
                sbasAvailable = true
            }

            val nextSbasLost = sbasAvailable && tempFixQualityAge !== GpsFixQuality.WAAS
            val nextSbasFound: Boolean = sbasLost && fixQuality !== GpsFixQuality.WAAS && tempFixQualityAge === GpsFixQuality.WAAS

            fixQuality = tempFixQualityAge
            satelliteCount = nextSatelliteCount
            sbasLost = nextSbasLost

            updateAndNotify(StatusCode.READY, FixQualityStatusDescription(tempFixQualityAge, nextSatelliteCount, nextSbasLost, nextSbasFound))
        }
    }

    /**
     * Snapshot of one reading; the SBAS flags describe the change into this reading rather than a
     * standing state.
     */
    inner class FixQualityStatusDescription(val fixQuality: GpsFixQuality?, val satelliteCount: Int,
                                            val isSbasLost: Boolean,
                                            val isSbasFound: Boolean) : StatusDescription() {

        override fun getDescription(context: Context): String {
            val fixQualityDisplayName = Utils.toDisplayName(fixQuality)

            var description = (lanviLinApplication.getInstance().getString(R.string.gps_status_check_fix_ready)
                    + if (fixQualityDisplayName == null) "" else ": " + fixQualityDisplayName)

            // A zero satellite count adds nothing, leaving only the ready message and the optional
            // quality name.
            if (satelliteCount != 0) {
                description += """
     ${java.lang.String.format(Locale.getDefault(), lanviLinApplication.getInstance().getResources()
                        .getString(R.string.gps_status_check_sat_count_format), satelliteCount)}""".trimIndent()
            }
            return description
        }

        /**
         * Compares all four fields, the quality by identity, which matches the fields combined in
         * hashCode below.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || javaClass != o.javaClass) return false

            val that = o as FixQualityStatusDescription?

            if (satelliteCount != that!!.satelliteCount) return false
            if (isSbasLost != that.isSbasLost) return false
            if (isSbasFound != that.isSbasFound) return false
            return fixQuality === that.fixQuality
        }

        override fun hashCode(): Int {
            var result = fixQuality?.hashCode() ?: 0
            result = 31 * result + satelliteCount
            result = 31 * result + (if (isSbasLost) 1 else 0)
            result = 31 * result + if (isSbasFound) 1 else 0
            return result
        }
    }

}
