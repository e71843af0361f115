/*
 * Converts an organisation's implement-type record between Kotlin fields and sync JSON, and
 * reports it under the type "IMPLEMENT_TYPE". The sync URI lives outside the JSON body and is read
 * and written through getUri and setUri. Conversion and diffing go to the JsonDTO base, and their
 * errors are rewrapped as DocumentProccessException, so callers handle one failure type.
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
 * Every property has a default, so Kotlin generates the no-argument constructor that diff needs
 * for its throwaway instance.
 */
data class ImplementsDictionarySync(
    @JsonIgnore
    var syncUri: String = "",
    @JsonParam(name = "org")
    var orgUri: String = "",
    var name: String = "",
    var operationType: String = "",
    var imageUrl: String? = null,
    @JsonParam(name = "sectionable")
    var sectionAble: Int = 0,
) : JsonDTO(), SyncDocument {

    override fun getType(): String {
        return "IMPLEMENT_TYPE"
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

    override fun diff(oldDocumentJson: JSONObject): JSONObject? {
        // Parsing into a throwaway instance fails early if the old document is malformed
        ImplementsDictionarySync().updateFromJson(oldDocumentJson)

        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

}
