/*
 * Holds one vehicle reference-book record as a mutable DTO that also acts as a SyncDocument. JSON
 * work is delegated to JsonDTO helpers, and their failures are rethrown as
 * DocumentProccessException. The record has no URI or type of its own, so it is matched only by
 * its fields.
 */
package mobi.lanvilin.sync.steer_ready

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class VehicleRefbookSync(
    var id: Int = 0,
    var brand: String = "",
    var model: String = "",
    var verified: Boolean = false,
    var handshake: Int? = null
) : JsonDTO(), SyncDocument {

    /**
     * Every instance reports an empty URI, and setUri discards its argument.
     */
    override fun getUri(): String {
        return ""
    }

    override fun setUri(uri: String) {}

    override fun getType(): String {
        return ""
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        // Any exception is wrapped here, null input included. toJson and diff wrap only
        // JsonException, so other runtime errors from them pass through unchanged.
        try {
            settingFromJson(json)
        } catch (exception: Exception) {
            throw DocumentProccessException(exception)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject {
        return try {
            toJSON()
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }

    }

    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject?): JSONObject {
        VehicleRefbookSync().updateFromJson(oldDocumentJson)
        // The comparison is made against this instance's current field values; the boolean flag is
        // passed straight through to diffJson.
        return try {
            diffJson(oldDocumentJson, true)
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }

    }
}
