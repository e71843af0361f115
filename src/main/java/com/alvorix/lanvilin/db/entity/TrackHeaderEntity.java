/*
 * Holds one track session header and moves it between the local TRACKSH table and the sync JSON
 * form named by the Gson annotations. Start and end times live in the object as strings formatted
 * with lanviLinHelper.UTC_DATE_FORMAT, but are read from and written to the database as epoch
 * milliseconds. fillFoData and fillMoData translate the parent operation between its sync uri and
 * local id and rescale area by a factor of 1,000,000, so each conversion must run once per
 * direction. Fields marked transient are skipped by Gson.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

import java.util.Date;

public class TrackHeaderEntity extends SynchronizableEntity {

    /**
     * Transient, so Gson skips it; nothing in this class assigns it, so getTrackMoId returns 0.
     */
    private transient int trackMoId;

    /**
     * Serialized under the JSON name "path", not "length".
     */
    @SerializedName("path")
    private Double length;

    @SerializedName("area")
    private Double area;

    /**
     * Kept as a formatted UTC string; getEndTime and setEndTime convert to and from epoch
     * milliseconds.
     */
    @SerializedName("endTime")
    private String endTime;

    @SerializedName("startTime")
    private String startTime;

    @SerializedName("name")
    private String name;

    @SerializedName("avgSpeed")
    private float avgSpeed;

    @SerializedName("description")
    private String description;

    /**
     * Sync-side reference to the parent operation; fillFoData turns it into operationFoId and
     * fillMoData does the reverse.
     */
    @SerializedName("operation")
    private String operationUri;

    /**
     * Set to 1 by fillFoData once an incoming header has been resolved.
     */
    private transient int isSyncStatus;

    private float accMean;

    private float accDeviation;

    /**
     * Local id of the parent operation; -1 marks a failed lookup or invalid superclass data.
     */
    private transient int operationFoId;


    /**
     * Session constructor from database cursor
     *
     * @param cursor - cursor contains track session data
     */
    public TrackHeaderEntity(Cursor cursor) {
        super(cursor);
        // A null or closed cursor leaves every field at its default.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setName(getStringByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.NAME.getName()));
        // The start and end columns hold epoch milliseconds, which the setters format into
        // strings.
        setStartTime(getLongByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.STARTTIME.getName()));
        setEndTime(getLongByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.ENDTIME.getName()));
        setLength(getDoubleByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.LENGTH.getName()));
        setArea(getDoubleByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.AREA.getName()));
        setAvgSpeed(getFloatByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.AVG_SPEED.getName()));
        setDescription(getStringByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.DESCRIPTION.getName()));
        setOperationFoId(getIntByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.TRACK_OPERATION_FOID.getName()));
        setIsSyncStatus(getIntByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.IS_SYNC_STATUS.getName()));
        setAccMean(getFloatByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.ACC_MEAN.getName()));
        setAccDeviation(getFloatByName(cursor, lanviLinDBMetadata.TRACKSH_TABLE.ACC_DEVIATION.getName()));
    }

    /**
     * Basic constructor
     */
    public TrackHeaderEntity() {

    }

    /**
     * Times are parsed back to milliseconds here, so an unset or unparseable time is written as 0.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = super.getContentValues();
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.NAME.getName(), getName());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.STARTTIME.getName(), getStartTime());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.ENDTIME.getName(), getEndTime());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.LENGTH.getName(), getLength());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.AREA.getName(), getArea());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.AVG_SPEED.getName(), getAvgSpeed());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.DESCRIPTION.getName(), getDescription());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.TRACK_OPERATION_FOID.getName(), getOperationFoId());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.IS_SYNC_STATUS.getName(), getIsSyncStatus());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.ACC_MEAN.getName(), getAccMean());
        contentValues.put(lanviLinDBMetadata.TRACKSH_TABLE.ACC_DEVIATION.getName(), getAccDeviation());
        return contentValues;
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        boolean valid = super.fillFoData(contentResolver);
        if (valid) {
            // An operation uri with no local row yields -1, which is stored and makes the method
            // fail before the sync status and area are touched.
            int foId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.ORDER_OPERATIONS, getOperationUri());
            setOperationFoId(foId);
            if (foId == -1) {
                LOG.e(LOGTAG, "error setOperationFoId");
                return false;
            }
            setIsSyncStatus(1);
            // Incoming area is scaled up by 1,000,000, so 2.5 becomes 2500000.0; fillMoData
            // divides by the same factor, and calling this twice would scale twice.
            if (area != null) {
                area = area * 1000000;
            }
        } else {
            // Invalid superclass data still leaves a definite -1 id rather than a stale one.
            setOperationFoId(-1);
        }
        return valid;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        boolean valid = super.fillMoData(contentResolver);
        if (valid) {
            String uri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ORDER_OPERATIONS, getOperationFoId());
            setOperationUri(uri);
            // An empty uri means the local operation id has no sync counterpart.
            if (uri.equals("")) {
                LOG.e(LOGTAG, "error setOperationUri");
                return false;
            }
            // Undoes the factor from fillFoData, e.g. 2500000.0 back to 2.5.
            if (area != null) {
                area = area / 1000000;
            }
        }
        return valid;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.TRACK;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.TRACKSH;
    }

    public int getTrackMoId() {
        return trackMoId;
    }

    public Double getLength() {
        return length;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    /**
     * Parses the stored string; any failure, a null string included, returns 0 instead of
     * throwing.
     */
    public long getStartTime() {
        try {
            return lanviLinHelper.UTC_DATE_FORMAT.parse(startTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public long getEndTime() {
        try {
            return lanviLinHelper.UTC_DATE_FORMAT.parse(endTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public Double getArea() {
        return area;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    /**
     * Formats epoch milliseconds with the shared UTC format, so a 0 from an unparsed time is
     * stored as the epoch start.
     */
    public void setStartTime(long startTime) {
        Date date = new Date();
        date.setTime(startTime);
        this.startTime = lanviLinHelper.UTC_DATE_FORMAT.format(date);
    }

    public void setEndTime(long endTime) {
        Date date = new Date();
        date.setTime(endTime);
        this.endTime = lanviLinHelper.UTC_DATE_FORMAT.format(date);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String getOperationUri() {
        return operationUri;
    }

    private void setOperationUri(String operationUri) {
        this.operationUri = operationUri;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public int getOperationFoId() {
        return operationFoId;
    }

    public void setOperationFoId(int operationFoId) {
        this.operationFoId = operationFoId;
    }

    public int getIsSyncStatus() {
        return isSyncStatus;
    }

    public void setIsSyncStatus(int isSyncStatus) {
        this.isSyncStatus = isSyncStatus;
    }

    public float getAccMean() {
        return accMean;
    }

    public void setAccMean(float accMean) {
        this.accMean = accMean;
    }

    public float getAccDeviation() {
        return accDeviation;
    }

    public void setAccDeviation(float accDeviation) {
        this.accDeviation = accDeviation;
    }
}
