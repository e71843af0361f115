/*
 * Reads and writes field rows: spatial lookups that find the field containing, or nearest to, a
 * position; filtered field lists driven by three ids kept in the default shared preferences; task
 * and crop-rotation joins; and inserts or geometry updates that also queue a document change with
 * DocumentSync. The spatial queries are raw SQL strings using SpatiaLite functions, with MakePoint
 * taking longitude before latitude in SRID 4326. Nearly every read excludes rows whose Status
 * column is 1. Write paths run in a fixed order: compute geometry on the entity, store it, re-read
 * it from the database as GeoJSON, offer the change, then update the row again.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.passbuilder.extention.JtsExtentionKt;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.fields.FieldsFilterSettings;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Static members use the shared FIELD_DB_HELPER instance rather than this; per-row mapping goes
 * through makeEntity, and the target table comes from getTable.
 */
public class FieldDBHelper extends DBHelper<FieldEntity> {

    /**
     * SQL alias for the ST_Contains flag column; the outer CASE and every ORDER BY in
     * getFieldsWithDistanceQuery refer to it by this name.
     */
    private final String CONTAINS = "contains";
    /**
     * Must equal the literal "point" alias written into each "(SELECT MakePoint(...) AS point)"
     * fragment, because ST_Contains and ST_Distance read the point through this name.
     */
    private final String POINT = "point";

    @Override
    protected FieldEntity makeEntity(Cursor cursor) {
        try {
            return new FieldEntity(cursor);
        } catch (ParseException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    protected TABLES getTable() {
        return TABLES.FIELDS;
    }

    /**
     * Return field entity which contains latitude longitude
     */
    public FieldEntity getFieldsInLocation(final Context context, long fieldId, final LatLng latLng) {
        // Returns the field only if this id contains the point and is not status 1; the id filter
        // allows at most one match, so area ordering and LIMIT 1 have little effect.
        String selection =
                " " + lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName() + " = " + fieldId + " AND " +
                        "Contains(" + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + ", MakePoint(" +
                        latLng.longitude + ", " + latLng.latitude + ", 4326))  AND " +
                        lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " IS NOT NULL AND " +
                        SynchronizableTable.STATUS.getName() + " <> " + String.valueOf(1);
        String orderBy = lanviLinDBMetadata.FIELDS_TABLE.AREA.getName() + " ASC LIMIT 1";
        return getEntity(query(context.getContentResolver(), getProjection(getTable(), true), selection, null, orderBy));
    }

    /**
     * A null result from the lookup makes the Maybe complete empty; the query runs on DB_SCHEDULER
     * and the result arrives on the main thread.
     */
    public Maybe<FieldEntity> getFieldsInLocation(final Context context, final Location location) {
        return Maybe.fromCallable(() -> getFieldsInLocation(context.getContentResolver(), location.getLatitude(), location.getLongitude()))
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public FieldEntity getFieldsInLocation(final ContentResolver contentResolver, double latitude, double longitude) {
        // Without an id filter, several nested fields can contain the point; ordering by area
        // ascending keeps the smallest one. For example, a point inside a 10-unit field that lies
        // within a 50-unit field returns the 10-unit field.
        String selection = "Contains("+ lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + ", MakePoint("
                + longitude + ", " + latitude + ", 4326)) AND " + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() +
                " IS NOT NULL AND " + SynchronizableTable.STATUS.getName() + " <> " + String.valueOf(1);
        String orderBy = lanviLinDBMetadata.FIELDS_TABLE.AREA.getName() + " ASC LIMIT 1";
        FieldEntity field = getEntity(query(contentResolver, getProjection(getTable(), true), selection, null, orderBy));
        // Crop color is loaded only for a match, so a null result goes back to the caller
        // unchanged.
        if (field != null) {
            field.loadCropColor(contentResolver);
        }
        return field;
    }

    public FieldEntity.WithDistance getClosestField(Context context, Location location) {
        ContentResolver contentResolver = context.getContentResolver();
        // A taskId of -1 selects the preference-filtered branch of the query; " LIMIT 1" is
        // appended after the subquery's closing parenthesis and keeps the first row of the result,
        // which the subquery orders with containing fields first and then by distance.
        return SimpleDBHelper.getEntity(lanviLinDBHelper.rawQuery(contentResolver, getFieldsWithDistanceQuery(
                context, location, -1L) + " LIMIT 1"), FieldEntity.WithDistance.ENTITY_CREATOR);
    }

    public List<FieldEntity.WithDistance> getClosestFields(Context context, LatLng latLng) {
        ContentResolver contentResolver = context.getContentResolver();
        // Same query as getClosestField without the limit, mapped to WithDistance so each row
        // keeps its distance column.
        return SimpleDBHelper.getEntityList(lanviLinDBHelper.rawQuery(contentResolver, getFieldsWithDistanceQuery(
                context, latLng, -1L)), FieldEntity.WithDistance.ENTITY_CREATOR);
    }

    /**
     * Returns list of fields sorted by distance.
     * If field contains the location, distance = 0
     *
     * @param context application context used to get content resolver
     * @param location location of object near that corresponding list of fields will be returned
     */
    public Single<List<FieldEntity>> getFieldsWithDistanceSingle(final Context context, final Location location) {
        // Runs on DB_SCHEDULER_READ and delivers on the main thread.
        return Single.fromCallable(() -> getFieldsWithDistance(context, location))
                .subscribeOn(DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<FieldEntity>> getFieldsWithDistanceSingle(final Context context, final LatLng location) {

        // LatLng variant of the method above; same schedulers.
        return Single.fromCallable(() -> getFieldsWithDistance(context, location))
                .subscribeOn(DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public List<FieldEntity> getFieldsWithDistance(Context context, Location location) {
        ContentResolver contentResolver = context.getContentResolver();
        // Maps rows with this helper's makeEntity instead of the WithDistance creator.
        return getEntityList(lanviLinDBHelper.rawQuery(contentResolver, getFieldsWithDistanceQuery(
                context, location, -1L)));
    }

    public List<FieldEntity> getFieldsWithDistance(Context context, LatLng location) {
        ContentResolver contentResolver = context.getContentResolver();
        return getEntityList(lanviLinDBHelper.rawQuery(contentResolver, getFieldsWithDistanceQuery(
                context, location, -1L)));
    }

    public List<FieldEntity.WithDistance> getFieldsWithDistance(Context context, Location location, long taskId) {
        ContentResolver contentResolver = context.getContentResolver();
        // Passing a real task id switches the query to that task's fields and ignores the
        // preference filters.
        return SimpleDBHelper.getEntityList(lanviLinDBHelper.rawQuery(contentResolver, getFieldsWithDistanceQuery(
                context, location, taskId)), FieldEntity.WithDistance.ENTITY_CREATOR);
    }

    private String getFieldsWithDistanceQuery(Context context, Location location, long taskId) {
        return getFieldsWithDistanceQuery(context, location.getLatitude(), location.getLongitude(), taskId);
    }

    private String getFieldsWithDistanceQuery(Context context, LatLng location, long taskId) {
        return getFieldsWithDistanceQuery(context, location.latitude, location.longitude, taskId);
    }

    /**
     * Builds SQL with this shape: SELECT ... FROM (inner select over fields with per-row contains
     * and distance columns, ORDER BY contains DESC, distance ASC). The string always ends right
     * after the closing parenthesis, with no outer WHERE or ORDER BY, so callers can append "
     * LIMIT 1" or " WHERE distance <= x".
     */
    private String getFieldsWithDistanceQuery(Context context, double latitude, double longitude, long taskId) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each preference defaults to -1, which means that filter is not applied.
        int cropId = sharedPreferences.getInt("FIELD_CROP_ID", -1);
        int groupId = sharedPreferences.getInt("FIELD_GROUP_ID", -1);
        int seasonId = sharedPreferences.getInt("FIELD_SEASON_ID", -1);


        // The outer CASE reports 0 for any field that contains the point, so containing fields
        // compare as closest regardless of ST_Distance. Crop name, crop color and group name come
        // from correlated subqueries on crops and categories.
        String query = "SELECT crop_color, crop_name , group_name, "
                + SimpleDBHelper.projectionToString(SimpleDBHelper.getProjection(getTable(), false, null, null))
                + ",geometry, CASE WHEN " + CONTAINS + " THEN 0 ELSE distance END "
                + "distance FROM (SELECT "
                + SimpleDBHelper.getProjectionString(getTable(), true) + ", ST_Contains("
                + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()
                + ", " + POINT + ") " + CONTAINS + ", ST_Distance(" + POINT + ", "
                + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + ", 0) distance" +
                ", (select c.Name from crops c where c._id = fields.crop_id ) crop_name " +
                ",(select c.Color from crops c where c._id = fields.crop_id ) crop_color" +
                ", (select c.Name from categories c where c._id = fields.group_id ) group_name " +
                " FROM "
                + getTable().getName() + " ";
        // The point is a one-row derived table joined to every fields row, which lets ST_Contains
        // and ST_Distance compare each field with the same point. The task branch excludes status
        // 1 on both fields and task_fields and does not use the preference ids.
        if (taskId != -1L) {
            query += String.format(", (SELECT MakePoint(%s, %s, 4326) AS point)", longitude, latitude) +
                    " JOIN " + TABLES.TASK_FIELDS.getName() + " ON "
                    + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName()
                    + " = " + TABLES.TASK_FIELDS.getName() + "." + lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName()
                    + " WHERE "
                    + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName()
                    + " <> 1"
                    + " AND "
                    + lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName()
                    + " = " + taskId
                    + " AND " + TABLES.TASK_FIELDS.getName() + "." + lanviLinDBMetadata.TASK_FIELDS_TABLE.STATUS.getName() + " <> 1"
                    + " ORDER BY " + CONTAINS + " DESC, distance ASC)";
        } else {
            // With a season set, rows are joined to field crop history for that season. The crop
            // filter matches the history row's crop, not fields.crop_id. A group preference equal
            // to HandbookCategoryEntity.NO_GROUP_ID is written as group_id = -1.
            if (seasonId != -1) {
                query += ", " + TABLES.FIELD_CROP_HISTORY.getName()
                        + String.format(", (SELECT MakePoint(%s, %s, 4326) AS point)", longitude, latitude)
                        + " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> 1"
                        + " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName() + " = " + String.valueOf(seasonId)
                        + " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName() + " = " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName()
                        + (cropId != -1 ? " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName() + " = " + String.valueOf(cropId) : "")
                        + (groupId != -1 ? " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName() + " = " + String.valueOf(groupId == HandbookCategoryEntity.NO_GROUP_ID ? -1 : groupId) : "")
                        + " ORDER BY " + CONTAINS + " DESC, distance ASC" + ")";
            } else {
                //without crop history tables
                query += String.format(", (SELECT MakePoint(%s, %s, 4326) AS point)", longitude, latitude)
                        + " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> 1"
                        + (groupId != -1 ? " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName() + " = " + String.valueOf(groupId == HandbookCategoryEntity.NO_GROUP_ID ? -1 : groupId) : "")
                        + " ORDER BY " + CONTAINS + " DESC, distance ASC" + ")";
            }
        }

        return query;
    }

    public List<FieldEntity.WithDistance> getFieldsWithDistance(Context context, double latitude, double longitude, long taskId, double accuracy) {

        // Appending WHERE works because the built query ends at the subquery with no outer clause.
        // A containing field has distance 0, so it passes for any accuracy of 0 or more. For
        // example, with accuracy 15 a field 10 away is kept and one 20 away is dropped.
        String query = getFieldsWithDistanceQuery(context, latitude, longitude, taskId) +
                " WHERE distance <= " + accuracy;

        ContentResolver contentResolver = context.getContentResolver();
        return SimpleDBHelper.getEntityList(lanviLinDBHelper.rawQuery(contentResolver, query), FieldEntity.WithDistance.ENTITY_CREATOR);
    }

    public List<FieldEntity> getActiveFields(ContentResolver contentResolver, long lastSyncTime) {
        // Active means Status <> 1; the lastSyncTime argument plays no part in the selection.
        SelectionQueryBuilder selection = getSelectionActive();
        return getEntityList(query(contentResolver, getProjection(getTable(), false),
                selection.toString(), selection.getArgsArray(), null));
    }

    public List<FieldEntity> getActiveFieldsGeometry(final ContentResolver contentResolver, long lastSyncTime) {
        SelectionQueryBuilder selection = getSelectionActive();
        // Differs from getActiveFields only in passing true to getProjection. That is the same
        // flag the other geometry-bearing queries in this helper pass.
        return getEntityList(query(contentResolver, getProjection(getTable(), true),
                selection.toString(), selection.getArgsArray(), null));
    }

    public Single<List<FieldEntity>> getActiveFieldsGeometrySingle(ContentResolver contentResolver) {
        // No observeOn is set, so the list is emitted on the DB_SCHEDULER thread.
        return Single.fromCallable(() -> getActiveFieldsGeometry(contentResolver, System.currentTimeMillis()))
                .subscribeOn(DB_SCHEDULER);
    }

    public List<FieldEntity> getFields(final ContentResolver contentResolver, String fieldIds) {
        // Splits on commas and trims surrounding spaces, then binds one "?" per piece. For
        // example, " 3, 7 ,9" gives ["3","7","9"] and "_id in(?,?,?)". An empty string still
        // yields one placeholder, bound to "". Status is not filtered here.
        String[] ids = fieldIds.trim().split("\\s*,\\s*");
        return getEntityList(contentResolver.query(
                TABLES.FIELDS.getUri(), null,
                lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName() + " in(" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")",
                ids, null));
    }

    public boolean isDuplicateFieldName(ContentResolver contentResolver, String fieldName) {
        // True when SimpleDBHelper.count reports more than zero rows whose name equals fieldName.
        return SimpleDBHelper.count(contentResolver, getTable(),
                lanviLinDBMetadata.FIELDS_TABLE.NAME, fieldName) > 0;
    }

    public List<FieldEntity> getActiveFieldsByFilter(final ContentResolver contentResolver,
                                                     FieldsFilterSettings fieldsFilterSettings) {
        // Starts from the active selection and may add a name filter; see
        // getSelectionFieldsFilter.
        SelectionQueryBuilder fieldsSelection = getSelectionFieldsFilter(fieldsFilterSettings);

        return getEntityList(query(contentResolver, getProjection(getTable(), false),
                fieldsSelection.toString(), fieldsSelection.getArgsArray(), null));
    }

    public ArrayList<FieldEntity> getTaskFields(final ContentResolver contentResolver, int taskId) {
        // The String.format arguments fill, in order, the material-count alias, the task id for
        // the progress subquery, the progress alias, the task id for task_fields, and the status 1
        // excluded from task_fields. Geometry is read in WKB form. Only task_fields rows are
        // filtered by Status; the fields rows are not.
        return getEntityList(lanviLinDBHelper.rawQuery(contentResolver, String.format("select "
                        + lanviLinDBProvider.GeomFormat.WKB.geomQuery("f.geometry", lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName())
                        + ", f._id,f.area,f.description,f.end_period,f.start_period,f.name,f.Uri, f.Status, f.bbox, "
                        + "       ( select count(1) "
                        + "         from   task_materials t where t.field_id = f._id "
                        + " and t.task_id = tf.task_id ) %s ,"
                        + "(select c.Color from crops c where c._id = f.crop_id ) crop_color," +
                        "(select top.task_operation_parameter_value_actual from task_operation_parameter_value top " +
                        "where " +
                        "top.task_id = %s " +
                        "and " +
                        "top.fk_uri = f.uri) %s " +
                        "from   task_fields tf,"
                        + "fields f "
                        + "where  tf.task_id = %s and tf.Status <> %d and "
                        + "   f._id = tf.field_id",
                "task_material_count", String.valueOf(taskId), "task_field_progress", String.valueOf(taskId), 1)));
    }

    public Observable<ArrayList<FieldEntity>> getTaskFieldsObservable(final ContentResolver contentResolver, int taskId) {
        // No schedulers are applied, so the query runs on whatever thread subscribes.
        return Observable.fromCallable(() -> getTaskFields(contentResolver, taskId));
    }

    public List<FieldEntity> getTaskFieldsNoDel(final ContentResolver contentResolver, int taskId) {
        // Unlike getTaskFields, this one excludes status 1 on both fields and task_fields. It also
        // reads no geometry, crop color or progress column.
        return getEntityList(lanviLinDBHelper.rawQuery(contentResolver, String.format("select "
                        + "f._id,f.area,f.description,f.end_period,f.start_period,"
                        + "f.name,f.Uri, f.Status,f.crop_id, "
                        + "       ( select count(1) "
                        + "         from   task_materials t where t.field_id = f._id "
                        + " and t.task_id = tf.task_id ) %s from "
                        + "  task_fields tf,fields f "
                        + "where  tf.task_id = %s and "
                        + "   f._id = tf.field_id and "
                        + "   f.Status <> %d and "
                        + "   tf.Status <> %d ",
                "task_material_count", String.valueOf(taskId), 1, 1)));
    }

    public List<FieldEntity> getFieldByCropRotation(ContentResolver contentResolver, int cropRotationId) {
        // Matches fieldCrops.CropId against the given cropRotationId and skips fieldCrops rows
        // with status 1; the joined field's own Status is not checked.
        return getEntityList(lanviLinDBHelper.rawQuery(contentResolver, String.format("select "
                        + "f._id,f.area,f.description,f.name,f.start_period,f.end_period,f.Uri from "
                        + "fieldCrops fc,fields f "
                        + "where fc.CropId = %d and fc.Status <> 1 and f._id = fc.FieldId",
                cropRotationId)));
    }


    /**
     * A null settings object or an empty name leaves only the active condition. Otherwise the
     * lowercased column must contain the lowercased name; a % or _ in the name acts as a LIKE
     * wildcard.
     */
    private static SelectionQueryBuilder getSelectionFieldsFilter(FieldsFilterSettings fieldsFilterSettings) {
        SelectionQueryBuilder selection = getSelectionActive();
        if ((fieldsFilterSettings != null)
                && !TextUtils.isEmpty(fieldsFilterSettings.getFieldName())) {
            selection.expr("LOWER(" + lanviLinDBMetadata.FIELDS_TABLE.NAME.getName() + ")", " LIKE ", "%" +
                    fieldsFilterSettings.getFieldName().toLowerCase() + "%");
        }
        return selection;
    }

    public static SelectionQueryBuilder getSelectionActive() {
        // Shared by the static filter builder and the instance queries above.
        return new SelectionQueryBuilder().expr(SynchronizableTable.STATUS.getName(), " <> ", 1);
    }


    public static long insert(final ContentResolver contentResolver, String name, String description, int crop, FieldEntity.GeometrySource fieldTypeSource,
                              List<LatLng> locationPoints, int groupId) {
        // Wraps the raw points in a PolygonBuilder so that all insert overloads funnel into the
        // one that derives geometry.
        PolygonBuilder polygonBuilder = new PolygonBuilder(true);
        polygonBuilder.addAllPoints(locationPoints);
        return insert(contentResolver, name, description, crop, fieldTypeSource, polygonBuilder, groupId);
    }

    public static long insert(final ContentResolver contentResolver, String name,
                              String description, int crop, FieldEntity.GeometrySource fieldTypeSource,
                              PolygonBuilder fieldBuilder, int groupId) {
        // An area of 0.0 tells updateFieldGeometryData to use the builder's computed area.
        return insert(contentResolver, name, description, crop, fieldTypeSource, fieldBuilder, groupId, 0.0);
    }

    /**
     * Returns the new row id, or -1 if any step throws; the exception is printed and sent to
     * Crashlytics. Once the first insert succeeds, its id is returned even if the re-read finds
     * nothing.
     */
    public static long insert(final ContentResolver contentResolver, String name,
                              String description, int crop, FieldEntity.GeometrySource fieldTypeSource,
                              PolygonBuilder fieldBuilder, int groupId, double area) {
        try {
            FieldEntity fieldEntity = new FieldEntity();
            fieldEntity.setName(name);
            fieldEntity.setDescription(description);
            fieldEntity.setSource(fieldTypeSource);

            updateFieldGeometryData(fieldEntity, fieldBuilder, area);
            fieldEntity.setCropId(crop);
            fieldEntity.setGroupId(groupId);
            // The row must exist before the entity can take its id and before it can be re-read
            // with GeoJSON geometry.
            long fieldId = FIELD_DB_HELPER.insert(contentResolver, fieldEntity);
            fieldEntity.setFoId((int) fieldId);
            fieldEntity.fillMoData(contentResolver);

            // The re-read copy, whose geometry is returned in GEO_JSON format, is the one offered
            // to DocumentSync and written back. The first entity only carries the id into
            // fillMoData.
            FieldEntity fromDbWithGeometry = FIELD_DB_HELPER.getEntity(contentResolver, lanviLinDBProvider.GeomFormat.GEO_JSON, fieldId);
            if (fromDbWithGeometry != null) {
                fromDbWithGeometry.fillMoData(contentResolver);
                DocumentSync.INSTANCE.offer(DocumentChange.creation(fromDbWithGeometry));
                fromDbWithGeometry.fillFoData(contentResolver);
                FIELD_DB_HELPER.update(contentResolver, fromDbWithGeometry);
            }
            return fieldId;
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsUtils.logThrowable(e);
        }
        return -1L;
    }

    /**
     * An invalid polygon keeps its raw outline: area 0, perimeter as the geodetic length of the
     * exterior ring, geometry as a one-element MultiPolygon. A valid one takes the builder's
     * buffer and length. initialArea is used only when nonzero; for example, 12.5 stays 12.5,
     * while 0.0 falls back to getArea().
     */
    private static void updateFieldGeometryData(FieldEntity fieldEntity, PolygonBuilder fieldBuilder, double initialArea) {
        Polygon fieldPolygon = fieldBuilder.getFieldPolygon();
        MultiPolygon fieldBuffer = fieldBuilder.getFieldBuffer();
        if (!fieldPolygon.isValid()) {
            fieldEntity.setArea(0.0);
            fieldEntity.setPerimeter(JtsExtentionKt.getGeodeticLength(fieldPolygon.getExteriorRing()));
            fieldEntity.setGeometry(fieldPolygon.getFactory().createMultiPolygon(new Polygon[]{fieldPolygon}));
        } else {
            fieldEntity.setArea(initialArea == 0.0 ? fieldBuilder.getArea() : initialArea);
            fieldEntity.setPerimeter(fieldBuilder.getLength());
            fieldEntity.setGeometry(fieldBuffer);
        }
        // Validity is checked on the geometry actually stored, which is the buffer or the wrapped
        // raw polygon.
        fieldEntity.setGeometryValidationStatus(fieldEntity.getGeometry().isValid() ?
                FieldEntity.GeometryValidationStatus.VALID : FieldEntity.GeometryValidationStatus.INVALID);
    }

    /**
     * Runs only when the row is found again. The modification snapshot is taken before the GeoJSON
     * geometry, perimeter and source are copied in, so endModification covers those changes.
     * Exceptions are logged and swallowed.
     */
    private static void saveGeometry(ContentResolver contentResolver, FieldEntity fieldEntity,
                                     PolygonBuilder fieldBuilder, FieldEntity.GeometrySource fieldTypeSource) {
        try {
            FieldEntity fieldDb = FIELD_DB_HELPER.getEntity(contentResolver, lanviLinDBProvider.GeomFormat.GEO_JSON, fieldEntity.getFoId());
            if (fieldDb != null) {
                DocumentChange modification = DocumentChange.startModification(fieldEntity);
                fieldEntity.setGeometryJson(fieldDb.getGeometryJson());
                fieldEntity.setPerimeter(fieldBuilder.getLength());
                fieldEntity.setSource(fieldTypeSource);
                DocumentSync.INSTANCE.offer(modification.endModification(fieldEntity));
                fieldEntity.fillFoData(contentResolver);
                FIELD_DB_HELPER.update(contentResolver, fieldEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * A null builder is a no-op. The first update must come before saveGeometry, because
     * saveGeometry re-reads the row and copies its GeoJSON into the entity, so the new geometry
     * has to be stored already.
     */
    public static void updateFieldGeometry(ContentResolver contentResolver, FieldEntity fieldEntity,
                                           FieldEntity.GeometrySource fieldTypeSource, PolygonBuilder polygonBuilder) {
        if (polygonBuilder == null) {
            return;
        }
        updateFieldGeometryData(fieldEntity, polygonBuilder, 0.0);
        FIELD_DB_HELPER.update(contentResolver, fieldEntity);
        fieldEntity.fillMoData(contentResolver);
        saveGeometry(contentResolver, fieldEntity, polygonBuilder, fieldTypeSource);
    }

    public static String getTaskFieldProgress(Context context, FieldEntity fieldEntity, TaskEntity taskEntity) {
        // Looks up the operation parameter value for this field's uri and the task's id. With no
        // value row, progress is computed with an actual of 0.0.
        TaskOperationParameterValueEntity taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper
                .getTaskOperationParValueByFkUri(context.getContentResolver(), fieldEntity.getUri(), taskEntity.getFoId());
        if (taskOperationParameterValueEntity == null) {
            return lanviLinHelper.getProgressText(context, fieldEntity.getArea(), 0.0);
        }
        return lanviLinHelper.getProgressText(context, fieldEntity.getArea(), taskOperationParameterValueEntity.getTasksOperationParameterValueActual());
    }

    public void deleteField(final ContentResolver contentResolver, int entityId) {
        // Both overloads hand the same table URI and id to lanviLinDBHelper.updateForDelete; the
        // entity overload uses the entity's FoId.
        lanviLinDBHelper.updateForDelete(contentResolver, TABLES.FIELDS.getUri(), entityId);
    }

    public void deleteField(final ContentResolver contentResolver, FieldEntity fieldEntity) {
        lanviLinDBHelper.updateForDelete(contentResolver, TABLES.FIELDS.getUri(), fieldEntity.getFoId());
    }

    public String getNextFieldName(final ContentResolver contentResolver, String baseName) {
        // Passes SimpleDBHelper the active rows whose name starts with baseName; SimpleDBHelper
        // derives the next name from them.
        return SimpleDBHelper.getNextEntityName(query(contentResolver, new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName(), " <> ", 1)
                .expr(lanviLinDBMetadata.FIELDS_TABLE.NAME.getName(), " LIKE ", baseName + "%")), lanviLinDBMetadata.FIELDS_TABLE.NAME, baseName);
    }

    public long getFieldGroupId(ContentResolver contentResolver, String groupName) {
        // Finds an ORG_FIELD category by exact name and returns its FoId. If none exists, a new
        // one is created.
        SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName(), " = ", groupName)
                .expr(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName(), " = ", CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD.name());

        HandbookCategoryEntity handbookCategoryEntity = SimpleDBHelper.getEntity(SimpleDBHelper.query(contentResolver, TABLES.CATEGORIES, selectionQueryBuilder),
                new SimpleDBHelper.EntityCreator<HandbookCategoryEntity>() {
                    @Override
                    public HandbookCategoryEntity makeEntity(Cursor cursor) {
                        return new HandbookCategoryEntity(cursor);
                    }
                });

        if (handbookCategoryEntity != null) {
            return handbookCategoryEntity.getFoId();
        } else {
            HandbookCategoryEntity categoryEntity = new HandbookCategoryEntity();
            categoryEntity.setName(groupName);
            // The category type is stored both as the ordinal and as the enum name.
            categoryEntity.setCategoryType(CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD.ordinal());
            categoryEntity.setCategoryTypeStr(CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD.name());
            try {
                // The creation is offered to DocumentSync before the local insert. If the offer
                // throws, -1 is returned and nothing is inserted.
                DocumentSync.INSTANCE.offer(DocumentChange.creation(categoryEntity));
            } catch (DocumentProccessException e) {
                return -1;
            }
            return SimpleDBHelper.insert(contentResolver, categoryEntity);
        }
    }

    /**
     * Java evaluates the arguments left to right, so the next free name and the group id, which
     * may create a category, are resolved before the insert. A failed group lookup passes -1 as
     * the group. The cast expects the ring's coordinate sequence to be a LatLngSequence; any other
     * sequence type throws ClassCastException.
     */
    public static long insertAutoField(Context mContext, Polygon polygon) {
        long fieldId = insert(mContext.getContentResolver(),
                FIELD_DB_HELPER.getNextFieldName(
                        mContext.getContentResolver(),
                        LocalizationUtilKt.translate(mContext.getString(R.string.create_new_field))
                ),
                LocalizationUtilKt.translate(mContext.getString(R.string.auto_field_desc)),
                -1,
                FieldEntity.GeometrySource.GPS,
                (LatLngSequence) polygon.getExteriorRing().getCoordinateSequence(),
                (int) FIELD_DB_HELPER.getFieldGroupId(mContext.getContentResolver(),
                        LocalizationUtilKt.translate(mContext.getString(R.string.auto_field_group_name))));

        // The analytics event is logged even when insert returned -1.
        AppboyHelper.logParamEventsWithFirebase(mContext, "Field",
                new Pair<>("Status", "New"),
                new Pair<>("Source", FieldEntity.GeometrySource.GPS.getName()));
        return fieldId;
    }

    /**
     * Only a crop that exists locally by FoId leads to a history record, so a crop of -1, as auto
     * fields use, does nothing. The temporary FieldEntity carries only the crop and field ids that
     * the history helper receives. Exceptions are logged and swallowed.
     */
    public void checkForInsertCropHistory(Context context, long fieldId, int cropId) {
        try {
            CropEntity cropEntity = CropDBHelper.getCropByFoId(context.getContentResolver(), cropId);
            if (cropEntity != null) {
                FieldEntity fieldEntity = new FieldEntity();
                fieldEntity.setCropId(cropEntity.getFoId());
                fieldEntity.setFoId((int) fieldId);
                FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.checkOrInsertFieldCropHistory(context.getContentResolver(), fieldEntity);

                AppboyHelper.logParamEventsWithFirebase(context, "Crop History", new Pair<>("Status", "New"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsUtils.logThrowable(e);
        }
    }

    public Single<List<FieldEntity>> getFilteredFieldListSingle(Context context) {
        // Runs on DB_SCHEDULER_READ and delivers on the main thread.
        return Single.fromCallable(() -> getFilteredFieldList(context))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same three preference ids as getFieldsWithDistanceQuery, but without a season the
     * crop filter applies to f.crop_id; with a season it applies to the history row's crop_id.
     */
    public List<FieldEntity> getFilteredFieldList(Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int cropId = sharedPreferences.getInt("FIELD_CROP_ID", -1);
        int groupId = sharedPreferences.getInt("FIELD_GROUP_ID", -1);
        int seasonId = sharedPreferences.getInt("FIELD_SEASON_ID", -1);

        ContentResolver contentResolver = context.getContentResolver();

        // In the season form, each optional fragment ends with a space so that the following "and"
        // stays separate. For example, season 5 with crop 3 and no group gives "ch.season_id = 5
        // and ch.crop_id = 3  and f._id = ch.field_id".
        Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, seasonId == -1 ?
                String.format("select "
                                + "f._id,f.area,f.description,f.end_period,f.start_period,"
                                + "f.name,f.Uri, f.Status,f.crop_id, f.group_id, f.bbox, "
                                + "(select c.Name from crops c where c._id = f.crop_id ) crop_name, " +
                                "(select c.Color from crops c where c._id = f.crop_id ) crop_color " +
                                "from fields f where  f.Status <> %s %s %s",
                        1, cropId != -1 ? String.format("and f.crop_id = %d", cropId) : "",
                        groupId != -1 ? String.format("and f.group_id = %d", (groupId == HandbookCategoryEntity.NO_GROUP_ID ? -1 : groupId)) : "")
                : String.format("select "
                                + "f._id,f.area,f.description,f.end_period,f.start_period,"
                                + "f.name,f.Uri, f.Status,f.crop_id, f.group_id, f.bbox, "
                                + "(select c.Name from crops c where c._id = f.crop_id ) crop_name, " +
                                "(select c.Color from crops c where c._id = f.crop_id ) crop_color " +
                                "from fields_crop_history ch, fields f where  f.Status <> %s and ch.season_id = %d %s %sand f._id = ch.field_id ",
                        1, seasonId, cropId != -1 ? String.format("and ch.crop_id = %d ", cropId) : "",
                        groupId != -1 ? String.format("and f.group_id = %d ", (groupId == HandbookCategoryEntity.NO_GROUP_ID ? -1 : groupId)) : ""));

        if (groupId != -1 || cropId != -1 || seasonId != -1) {
            cursor.getCount();
        }
        return getEntityList(cursor);
    }
}
