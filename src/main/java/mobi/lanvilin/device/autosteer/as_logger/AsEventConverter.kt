/*
 * Turns one autosteer event into a single JSON string by wrapping its fields in AsEventData and
 * serialising them with a lenient Gson.
 */
package mobi.lanvilin.device.autosteer.as_logger

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class AsEventConverter {

    private var gson: Gson = GsonBuilder().setLenient().create()

    fun toJson(timestamp: Long, type: AsEventType, message: String, detailedMessage: String): String {
        val eventData = AsEventData(
                timestamp,
                type.ordinal,
                message,
                detailedMessage
        )

        return gson.toJson(eventData)
    }
}
