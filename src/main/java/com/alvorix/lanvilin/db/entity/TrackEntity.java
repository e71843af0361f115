/*
 * Represents one recorded field track: its timing, length, area, speed, implement geometry, linked
 * operation, task, field, vehicle, implement and worker, and the track line and coverage buffer
 * geometries. Rows come in through the Cursor constructor and go back out through
 * addContentValues; each geometry travels either as a parsed JTS object (stored as WKB) or as raw
 * GeoJSON text. For sync, fillFoData turns server URIs into local row ids and scales area up, and
 * fillMoData does the reverse. syncFromDocument ties these steps together for one incoming
 * document. The rest builds display strings, a map-preview URL with its bounding box, and keeps
 * the U-turn parameters aligned with this track's id and status.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.TrackDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.Localization;
import com.maximchuk.json.annotation.JsonDatePattern;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Local and synchronized form of a track; fields marked JsonIgnore exist only on the device, while
 * JsonParam fields are exchanged with the server under the given key, for example length travels
 * as "path".
 */
public class TrackEntity extends SynchronizableEntity implements SyncDocumentWithCase {

    /**
     * Key under which the coverage buffer GeoJSON is exchanged; it matches the JsonParam name on
     * bufferJson.
     */
    public static final String BUFFER_GEOMETRY_JSON_KEY = "buffer_geometry";
    /**
     * Key under which the track line GeoJSON is exchanged; it matches the JsonParam name on
     * trackJson.
     */
    public static final String TRACK_GEOMETRY_JSON_KEY = "track_geometry";
    public static final String TYPE = "TRACK";
    public static final String LOG_KEY = "Track";
    /**
     * Base WMS GetMap request for a small PNG preview of the track layer; getWmsURL appends the
     * view parameters and the bounding box.
     */
    public static final String MAP_URL =
            "https://maps.example/geoserver/wms?" +
                    "&HEIGHT=160" +
                    "&WIDTH=160" +
                    "&SERVICE=WMS" +
                    "&REQUEST=GetMap" +
                    "&VERSION=1.1.1" +
                    "&EXCEPTIONS=application/vnd.ogc.se_xml" +
                    "&TRANSPARENT=true" +
                    "&FORMAT=image/png" +
                    "&LAYERS=lanvilin:track_view" +
                    "&PROJECTION=EPSG:3857" +
                    "&SRS=EPSG:4326" +
                    "&UNITS=m";
    private String name;
    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    private Date startTime;
    @JsonDatePattern("yyyy-MM-dd'T'HH:mm:ss")
    private Date endTime;
    /**
     * Stored as given; fillFoData fills it from endTime minus startTime, in milliseconds, when it
     * is zero.
     */
    private long duration;
    private double coverageWidth;
    @JsonParam(name = "path")
    private double length;
    /**
     * Held in database units locally; fillFoData multiplies by 1E06 on the way in and fillMoData
     * divides by 1E06 on the way out.
     */
    private double area;
    private double avgSpeed;
    @JsonIgnore
    private long operationId;
    /**
     * Parsed track line; when set it takes precedence over trackJson in addContentValues.
     */
    @JsonIgnore
    private LineString track;
    private String description;
    /**
     * Stored as an int flag; getFavoriteBool treats only the value 1 as true.
     */
    private int favorite;
    /**
     * Parsed coverage buffer; when null, getBuffer falls back to the geometry of trackCoverage.
     */
    @JsonIgnore
    private MultiPolygon buffer;
    @JsonIgnore
    private long taskId;
    @JsonIgnore
    private long fieldId;
    /**
     * Starts as an empty instance so getBuffer has a fallback without a null check, unless
     * setTrackCoverage replaces it with null.
     */
    @JsonIgnore
    private TrackCoverageEntity trackCoverage = new TrackCoverageEntity();
    /**
     * Raw GeoJSON of the track, used when the geometry column was not a blob or the value came
     * from a sync document.
     */
    @JsonParam(name = "track_geometry")
    private String trackJson;
    @JsonParam(name = "buffer_geometry")
    private String bufferJson;
    @JsonParam(name = "operationType")
    private String operationUri;
    @JsonParam(name = "task")
    private String taskUri;
    @JsonParam(name = "field")
    private String fieldUri;
    @JsonIgnore
    private boolean isSelected;
    @JsonIgnore
    private boolean isFieldAutoCreate = false;
    @JsonParam(name = "vehicle")
    private String vehicleUri;
    @JsonIgnore
    private int vehicleId;
    @JsonIgnore
    private int implementId;
    @JsonParam(name = "trailer")
    private String implementUri;
    @JsonParam(name = "implementOffsetY")
    private double distanceToImplement;
    @JsonParam(name = "implementOffsetX")
    private double implementOffset;
    @JsonIgnore
    private boolean isReversibleImplement;
    private double implementOffsetZ;
    @JsonParam(name = "gpsSourceType")
    private LocationProvider.ProviderType locationProvider;
    /**
     * Bounding box text "minLon,minLat,maxLon,maxLat" as written by calculateLocalBBOX and
     * appended unchanged to the WMS URL.
     */
    private String bbox;
    @JsonIgnore
    private String fieldName;
    /**
     * Segment ids kept newest first, because addSegmentId inserts at the head.
     */
    @JsonIgnore
    private List<Integer> segmentsId;
    @JsonIgnore
    private String operationName;
    private String gpsSourceDevice;
    @JsonIgnore
    private DocumentAttachmentEntity trackPreviewImage;
    @JsonIgnore
    private DocumentAttachmentEntity bufferPreviewImage;
    @JsonIgnore
    private int workerId;
    @JsonParam(name = "worker")
    private String workerUri;
    /**
     * Kept in step with this track's foId and status by setFoId, setStatus and
     * setTrackUTurnParameters.
     */
    @JsonIgnore
    @Nullable
    private TrackUTurnParameters trackUTurnParameters = null;
    /**
     * Raw value of the "is_has_geom" column from the query that built this entity; it is not
     * written back by addContentValues.
     */
    @JsonIgnore
    private int hasGeometry;

    public TrackEntity() {
    }

    /**
     * Builds a fresh track for recording with the implement geometry set and an empty line string,
     * so getTrack returns a usable geometry before any point is added.
     */
    public TrackEntity(double coverageWidth,
                       double distanceToImplement,
                       double implementOffset,
                       boolean isReversibleImplement) {
        this.coverageWidth = coverageWidth;
        this.distanceToImplement = distanceToImplement;
        this.implementOffset = implementOffset;
        this.isReversibleImplement = isReversibleImplement;
        this.track = SpatialUtils.getWGS84LatLngGeometryFactory()
                .createLineString((Coordinate[]) null);
    }

    /**
     * Reads a row from the tracks table, plus the joined "field_name", "operation_type" and
     * "is_has_geom" columns. Times stored as 0 come back as the epoch Date, not null, because
     * addContentValues writes 0 for a null time. May throw ParseException when a WKB geometry blob
     * cannot be decoded.
     */
    public TrackEntity(Cursor cursor) throws ParseException {
        super(cursor);
        this.name = getStringByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.NAME.getName());
        this.startTime = new Date(getLongByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.START_TIME.getName()));
        this.endTime = new Date(getLongByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName()));
        this.duration = getLongByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.DURATION.getName());
        this.length = getDoubleByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.LENGTH.getName());
        this.area = getDoubleByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.AREA.getName());
        this.avgSpeed = getFloatByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.AVG_SPEED.getName());
        this.description = getStringByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.DESCRIPTION.getName());
        this.operationId = getLongByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.OPERATION_ID.getName());
        this.coverageWidth = getDoubleByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.COVERAGE_WIDTH.getName());
        this.length = getDoubleByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.LENGTH.getName());
        this.area = getDoubleByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.AREA.getName());
        this.locationProvider = LocationProvider.ProviderType.safeValueOf(
                getStringByName(cursor,
                        lanviLinDBMetadata.TRACKS_TABLE.LOCATION_PROVIDER.getName()));
        // The track column can hold either a WKB blob, parsed here into a LineString, or GeoJSON
        // text, kept as trackJson for later handling.
        if (isColumnBlob(cursor, lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName()))
            track = (LineString) SpatialUtils.fromWKB(getBlobByName(cursor,
                    lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName()));
        else {
            trackJson = getStringByName(cursor,
                    lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName());
        }

        // The buffer column is optional: a missing column (index -1) or a SQL NULL leaves both
        // buffer and bufferJson null, so getBuffer then falls back to trackCoverage.
        int bufferFieldIndex = cursor.getColumnIndex(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName());
        if (bufferFieldIndex >= 0 && !cursor.isNull(bufferFieldIndex)) {
            if (isColumnBlob(cursor, lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName())) {
                buffer = (MultiPolygon) SpatialUtils.fromWKB(getBlobByName(cursor,
                        lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName()));
            } else {
                bufferJson = getStringByName(cursor, lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName());
            }
        }
        this.taskId = getLongByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName());
        this.fieldId = getLongByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName());
        this.vehicleId = getIntByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.VEHICLE_ID.getName());
        this.implementId = getIntByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_ID.getName());
        this.distanceToImplement = getDoubleByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.DISTANCE_TO_IMPLEMENT.getName());
        this.implementOffset = getDoubleByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET.getName());
        // field_name appears only when the query joined the fields table; without this check
        // getStringByName would be asked for a column that is not there.
        if (cursor.getColumnIndex("field_name") != -1)
            setFieldName(getStringByName(cursor, "field_name"));
        this.bbox = getStringByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.BBOX.getName());
        this.operationName = getStringByName(cursor, "operation_type");
        this.implementOffsetZ = getDoubleByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET_Z.getName());
        this.gpsSourceDevice = getStringByName(cursor,
                lanviLinDBMetadata.TRACKS_TABLE.GPS_SOURCE_DEVICE.getName());
        this.favorite = getIntByName(cursor, lanviLinDBMetadata.TRACKS_TABLE.FAVORITE.getName());
        this.workerId = getIntByName(cursor, lanviLinDBMetadata.TRACKS_TABLE.WORKER_ID.getName());
        this.hasGeometry = getIntByName(cursor, "is_has_geom");
    }

    /**
     * Shallow copy: geometries, trackCoverage, the segment list and the U-turn parameters are
     * shared with the source, so mutating one of them affects both tracks. Fields not assigned
     * here, such as implementUri, fieldName, isReversibleImplement, hasGeometry and the preview
     * images, keep their defaults in the copy.
     */
    public TrackEntity(TrackEntity track) {
        super();
        // setFoId runs while trackUTurnParameters is still null, so no U-turn copy is made here;
        // the source parameters are assigned unchanged at the end.
        this.setFoId(track.getFoId());
        this.startTime = track.startTime;
        this.endTime = track.endTime;
        this.duration = track.duration;
        this.name = track.name;
        this.description = track.description;
        this.avgSpeed = track.avgSpeed;
        this.operationId = track.operationId;
        this.coverageWidth = track.coverageWidth;
        this.length = track.length;
        this.area = track.area;
        this.locationProvider = track.locationProvider;
        this.track = track.track;
        this.buffer = track.buffer;
        this.taskId = track.taskId;
        this.fieldId = track.fieldId;
        this.trackCoverage = track.trackCoverage;
        this.trackJson = track.trackJson;
        this.bufferJson = track.bufferJson;
        this.operationUri = track.operationUri;
        this.taskUri = track.taskUri;
        this.fieldUri = track.fieldUri;
        this.isSelected = track.isSelected;
        this.favorite = track.favorite;
        this.vehicleId = track.vehicleId;
        this.implementId = track.implementId;
        this.distanceToImplement = track.distanceToImplement;
        this.implementOffset = track.implementOffset;
        this.vehicleUri = track.vehicleUri;
        this.bbox = track.bbox;
        this.operationName = track.operationName;
        this.segmentsId = track.segmentsId;
        this.gpsSourceDevice = track.gpsSourceDevice;
        this.implementOffsetZ = track.implementOffsetZ;
        this.workerUri = track.workerUri;
        this.workerId = track.workerId;
        this.isFieldAutoCreate = track.isFieldAutoCreate;
        this.trackUTurnParameters = track.trackUTurnParameters;
    }

    /**
     * Base columns from the superclass, followed by all track columns from addContentValues.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = super.getContentValues();
        addContentValues(contentValues);
        return contentValues;
    }

    /**
     * Writes every track column into cv. A null start or end time is stored as 0. locationProvider
     * is written only when set, so its key is simply left out otherwise. For each geometry the
     * parsed object wins over the JSON text.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(SynchronizableTable.URI_COLUMN.getName(), getUri());
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.NAME.getName(), name);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.START_TIME.getName(),
                startTime == null ? 0 : startTime.getTime());
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName(),
                endTime == null ? 0 : endTime.getTime());
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.DURATION.getName(), duration);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.LENGTH.getName(), length);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.AREA.getName(), area);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.AVG_SPEED.getName(), avgSpeed);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.DESCRIPTION.getName(), description);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.FAVORITE.getName(), favorite);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.OPERATION_ID.getName(), operationId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.COVERAGE_WIDTH.getName(), coverageWidth);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.LENGTH.getName(), length);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.AREA.getName(), area);
        if (locationProvider != null)
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.LOCATION_PROVIDER.getName(), locationProvider.name());
        if (track != null)
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName(), SpatialUtils.toWKB(track));
        else if (trackJson != null) {
            // GeoJSON text is stored as is, except that a double colon in the CRS name is
            // collapsed, so "EPSG::4326" becomes "EPSG:4326"; the GEO_JSON marker added next tells
            // the provider that this column holds text rather than WKB.
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName(), trackJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        // Same rule as the track: WKB from the parsed buffer first, otherwise normalized GeoJSON
        // text with the GEO_JSON marker; with neither, the buffer key is not written at all.
        if (buffer != null)
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName(), SpatialUtils.toWKB(buffer));
        else if (bufferJson != null) {
            cv.put(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName(), bufferJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName(), taskId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName(), fieldId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.BBOX.getName(), bbox);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.VEHICLE_ID.getName(), vehicleId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_ID.getName(), implementId);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.DISTANCE_TO_IMPLEMENT.getName(), distanceToImplement);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET.getName(), implementOffset);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET_Z.getName(), implementOffsetZ);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.GPS_SOURCE_DEVICE.getName(), gpsSourceDevice);
        cv.put(lanviLinDBMetadata.TRACKS_TABLE.WORKER_ID.getName(), workerId);
    }

    /**
     * Transaction variant: the superclass's transaction values followed by the same track columns;
     * insert relies on this form.
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues contentValues = super.getContentValuesTrans();
        addContentValues(contentValues);
        return contentValues;
    }

    /**
     * Parses "a,b,c,d" into a closed rectangle polygon, with (a,b) as the south-west LatLng
     * (latitude, longitude) and (c,d) as the north-east. Any other number of parts returns null,
     * and a non-numeric part throws NumberFormatException. Example: "10,20,11,21" yields SW
     * (10,20) and NE (11,21).
     */
    private Polygon calculateBBOX(final String bbox) {
        final String[] splitBBoxSource = bbox.split(",");
        if (splitBBoxSource.length == 4) {
            final LatLng southWest = new LatLng(Double.parseDouble(splitBBoxSource[0]),
                    Double.parseDouble(splitBBoxSource[1]));
            final LatLng northEast = new LatLng(Double.parseDouble(splitBBoxSource[2]),
                    Double.parseDouble(splitBBoxSource[3]));

            final LatLngBounds bbox1 = new LatLngBounds(southWest, northEast);
            List<LatLng> latLngArrayList = new ArrayList<>();
            // Ring order is NE, NW, SW, SE, then NE again; repeating the first point closes the
            // ring, as JTS requires for a polygon shell.
            latLngArrayList.add(bbox1.northeast);
            latLngArrayList.add(new LatLng(bbox1.northeast.latitude, bbox1.southwest.longitude));
            latLngArrayList.add(bbox1.southwest);
            latLngArrayList.add(new LatLng(bbox1.southwest.latitude, bbox1.northeast.longitude));
            latLngArrayList.add(bbox1.northeast);

            LatLngSequence latLngSequence = new LatLngSequence(latLngArrayList);
            return SpatialUtils.getWGS84LatLngGeometryFactory()
                    .createPolygon(latLngSequence);
        }

        return null;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.TRACKS;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.TRACK;
    }

    /**
     * Resolves each server URI to a local row id through SynchronizeDBHelper, then normalizes
     * duration and area. Returns false only when neither the operation nor the task resolved (both
     * -1), and records that reason in the description.
     */
    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        super.fillFoData(contentResolver);
        operationId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.EXTENDED_OPERATIONS, operationUri);
        taskId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.TASK, taskUri);
        vehicleId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.RB_VEHICLES, vehicleUri);
        implementId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.RB_VEHICLES, implementUri);
        fieldId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.FIELDS, fieldUri);
        workerId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.WORKERS, workerUri);
        // A zero duration is taken from the timestamps, so both startTime and endTime must be set
        // in that case. Example: 08:00:00 to 08:30:00 gives 1,800,000 ms.
        if (duration == 0)
            duration = endTime.getTime() - startTime.getTime();
        // convert area from server units to database units
        area = area * 1E06;
        // Area scaling happens on every call, so each call multiplies again; fillFoData must run
        // once per incoming document. Example: a server area of 2.5 becomes 2,500,000.
        if (operationId == -1 && taskId == -1) {
            setDescription("both operation and task wasn't found");
            LOG.e(LOGTAG, "both operation and task wasn't found");
            return false;
        } else
            return true;
    }

    /**
     * Mirror of fillFoData for outgoing data: runs only when the superclass step succeeds,
     * replaces local ids with URIs and divides area by 1E06, so 2,500,000 goes out as 2.5. Calling
     * it twice on the same instance would divide twice.
     */
    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        if (super.fillMoData(contentResolver)) {
            taskUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.TASK, (int) getTaskId());
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.FIELDS, (int) getFieldId());
            operationUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.EXTENDED_OPERATIONS, (int) getOperationId());
            vehicleUri = (SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.RB_VEHICLES, getVehicleId()));
            implementUri = (SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.RB_VEHICLES, getImplementId()));
            workerUri = (SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.WORKERS, getWorkerId()));
            // convert area from database units to server units
            area = area / 1E06;
            return true;
        } else
            return false;
    }

    /**
     * After the id changes, stored U-turn parameters that carry another track id are replaced by a
     * copy bound to the new id.
     */
    @Override
    public void setFoId(int foId) {
        super.setFoId(foId);
        if (trackUTurnParameters != null && trackUTurnParameters.getTrackId() != foId) {
            trackUTurnParameters = updateTrackUTurnParameters(trackUTurnParameters);
        }
    }

    /**
     * Same synchronization as setFoId, triggered by a status mismatch, so a deleted track's U-turn
     * parameters carry the deleted status too.
     */
    @Override
    public void setStatus(int status) {
        super.setStatus(status);
        if (trackUTurnParameters != null && trackUTurnParameters.getStatus() != status) {
            trackUTurnParameters = updateTrackUTurnParameters(trackUTurnParameters);
        }
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public long getOperationId() {
        return operationId;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    public double getCoverageWidth() {
        return coverageWidth;
    }

    public void setCoverageWidth(double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public LineString getTrack() {
        return track;
    }

    public void setTrack(LineString track) {
        this.track = track;
    }

    public boolean getFavoriteBool() {
        return favorite == 1;
    }

    public void setFavoriteBool(boolean favorite) {
        this.favorite = (favorite) ? 1 : 0;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns the stored buffer when present, otherwise the geometry currently held by
     * trackCoverage, which may itself be null.
     */
    public MultiPolygon getBuffer() {
        return buffer != null ? buffer : trackCoverage.getGeometry();
    }

    public void setBuffer(MultiPolygon buffer) {
        this.buffer = buffer;
    }

    public TrackCoverageEntity getTrackCoverage() {
        return trackCoverage;
    }

    public void setTrackCoverage(TrackCoverageEntity trackCoverage) {
        this.trackCoverage = trackCoverage;
    }

    public String getTrackJson() {
        return trackJson;
    }

    public void setTrackJson(String trackJson) {
        this.trackJson = trackJson;
    }

    public String getBufferJson() {
        return bufferJson;
    }

    public void setBufferJson(String bufferJson) {
        this.bufferJson = bufferJson;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public String getOperationUri() {
        return operationUri;
    }

    public void setOperationUri(String operationUri) {
        this.operationUri = operationUri;
    }

    public String getTaskUri() {
        return taskUri;
    }

    public void setTaskUri(String taskUri) {
        this.taskUri = taskUri;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getSyncCase() {
        return "TRACK";
    }

    public boolean isFieldAutoCreate() {
        return isFieldAutoCreate;
    }

    public void setFieldAutoCreate(boolean fieldAutoCreate) {
        isFieldAutoCreate = fieldAutoCreate;
    }

    @Nullable
    public TrackUTurnParameters getTrackUTurnParameters() {
        return trackUTurnParameters;
    }

    /**
     * Null clears the parameters; any other value is first rebound to this track's current foId
     * and status.
     */
    public void setTrackUTurnParameters(@Nullable TrackUTurnParameters trackUTurnParameters) {
        this.trackUTurnParameters = trackUTurnParameters != null ?
                updateTrackUTurnParameters(trackUTurnParameters) : null;
    }

    /**
     * Returns the same instance when both the track id and the status already match; otherwise it
     * returns a copy that takes the current foId and status and carries every other setting over
     * unchanged.
     */
    private TrackUTurnParameters updateTrackUTurnParameters(final TrackUTurnParameters trackUTurnParameters) {
        if (trackUTurnParameters.getTrackId() == getFoId() &&
                trackUTurnParameters.getStatus() == getStatus()) {
            return trackUTurnParameters;
        } else {
            return trackUTurnParameters.copy(
                    getFoId(),
                    getStatus(),
                    trackUTurnParameters.isEnabled(),
                    trackUTurnParameters.getVehicleTurnRadius(),
                    trackUTurnParameters.getMinWheelTurnTime(),
                    trackUTurnParameters.getMaxTurnSpeed(),
                    trackUTurnParameters.getInitialPassIndex(),
                    trackUTurnParameters.getInitialTurnSide(),
                    trackUTurnParameters.getSkipPasses(),
                    trackUTurnParameters.isUTurnOnField());
        }
    }

    /**
     * Fills this instance from a sync document; any failure, including unchecked exceptions, is
     * wrapped in DocumentProccessException.
     */
    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        try {
            settingFromJson(json);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Applies the JSON to a throwaway instance first, so a document that cannot be read fails with
     * DocumentProccessException before diffJson compares it with this track.
     */
    @Override
    public JSONObject diff(JSONObject json) throws DocumentProccessException {
        new TrackEntity().updateFromJson(json);
        try {
            return diffJson(json, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Stores one downloaded track: maps URIs to local ids, reuses the id of an existing row with
     * the same URI, then saves according to the entry status. The returned track carries the id of
     * the saved row.
     */
    public static TrackEntity syncFromDocument(ContentResolver contentResolver, DocumentSyncDao.DocumentSyncEntry loadedEntry) {
        TrackEntity track = (TrackEntity) loadedEntry.getDocument();
        track.fillFoData(contentResolver);

        // Lookup by URI tells a new document apart from one already stored; the found row's foId
        // is reused so the save updates it instead of adding a duplicate.
        TrackEntity previousTrack = TrackDBHelper.TRACK_DB_HELPER.getEntity(
                contentResolver, track.getUri());
        if (previousTrack != null) {
            track.setFoId(previousTrack.getFoId());
        }

        Log.e("SAVE_TASK_PRG_SYNC", " area=" + track.getArea());

        switch (loadedEntry.getStatus()) {
            // For a NEW entry whose URI already exists, the id taken from the existing row is kept
            // and the save return value is ignored.
            case NEW:
                if (previousTrack == null) {
                    track.setFoId(SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver,
                            TABLES.TRACKS, track));
                } else {
                    SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver,
                            TABLES.TRACKS, track);
                }
                break;
            case MODIFIED:
                track.setFoId(SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver,
                        TABLES.TRACKS, track));
                break;
            // Deletion is stored as status 1 on the row rather than removing it; setStatus also
            // rebinds any U-turn parameters to that status.
            case DELETED:
                track.setStatus(1);
                track.setFoId(SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver,
                        TABLES.TRACKS, track));
                break;
        }
        // Statuses other than the three handled cases save nothing, but the track is still
        // returned with its resolved ids.
        return track;
    }

    public LocationProvider.ProviderType getLocationProvider() {
        return locationProvider;
    }

    public void setLocationProvider(LocationProvider.ProviderType locationProviderType) {
        this.locationProvider = locationProviderType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Despite the name, the result is the end minus start difference in milliseconds; it is 0 when
     * either time is missing.
     */
    public long getDurationSec() {
        return getEndTime() == null ? 0 : getStartTime() == null ? 0 : getEndTime().getTime() - getStartTime().getTime();
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleUri() {
        return vehicleUri;
    }

    public void setVehicleUri(String vehicleUri) {
        this.vehicleUri = vehicleUri;
    }

    /**
     * Builds the preview image request. When no bbox is known it is computed from the stored track
     * first; the view parameters pass the time zone and only the last path segment of the URI, so
     * a URI "a/b/c" sends "uri:c".
     */
    public String getWmsURL(Context context, String timeZone) {
        if (bbox == null || bbox.isEmpty())
            calculateLocalBBOX(context);
        String[] uriParams = getUri().split("/");
        return MAP_URL + "&VIEWPARAMS=" + "timezone:" + timeZone + ";uri:" + uriParams[uriParams.length - 1] + "&BBOX=" + bbox;
    }

    /**
     * Reloads this track by foId to get its stored line, converts the line's envelope to bounds
     * and caches them as bbox text. It returns early without changing bbox when the row or the
     * bounds are missing.
     */
    private void calculateLocalBBOX(Context context) {
        final TrackEntity trackEntity = DBHelper.TRACK_DB_HELPER.getEntity(context.getContentResolver(),
                getFoId());
        if (trackEntity == null)
            return;
        LatLngBounds bounds = Utils.envelopeToBounds(trackEntity.track);
        if (bounds == null)
            return;

        // An English-style symbol set forces '.' as the decimal separator whatever the device
        // locale, since the bbox is sent inside a URL; the pattern keeps at most seven decimals
        // and drops trailing zeros, so 30.5234567891 becomes "30.5234568" and 30.5 stays "30.5".
        final DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        formatSymbols.setDecimalSeparator('.');
        final DecimalFormat decimalFormat = new DecimalFormat("#.#######", formatSymbols);
        this.bbox = String.format("%s,%s,%s,%s",
                decimalFormat.format(bounds.southwest.longitude).replace(",", "."),
                decimalFormat.format(bounds.southwest.latitude).replace(",", "."),
                decimalFormat.format(bounds.northeast.longitude).replace(",", "."),
                decimalFormat.format(bounds.northeast.latitude).replace(",", "."));

        // Takes a snapshot of the computed value so the background write stores this bbox even if
        // the field changes later.
        final String finalBBOX = bbox;
        // Persists the bbox on the database scheduler without blocking the caller; errors are
        // passed to CrashlyticsUtils.logThrowable rather than thrown.
        Completable.fromAction(() -> DBHelper.TRACK_DB_HELPER.updateBBOX(context
                .getContentResolver(), getFoId(), finalBBOX))
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(CrashlyticsUtils::logThrowable)
                .subscribe();
    }

    /**
     * Formats the start date as the full month name in the app locale followed by the day of
     * month, for example "March 5" in English; startTime must not be null.
     */
    public String getTaskStartDateStr() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        return String.format("%s %d",
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Localization
                        .getLocale(lanviLinSettings.getAppLocalization())),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds a one-line label from the start date, then either the field name (left out when
     * unknown) or the location provider, then the coverage width in the user's length units.
     * Example without provider: "March 5 - North - 12 m". A null Boolean argument throws on
     * unboxing.
     */
    public String getTaskTrackInfo(Boolean isShowProviderType, Context context) {
        if (!isShowProviderType) {
            return getTaskStartDateStr()
                    + (fieldName == null ? "" : " - " + fieldName)
                    + " - "
                    + MetricConverter.getShortLength(context).toUserSystemStr(coverageWidth);
        } else {
            return getTaskStartDateStr()
                    + " - "
                    + locationProvider
                    + " - "
                    + MetricConverter.getShortLength(context).toUserSystemStr(coverageWidth);
        }
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * True when endTime is less than ten whole minutes ago; the integer division drops seconds, so
     * 9 min 59 s counts as new and 10 min 0 s does not. endTime must not be null.
     */
    public boolean isNewTrack() {
        return (Calendar.getInstance().getTimeInMillis() - this.endTime.getTime()) / 1000 / 60 < 10;
    }

    public String getBbox() {
        return bbox;
    }

    public void setBbox(String bbox) {
        this.bbox = bbox;
    }

    /**
     * Inserts this track directly into the given SpatiaLite database using the transaction content
     * values and returns the id the provider reports.
     */
    public long insert(final Context context, final SQLiteDatabase database) {
        return lanviLinDBProvider.insert(
                database,
                lanviLinDBMetadata.getInstance(context)
                        .getTableContent(TABLES.TRACKS),
                CommonTable.ID_COLUMN.getName(),
                getContentValuesTrans());
    }

    public int getImplementId() {
        return implementId;
    }

    public void setImplementId(int implementId) {
        this.implementId = implementId;
    }

    public String getImplementUri() {
        return implementUri;
    }

    public void setImplementUri(String implementUri) {
        this.implementUri = implementUri;
    }

    public double getDistanceToImplement() {
        return distanceToImplement;
    }

    public void setDistanceToImplement(double distanceToImplement) {
        this.distanceToImplement = distanceToImplement;
    }

    public double getImplementOffset() {
        return implementOffset;
    }

    public void setImplementOffset(double implementOffset) {
        this.implementOffset = implementOffset;
    }

    public boolean isReversibleImplement() {
        return isReversibleImplement;
    }

    public void setReversibleImplement(boolean reversibleImplement) {
        isReversibleImplement = reversibleImplement;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    /**
     * Creates the list lazily and inserts at index 0, so adding 1, 2 and then 3 gives [3, 2, 1].
     */
    public void addSegmentId(int id) {
        if (segmentsId == null)
            segmentsId = new LinkedList<>();
        segmentsId.add(0, id);
    }

    public List<Integer> getSegmentsId() {
        return segmentsId;
    }

    public void setSegmentsId(List<Integer> segmentsId) {
        this.segmentsId = segmentsId;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public void setImplementOffsetZ(double implementOffsetZ) {
        this.implementOffsetZ = implementOffsetZ;
    }

    public double getImplementOffsetZ() {
        return implementOffsetZ;
    }

    public String getGpsSourceDevice() {
        return gpsSourceDevice;
    }

    public void setGpsSourceDevice(String gpsSourceDevice) {
        this.gpsSourceDevice = gpsSourceDevice;
    }

    public void setTrackPreviewImage(DocumentAttachmentEntity trackPreviewImage) {
        this.trackPreviewImage = trackPreviewImage;
    }

    public DocumentAttachmentEntity getTrackPreviewImage() {
        return trackPreviewImage;
    }

    public void setBufferPreviewImage(DocumentAttachmentEntity bufferPreviewImage) {
        this.bufferPreviewImage = bufferPreviewImage;
    }

    public DocumentAttachmentEntity getBufferPreviewImage() {
        return bufferPreviewImage;
    }

    /**
     * Raw flag as read from the row; only the Cursor constructor sets it, so tracks built in other
     * ways report 0.
     */
    public int getHasGeometry() {
        return hasGeometry;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public String getWorkerUri() {
        return workerUri;
    }

    public void setWorkerUri(String workerUri) {
        this.workerUri = workerUri;
    }
}
