/*
 * Maps a track stop between a database row and an object. The Cursor constructor reads the start
 * and end times as epoch milliseconds, along with the duration, the track id and the stop
 * location. addContentValues writes those same columns back, and both getContentValues variants
 * call it after the superclass has added its own columns. getType and getSyncCase both return
 * TYPE. Parcelling carries only the duration, and the JSON methods do nothing or return null.
 */
package com.alvorix.lanvilin.db.entity.track

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TRACK_STOP_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.maximchuk.json.annotation.JsonDatePattern
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.io.ParseException
import java.util.Date
import mobi.lanvilin.sync.document.SyncDocument
import org.json.JSONObject

class TrackStopEntity : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase, Parcelable {

    /**
     * Returned by both getType and getSyncCase, so the sync type and the sync case are always
     * equal.
     */
    val TYPE = "TRACK_STOP"

    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    var startTime: Date? = null
    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    var endTime: Date? = null
    var duration: Long = 0
    /**
     * Stays -1 unless it is read from a cursor or assigned.
     */
    var trackId = -1

    /**
     * This and stopLocationJson are alternatives: the cursor constructor fills exactly one of
     * them, depending on how the column is stored.
     */
    @JsonIgnore
    var stopLocation: Point? = null
    @JsonParam(name = "stop_location")
    var stopLocationJson: String? = null

    constructor() {}

    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {
        // A NULL column becomes a null Date, not epoch zero; addContentValues writes the matching
        // NULL back.
        this.startTime = if (cur.isNull(cur.getColumnIndex(TRACK_STOP_TABLE.START_TIME.name))) null else Date(getLongByName(cur, TRACK_STOP_TABLE.START_TIME.name))
        this.endTime = if (cur.isNull(cur.getColumnIndex(TRACK_STOP_TABLE.END_TIME.name))) null else Date(getLongByName(cur, TRACK_STOP_TABLE.END_TIME.name))
        this.duration = getLongByName(cur, TRACK_STOP_TABLE.DURATION.name)
        this.trackId = getIntByName(cur, TRACK_STOP_TABLE.TRACK_ID.name)

        // The stop location is stored either as WKB or as GeoJSON text
        if (isColumnBlob(cur, TRACK_STOP_TABLE.STOP_LOCATION.name)) {
            // The cast throws ClassCastException if the WKB holds anything other than a point.
            this.stopLocation = SpatialUtils.fromWKB(getBlobByName(cur, TRACK_STOP_TABLE.STOP_LOCATION.name)) as Point
        } else {
            this.stopLocationJson = getStringByName(cur, TRACK_STOP_TABLE.STOP_LOCATION.name)
        }
    }

    override fun getContentValues(): ContentValues {
        // The superclass fills its columns first, and addContentValues then adds this entity's
        // columns to the same object.
        val cv = super.getContentValues()
        addContentValues(cv)
        return cv
    }

    override fun getContentValuesTrans(): ContentValues {
        val cv = super.getContentValuesTrans()
        addContentValues(cv)
        return cv
    }

    override fun addContentValues(cv: ContentValues) {
        // A null date is stored as SQL NULL; otherwise its epoch milliseconds from Date.time are
        // stored.
        cv.put(TRACK_STOP_TABLE.START_TIME.name, if (startTime != null) startTime!!.time else null)
        cv.put(TRACK_STOP_TABLE.END_TIME.name, if (endTime != null) endTime!!.time else null)
        cv.put(TRACK_STOP_TABLE.DURATION.name, duration)
        cv.put(TRACK_STOP_TABLE.TRACK_ID.name, trackId)

        // A parsed Point wins over the text and is stored as WKB; if both are null, the location
        // column is left out entirely.
        if (stopLocation != null) {
            cv.put(TRACK_STOP_TABLE.STOP_LOCATION.name, SpatialUtils.toWKB(stopLocation as Geometry))
        } else if (stopLocationJson != null) {
            // Any "EPSG::" in the text is rewritten to "EPSG:" before it is stored.
            cv.put(TRACK_STOP_TABLE.STOP_LOCATION.name, if (stopLocationJson != null) stopLocationJson!!.replace("EPSG::", "EPSG:") else null)
            // Records the GeoJSON format in the same ContentValues through the provider's format
            // enum.
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv)
        }
    }

    override fun getType(): String {
        return TYPE
    }

    override fun getSyncCase(): String? {
        return TYPE
    }

    override fun getTableEntity(): TABLES {
        return TABLES.TRACK_STOP
    }

    override fun getUniformEntityType(): UniformEntityType? {
        return null
    }

    override fun updateFromJson(json: JSONObject?) {

    }

    override fun toJson(): JSONObject? {
        return null
    }

    override fun isHandbookEntity(): Boolean {
        return false
    }

    override fun diff(json: JSONObject?): JSONObject? {
        return null
    }

    /**
     * Restores only the duration; the superclass gets a null cursor and every other field keeps
     * its default.
     */
    constructor(parcel: Parcel) : super(null as Cursor?) {
        this.duration = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must write the same fields, in the same order, that the Parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(duration)
    }

    /**
     * Android looks up this creator by the name CREATOR when it unparcels the class.
     */
    companion object CREATOR : Parcelable.Creator<TrackStopEntity> {
        override fun createFromParcel(parcel: Parcel): TrackStopEntity {
            return TrackStopEntity(parcel)
        }

        override fun newArray(size: Int): Array<TrackStopEntity?> {
            return arrayOfNulls(size)
        }
    }

}
