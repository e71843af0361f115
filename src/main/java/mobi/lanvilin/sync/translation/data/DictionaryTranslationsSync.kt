/*
 * Holds one translated dictionary entry, identified by type, key and value, as a SyncDocument
 * backed by JsonDTO. Its JSON methods work like those of the vehicle record but take non-null
 * JSON, and diff may return null.
 */
package mobi.lanvilin.sync.translation.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class DictionaryTranslationsSync(
    var dictType: String = "",
    var dictKey: String = "",
    var dictValue: String = ""
) : JsonDTO(), SyncDocument {

    override fun getUri(): String {
        return ""
    }

    override fun setUri(uri: String?) {}

    /**
     * The type is the fixed string "IMPLEMENT_TYPE" for every entry, whatever dictType holds.
     */
    override fun getType(): String {
        return "IMPLEMENT_TYPE"
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject) {
        // Fields are filled from the JSON object, and any failure is rethrown as
        // DocumentProccessException with the cause kept.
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
    override fun diff(oldDocumentJson: JSONObject): JSONObject? {
        DictionaryTranslationsSync().updateFromJson(oldDocumentJson)
        try {
            // The result is whatever diffJson returns, and it is declared nullable here.
            return diffJson(oldDocumentJson, true)
        } catch (exception: JsonException) {
            throw DocumentProccessException(exception)
        }

    }
}
