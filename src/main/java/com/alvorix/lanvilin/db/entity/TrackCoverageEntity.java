/*
 * Holds one track's coverage, made of strip width, length, area and a MultiPolygon, and maps it to
 * and from rows of the track coverages table. The cursor constructor reads the columns by name and
 * decodes the geometry from WKB. addContentValues writes the same columns back, and
 * getContentValues adds the id. The entity hooks are fixed: no uniform type, not a handbook
 * entity, and both fill methods report success without loading anything.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

/**
 * The area a track has covered: its polygons, covered length and area, stored in the track
 * coverages table by track id. The table has no sync columns, so only its own columns are
 * written.
 */
public class TrackCoverageEntity extends SynchronizableEntity {

    /**
     * -1 marks a coverage not yet tied to a track; it is written as is if setTrackId is never
     * called.
     */
    private long trackId = -1;
    private double coverageWidth;
    private double length;
    private double area;
    private MultiPolygon geometry;

    public TrackCoverageEntity() {
    }

    public TrackCoverageEntity(Cursor cursor) throws ParseException {
        super(cursor);
        // A null or closed cursor leaves the fields declared here at their defaults.
        if (cursor != null && !cursor.isClosed()) {
            trackId = getLongByName(cursor, lanviLinDBMetadata.TRACK_COVERAGES_TABLE.TRACK_ID.getName());
            coverageWidth = getDoubleByName(cursor, lanviLinDBMetadata.TRACK_COVERAGES_TABLE.COVERAGE_WIDTH.getName());
            length = getDoubleByName(cursor, lanviLinDBMetadata.TRACK_COVERAGES_TABLE.LENGTH.getName());
            area = getDoubleByName(cursor, lanviLinDBMetadata.TRACK_COVERAGES_TABLE.AREA.getName());
            // A column index is used here, so a missing column (-1) or an SQL NULL leaves geometry
            // null instead of being decoded.
            int geometryIndex = cursor.getColumnIndex(lanviLinDBMetadata.TRACK_COVERAGES_TABLE.GEOMETRY.getName());
            if (geometryIndex >= 0 && !cursor.isNull(geometryIndex)) {
                // The cast expects a multipolygon; a blob holding any other geometry type throws
                // ClassCastException.
                geometry = (MultiPolygon) SpatialUtils.fromWKB(cursor.getBlob(geometryIndex));
            }
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // The full row carries the id from getFoId, while getContentValuesTrans below writes the
        // same columns without any id.
        cv.put(CommonTable.ID_COLUMN.getName(), getFoId());
        addContentValues(cv);
        return cv;
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = new ContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.TRACK_COVERAGES_TABLE.TRACK_ID.getName(), trackId);
        cv.put(lanviLinDBMetadata.TRACK_COVERAGES_TABLE.COVERAGE_WIDTH.getName(), coverageWidth);
        cv.put(lanviLinDBMetadata.TRACK_COVERAGES_TABLE.LENGTH.getName(), length);
        cv.put(lanviLinDBMetadata.TRACK_COVERAGES_TABLE.AREA.getName(), area);
        // A null geometry omits the column rather than writing NULL, so a plain update through
        // these values keeps whatever polygons are already stored.
        if (geometry != null) {
            cv.put(lanviLinDBMetadata.TRACK_COVERAGES_TABLE.GEOMETRY.getName(), SpatialUtils.toWKB(geometry));
        }
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.TRACK_COVERAGES;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        // Coverages have no uniform entity type, so any code that reads it gets null here.
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    /**
     * There is nothing to resolve, so both fill hooks return true and callers carry on.
     */
    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        return true;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        return true;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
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

    public MultiPolygon getGeometry() {
        return geometry;
    }

    public void setGeometry(MultiPolygon geometry) {
        this.geometry = geometry;
    }

    @Override
    public String toString() {
        // Only the track id, length and area appear; the width and geometry are left out.
        return "TrackCoverageEntity{trackId=" + trackId + ", length=" + length + ", area=" + area + "}";
    }
}
