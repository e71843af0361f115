/*
 * Maps one field map layer document to and from JSON through the JsonDTO base and exposes it to
 * sync code as a SyncDocument, rethrowing JSON failures as DocumentProccessException.
 */
package mobi.lanvilin.sync.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException

import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONArray
import org.json.JSONObject

data class FieldMapLayersSync(

        @JsonIgnore
        var syncUri: String = "",

        @JsonParam(name = "org")
        var orgUri: String = "",

        var name: String = "",

        @JsonParam(name = "field")
        var fieldUri: String = "",

        var isShowOnMap: Int = 0,

        var imported: Long? = null,

        var layerType: String? = null,

        var layerSubtype: String? = null,

        var bbox: String? = null,

        var valueMeasurement: String? = null,

        var valueName: String = "",

        var layerLegend: List<LayerLegendSync>? = null,

        var vectorLayer: JSONArray? = null

) : JsonDTO(), SyncDocument {

    override fun getType(): String = "MAP_LAYER"

    override fun getUri(): String = syncUri

    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * Kotlin names this is-prefixed property's accessors isShowOnMap and setShowOnMap, so these
     * add get/set-prefixed names beside them.
     */
    fun getIsShowOnMap(): Int = isShowOnMap

    fun setIsShowOnMap(isShowOnMap: Int) {
        this.isShowOnMap = isShowOnMap
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) = try {
        settingFromJson(json)
    } catch (e: Exception) {
        throw DocumentProccessException(e)
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject? = try {
        toJSON()
    } catch (e: JsonException) {
        throw DocumentProccessException(e)
    }

    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject?): JSONObject? = try {
        // Fails early if the old document cannot be parsed
        FieldMapLayersSync().updateFromJson(oldDocumentJson)
        diffJson(oldDocumentJson, true)
    } catch (e: JsonException) {
        throw DocumentProccessException(e)
    }

}
