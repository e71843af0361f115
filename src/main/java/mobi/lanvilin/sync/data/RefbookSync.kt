/*
 * Adapts a reference-book record, made of a type and a data string, to the SyncDocument contract.
 * Reading, writing and diffing are delegated to the inherited JsonDTO methods. Their JSON failures
 * are rethrown as DocumentProccessException.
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
 * Every parameter has a default, so a no-argument constructor exists; diff relies on it.
 */
data class RefbookSync(
    @JsonIgnore
    var syncUri: String = "",

    @JsonParam(name = "type")
    var refbookType: String = "",
    var data: String = ""
): JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "REFBOOK"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * This catches any Exception, not only JsonException, so every parsing failure reaches callers
     * as DocumentProccessException.
     */
    override fun updateFromJson(json: JSONObject) {
        return try {
            settingFromJson(json)
        } catch (exception: Exception) {
            throw DocumentProccessException(exception)
        }
    }

    /**
     * Only JsonException is wrapped here; any other exception passes through unchanged.
     */
    override fun toJson(): JSONObject {
        return try {
            toJSON()
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }
    }

    /**
     * The old JSON is first parsed into a discarded instance, so malformed input fails with
     * DocumentProccessException before diffJson runs.
     */
    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        RefbookSync().updateFromJson(oldDocumentJson)
        return try {
            diffJson(oldDocumentJson, true)
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }
    }
}
