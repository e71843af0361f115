/*
 * Builds the map overlays for fields that have matching tasks by running one SQL query through the
 * content resolver's raw-query URI on the loader's background thread. Filters come from the
 * default shared preferences, and an id of -1 there means no filter. Each returned row becomes a
 * MultiPolygonOverlay colored by its task's entity type. The built group is kept in fields, so
 * later starts deliver it without querying again. isHasDeletedField reports whether the last load
 * met a row with no geometry.
 */
package com.alvorix.lanvilin.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.loader.content.AsyncTaskLoader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.ENTITY_TYPES_TABLE;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.FIELDS_TABLE;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_FIELDS_TABLE;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_TABLE;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_WORKERS_TABLE;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loader to load all Task fields data. Return OverlayGroup
 * list of Task fields.
 */
public class TaskFieldGeometryLoader extends AsyncTaskLoader<MapOverlayGroup<MultiPolygonOverlay>> {

    /**
     * Bundle key that the callbacks read to pick the fillField flag for a new loader.
     */
    public static final String SHOW_FILL_COLOR = "SHOW_FILL_COLOR";
    /**
     * Result of the last load. It stays null until loadInBackground first runs, which is what
     * makes onStartLoading force a load.
     */
    private MapOverlayGroup<MultiPolygonOverlay> fields;
    /**
     * Set during a load when a row has a null geometry blob, and reset to false at the start of
     * every load.
     */
    private boolean isHasDeletedField;
    private boolean fillField;

    public TaskFieldGeometryLoader(Context context, boolean fillField) {
        super(context);
        this.fillField = fillField;
    }

    @Override
    protected void onStartLoading() {
        // Use or load updated OverlayGroup
        if (fields == null) {
            // No result yet, so loadInBackground runs on the loader's worker thread.
            forceLoad();
        } else {
            // The cached group is reused and nothing is queried again; it is replaced only when
            // another forceLoad runs loadInBackground.
            deliverResult(fields);
        }
    }


    @Override
    public MapOverlayGroup<MultiPolygonOverlay> loadInBackground() {
        // New fieldsList
        fields = new MapOverlayGroup<MultiPolygonOverlay>();
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Each filter below is skipped when its preference is absent or stored as -1.
        final long fieldId = shp.getLong("TASK_FIELD_ID", -1L);
        final int cropId = shp.getInt("TASK_CROP_ID", -1);
        final int workerId = shp.getInt("TASK_WORKER_ID", -1);
        final int typeId = shp.getInt("TASK_TYPE_ID", -1);
        long startTime = shp.getLong("TASK_START_DATE", -1L);
        long endTime = shp.getLong("TASK_END_DATE", -1L);
        // With no stored dates, the window runs from one year before now up to now. For example,
        // with neither date key set, only tasks started in the last twelve months match.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        if (startTime == -1L) {
            startTime = calendar.getTimeInMillis();
        }
        if (endTime == -1L) {
            endTime = Calendar.getInstance().getTimeInMillis();
        }
        isHasDeletedField = false;
        ContentResolver cr = getContext().getContentResolver();
        // Fields are left-joined to their task links, then to tasks whose STATUS is not 1 and
        // whose TASK_STATUS is not EXECUTED, then to the task's operation and its entity type.
        // WHERE tests the task start date with BETWEEN, so a field with no joined task has a null
        // date and drops out. The TASK_WORKERS join is added only with a worker filter, because
        // only that filter refers to it. The type filter restates the task-to-operation join.
        // GROUP BY on the field id with max(start date) gives one row per field.
        Cursor cursor = cr.query(TABLES.RAW_QUERY.getUri(), null, "SELECT " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery(
                        TABLES.FIELDS.getName() + "." + FIELDS_TABLE.GEOMETRY.getName(),
                        FIELDS_TABLE.GEOMETRY.getName()) + ", " +
                SimpleDBHelper.as("CASE WHEN " + TABLES.TASK.getName() + "." +
                        TASK_TABLE.ID_COLUMN.getName() + " NOT NULL THEN " +
                        TABLES.ENTITY_TYPES.getName() + "." +
                        ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName() +
                        " ELSE NULL END", ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName()) +
                ", max(" + TABLES.TASK.getName() + "." + TASK_TABLE.TASK_START_DATE.getName() + ")" +
                " FROM " + TABLES.FIELDS.getName() +

                // fields -> Task_Fields (task field details)
                // fields <- Task_Fields (parent)
                " LEFT JOIN " + TABLES.TASK_FIELDS.getName() + " ON " +
                TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " +
                TABLES.TASK_FIELDS.getName() + "." + TASK_FIELDS_TABLE.FIELD_ID.getName() +

                // Task_Fields -> Task (Task details)
                // Task_Fields <- Task (parent)
                " LEFT JOIN " + TABLES.TASK.getName() + " ON " +
                TABLES.TASK.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " +
                TABLES.TASK_FIELDS.getName() + "." + TASK_FIELDS_TABLE.TASK_ID.getName() +
                " AND " + TABLES.TASK.getName() + "." + TASK_TABLE.STATUS.getName() + " <> 1" +
                " AND " + TABLES.TASK.getName() + "." + TASK_TABLE.TASK_STATUS.getName() +
                " <> " + TaskStatus.EXECUTED.ordinal() +

                // Task -> Extended_Operations (extended operation details)
                // Task <- Extended_Operations (parent)
                " LEFT JOIN " + TABLES.EXTENDED_OPERATIONS.getName() +
                " ON " + TABLES.EXTENDED_OPERATIONS.getName() + "." +
                CommonTable.ID_COLUMN.getName() + " = " +
                TABLES.TASK.getName() + "." + TASK_TABLE.TASK_OPERATION_TYPE.getName() +

                // Extended_Operations -> Entity_Types (entity details)
                // Extended_Operations <- Entity_Types (parent)
                " LEFT JOIN " + TABLES.ENTITY_TYPES.getName() +
                " ON " + TABLES.ENTITY_TYPES.getName() + "." +
                CommonTable.ID_COLUMN.getName() + " = " +
                TABLES.EXTENDED_OPERATIONS.getName() + "." +
                EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() +

                // Task -> Task_Workers (task details)
                (workerId != -1 ?
                        String.format(" LEFT JOIN %s ON %s.%s = %s.%s ",
                                TABLES.TASK_WORKERS.getName(),
                                TABLES.TASK.getName(),
                                CommonTable.ID_COLUMN.getName(),
                                TABLES.TASK_WORKERS.getName(),
                                TASK_WORKERS_TABLE.TASK_ID.getName()) : "") +

                " WHERE " + String.format(" %s.%s BETWEEN %d AND %d ",
                TABLES.TASK.getName(), TASK_TABLE.TASK_START_DATE.getName(), startTime, endTime) +
                (fieldId != -1L ?
                        String.format(" AND %s.%s = %d ",
                                TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName(), fieldId) : "") +
                (cropId != -1 ?
                        String.format(" AND %s.%s = %d ",
                                TABLES.FIELDS.getName(), FIELDS_TABLE.CROP_ID.getName(), cropId) : "") +
                (workerId != -1 ?
                        String.format(" AND %s.%s = %d ",
                                TABLES.TASK_WORKERS.getName(),
                                TASK_WORKERS_TABLE.WORKER_ID.getName(),
                                workerId) : "") +
                (typeId != -1 ?
                        String.format(" AND %s.%s = %d AND %s.%s = %s.%s ",
                                TABLES.EXTENDED_OPERATIONS.getName(),
                                EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName(),
                                typeId,
                                TABLES.TASK.getName(),
                                TASK_TABLE.TASK_OPERATION_TYPE.getName(),
                                TABLES.EXTENDED_OPERATIONS.getName(),
                                EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()) : "") +
                " GROUP BY " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName()
                , null, null);

        ArrayList<MultiPolygonOverlay> entityList = SimpleDBHelper.getEntityList(cursor, new SimpleDBHelper.EntityCreator<MultiPolygonOverlay>() {
            @Override
            public MultiPolygonOverlay makeEntity(Cursor cursor) {
                try {
                    // A row with no joined task has a null color and is drawn white. Otherwise the
                    // stored string goes to Color.parseColor, so it must be in a form that method
                    // accepts, such as #RRGGBB.
                    String color = cursor.getString(cursor.getColumnIndex(ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName()));
                    PolygonOptions polygonOptions = MapOptionsFactory.newFieldPolygonOptions(
                            getContext(),
                            color == null ? Color.WHITE : Color.parseColor(color),
                            fillField);
                    // A null blob means the field row has no geometry. The row is flagged through
                    // isHasDeletedField, and its overlay is still built with a null MultiPolygon.
                    byte[] geometryData = cursor.getBlob(cursor.getColumnIndex(FIELDS_TABLE.GEOMETRY.getName()));
                    Geometry geometry = null;
                    if (geometryData != null) {
                        // The geometry column was selected in WKB form, so it is parsed back here;
                        // the cast below expects a MultiPolygon.
                        geometry = SpatialUtils.fromWKB(geometryData);
                    } else {
                        isHasDeletedField = true;
                    }
                    return new MultiPolygonOverlay(polygonOptions, (MultiPolygon) geometry);

                } catch (ParseException e) {
                    // A blob that fails to parse gives null for this row instead of ending the
                    // load.
                    return null;
                }
            }
        });
        // Guards against a null list so that the group is always returned, possibly empty.
        if (entityList == null) {
            entityList = new ArrayList<MultiPolygonOverlay>();
        }
        fields.addAll(entityList);
        return fields;
    }

    /**
     * Valid once loadInBackground has returned; the callbacks read it in onLoadFinished.
     */
    public boolean isHasDeletedField() {
        return isHasDeletedField;
    }

}
