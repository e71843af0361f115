package mobi.lanvilin.device.autosteer.as_logger

import com.google.gson.annotations.SerializedName

/**
 * Holds one logged GPS sample: antenna and implement positions, vehicle roll, pitch, yaw and
 * speed, the three dilution-of-precision values, satellite count and correction age. The
 * properties are private with no getters, so Gson reads them by reflection. The short
 * SerializedName keys define the log format, so changing one changes what every new line contains.
 */
class AsGpsPositionData(
        @SerializedName("timestamp") private val timestamp: Long,
        @SerializedName("gps_mode") private val gpsMode: Int,
        @SerializedName("gps_status") private val gpsStatus: Int,
        @SerializedName("ant_lon") private val antennaLongitude: Double,
        @SerializedName("ant_lat") private val antennaLatitude: Double,
        @SerializedName("ant_alt") private val antennaAltitude: Double,
        @SerializedName("impl_lon") private val implementLongitude: Double,
        @SerializedName("impl_lat") private val implementLatitude: Double,
        @SerializedName("impl_alt") private val implementAltitude: Double,
        @SerializedName("veh_roll") private val roll: Double,
        @SerializedName("veh_pitch") private val pitch: Double,
        @SerializedName("veh_yaw") private val yaw: Double,
        @SerializedName("veh_speed") private val speed: Double,
        @SerializedName("pdop") private val pdop: Double,
        @SerializedName("hdop") private val hdop: Double,
        @SerializedName("vdop") private val vdop: Double,
        @SerializedName("satellite") private val satelliteCount: Int,
        @SerializedName("age") private val ageOfCorrection: Double
)
