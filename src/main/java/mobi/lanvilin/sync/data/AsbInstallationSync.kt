/*
 * Holds one ASB installation record and converts it to and from JSON for syncing through the
 * JsonDTO base, under the SyncDocument contract. Field annotations decide the wire format: syncUri
 * is left out of the JSON, and several fields go out under shorter keys such as "org" or
 * "vehicle". Each of the three JSON operations turns the library's failures into
 * DocumentProccessException, so callers handle a single exception type.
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
 * Every property has a default, so a bare AsbInstallationSync() can be made and filled by
 * updateFromJson, as diff does.
 */
data class AsbInstallationSync(
    @field:JsonIgnore
    var syncUri: String = "",
    @field:JsonParam(name = "org")
    var orgUri: String = "",
    var name: String = "",
    @field:JsonParam(name = "equipmentStock")
    var equipmentStockUri: String = "",
    var wheelBase: Double = 0.0,
    var wheelWidth: Double = 0.0,
    var height: Double = 0.0,
    var offsetLeftRight: Double = 0.0,
    var offsetBackForward: Double = 0.0,
    var offsetOverGround: Double = 0.0,
    var orientationX: Double = 0.0,
    var orientationY: Double = 0.0,
    var orientationZ: Double = 0.0,
    var offsetOverlap: Double = 0.0,
    @field:JsonParam(name = "vehicle")
    var vehicleUri: String = "",
    var controllerPlacement: String = "",
    var isSelected: Boolean = false,
    @field:JsonParam(name = "tilt")
    var controllerTilt: Double? = null,
    @field:JsonParam(name = "pitch")
    var controllerPitch: Double? = null,
    @field:JsonParam(name = "yawn")
    var controllerYawn: Double? = null,
    @field:JsonParam(name = "installationType")
    var installationType: String? = null,
    var isCanInstallation: Int = 0
) : JsonDTO(), SyncDocument {
    override fun getType(): String = "ASB_INSTALLATION"
    /**
     * Because syncUri is ignored during JSON mapping, only setUri or the constructor can give the
     * document its identity.
     */
    override fun getUri(): String = syncUri
    override fun setUri(uri: String) {
        syncUri = uri
    }

    // Bean-style accessors alongside the Kotlin "is" property accessors
    fun getIsSelected(): Boolean = isSelected

    fun setIsSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    fun getIsCanInstallation(): Int = isCanInstallation

    fun setIsCanInstallation(isCanInstallation: Int) {
        this.isCanInstallation = isCanInstallation
    }

    /**
     * Catches any Exception, not only JsonException as toJson and diff do.
     */
    override fun updateFromJson(json: JSONObject) {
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
     * A null result comes straight from diffJson.
     */
    override fun diff(oldDocumentJson: JSONObject): JSONObject? {
        // Parses the old document first so malformed input fails as DocumentProccessException
        AsbInstallationSync().updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
