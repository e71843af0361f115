/*
 * Holds the four fields of one event record. The SerializedName values, not the property names,
 * fix the JSON keys, such as detailed_message.
 */
package mobi.lanvilin.device.autosteer.as_logger

import com.google.gson.annotations.SerializedName

class AsEventData (
        @SerializedName("timestamp") private val timestamp: Long,
        @SerializedName("type") private val type: Int,
        @SerializedName("message") private val message: String,
        @SerializedName("detailed_message") private val detailedMessage: String
)
