package mobi.lanvilin.sync.data

import com.maximchuk.json.JsonDTO
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class TrackUTurnParametersSync(
    @JsonIgnore
    var syncUri: String = "",

    @JsonParam(name = "org")
    var orgUri: String = "",

    @JsonParam(name = "track")
    var trackUri: String = "", // URI связанного трека

    var status: Int = 101,

    var isEnabled: Int = 0, // Включены ли параметры разворота

    // Основные параметры разворота
    var vehicleTurnRadius: Double = 0.0, // Радиус разворота техники
    var minWheelTurnTime: Double = 0.0, // Минимальное время поворота колёс
    var maxTurnSpeed: Double = 0.0, // Максимальная скорость при развороте

    // Дополнительные параметры
    var initialPassIndex: Int = 0, // Индекс начального заезда
    var initialTurnSide: String? = null, // Первоначальная сторона разворота
    var skipPasses: Int = 0, // Количество заездов для пропуска

    var isUTurnOnField: Int = 0, // Размещается ли разворот в поле
    var turnStrategy: String = "PLANED" // Стратегия разворота
) : JsonDTO(), SyncDocument {

    override fun getType(): String {
        return "UTURN_PARAMS"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        syncUri = uri
    }

    /**
     * Kotlin gives a property starting with "is" the accessors isEnabled()/setEnabled(), so this
     * pair adds the getIsEnabled/setIsEnabled names. The same applies to isUTurnOnField below.
     */
    fun getIsEnabled(): Int {
        return isEnabled
    }

    fun setIsEnabled(isEnabled: Int) {
        this.isEnabled = isEnabled
    }

    fun getIsUTurnOnField(): Int {
        return isUTurnOnField
    }

    fun setIsUTurnOnField(isUTurnOnField: Int) {
        this.isUTurnOnField = isUTurnOnField
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject) {
        // Any exception from settingFromJson, not only JsonException, is rethrown as
        // DocumentProccessException.
        try {
            this.settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject {
        return try {
            // Сериализация в JSON из класса DTO
            this.toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        // Loading the old JSON into a fresh instance first means an old document that cannot be
        // applied fails with DocumentProccessException before diffJson runs.
        TrackUTurnParametersSync().also { oldSyncUTurnParameters ->
            // Внесение данных из предыдущего состояния в старый документ
            oldSyncUTurnParameters.updateFromJson(oldDocumentJson)
        }

        return try {
            // Расчет различий между текущим и старым состоянием DTO
            this.diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
