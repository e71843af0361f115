/*
 * Flattens a GPSPosition into one JSON string. It reads the fields of the position's source,
 * copies them into AsGpsPositionData and serialises the result with a lenient Gson. Mode and
 * status are logged through their value properties rather than as enums or objects.
 */
package mobi.lanvilin.device.autosteer.as_logger

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import mobi.lanvilin.device.steer.talratec.models.GPSPosition

class AsGpsPositionConverter {

    private var gson: Gson = GsonBuilder().setLenient().create()

    fun toJson(timestamp: Long, gpsPosition: GPSPosition): String {
        val source = gpsPosition.source
        // Arguments are positional, so their order must match AsGpsPositionData's parameters.
        // Swapping two Doubles, such as longitude and latitude, would still compile but write
        // values under the wrong keys.
        val asPositionData = AsGpsPositionData(
                timestamp,
                source.gpsMode_.value,
                source.gpsStatus_.value,
                source.antennaLongitude_,
                source.antennaLatitude_,
                source.antennaAltitude_,
                source.implementLongitude_,
                source.implementLatitude_,
                source.implementAltitude_,
                source.roll_,
                source.pitch_,
                source.yaw_,
                source.speed_,
                source.pdop_,
                source.hdop_,
                source.vdop_,
                source.satelliteCount_,
                source.ageOfCorrection_
        )

        return gson.toJson(asPositionData)
    }
}
