/*
 * Represents one equipment stock record as a sync document of type EQUIPMENT_STOCK, with JSON
 * reading, writing and diffing delegated to the JsonDTO base. Failures in those steps are rethrown
 * as DocumentProccessException, so callers handle one exception type. The document URI is held in
 * syncUri, which is excluded from JSON and changes only through setUri.
 */
package mobi.lanvilin.sync.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class EquipmentStockSync(
    @field:JsonIgnore
    var syncUri: String = "",

    @field:JsonParam(name = "org")
    var orgUri: String = "",

    var name: String = "",

    var equipmentType: String = "",

    var batchNumber: String? = null,

    var serialNumber: String = "",

    var firmwareNumber: String? = null,

    var hardwareNumber: String? = null,

    var lifecycleStage: String? = null,

    var ownerId: Int? = null,

    var dealerId: Int? = null,

    var orderNumber: Int? = null,

    var orderExternalNumber: Int? = null,

    var activationMethod: String? = null
) : JsonDTO(), SyncDocument {

    override fun getType(): String {
        return "EQUIPMENT_STOCK"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * Catches every exception, not only JsonException as toJson and diff do, so any parse problem
     * surfaces as DocumentProccessException.
     */
    override fun updateFromJson(json: JSONObject?) {
        try {
            settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    override fun toJson(): JSONObject {
        try {
            return toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        // Parsing into a throwaway instance fails early if the old document is malformed
        EquipmentStockSync().updateFromJson(oldDocumentJson)
        try {
            // Compares the old JSON with this instance's current fields; no comparison runs if the
            // validation parse above throws.
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
