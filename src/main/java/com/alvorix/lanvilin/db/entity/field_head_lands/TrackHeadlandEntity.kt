/*
 * Represents one link between a track and a field headland, with how the track uses it, and moves
 * it between the local database, Parcel form and JSON sync documents. Local rows carry integer ids
 * while sync documents carry URIs. fillMoData turns ids into URIs for sending, and fillFoData
 * turns URIs back into ids after receiving. The companion's syncFromDocument applies a received
 * document's status by saving, updating or deleting the local row.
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
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import com.vividsolutions.jts.io.ParseException

import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException

import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

class TrackHeadlandEntity : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase, Parcelable {

    /**
     * Sync type name returned by both getType and getSyncCase; left out of JSON.
     */
    @JsonIgnore
    val TYPE = "TRACK_HEAD_LAND"

    /**
     * Local track row id, -1 until set; fillFoData treats -1 after lookup as failure.
     */
    @JsonIgnore
    var trackId = -1

    /**
     * Local headland row id, -1 until set; its lookup result does not affect fillFoData's result.
     */
    @JsonIgnore
    var headlandId = -1

    @JsonParam(name = "trackHeadLandType")
    var trackHeadLandType: String? = "ROUND_HEADLAND"

    @JsonParam(name = "track")
    var trackUri: String? = null

    @JsonParam(name = "headland")
    var headlandUri: String? = null

    constructor()

    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        trackId = CommonEntity.getIntByName(cur, lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_ID.getName())
        headlandId = CommonEntity.getIntByName(cur, lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.HEADLAND_ID.getName())
        trackHeadLandType = CommonEntity.getStringByName(cur, lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_HEAD_LEND_TYPE.getName())
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, string, int, string,
     * string); changing one side alone misaligns every later field.
     */
    constructor(`in`: Parcel) : super(null) {
        trackId = `in`.readInt()
        trackUri = `in`.readString()
        headlandId = `in`.readInt()
        headlandUri = `in`.readString()
        trackHeadLandType = `in`.readString()
    }

    override fun getContentValues(): ContentValues {
        val cv = super.getContentValues()!!
        addContentValues(cv)
        return cv
    }

    override fun getContentValuesTrans(): ContentValues {
        val cv = super.getContentValuesTrans()!!
        addContentValues(cv)
        return cv
    }

    /**
     * Shared by both content-value variants, so the three link columns are written the same way
     * for normal and transfer values.
     */
    override fun addContentValues(cv: ContentValues) {
        cv.put(lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_ID.getName(), trackId)
        cv.put(lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.HEADLAND_ID.getName(), headlandId)
        cv.put(lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_HEAD_LEND_TYPE.getName(), trackHeadLandType)
    }

    /**
     * Turns local ids into URIs for outgoing sync, e.g. trackId 8 becomes the URI of track row 8.
     * Success needs only a non-empty track URI; a missing headland URI does not fail it.
     */
    override fun fillMoData(cr: ContentResolver): Boolean {
        if (super.fillMoData(cr)) {
            trackUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, trackId)
            headlandUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELD_HEAD_LENDS, headlandId)
            return !TextUtils.isEmpty(trackUri)
        } else {
            return false
        }
    }

    /**
     * Inverse of fillMoData: succeeds only when the track URI resolves to an id other than -1.
     */
    override fun fillFoData(cr: ContentResolver): Boolean {
        if (super.fillFoData(cr)) {
            trackId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TRACKS, trackUri)
            headlandId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELD_HEAD_LENDS, headlandUri)
            return trackId != -1
        } else {
            return false
        }
    }

    override fun getType(): String {
        return TYPE
    }

    /**
     * Any exception while setting fields from JSON becomes DocumentProccessException.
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
     * Parsing the incoming JSON into a fresh entity first makes malformed input fail with
     * DocumentProccessException before diffJson runs.
     */
    override fun diff(json: JSONObject): JSONObject {
        val server = TrackHeadlandEntity()
        server.updateFromJson(json)
        try {
            return diffJson(json, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    override fun getSyncCase(): String {
        return TYPE
    }

    override fun getTableEntity(): TABLES {
        return TABLES.TRACK_HEAD_LENDS
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getUniformEntityType(): UniformEntityType? {
        return null
    }

    override fun isHandbookEntity(): Boolean {
        return false
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(trackId)
        dest.writeString(trackUri)
        dest.writeInt(headlandId)
        dest.writeString(headlandUri)
        dest.writeString(trackHeadLandType)
    }

    /**
     * Inserts through the given database rather than the ContentResolver, using the transfer
     * content values and the TRACK_HEAD_LENDS table description.
     */
    fun insert(context: Context, sqLiteDatabase: SQLiteDatabase): Long {
        return lanviLinDBProvider.insert(sqLiteDatabase,
                                               lanviLinDBMetadata.getInstance(
                                                       context).getTableContent(TABLES.TRACK_HEAD_LENDS),
                                               lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.ID_COLUMN.getName(), contentValuesTrans)
    }


    companion object {

        /**
         * Casts the document to TrackHeadlandEntity, so any other SyncDocument type throws
         * ClassCastException, then resolves local ids from the URIs before writing.
         */
        fun syncFromDocument(cr: ContentResolver,
                             syncDocument: SyncDocument,
                             entry: DocumentSyncDao.DocumentSyncEntry): TrackHeadlandEntity {
            val entity = syncDocument as TrackHeadlandEntity
            entity.fillFoData(cr)

            when (entry.status) {
                // NEW and MODIFIED both save or update the row matched by URI and keep the
                // returned local id in foId; any other status leaves the entity as resolved.
                DocumentChange.Status.NEW, DocumentChange.Status.MODIFIED -> entity.foId = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr,
                        TABLES.TRACK_HEAD_LENDS,
                        entity)
                // DELETED sets status 1 and deletes the row with this foId through
                // DBHelper.FIELD_HEAD_LANDS_DB_HELPER.
                DocumentChange.Status.DELETED -> {
                    entity.status = 1
                    DBHelper.FIELD_HEAD_LANDS_DB_HELPER.delete(
                            cr, entity.foId)
                }
            }
            return entity
        }
    }
}
