/*
 * Stores map geometries, each tied to an object id, type and organization, and chooses which ones
 * to show. insertGeometry writes the geometry row, then its points through GeometryPointDBHelper,
 * then gives the linked field the computed area when the field's area is 0. If any step throws,
 * the geometry row and its points are deleted by id. getIDsToday builds raw SQL returning ids of
 * unsimplified geometries whose field is active now, limited to synced organizations and
 * optionally to a map viewport. Instances come from getInstance, each bound to the GEOMETRY table
 * and a ContentResolver.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.EMapObjectType;
import com.alvorix.lanvilin.objects.response.GeometryEntity;
import com.alvorix.lanvilin.objects.response.GeometryPointEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;

import java.util.List;

/**
 * Manipulate {@link lanviLinDBMetadata.GEOMETRY_TABLE} table
 *
 * @see DBHelper
 */
public class GeometryDBHelper extends CommonDBHelper<GeometryEntity> {

    private static final String LOGTAG = GeometryDBHelper.class.getSimpleName();


    public static GeometryDBHelper getInstance(ContentResolver contentResolver) {
        return new GeometryDBHelper(TABLES.GEOMETRY, contentResolver);
    }

    private GeometryDBHelper(TABLES tableName, ContentResolver contentResolver) {
        super(tableName, contentResolver);
    }

    /**
     * Supplies the GeometryEntity type to the generic CommonDBHelper base, from a cursor row or
     * empty.
     */
    @Override
    protected GeometryEntity newEntity(Cursor cursor) {
        return new GeometryEntity(cursor);
    }

    @Override
    protected GeometryEntity newEntity() {
        return new GeometryEntity();
    }

    public int[] getIDsToday(EMapObjectType mapObjectType) {

        long todayMillis = System.currentTimeMillis();

        SelectionQueryBuilder queryBiulder = new SelectionQueryBuilder();
        queryBiulder.expr(lanviLinDBMetadata.GEOMETRY_TABLE.TYPE.getName(), " = ", mapObjectType.getID())
                .expr(lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName(), " = ", false)
                .expr(lanviLinDBMetadata.GEOMETRY_TABLE.STARTPERIOD.getName(), " < ", todayMillis)
                .expr(lanviLinDBMetadata.GEOMETRY_TABLE.ENDPERIOD.getName(), " > ", todayMillis);

        // Calls the overload with null bounds, so the result is not limited to any viewport.
        return getIDsToday(mapObjectType, null);
    }

    public int[] getIDsToday(EMapObjectType mapObjectType, LatLngBounds latLngBounds) {


        StringBuilder stringBulder = new StringBuilder();

        stringBulder.append("select gm._id ");

        long todayMillis = System.currentTimeMillis();

        stringBulder.append("from " + TABLES.GEOMETRY.getName() + " gm ");

        stringBulder.append("left join " + TABLES.FIELDS.getName() + " fd on fd._id = gm.ObjectId ");

        // The type id is written as a quoted literal; SIMPLIFIED=0 keeps only unsimplified
        // geometries.
        stringBulder.append("where gm." + lanviLinDBMetadata.GEOMETRY_TABLE.TYPE.getName() + "='" + mapObjectType.getID() + "'");
        stringBulder.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName() + "=0");

        // The active window comes from the linked field's start and end, not the geometry's, and
        // both comparisons are strict, so a field ending exactly now is left out.
        stringBulder
                .append(" and fd." + lanviLinDBMetadata.FIELDS_TABLE.START_PERIOD.getName() + "<" + todayMillis)
                .append(" and fd." + lanviLinDBMetadata.FIELDS_TABLE.END_PERIOD.getName() + ">" + todayMillis);

        List<OrganizationEntity> organizationEntityList = OrganizationDBHelper.getSyncOrganizations(getContentResolver());
        String organizationList = "";
        for (OrganizationEntity orgEntity : organizationEntityList) {
            // Ids are joined with commas and the trailing comma is cut: ids 3 and 7 give "3,7,"
            // then "(3,7)".
            organizationList = organizationList + orgEntity.getFoId() + ",";
        }

        // With no synced organizations the organization condition is left out, so geometries of
        // every organization match.
        if (organizationList.length() > 0) {
            organizationList = organizationList.substring(0, organizationList.length() - 1);
            organizationList = "(" + organizationList + ")";
            stringBulder.append(" and gm." + lanviLinDBMetadata.FIELDS_TABLE.ORGID_COLUMN.getName() + " in " + organizationList);
        }


        if (latLngBounds != null) {
            // Overlap test against the viewport: a geometry is dropped only when it lies wholly
            // south, north, west or east of it. For a viewport from latitude 10 to 20, a shape
            // with top 12 and bottom 5 is kept since 12 > 10 and 5 < 20.
            stringBulder.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LATI.getName() + " > " + latLngBounds.southwest.latitude);
            stringBulder.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LATI.getName() + " < " + latLngBounds.northeast.latitude);
            stringBulder.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LONG.getName() + " > " + latLngBounds.southwest.longitude);
            stringBulder.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LONG.getName() + " < " + latLngBounds.northeast.longitude);
        }

        return getEntityIdList(stringBulder, null);
    }

    /**
     * Insert a Geometry Object into the database.
     *
     * @param fieldId   Linked field id.
     * @param fieldName Field name.
     * @param orgId     Organization id.
     * @param type      Item type.
     * @param isByHand  Whether the geometry was drawn by hand.
     * @param points    Collection of geometry point for geometry object.
     * @return Geometry id or -1 if error
     */
    public int insertGeometry(int fieldId, String fieldName, int orgId,
                              EMapObjectType type, boolean isByHand, List<GeometryPointEntity> points) {
        GeometryPointDBHelper geometryPointDBHelper = GeometryPointDBHelper.getInstance(getContentResolver());

        int currentID = -1;
        try {
            List<LatLng> latLngs = GeometryPointEntity.toLatLng(points);

            GeometryEntity mGeometryEntity = new GeometryEntity();
            mGeometryEntity.setObjectIdId(fieldId);
            mGeometryEntity.setName(fieldName);
            mGeometryEntity.setType(type);
            mGeometryEntity.setOrgId(orgId);
            // The point count is the input list size; area and perimeter are computed from the
            // same points and truncated to int.
            mGeometryEntity.setPointCount(points.size());
            mGeometryEntity.setSimplify(false);
            mGeometryEntity.setArea((int) lanviLinHelper.getArea(latLngs));
            mGeometryEntity.setLength((int) lanviLinHelper.getPerimeter(latLngs));
            mGeometryEntity.setHand(isByHand);

            currentID = (int) insertEntity(mGeometryEntity);

            // Points are written only once the geometry has an id, because each point is stored
            // with that id.
            if (currentID > -1) {
                geometryPointDBHelper.insertGeometryPoints(currentID, points);
            }

            FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), fieldId);
            if (fieldEntity != null) {
                // Only a field whose area is 0 takes the geometry's area; a field with a stored
                // area keeps it.
                if (fieldEntity.getArea() == 0) {
                    fieldEntity.setArea(mGeometryEntity.getArea());
                    DBHelper.FIELD_DB_HELPER.update(getContentResolver(), fieldEntity);
                }
            }

        } catch (Exception e) {
            // Cleanup removes the geometry row and all points stored under currentID, then returns
            // -1 instead of rethrowing.
            deleteEntityByFOID(currentID);
            geometryPointDBHelper.deleteGeometryPointsByGeometry(currentID);
            Log.d(LOGTAG, "error add new geometry to field Id: -1", e);
            return -1;
        }
        return currentID;
    }

    public static boolean checkGeometry(ContentResolver contentResolver, int objectId, int typeId) {
        // Returns true when at least one geometry of this type exists for the object; both ints
        // are formatted straight into the SQL.
        String query = String.format("select l._id from geometry l where l.type  = %s and l.ObjectId = %s", String.valueOf(typeId), String.valueOf(objectId));
        Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, query);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
