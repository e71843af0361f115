/*
 * Loads one clusterable item per field that has a matching task, for showing on a map. Filters
 * come from default shared preferences, where -1 means unset, and the task start date must always
 * fall inside a date window, which defaults to one year back through nine months ahead. The SQL is
 * built as a raw string and run through the RAW_QUERY content URI, and its rows become
 * ClusterableTaskFieldEntity objects stored in items. After each load isFilterAlert tells the
 * caller whether an active filter left the list empty.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.clusters_new.ClusterableTaskFieldEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.vividsolutions.jts.io.ParseException;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskFieldClusterLoader extends ListAsyncTaskLoader<ClusterableTaskFieldEntity> {
    /**
     * Months after now used as the end of the date window when no end date is stored.
     */
    public static final int DEF_END_PERIOD_MONTH = 9;
    /**
     * Written by loadInBackground and read through isFilterAlert, so it only means something after
     * a load has finished.
     */
    private boolean isFilterAlert;

    public TaskFieldClusterLoader(Context context) {
        super(context);
    }

    @Override
    public List<ClusterableTaskFieldEntity> loadInBackground() {
        SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Each filter preference falls back to -1 when missing, and -1 leaves the matching SQL
        // condition out of the query.
        long fieldId = defaultSharedPref.getLong("TASK_FIELD_ID", -1);
        int cropId = defaultSharedPref.getInt("TASK_CROP_ID", -1);
        int workerId = defaultSharedPref.getInt("TASK_WORKER_ID", -1);
        int typeId = defaultSharedPref.getInt("TASK_TYPE_ID", -1);
        long dateMillisBegin = defaultSharedPref.getLong("TASK_START_DATE", -1);
        long dateMillisEnd = defaultSharedPref.getLong("TASK_END_DATE", -1);
        // Default window: begin is now minus one year and end is now plus DEF_END_PERIOD_MONTH
        // months; each default is used only when its stored value is -1.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        Calendar cDefEndDate = Calendar.getInstance();
        cDefEndDate.add(Calendar.MONTH, DEF_END_PERIOD_MONTH);
        if (dateMillisBegin == -1) {
            dateMillisBegin = c.getTimeInMillis();
        }
        if (dateMillisEnd == -1) {
            dateMillisEnd = cDefEndDate.getTimeInMillis();
        }
        // Joins tasks to fields through TASK_FIELDS and to their operation type and entity type,
        // left-joining task workers only when filtering by worker. It skips rows whose task or
        // field STATUS is 1 and tasks already EXECUTED, requires field geometry and a start date
        // inside the window, adds optional field, crop, worker and type conditions, and groups by
        // field id so each field appears once, with max() taking its latest task start date.
        Cursor cursor = getContext().getContentResolver().query(TABLES.RAW_QUERY.getUri(), null,
                "SELECT " + SimpleDBHelper.as(TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName(), ClusterableTaskFieldEntity.ID)
                        + ", " + SimpleDBHelper.as(TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.NAME.getName(), ClusterableTaskFieldEntity.TITLE)
                        + ", " + lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Centroid(%s)", TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()), ClusterableTaskFieldEntity.CENTROID)
                        + ", " + lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Envelope(%s)", TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()), ClusterableTaskFieldEntity.BOUNDS)
                        + ", " + SimpleDBHelper.as(TABLES.TASK.getName() + "." + CommonTable.ID_COLUMN.getName(), ClusterableTaskFieldEntity.TASK_ID)
                        + ", " + SimpleDBHelper.as(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName(), ClusterableTaskFieldEntity.TASK_OPERATION_TYPE_NAME)
                        + ", max(" + lanviLinDBMetadata.TASK_TABLE.TASK_START_DATE.getName() + ")"
                        + " FROM " + TABLES.TASK.getName()
                        + " JOIN " + TABLES.TASK_FIELDS.getName()
                        + " ON " + TABLES.TASK.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK_FIELDS.getName() + "." + lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName()
                        + " JOIN " + TABLES.FIELDS.getName()
                        + " ON " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK_FIELDS.getName() + "." + lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName()
                        + " JOIN " + TABLES.EXTENDED_OPERATIONS.getName()
                        + " ON " + TABLES.EXTENDED_OPERATIONS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName()
                        + " JOIN " + TABLES.ENTITY_TYPES.getName()
                        + " ON " + TABLES.ENTITY_TYPES.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName()
                        + (workerId != -1 ?
                        String.format(" LEFT JOIN %s ON %s.%s = %s.%s ", TABLES.TASK_WORKERS.getName(), TABLES.TASK.getName(), CommonTable.ID_COLUMN.getName(),
                                TABLES.TASK_WORKERS.getName(), lanviLinDBMetadata.TASK_WORKERS_TABLE.TASK_ID.getName())
                        : "")
                        + " WHERE " + TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.STATUS.getName() + " <> 1"
                        + " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> 1"
                        + " AND " + TABLES.TASK.getName() + "." + lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName() + " <> " + TaskStatus.EXECUTED.ordinal()
                        + " AND " + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL "
                        + String.format(" AND %s.%s BETWEEN %d AND %d ",
                        TABLES.TASK.getName(), lanviLinDBMetadata.TASK_TABLE.TASK_START_DATE.getName(), dateMillisBegin, dateMillisEnd)
                        + (fieldId != -1 ? String.format(" AND %s.%s = %d ", TABLES.FIELDS.getName(), lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName(), fieldId) : "")
                        + (cropId != -1 ? String.format(" AND %s.%s = %d ", TABLES.FIELDS.getName(), lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName(), cropId) : "")
                        + (workerId != -1 ? String.format(" AND %s.%s = %d ", TABLES.TASK_WORKERS.getName(),
                        lanviLinDBMetadata.TASK_WORKERS_TABLE.WORKER_ID.getName(), workerId) : "")
                        + (typeId != -1 ? String.format(" AND %s.%s = %d AND %s.%s = %s.%s ",
                        TABLES.EXTENDED_OPERATIONS.getName(), lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName(), typeId,
                        TABLES.TASK.getName(), lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName(),
                        TABLES.EXTENDED_OPERATIONS.getName(), lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()) : "")
                        + " GROUP BY " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName()
                , null
                , null);
        // Rows whose geometry fails to parse give null instead of ending the load; getEntityList
        // decides what becomes of those nulls.
        items = SimpleDBHelper.getEntityList(cursor, new SimpleDBHelper.EntityCreator<ClusterableTaskFieldEntity>() {
            @Override
            public ClusterableTaskFieldEntity makeEntity(Cursor cursor) {
                try {
                    return new ClusterableTaskFieldEntity(cursor);
                } catch (ParseException e) {
                    return null;
                }
            }
        });
        // The ternary binds looser than the ORs, so the alert equals items.isEmpty() when any id
        // filter is set or the window is under 364 days, and is false otherwise. With both default
        // dates the window is about 640 days (365 back plus about 275 ahead), so an empty result
        // raises no alert unless an id filter is set.
        isFilterAlert = fieldId != -1 || cropId != -1 || workerId != -1 || typeId != -1
                || TimeUnit.MILLISECONDS.toDays(dateMillisEnd - dateMillisBegin) < 364 ? items.isEmpty() : false;
        return items;
    }

    /**
     * Reflects the most recent loadInBackground; it stays false before the first load.
     */
    public boolean isFilterAlert() {
        return isFilterAlert;
    }
}
