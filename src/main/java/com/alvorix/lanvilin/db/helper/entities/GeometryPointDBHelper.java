/*
 * Reads, writes and deletes the points of one geometry, chosen by GEOMETRY_ID, through the
 * CommonDBHelper base bound to the GEOMETRYPOINTS table. Points are inserted one row at a time,
 * and a failed batch is undone by deleting every point of that geometry. Failures are logged and
 * reported as null or false, not thrown.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.GeometryPointEntity;

import java.util.List;

public class GeometryPointDBHelper extends CommonDBHelper<GeometryPointEntity> {

    public static GeometryPointDBHelper getInstance(ContentResolver contetntResolver) {
        return new GeometryPointDBHelper(TABLES.GEOMETRYPOINTS, contetntResolver);
    }

    /**
     * Constructor
     *
     * @param tableName - work table
     */
    private GeometryPointDBHelper(TABLES tableName, ContentResolver contetntResolver) {
        super(tableName, contetntResolver);
    }

    @Override
    protected GeometryPointEntity newEntity(Cursor cursor) {
        return new GeometryPointEntity(cursor);
    }

    @Override
    protected GeometryPointEntity newEntity() {
        return new GeometryPointEntity();
    }

    public List<GeometryPointEntity> getGeometryPoints(int geometryId) {
        try {
            SelectionQueryBuilder mQueryBuilder = new SelectionQueryBuilder();
            mQueryBuilder.expr(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName(), " = ", geometryId);
            // Sorted by timestamp ascending, with ties on timestamp ordered by row id.
            String orderBy = String.format("%s asc, %s asc", lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.TIMESTAMP.getName(), lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.ID_COLUMN.getName());
            return getEntityList(mQueryBuilder, orderBy);
        } catch (Exception e) {
            Log.e(LOGTAG, "error get entity list", e);
            // null signals a failed query, as opposed to an empty list for a geometry without
            // points.
            return null;
        }
    }

    public boolean insertGeometryPoints(int geometryId, List<GeometryPointEntity> points) {
        try {
            for (GeometryPointEntity geometryPointEntity : points) {
                // The geometry id is set on the caller's own entities before each insert.
                geometryPointEntity.setGeometryId(geometryId);
                insertEntity(geometryPointEntity);
            }
            return true;
        } catch (Exception e) {
            Log.e(LOGTAG, String.format("error insert geometry id: %d points", geometryId));
            // The cleanup deletes every point of this geometry, both those inserted earlier in
            // this loop and any stored before the call.
            deleteGeometryPointsByGeometry(geometryId);
        }
        return false;
    }

    public boolean deleteGeometryPointsByGeometry(int geometryId) {
        try {
            SelectionQueryBuilder mQueryBuilder = new SelectionQueryBuilder();
            mQueryBuilder.expr(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName(), " = ", geometryId);
            // Deletes every point row whose GEOMETRY_ID matches; true only means nothing threw,
            // not that rows existed.
            deleteEntity(mQueryBuilder);
            return true;
        } catch (Exception e) {
            Log.e(LOGTAG, String.format("error delete points by  geometry id: %d", geometryId));
        }
        return false;
    }
}
