/*
 * Maps one track segment between a database row, a JSON sync document and an Android Parcel. Each
 * geometry is held either as a parsed JTS object or as a GeoJSON string. The cursor constructor
 * picks one form by checking whether the column holds a blob, and addContentValues writes
 * whichever form is set, preferring the parsed one. For sync, fillMoData turns the local trackId
 * into a track URI and fillFoData does the reverse, and each returns false when no match is found.
 * The parcel form carries only the numeric fields, the JSON strings, bbox and segmentType.
 */
package com.alvorix.lanvilin.db.entity.track

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TRACK_SEGMENT_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat
import com.alvorix.lanvilin.enums.UniformEntityType
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.objects.response.SynchronizableEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase
import com.maximchuk.json.annotation.JsonDatePattern
import com.maximchuk.json.annotation.JsonIgnore
import com.maximchuk.json.annotation.JsonParam
import com.maximchuk.json.exception.JsonException
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.io.ParseException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import javax.annotation.Nullable
import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject
import org.spatialite.database.SQLiteDatabase

class TrackSegment : SynchronizableEntity<SyncDocument>, SyncDocumentWithCase, Parcelable {
    /**
     * Returned by both getType and getSyncCase; kept out of the serialized JSON.
     */
    @JsonIgnore
    val TYPE = "TRACK_SEGMENT"

    /**
     * Stored as an enum constant name, not an ordinal; the cursor constructor replaces this NORMAL
     * default with the column value.
     */
    var segmentType: String = SegmentTypes.NORMAL.name

    /**
     * Local id of the parent track; -1 means unresolved, and fillFoData returns false when the
     * lookup leaves it at -1.
     */
    @JsonIgnore
    var trackId: Int = -1

    /**
     * No zone or milliseconds in the JSON form, so sub-second precision is lost on a sync round
     * trip.
     */
    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    var startTime: Date? = null

    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    var endTime: Date? = null

    var path: Double = 0.0

    var area: Double = 0.0

    var avgSpeed: Double = 0.0

    /**
     * When set, it takes precedence over trackJson in addContentValues.
     */
    @JsonIgnore
    var track: LineString? = null

    /**
     * Serialized under the JSON key "track" in place of trackId; fillMoData fills it.
     */
    @JsonParam(name = "track")
    var trackUri: String? = null

    @JsonParam(name = "trackGeojson")
    var trackJson: String? = null

    @JsonIgnore
    var buffer: MultiPolygon? = null

    @JsonParam(name = "bufferGeojson")
    var bufferJson: String? = null

    @JsonIgnore
    var envelope: MultiPolygon? = null

    var bbox: String? = null

    /**
     * Excluded from JSON but still stored in the database row and in the parcel.
     */
    @JsonIgnore
    var duration: Long = 0

    /**
     * Null means no value; it is written to the row as SQL NULL.
     */
    @Nullable
    @JsonParam(name = "avgXte")
    var averageCrossTrackError: Double? = null

    @JsonParam(name = "isSteering")
    var segmentIsSteering: Boolean = false

    @Nullable
    @JsonParam(name = "passNumber")
    var passNumber: Int? = null

    constructor() : super()

    @Throws(ParseException::class)
    constructor(cur: Cursor) : super(cur) {

        startTime = Date(getLongByName(cur, TRACK_SEGMENT_TABLE.START_TIME.getName()))
        endTime = Date(getLongByName(cur, TRACK_SEGMENT_TABLE.END_TIME.getName()))
        duration = getLongByName(cur, TRACK_SEGMENT_TABLE.DURATION.getName())
        path = getDoubleByName(cur, TRACK_SEGMENT_TABLE.LENGTH.getName())
        area = getDoubleByName(cur, TRACK_SEGMENT_TABLE.AREA.getName())
        // The value is read as a float and then widened, so only float precision survives a
        // database round trip.
        avgSpeed = getFloatByName(cur, TRACK_SEGMENT_TABLE.AVG_SPEED.getName()).toDouble()

        // A blob column is decoded as WKB into track; any other column type is kept as text in
        // trackJson, and track stays null.
        if (isColumnBlob(cur, TRACK_SEGMENT_TABLE.TRACK.getName())) {
            track = SpatialUtils.fromWKB(getBlobByName(cur, TRACK_SEGMENT_TABLE.TRACK.getName())) as LineString

        } else {
            trackJson = getStringByName(cur, TRACK_SEGMENT_TABLE.TRACK.getName())
        }

        // A NULL buffer column leaves both buffer and bufferJson null.
        if (!cur.isNull(cur.getColumnIndex(TRACK_SEGMENT_TABLE.BUFFER.getName()))) {
            if (isColumnBlob(cur, TRACK_SEGMENT_TABLE.BUFFER.getName())) {
                buffer = SpatialUtils.fromWKB(getBlobByName(cur, TRACK_SEGMENT_TABLE.BUFFER.getName())) as MultiPolygon

            } else {
                bufferJson = getStringByName(cur, TRACK_SEGMENT_TABLE.BUFFER.getName())
            }
        }

        // The envelope is taken only from a WKB blob; addContentValues never writes it back.
        if (!cur.isNull(cur.getColumnIndex("envelope")) && isColumnBlob(cur, "envelope")) {
            envelope = SpatialUtils.fromWKB(getBlobByName(cur, "envelope")) as MultiPolygon
        }

        bbox = getStringByName(cur, TRACK_SEGMENT_TABLE.BBOX.getName())
        trackId = getIntByName(cur, TRACK_SEGMENT_TABLE.TRACK_ID.getName())
        segmentType = getStringByName(cur, TRACK_SEGMENT_TABLE.SEGMENT_TYPE.getName())

        // These type checks skip values stored with an unexpected type, so the field keeps its
        // default: null for the cross-track error, false for steering, null for the pass number.
        if (!cur.isNull(cur.getColumnIndex(TRACK_SEGMENT_TABLE.AVG_XTE.getName())) && isColumnFloat(cur, TRACK_SEGMENT_TABLE.AVG_XTE.getName())) {
            averageCrossTrackError = getFloatByName(cur, TRACK_SEGMENT_TABLE.AVG_XTE.getName()).toDouble()
        }

        if (!cur.isNull(cur.getColumnIndex(TRACK_SEGMENT_TABLE.IS_STEERING.getName())) &&
                isColumnInteger(cur, TRACK_SEGMENT_TABLE.IS_STEERING.getName())) {
            segmentIsSteering = getIntByName(cur, TRACK_SEGMENT_TABLE.IS_STEERING.getName()) == 1
        }

        if (!cur.isNull(cur.getColumnIndex(TRACK_SEGMENT_TABLE.PASS_NUMBER.getName())) &&
                isColumnInteger(cur, TRACK_SEGMENT_TABLE.PASS_NUMBER.getName())) {
            passNumber = getNullableIntByName(cur, TRACK_SEGMENT_TABLE.PASS_NUMBER.getName())
        }
    }

    /**
     * Base-class columns plus the segment columns from addContentValues.
     */
    override fun getContentValues(): ContentValues {
        val cv = super.getContentValues()
        addContentValues(cv)
        return cv
    }

    /**
     * When only the JSON form is present, "EPSG::" is turned into "EPSG:" (for example
     * "EPSG::4326" becomes "EPSG:4326"), and GeomFormat.GEO_JSON adds its own entries to cv. If
     * both forms are null, no geometry column is written.
     */
    override fun addContentValues(cv: ContentValues) {
        if (track != null) {
            cv.put(TRACK_SEGMENT_TABLE.TRACK.getName(), SpatialUtils.toWKB(track))
        } else if (trackJson != null) {
            cv.put(TRACK_SEGMENT_TABLE.TRACK.getName(), trackJson?.replace("EPSG::", "EPSG:"))
            GeomFormat.GEO_JSON.toContentValues(cv)
        }

        if (buffer != null) {
            cv.put(TRACK_SEGMENT_TABLE.BUFFER.getName(), SpatialUtils.toWKB(buffer))
        } else if (bufferJson != null) {
            cv.put(TRACK_SEGMENT_TABLE.BUFFER.getName(), bufferJson?.replace("EPSG::", "EPSG:"))
            GeomFormat.GEO_JSON.toContentValues(cv)
        }

        // A null start or end time is written as NULL rather than 0.
        cv.put(TRACK_SEGMENT_TABLE.START_TIME.getName(), startTime?.time)
        cv.put(TRACK_SEGMENT_TABLE.END_TIME.getName(), endTime?.time)
        cv.put(TRACK_SEGMENT_TABLE.DURATION.getName(), duration)
        cv.put(TRACK_SEGMENT_TABLE.LENGTH.getName(), path)
        cv.put(TRACK_SEGMENT_TABLE.AREA.getName(), area)
        cv.put(TRACK_SEGMENT_TABLE.AVG_SPEED.getName(), avgSpeed)
        cv.put(TRACK_SEGMENT_TABLE.BBOX.getName(), bbox)
        cv.put(TRACK_SEGMENT_TABLE.SEGMENT_TYPE.getName(), segmentType)
        cv.put(TRACK_SEGMENT_TABLE.TRACK_ID.getName(), trackId)
        cv.put(TRACK_SEGMENT_TABLE.AVG_XTE.getName(), averageCrossTrackError)
        // Stored as 1 or 0, which matches the cursor constructor, where only 1 reads as true.
        cv.put(TRACK_SEGMENT_TABLE.IS_STEERING.getName(), if (segmentIsSteering) 1 else 0)
        cv.put(TRACK_SEGMENT_TABLE.PASS_NUMBER.getName(), passNumber)
    }

    /**
     * Same segment columns layered on the base transactional values; insert uses this variant.
     */
    override fun getContentValuesTrans(): ContentValues {
        val cv = super.getContentValuesTrans()
        addContentValues(cv)
        return cv
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parsed geometries, times,
     * trackId, cross-track error, steering flag and pass number are not carried and stay at their
     * defaults.
     */
    constructor(parcel: Parcel) : super(null as Cursor?) {
        duration = parcel.readLong()
        avgSpeed = parcel.readDouble()
        path = parcel.readDouble()
        area = parcel.readDouble()
        trackJson = parcel.readString()
        bufferJson = parcel.readString()
        bbox = parcel.readString()
        // The non-null assertion holds because writeToParcel always writes segmentType, which is a
        // non-null String.
        segmentType = parcel.readString()!!
    }

    /**
     * Runs the base step first and stops if it fails; the result is false when no track URI
     * matches trackId.
     */
    override fun fillMoData(cr: ContentResolver): Boolean {
        if (!super.fillMoData(cr)) return false
        trackUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, trackId)
        return !TextUtils.isEmpty(trackUri)
    }

    /**
     * Inverse of fillMoData: it resolves trackUri back to a local id, and -1 means no matching
     * track.
     */
    override fun fillFoData(cr: ContentResolver): Boolean {
        if (!super.fillFoData(cr)) return false
        trackId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TRACKS, trackUri)
        return trackId != -1
    }

    override fun getType(): String {
        return TYPE
    }

    /**
     * Any failure while applying the JSON is rethrown as DocumentProccessException.
     */
    override fun updateFromJson(jsonObject: JSONObject) {
        try {
            settingFromJson(jsonObject)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    override fun toJson(): JSONObject {
        return try {
            this.toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }

    }

    /**
     * Applying oldJson to a throwaway segment makes malformed input fail here with
     * DocumentProccessException before diffJson runs.
     */
    override fun diff(oldJson: JSONObject): JSONObject {
        // fails early if the incoming JSON cannot be applied to a segment
        TrackSegment().updateFromJson(oldJson)
        return try {
            diffJson(oldJson)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    override fun getSyncCase(): String {
        return TYPE
    }

    override fun getTableEntity(): TABLES {
        return TABLES.TRACK_SEGMENT
    }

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
     * The write order must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(duration)
        parcel.writeDouble(avgSpeed)
        parcel.writeDouble(path)
        parcel.writeDouble(area)
        parcel.writeString(trackJson)
        parcel.writeString(bufferJson)
        parcel.writeString(bbox)
        parcel.writeString(segmentType)
    }

    /**
     * Builds "minLon,minLat,maxLon,maxLat" from the buffer's bounds, with at most seven decimals;
     * for example, a longitude of 30.52345678 becomes "30.5234568". When buffer or its bounds are
     * null, bbox is left unchanged.
     */
    fun calculateLocalBBOX() {
        if (buffer != null) {
            val bounds = Utils.envelopeToBounds(buffer)
            bounds?.let {
                // English symbols with '.' keep the decimal separator independent of the device
                // locale; the later replace calls turn any stray comma into a dot.
                val symbols = DecimalFormatSymbols(Locale.ENGLISH)
                symbols.decimalSeparator = '.'
                val df = DecimalFormat("#.#######", symbols)
                bbox = String.format("%s,%s,%s,%s",
                        df.format(bounds.southwest.longitude).replace(",", "."),
                        df.format(bounds.southwest.latitude).replace(",", "."),
                        df.format(bounds.northeast.longitude).replace(",", "."),
                        df.format(bounds.northeast.latitude).replace(",", "."))
            }
        }
    }

    /**
     * Inserts the transactional content values into the segment table and returns the provider's
     * result for that insert.
     */
    fun insert(context: Context, sqLiteDatabase: SQLiteDatabase): Long {
        return lanviLinDBProvider.insert(sqLiteDatabase,
                lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.TRACK_SEGMENT),
                lanviLinDBMetadata.TRACK_SEGMENT_TABLE.ID_COLUMN.getName(),
                contentValuesTrans)
    }

    /**
     * Parcelable looks up a companion object named CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TrackSegment> {
        override fun createFromParcel(parcel: Parcel): TrackSegment {
            return TrackSegment(parcel)
        }

        override fun newArray(size: Int): Array<TrackSegment?> {
            return arrayOfNulls(size)
        }

        fun syncFromDocument(cr: ContentResolver, syncDocument: SyncDocument, entry: DocumentSyncDao.DocumentSyncEntry): TrackSegment {
            return TrackSegment()
        }
    }
}
