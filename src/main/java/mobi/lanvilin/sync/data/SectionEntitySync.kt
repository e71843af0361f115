/*
 * Adapts a section record, tied by URI to an organisation and a vehicle and holding numeric width,
 * rate and disable settings, to the SyncDocument contract. JSON reading, writing and diffing are
 * delegated to the inherited JsonDTO methods. Their failures are rethrown as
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

/**
 * With every parameter defaulted, a new instance starts with empty URIs and all numbers at zero;
 * diff builds one this way.
 */
data class SectionEntitySync(
    @JsonIgnore
    var syncUri: String = "",

    @JsonParam(name = "org")
    var orgUri: String = "",
    @JsonParam(name = "vehicle")
    var vehicleUri: String = "",
    var sectionNumber: Int = 0,
    var sectionWidth: Double = 0.0,
    var valueRate: Double = 0.0,
    var disablePercentage: Int = 0,
    var disableDistance: Double = 0.0
): JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "SECTION"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * Unlike the other sync documents, this accepts a nullable JSONObject and passes it straight
     * to settingFromJson. Whatever that throws is wrapped, whatever its exception type.
     */
    override fun updateFromJson(json: JSONObject?) {
        return try {
            settingFromJson(json)
        } catch (exception: Exception) {
            throw DocumentProccessException(exception)
        }
    }

    /**
     * Only JsonException is wrapped; other runtime exceptions propagate as they are.
     */
    override fun toJson(): JSONObject {
        return try {
            toJSON()
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }
    }

    /**
     * Parsing the old JSON into a discarded instance first makes malformed input fail with
     * DocumentProccessException before the diff is computed.
     */
    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        SectionEntitySync().updateFromJson(oldDocumentJson)
        return try {
            diffJson(oldDocumentJson, true)
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }
    }
}
