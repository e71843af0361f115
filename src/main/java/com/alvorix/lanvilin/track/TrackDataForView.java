/*
 * Holds one track's values for display, read by column name from the current row of a cursor
 * through the CommonEntity helpers. The cursor's columns mix track table columns with the three
 * alias columns declared here. Beyond plain getters and setters, the class formats the stored
 * duration as elapsed time. It also fetches the envelope of the track's buffer geometry from the
 * database by operation id, as WKB, and returns the coordinates parsed from it.
 */
package com.alvorix.lanvilin.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.Coordinate;

public class TrackDataForView extends CommonEntity {
    /**
     * Alias column names that the cursor's query must supply for the operation id, field name and
     * operation name.
     */
    public static final CommonColumnTable OPERATION_ID = CommonColumnTable.createTextColumn("operId", null);
    public static final CommonColumnTable FIELD_NAME = CommonColumnTable.createTextColumn("fieldName", null);
    public static final CommonColumnTable OPER_NAME = CommonColumnTable.createTextColumn("operName", null);
    private String uri;
    /**
     * Besides display, this is the key getBblock uses to look up the stored track geometry.
     */
    private int operId;
    private int taskId;
    private int fieldId;
    /**
     * Filled from the COVERAGE_WIDTH column.
     */
    private double vehicleWidth;
    private double length;
    private String name;
    private String fieldName;
    private String operationName;
    private double area;
    private double avgSpeed;
    private long startTime;
    private long endTime;
    private long duration;
    private String description;
    private int vehicleId;

    public TrackDataForView(Cursor c) {
        // A null or closed cursor leaves every field at its Java default of 0 or null. Otherwise
        // the cursor must already be positioned on a row.
        if (c != null && !c.isClosed()) {
            this.setFoId(this.getIntByName(c, CommonTable.ID_COLUMN.getName()));
            // Column names come from both the TRACKS_TABLE and TRACKSH_TABLE metadata, and each
            // must match a column in the cursor.
            this.setUri(getStringByName(c, lanviLinDBMetadata.TRACKS_TABLE.URI_COLUMN.getName()));
            this.setOperId(getIntByName(c, OPERATION_ID.getName()));
            this.setName(getStringByName(c, lanviLinDBMetadata.TRACKSH_TABLE.NAME.getName()));
            this.setFieldName(getStringByName(c, FIELD_NAME.getName()));
            this.setOperationName(getStringByName(c, OPER_NAME.getName()));
            this.setArea(getDoubleByName(c, lanviLinDBMetadata.TRACKSH_TABLE.AREA.getName()));
            this.setLength(getDoubleByName(c, lanviLinDBMetadata.TRACKSH_TABLE.LENGTH.getName()));
            this.setStartTime(getLongByName(c, lanviLinDBMetadata.TRACKSH_TABLE.STARTTIME.getName()));
            this.setEndTime(getLongByName(c, lanviLinDBMetadata.TRACKSH_TABLE.ENDTIME.getName()));
            this.setDescription(getStringByName(c, lanviLinDBMetadata.TRACKS_TABLE.DESCRIPTION.getName()));
            // getDurationTrack divides this value by 1000, so it is treated as milliseconds.
            this.setDuration(getLongByName(c, lanviLinDBMetadata.TRACKS_TABLE.DURATION.getName()));
            this.setAvgSpeed(getDoubleByName(c, lanviLinDBMetadata.TRACKS_TABLE.AVG_SPEED.getName()));
            this.setTaskId(getIntByName(c, lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName()));
            this.setFieldId(getIntByName(c, lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName()));
            this.setVehicleWidth(getDoubleByName(c, lanviLinDBMetadata.TRACKS_TABLE.COVERAGE_WIDTH.getName()));
            this.setVehicleId(getIntByName(c, lanviLinDBMetadata.TRACKS_TABLE.VEHICLE_ID.getName()));
        }
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public int getOperId() {
        return operId;
    }

    public void setOperId(int operId) {
        this.operId = operId;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDurationTrack() {
        // Example: a duration of 3725000 becomes 3725 seconds, which formatElapsedTime renders as
        // "1:02:05".
        return DateUtils.formatElapsedTime(getDuration() / 1000);
    }

    /**
     * Returns null when the helper finds no row for the operation id. Query or WKB parsing
     * failures surface as the declared Exception.
     */
    public Coordinate[] getBblock(Context context) throws Exception {
        final ContentValues contentValues = DBHelper.TRACK_DB_HELPER.getEntityContentValuesByOpId(
                context.getContentResolver(),
                getOperId(),
                lanviLinDBProvider.GeomFormat.WKB,
                // Select only the envelope of the buffer column instead of the whole buffer geometry
                new SimpleDBHelper.ColumnWrapper() {
                    @Override
                    public String wrap(String column) {
                        // Only the exact BUFFER column name is wrapped; every other column is
                        // selected unchanged.
                        return column.equals(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName()) ?
                                String.format("ST_ENVELOPE(%s)", column) : column;
                    }
                });
        if (contentValues != null) {
            // The envelope bytes are read back under the plain BUFFER column name, not the wrapped
            // expression.
            final byte[] byteArray = contentValues.getAsByteArray(lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName());
            return SpatialUtils.fromWKB(byteArray).getCoordinates();
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public double getVehicleWidth() {
        return vehicleWidth;
    }

    public void setVehicleWidth(double vehicleWidth) {
        this.vehicleWidth = vehicleWidth;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
