/*
 * Adapts a record that links a task to a map layer within an organisation, with a z-index, to the
 * SyncDocument contract. JSON conversion and diffing are delegated to the inherited JsonDTO
 * methods, and their failures are rethrown as DocumentProccessException.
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
 * zIndex defaults to 1, not 0, so a default-built instance, such as the one diff creates, starts
 * at 1.
 */
data class TaskFieldLayersSync(
    @JsonIgnore
    var syncUri: String = "",

    @JsonParam(name = "org")
    var orgUri: String = "",
    var zIndex: Int = 1,
    @JsonParam(name = "task")
    var taskUri: String = "",
    @JsonParam(name = "mapLayer")
    var mapLayerUri: String = ""
): JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "MAP_LAYER_TASK"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * This catches every Exception, so callers see only DocumentProccessException from a failed
     * update.
     */
    override fun updateFromJson(json: JSONObject) {
        return try {
            settingFromJson(json)
        } catch (exception: Exception) {
            throw DocumentProccessException(exception)
        }
    }

    /**
     * Only JsonException is wrapped; other exceptions escape unwrapped.
     */
    override fun toJson(): JSONObject {
        return try {
            toJSON()
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }
    }

    /**
     * The old JSON is first parsed into a discarded instance, so bad input fails here before
     * diffJson is reached.
     */
    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        TaskFieldLayersSync().updateFromJson(oldDocumentJson)
        return try {
            diffJson(oldDocumentJson, true)
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }
    }
}
