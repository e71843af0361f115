/*
 * Maps a coefficient that links an implement URI to a vehicle URI to and from JSON through
 * JsonDTO, serving sync code as a SyncDocument; conversion and diff follow the same
 * wrap-and-rethrow pattern as the map layer document.
 */
package mobi.lanvilin.sync.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.exception.JsonException

import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONObject

data class ImplementVehicleCoefficientSync(

        @JsonIgnore
        var syncUri: String = "",

        var implementUri: String = "",

        var vehicleUri: String = "",

        var coefficient: Int = 0

) : JsonDTO(), SyncDocument {

    override fun getType(): String = "IMPLEMENT_VEHICLE_COEFFICIENT"

    override fun getUri(): String = syncUri

    override fun setUri(uri: String) {
        syncUri = uri
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) = try {
        settingFromJson(json)
    } catch (e: Exception) {
        throw DocumentProccessException(e)
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject? = try {
        toJSON()
    } catch (e: JsonException) {
        throw DocumentProccessException(e)
    }

    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject?): JSONObject? = try {
        // Fails early if the old document cannot be parsed
        ImplementVehicleCoefficientSync().updateFromJson(oldDocumentJson)
        diffJson(oldDocumentJson, true)
    } catch (e: JsonException) {
        throw DocumentProccessException(e)
    }

}
