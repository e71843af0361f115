/*
 * Holds one polygon of a field map layer and converts it between a database cursor, ContentValues
 * for writes, a Parcel and sync JSON documents. The geometry takes one of two forms: a JTS Polygon
 * decoded from a WKB blob column, or a GeoJSON string read from a text column, a parcel or JSON.
 * addContentValues writes whichever form is set and prefers the Polygon. The companion builds
 * instances from parcels and applies incoming sync documents. For those it resolves the parent
 * layer's local id from its URI, then saves or deletes by URI.
 */
package com.alvorix.lanvilin.db.entity.layers

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.io.ParseException

import kotlin.NoWhenBranchMatchedException

import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

class MapLayerPolygonEntity : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase, Parcelable {

    /**
     * Returned by both getType and getSyncCase, and kept out of the JSON.
     */
    @JsonIgnore
    val TYPE = "MAP_LAYER_POLYGON"

    /**
     * Local row id of the parent layer. It stays -1 until it is read from a cursor or resolved
     * from fieldMapLayerUri in syncFromDocument, and it is left out of JSON.
     */
    @JsonIgnore
    var fieldMapLayerId: Int = -1
    /**
     * Set only when the geometry column holds a blob. JSON never carries it, so geometry coming
     * from JSON arrives in layerPolygonJson instead.
     */
    @JsonIgnore
    var layerPolygon: Polygon? = null
    @JsonParam(name = "layerPolygon")
    var layerPolygonJson: String? = null
    var color: String? = null
    var rate: Double = 0.toDouble()
    /**
     * Parent layer identity under the JSON key "fieldMapLayer". The cursor constructor never fills
     * it, so only JSON or a parcel sets it.
     */
    @JsonParam(name = "fieldMapLayer")
    var fieldMapLayerUri: String? = null

    constructor() {}

    /**
     * Checks how the geometry column is stored. A blob is decoded from WKB and cast to Polygon, so
     * any other geometry type fails the cast. Otherwise the text is kept as layerPolygonJson.
     */
    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        if (CommonEntity.isColumnBlob(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.getName())) {
            val geometry = SpatialUtils.fromWKB(getBlobByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.getName()))
            layerPolygon = geometry as Polygon
        } else {
            layerPolygonJson = CommonEntity.getStringByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.getName())
        }
        color = getStringByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.COLOR.getName())
        rate = getDoubleByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.RATE.getName())
        fieldMapLayerId = getIntByName(cur, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.FIELD_MAP_LAYER_ID.getName())
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Only layerPolygonJson crosses
     * the parcel, so layerPolygon is always null here.
     */
    constructor(parcel: Parcel) : super(null) {
        fieldMapLayerUri = parcel.readString()
        color = parcel.readString()
        rate = parcel.readDouble()
        fieldMapLayerId = parcel.readInt()
        layerPolygonJson = parcel.readString()
    }

    /**
     * Base-class values plus this entity's columns; getContentValuesTrans below differs only in
     * the base values it starts from.
     */
    override fun getContentValues(): ContentValues {
        val cv = super.getContentValues()
        addContentValues(cv)

        return cv
    }

    override fun getContentValuesTrans(): ContentValues {
        val cv = super.getContentValuesTrans()
        addContentValues(cv)

        return cv
    }

    /**
     * If both forms are set, only the WKB of layerPolygon is written. If neither is set, the
     * geometry column is left out of cv entirely.
     */
    override fun addContentValues(cv: ContentValues) {
        if (layerPolygon != null) {
            cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.getName(),
                    SpatialUtils.toWKB(layerPolygon as Geometry?))
        } else if (layerPolygonJson != null) {
            // Normalises the CRS name ("EPSG::" -> "EPSG:") in the GeoJSON before storing it
            cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.LAYER_POLYGON.getName(), layerPolygonJson?.replace("EPSG::", "EPSG:"))
            // Tags cv with the GeoJSON geometry format; the WKB branch adds no such tag.
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
        }
        cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.FIELD_MAP_LAYER_ID.getName(), fieldMapLayerId)
        cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.COLOR.getName(), color)
        cv.put(lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.RATE.getName(), rate)
    }

    override fun getType(): String {
        return TYPE
    }

    /**
     * Any failure while filling fields from JSON is wrapped as DocumentProccessException.
     */
    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject) {
        try {
            settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }

    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject {
        try {
            return toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }

    }

    /**
     * Returns diffJson of this entity against the old document JSON, turning a JsonException into
     * DocumentProccessException.
     */
    override fun diff(oldDocumentJson: JSONObject): JSONObject {
        MapLayerPolygonEntity().updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }

    }

    override fun getSyncCase(): String {
        return TYPE
    }

    override fun getTableEntity(): TABLES {
        return TABLES.MAP_LAYER_POLYGON
    }

    /**
     * No uniform entity type applies to this entity.
     */
    override fun getUniformEntityType(): UniformEntityType? {
        return null
    }

    override fun isHandbookEntity(): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor's read order: uri, color, rate, id, then
     * GeoJSON.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(fieldMapLayerUri)
        parcel.writeString(color)
        parcel.writeDouble(rate)
        parcel.writeInt(fieldMapLayerId)
        parcel.writeString(layerPolygonJson)
    }

    /**
     * Inserts getContentValuesTrans into the table content that the metadata resolves for
     * MAP_LAYER_POLYGON, keyed by ID_COLUMN, and returns the provider's result.
     */
    fun insert(context: Context, sqLiteDatabase: SQLiteDatabase): Long {
        val metadata = lanviLinDBMetadata.getInstance(context)
        val tableContent = metadata.getTableContent(TABLES.MAP_LAYER_POLYGON)
        return lanviLinDBProvider.insert(sqLiteDatabase, tableContent, lanviLinDBMetadata.MAP_LAYER_POLYGON_TABLE.ID_COLUMN.getName(), this.contentValuesTrans)
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it.
     */
    companion object CREATOR : Parcelable.Creator<MapLayerPolygonEntity> {
        override fun createFromParcel(parcel: Parcel): MapLayerPolygonEntity {
            return MapLayerPolygonEntity(parcel)
        }

        override fun newArray(size: Int): Array<MapLayerPolygonEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * syncDocument must already be a MapLayerPolygonEntity, otherwise the cast throws
         * ClassCastException. fillFoData runs before the layer id is resolved and the entity is
         * saved.
         */
        fun syncFromDocument(cr: ContentResolver, syncDocument: SyncDocument,
                             entry: DocumentSyncDao.DocumentSyncEntry,
                             database: SelriVelSpatiaDatabase): MapLayerPolygonEntity {
            val entity = syncDocument as MapLayerPolygonEntity
            entity.fillFoData(cr)
            val dao = database.fieldMapLayersDao()
            // A deleted entry carries only its uri, so it has no fieldMapLayerUri to resolve. The
            // local layer id is resolved before saving so the stored row points at the local layer.
            entity.fieldMapLayerUri?.let { entity.fieldMapLayerId = dao.getIdByUri("field_map_layers", it) }

            // NEW and MODIFIED both upsert by URI and keep the returned local id in foId. DELETED
            // sets status to 1 and deletes by URI. Any other status throws.
            when (entry.status) {
                DocumentChange.Status.NEW, DocumentChange.Status.MODIFIED -> entity.foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.MAP_LAYER_POLYGON, entity)
                DocumentChange.Status.DELETED -> {
                    entity.status = 1
                    DBHelper.MAP_LAYER_PRESCRIPTION_POLYGON_DB_HELPER.delete(cr, entity.uri)
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // Returns the same instance, now holding its resolved layer id and either foId or
            // status.
            return entity
        }
    }
}
