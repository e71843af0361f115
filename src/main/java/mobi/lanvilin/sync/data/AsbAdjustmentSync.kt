/*
 * Maps an ASB adjustment record to and from JSON for syncing through the JsonDTO helpers, and
 * exposes it as a SyncDocument of type ASB_ADJUSTMENT. Parse, serialize and diff errors all
 * surface as DocumentProccessException.
 */
package mobi.lanvilin.sync.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class AsbAdjustmentSync(
    @JsonIgnore
    var syncUri: String = "",
    @JsonParam(name = "org")
    var orgUri: String = "",
    var name: String = "",
    @JsonParam(name = "asbInstallation")
    var asbInstallationUri: String = "",
    var outputLow: Double = 0.0,
    var outputHigh: Double = 0.0,
    var distanceZero: Double = 0.0,
    var distanceNear: Double = 0.0,
    var distanceFar: Double = 0.0,
    var courseZero: Double = 0.0,
    var courseNear: Double = 0.0,
    var courseFar: Double = 0.0,
    var isSelected: Boolean = false,
    var algorithmType: Int = 1
) : JsonDTO(), SyncDocument {

    override fun getType(): String = "ASB_ADJUSTMENT"

    override fun getUri(): String = syncUri

    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * Kotlin names this property's accessors isSelected and setSelected, so these methods add the
     * getIsSelected and setIsSelected forms.
     */
    fun getIsSelected(): Boolean = isSelected

    fun setIsSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        try {
            settingFromJson(json)
        } catch (e: Exception) {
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
    override fun diff(oldDocumentJson: JSONObject?): JSONObject {
        // Parsing the old JSON into a throwaway instance makes unreadable input fail here, before
        // diffJson runs.
        AsbAdjustmentSync().updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
