/*
 * Carries one legend entry of a field map layer, a color and an optional valueRate, between Kotlin
 * fields and sync JSON under the type "LAYER_LEGEND". The layer URI uses the JSON key
 * "fieldMapLayer", while syncUri stays out of the JSON and is handled through getUri and setUri.
 * Reading, writing and diffing go through the JsonDTO base, and their errors come back as
 * DocumentProccessException.
 */
package mobi.lanvilin.sync.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class LayerLegendSync(
    @JsonIgnore
    var syncUri: String = "",
    @JsonParam(name = "fieldMapLayer")
    var fieldMapLayerUri: String = "",
    var color: String = "",
    var valueRate: Double? = null,
) : JsonDTO(), SyncDocument {

    override fun getType(): String {
        return "LAYER_LEGEND"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        syncUri = uri
    }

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

    /**
     * The old document is nullable here and is passed unchanged both to the throwaway parse and to
     * diffJson.
     */
    override fun diff(oldDocumentJson: JSONObject?): JSONObject? {
        // Parsing into a throwaway instance fails early if the old document is malformed
        LayerLegendSync().updateFromJson(oldDocumentJson)

        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

}
