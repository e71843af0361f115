package mobi.lanvilin.sync.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class TramLineSync(
    @JsonIgnore
    var syncUri: String = "",

    @JsonParam(name = "org")
    var orgUri: String = "",

    @JsonParam(name = "route")
    var routeUri: String = "", // Маршрут, к которому прикреплена линия колеи

    @JsonParam(name = "implement")
    var implementUri: String? = null, // Инвентарь линии колеи

    // Имя линии колеи
    var name: String = "",
    // Расчётные параметры
    var startLineNumber: Int = 0,
    var skipLine: Int = 0,
    var offsetFromLine: Double = 0.0,
    var widthBetweenLines: Double = 0.0,
    @JsonParam(name = "color")
    // Цвет линии колеи
    var tramLineColor: String = "#FF832F",
    var isFavorite: Int = 0
) : JsonDTO(), SyncDocument {

    /**
     * Gets the type.
     *
     * @return the type
     */
    override fun getType(): String {
        return "TRAM_LINE"
    }

    /**
     * Gets the uri.
     *
     * @return the uri
     */
    override fun getUri(): String {
        return syncUri
    }

    /**
     * Sets the uri.
     *
     * @param uri
     * the new uri
     */
    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * The property's own Kotlin accessors are isFavorite()/setFavorite(), so this pair provides
     * getIsFavorite/setIsFavorite.
     */
    fun getIsFavorite(): Int {
        return isFavorite
    }

    fun setIsFavorite(isFavorite: Int) {
        this.isFavorite = isFavorite
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject) {
        // Every exception is wrapped here, while toJson below wraps only JsonException and lets
        // other failures propagate unchanged.
        try {
            this.settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject {
        return try {
            this.toJSON() // Преобразование в JSON
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        // Applying the old JSON to a fresh TramLineSync first means a malformed old document fails
        // here with DocumentProccessException before diffJson runs.
        TramLineSync().also { oldSyncTramLine ->
            // Загрузка данных из старого документа
            oldSyncTramLine.updateFromJson(oldDocumentJson)
        }

        return try {
            // Получение разницы между объектами
            this.diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
