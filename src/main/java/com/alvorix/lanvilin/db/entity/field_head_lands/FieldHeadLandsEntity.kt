/*
 * Maps a field headland between database cursor rows, ContentValues, sync JSON documents and
 * Parcels. Each geometry has two forms: a JTS object read from a WKB blob column, or a GeoJSON
 * string from sync JSON, a text column or a Parcel. addContentValues writes whichever form is set.
 * On incoming sync, syncFromDocument resolves the parent field's uri to a local id, copies the
 * local row id by uri, then saves or deletes by change status. fillMoData does the reverse lookup
 * for outgoing data, and only the string geometry forms are written to a Parcel.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.FIELD_HEAD_LENDS_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint
import com.vividsolutions.jts.io.ParseException

import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

class FieldHeadLandsEntity : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase, Parcelable {

    @JsonIgnore
    val TYPE = "FIELD_HEAD_LAND"

    /**
     * Name of the headland
     */
    var name = ""

    /**
     * Description of the headland
     */
    var description: String? = null

    /**
     * Enum value for headland calculation type
     */
    var headLandType = "RING"

    /**
     * Enum value for headland traverse direction
     */
    var traverseDirection = "ASCENDING"

    /**
     * Headland distance from corner
     */
    var distanceFromCorner = 0.0

    /**
     * Field id of parent field
     */
    @JsonIgnore
    var fieldId:Int = -1

    /**
     * [LineString] of headland borders
     */
    @JsonIgnore
    var headLandLine: LineString? = null
    /**
     * String form of headLandLine under JSON key "headLandLine"; set from sync JSON, from a
     * Parcel, or from the cursor when the column is not a blob.
     */
    @JsonParam(name = "headLandLine")
    var headLandLineJson: String? = null

    /**
     * JTS form of the perimeter segment, filled only when its column holds a WKB blob.
     */
    @JsonIgnore
    var headLandLinePerimeterSegment: LineString? = null
    @JsonParam(name = "headLandLinePerimeterSegment")
    var headLandLinePerimeterSegmentJson: String? = null

    @JsonIgnore
    var originalPoints: MultiPoint? = null
    /**
     * The JSON key is "originalPointList", not the property name.
     */
    @JsonParam(name = "originalPointList")
    var originalPointsJson: String? = null

    /**
     * Read from a track headland table column in the cursor constructor and kept in Parcels, but
     * addContentValues never writes it.
     */
    @JsonIgnore
    var trackHeadLandType: String? = null

    /**
     * Date of creation headland
     */
    var created: Long? = null

    /**
     * Content Uri of parent Field
     */
    @JsonParam(name = "field")
    var fieldUri: String? = null

    companion object CREATOR : Parcelable.Creator<FieldHeadLandsEntity> {
        override fun createFromParcel(parcel: Parcel): FieldHeadLandsEntity {
            return FieldHeadLandsEntity(parcel)
        }

        override fun newArray(size: Int): Array<FieldHeadLandsEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Handles one received change: the document must be a FieldHeadLandsEntity, or the cast
         * throws. The result of fillFoData is not checked here, so fieldId is whatever the lookup
         * returned.
         */
        fun syncFromDocument(cr: ContentResolver, syncDocument: SyncDocument, entry: DocumentSyncDao.DocumentSyncEntry): FieldHeadLandsEntity {
            val receivedEntity = syncDocument as FieldHeadLandsEntity
            receivedEntity.fillFoData(cr)
            val currentEntity = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(cr, receivedEntity.uri)
            //check record in db by uri
            currentEntity?.apply {
                // Gives the received copy the local row id found by uri, so the DELETED branch
                // removes that row.
                receivedEntity.foId = foId
            }
            // No else branch: any other status leaves the database untouched, and the entity is
            // still returned.
            when (entry.status) {
                DocumentChange.Status.NEW, DocumentChange.Status.MODIFIED ->
                    receivedEntity.foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.FIELD_HEAD_LENDS, receivedEntity)
                DocumentChange.Status.DELETED -> {
                    receivedEntity.setStatus(1)
                    DBHelper.FIELD_HEAD_LANDS_DB_HELPER.delete(cr, receivedEntity.foId)
                }
            }
            return receivedEntity
        }
    }

    constructor() : super()

    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        cur.apply {
            name = getStringByName(this, FIELD_HEAD_LENDS_TABLE.NAME.getName())
            description = getStringByName(this, FIELD_HEAD_LENDS_TABLE.DESCRIPTION.getName())
            headLandType = getStringByName(this, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_TYPE.getName())
            traverseDirection = getStringByName(this, FIELD_HEAD_LENDS_TABLE.TRAVERSE_DIRECTION.getName())
            fieldId = getIntByName(this, FIELD_HEAD_LENDS_TABLE.FIELD_ID.getName())
            distanceFromCorner = getDoubleByName(this, FIELD_HEAD_LENDS_TABLE.DISTANCE_FROM_CORNER.getName())
            if(isColumnBlob(this,FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE.getName())) {
                headLandLine = SpatialUtils.fromWKB(getBlobByName(this, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE.getName())) as LineString
            } else {
                headLandLineJson = getStringByName(this, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE.getName())
            }
            if(isColumnBlob(this,FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE_ON_PERIMETER.getName())) {
                headLandLinePerimeterSegment = SpatialUtils.fromWKB(getBlobByName(this, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE_ON_PERIMETER.getName())) as LineString
            } else {
                headLandLinePerimeterSegmentJson = getStringByName(this, FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE_ON_PERIMETER.getName())
            }
            // Only original points is checked for NULL first, so a NULL column leaves both of its
            // fields null instead of reading a string.
            if(!isNull(getColumnIndex(FIELD_HEAD_LENDS_TABLE.ORIGINAL_POINTS.getName()))) {
                if (isColumnBlob(this, FIELD_HEAD_LENDS_TABLE.ORIGINAL_POINTS.getName())) {
                    originalPoints = SpatialUtils.fromWKB(getBlobByName(this, FIELD_HEAD_LENDS_TABLE.ORIGINAL_POINTS.getName())) as MultiPoint
                } else {
                    originalPointsJson = getStringByName(this, FIELD_HEAD_LENDS_TABLE.ORIGINAL_POINTS.getName())
                }
            }
            trackHeadLandType = getStringByName(this, TRACK_HEAD_LENDS_TABLE.TRACK_HEAD_LEND_TYPE.getName())
            created = getLongByName(this, FIELD_HEAD_LENDS_TABLE.CREATE_DATE.getName())
        }
    }

    /**
     * Reads must follow writeToParcel's order exactly. The !! reads rely on writeToParcel writing
     * the non-null name, headLandType and traverseDirection.
     */
    constructor(parcel: Parcel) : super(null) {
        name = parcel.readString()!!
        description = parcel.readString()
        headLandType = parcel.readString()!!
        traverseDirection = parcel.readString()!!
        distanceFromCorner = parcel.readDouble()
        fieldId = parcel.readInt()
        fieldUri = parcel.readString()
        headLandLineJson = parcel.readString()
        originalPointsJson = parcel.readString()
        headLandLinePerimeterSegmentJson = parcel.readString()
        trackHeadLandType = parcel.readString()
        // A null created was written as 0L, so it comes back as 0, not null.
        created = parcel.readLong()
    }

    /**
     * Adds this entity's columns on top of the base class values; !! assumes the base never
     * returns null.
     */
    override fun getContentValuesTrans(): ContentValues? {
        return super.getContentValuesTrans()!!.apply { addContentValues(this) }
    }

    override fun getContentValues(): ContentValues? {
        return super.getContentValues()!!.apply { addContentValues(this) }
    }

    /**
     * Add entity specific data to content values
     */
    override fun addContentValues(cv: ContentValues) {
        // The JTS object wins over its JSON string. If both are null, the column is left out of
        // cv.
        if(headLandLine != null) {
            cv.put(FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE.getName(), SpatialUtils.toWKB(headLandLine))
        } else if(headLandLineJson != null) {
            // Collapses "EPSG::" to "EPSG:" in the CRS text before storing. For example,
            // "EPSG::4326" becomes "EPSG:4326".
            cv.put(FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE.getName(),headLandLineJson?.replace("EPSG::","EPSG:"))
            // Records the GEO_JSON format in cv for the text geometry; this also happens in each
            // of the JSON branches below.
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
        }

        if(headLandLinePerimeterSegment != null) {
            cv.put(FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE_ON_PERIMETER.getName(), SpatialUtils.toWKB(headLandLinePerimeterSegment))
        } else if(headLandLinePerimeterSegmentJson != null) {
            cv.put(FIELD_HEAD_LENDS_TABLE.HEAD_LEND_LINE_ON_PERIMETER.getName(),headLandLinePerimeterSegmentJson?.replace("EPSG::","EPSG:"))
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
        }

        if (originalPoints != null) {
            cv.put(FIELD_HEAD_LENDS_TABLE.ORIGINAL_POINTS.getName(), SpatialUtils.toWKB(originalPoints))
        } else if (originalPointsJson != null) {
            cv.put(FIELD_HEAD_LENDS_TABLE.ORIGINAL_POINTS.getName(), originalPointsJson?.replace("EPSG::","EPSG:"))
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
        }

        cv.put(FIELD_HEAD_LENDS_TABLE.NAME.getName(), name)
        cv.put(FIELD_HEAD_LENDS_TABLE.DESCRIPTION.getName(),description)
        cv.put(FIELD_HEAD_LENDS_TABLE.FIELD_ID.getName(),fieldId)
        cv.put(FIELD_HEAD_LENDS_TABLE.HEAD_LEND_TYPE.getName(),headLandType)
        cv.put(FIELD_HEAD_LENDS_TABLE.TRAVERSE_DIRECTION.getName(),traverseDirection)
        cv.put(FIELD_HEAD_LENDS_TABLE.DISTANCE_FROM_CORNER.getName(),distanceFromCorner)
        cv.put(FIELD_HEAD_LENDS_TABLE.CREATE_DATE.getName(), created)
    }

    /**
     * Outgoing mapping: succeeds only if the base step succeeds and the local fieldId resolves to
     * a non-empty field uri.
     */
    override fun fillMoData(cr: ContentResolver?): Boolean {
        if (!super.fillMoData(cr)) {
            return false
        }
        fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, fieldId)
        return !TextUtils.isEmpty(fieldUri)
    }

    /**
     * Incoming mapping: a fieldId of -1 after lookup means the parent field uri was not found, and
     * the method returns false.
     */
    override fun fillFoData(cr: ContentResolver?): Boolean {
        if (!super.fillFoData(cr)) {
            return false
        }
        fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, fieldUri)
        return fieldId != -1
    }

    override fun getType(): String {
        return TYPE
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        try {
            this.settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject? {
        try {
            return toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    override fun diff(json: JSONObject?): JSONObject? {
        // Parses json into a throwaway entity, so malformed input throws DocumentProccessException
        // before diffing; the parsed entity is discarded.
        FieldHeadLandsEntity().updateFromJson(json)
        try {
            // Compares this entity's JSON against the given json, passing true as diffJson's
            // second argument.
            return diffJson(json, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    override fun getSyncCase(): String = TYPE

    override fun getTableEntity(): TABLES {
        return TABLES.FIELD_HEAD_LENDS
    }

    /**
     * Headlands report no uniform entity type.
     */
    override fun getUniformEntityType(): UniformEntityType? {
        return null
    }

    /**
     * Not a handbook entity.
     */
    override fun isHandbookEntity(): Boolean {
        return false
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the Parcel constructor's read order. The JTS geometry objects are not
     * written; only their JSON strings are.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(headLandType)
        parcel.writeString(traverseDirection)
        parcel.writeDouble(distanceFromCorner)
        parcel.writeInt(fieldId)
        parcel.writeString(fieldUri)
        parcel.writeString(headLandLineJson)
        parcel.writeString(originalPointsJson)
        parcel.writeString(headLandLinePerimeterSegmentJson)
        parcel.writeString(trackHeadLandType)
        parcel.writeLong(created ?: 0L)
    }

    /**
     * Inserts straight into the given database through the provider helper, using the transaction
     * ContentValues and the table's ID column name, and returns the helper's result.
     */
    fun insert(context: Context, sqLiteDatabase: SQLiteDatabase): Long {
        return lanviLinDBProvider.insert(sqLiteDatabase, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.FIELD_HEAD_LENDS),
                FIELD_HEAD_LENDS_TABLE.ID_COLUMN.getName(),
                getContentValuesTrans())
    }
}
