/*
 * Holds one equipment settings record, converts it to and from JSON through the JsonDTO base and
 * exposes it to the sync layer as a SyncDocument. JsonParam sets the JSON key wherever a field's
 * name differs. syncUri is kept out of JSON and is read and written only through getUri and
 * setUri. Each JSON operation wraps the library's failures in DocumentProccessException, so
 * callers handle one exception type.
 */
package mobi.lanvilin.sync.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class EquipmentSettingsSync(
        @JsonIgnore
        var syncUri: String = "",
        @JsonParam(name = "org")
        var orgUri: String = "",
        var name: String = "",
        var description: String? = null,
        @JsonParam(name = "equipmentStock")
        var equipmentStockUri: String = "",
        var connectionType: String = "",
        var connectionIp: String? = null,
        var connectionPort: Int? = null,
        var providerType: String = "",
        @JsonParam(name = "kit")
        var kitSerialNumber: String? = null,
        var ssid: String? = null,
        var actuatorType: String = "NONE"
) : JsonDTO(), SyncDocument {

    override fun getType() = "EQUIPMENT_SETTINGS"

    override fun getUri(): String = syncUri

    override fun setUri(uri: String) {
        syncUri = uri
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject) {
        try {
            settingFromJson(json)
        } catch (e: Exception) {
            // This catches every Exception, not only JsonException, so any failure while reading
            // fields surfaces as DocumentProccessException.
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject {
        try {
            return toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        // Fails with DocumentProccessException if the old document can't be parsed
        EquipmentSettingsSync().updateFromJson(oldDocumentJson)
        try {
            // The diff is computed against the raw old JSON with the flag set to true. The parsed
            // copy above only serves as a validity check.
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

}
