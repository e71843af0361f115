/*
 * Holds an organisation's NTRIP connection preset (server IP or URL, mount point, port, user name
 * and radio mode) and converts it to and from sync JSON under the type "NTRIP_PRESET". syncUri and
 * password are marked @JsonIgnore, so the JSON mapping skips both and they must be set on the
 * object directly. Conversion and diffing go to the JsonDTO base, and its errors are rewrapped as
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

data class NtripPresetsSync(
    @JsonIgnore
    var syncUri: String = "",
    @JsonParam(name = "org")
    var orgUri: String = "",
    var name: String = "",
    var mountPoint: String = "",
    var serverIp: String = "",
    var serverUrl: String = "",
    var addressType: Int = 0,
    var port: String = "",
    var username: String = "",
    @JsonIgnore
    var password: String = "",
    var radioMode: Int = 0,
) : JsonDTO(), SyncDocument {

    override fun getType(): String {
        return "NTRIP_PRESET"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * Any Exception from settingFromJson is rewrapped, not only JsonException, so every parse
     * failure reaches callers as DocumentProccessException.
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

    override fun diff(oldDocumentJson: JSONObject?): JSONObject? {
        // Parsing into a throwaway instance fails early if the old document is malformed
        NtripPresetsSync().updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

}
