/*
 * Reads and writes task records through an Android ContentResolver, mostly by appending raw SQL to
 * a shared select list that adds computed plan, actual, field-count and operation-type columns.
 * Every result cursor is turned into TaskEntity objects by one loop that closes the cursor. Writes
 * and deletions on tasks and their linked rows are paired with DocumentChange objects offered to
 * DocumentSync, usually as a snapshot taken before a change and completed after it. The nested
 * TaskInsertUpdateHelper holds the in-memory state of one task being created or edited: its
 * fields, existing field links, operation, machinery and map layers. Its saveTask either inserts a
 * new task so that children can reference the new id and Uri, or updates an existing one by
 * comparing the held lists with stored rows. Several queries have Single, Maybe or Observable
 * wrappers that run the same call on DBHelper.DB_SCHEDULER_READ.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.lanvilin.datastore.SelriVelSpatiaDatabase;
import com.lanvilin.datastore.model.field_layer.FieldMapLayers;
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.track.TracksFilterSettings;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import mobi.lanvilin.sync.data.TaskFieldLayersSync;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Holds only static members plus the nested helper class, so every method takes its
 * ContentResolver or Context as a parameter instead of keeping one.
 */
public class TaskDBHelper {

    private static final String LOGTAG = "TaskDBHelper";

    /**
     * Property name matched with LIKE in the plan and actual subqueries of every select list here,
     * and also passed to ProgressDBHelper when the worker plan progress is recalculated.
     */
    private static final String PROPERTY_AREA = "Area";

    /**
     * Shared reader for every task query: it positions at the first row itself and builds one
     * TaskEntity per row until past the last. Any exception, including a null cursor failing on
     * moveToFirst, is logged, and the rows read so far are returned. The finally block closes a
     * non-null cursor whether or not reading failed, so callers must not use the cursor
     * afterwards.
     */
    private static List<TaskEntity> getTaskValuesCursor(Cursor cur) {
        List<TaskEntity> result = new ArrayList<>();
        try {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                result.add(new TaskEntity(cur));
                cur.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get task list", e);
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return result;
    }

    /**
     * Returns every task except rows whose Status column is 1, newest task_start_date first. The
     * where clause is appended straight after the "from task t " that ends getTaskQuery.
     */
    public static List<TaskEntity> getTaskEntities(final ContentResolver contentResolver) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskQuery() +
                "where " +
                "  t.Status <> 1 " +
                "order by t.task_start_date desc");

        return getTaskValuesCursor(cursor);
    }

    /**
     * Builds optional AND clauses from the filter settings and appends them after a fixed
     * "t.Status <> 1" condition, so an unset filter simply adds an empty string. Unlike the other
     * list queries, this one adds no ORDER BY, so row order is whatever the database returns.
     */
    public static List<TaskEntity> getTaskByFilter(final ContentResolver contentResolver, final TracksFilterSettings settings) {
        String dateFormat = "";
        // The date clause is added only when both bounds are set; if either one is -1, the whole
        // date filter is dropped rather than applied as an open-ended range. For example, start
        // 1000 and end 2000 give "and t.task_start_date between 1000 and 2000 ".
        if(settings.getStartDate() != -1L && settings.getEndDate() != -1L) {
            dateFormat = String.format("and t.task_start_date between %s and %s ", String.valueOf(settings.getStartDate()), String.valueOf(settings.getEndDate()));
        }
        String organizationFormat = "";
        if(settings.getOrganizationId() != -1) {
            organizationFormat = String.format("and t.OrgId = %s ", settings.getOrganizationId());
        }
        String operationFormat = "";
        if(settings.getOperationId() != -1) {
            operationFormat = String.format("and t.task_operation_type = %s ", settings.getOperationId());
        }
        if(settings.getTrackName() != null) {
            // quotes are doubled so the name stays inside the SQL string literal
            operationFormat += String.format("and LOWER(t.task_name) LIKE LOWER('%%%s%%')", settings.getTrackName().replace("'", "''"));
        }
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver,
                                                       getTaskQuery() +
                                                       "where " +
                                                       "t.Status <> 1 " +
                                                       dateFormat +
                                                       organizationFormat +
                                                       operationFormat);
        // getTaskValuesCursor calls moveToFirst again before reading, so this call does not change
        // which rows are returned.
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * The text appended after "from task t " starts with a comma, which turns it into an implicit
     * join with task_fields. Only tasks linked to the given field through task_fields are
     * returned, newest start date first.
     */
    public static List<TaskEntity> getTaskEntitiesByFieldId(final ContentResolver contentResolver, long fieldID) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskQuery() +
                String.format(",task_fields tf " +
                                        "where tf.field_id = %s " +
                                        "and  t._id = tf.task_id " +
                                        "and   t.Status <> 1 " +
                                        "order by t.task_start_date desc", String.valueOf(fieldID)));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * Uses the distinct select list because joining task_fields and task_workers can repeat a task
     * once per field and worker pair. Each optional filter argument collapses to a single space
     * when its id is -1, which keeps the SQL valid. The org condition is the literal OrgId = 1,
     * and the task status filter is always applied.
     */
    public static List<TaskEntity> getTaskEntitiesByFieldWorker(final ContentResolver contentResolver, long selectedFieldId,
                                                                int selectedMateId, int taskStatus, long startDate, long endDate,
                                                                final int selectedOperationId) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskDistinctQuery() +
                String.format(",task_fields tf," +
                                      "task_workers tw " +
                                      " %s" +
                                      "where " +
                                      "t._id = tf.task_id " +
                                      "%s " +
                                      "and     t.OrgId = 1 " +
                                      "and     t._id = tw.task_id " +
                                      "%s " +
                                      "and t.task_status = %d " +
                                      String.format("and t.task_start_date between %d and %d ", startDate, endDate) +
                                      "%s " +
                                      "and   t.Status <> 1 order by t.task_start_date desc ",
                              selectedOperationId != -1 ? ", extendedOperations e " : " ",
                              selectedFieldId != -1 ? String.format(" and tf.field_id = %d ", selectedFieldId) : " ",
                              selectedMateId != -1 ? String.format(" and tw.worker_id = %d and tw.Status <> 1 ", selectedMateId) : " ",
                              taskStatus,
                              selectedOperationId != -1 ? String.format("and e.entity_type_id = %d " +
                                                                                "and t.task_operation_type = e._id", selectedOperationId) : " "));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * The LEFT OUTER JOIN keeps tasks that have no task_fields rows when fieldId is -1. Once
     * fieldId is given, the tf.field_id condition in the where clause drops those unmatched rows
     * again. Tasks whose task_status equals TaskStatus.EXECUTED's ordinal are always excluded.
     */
    public static List<TaskEntity> getFilteredTaskEntities(final ContentResolver contentResolver, long fieldId,
                                                           int workerId, long startDate, long endDate, int filter) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskDistinctQuery() +
                String.format(" LEFT OUTER JOIN task_fields tf ON t._id = tf.task_id , " +
                                      "task_workers tw " +
                                      " %s" +
                                      "where " +
                                      "t.OrgId = 1 " +
                                      "and     t._id = tw.task_id " +
                                      "%s " +
                                      String.format("and t.task_start_date between %d and %d ", startDate, endDate) +
                                      "%s " +
                                      "%s " +
                                      "and   t.Status <> 1 " +
                                      "and t.task_status <> " + TaskStatus.EXECUTED.ordinal() + " order by t.task_start_date desc ",
                              filter != -1 ? ", extendedOperations e " : " ",
                              fieldId != -1 ? String.format(" and tf.field_id = %d ", fieldId) : " ",
                              workerId != -1 ? String.format(" and tw.worker_id = %d and tw.Status <> 1 ", workerId) : " ",
                              filter != -1 ? String.format("and e.entity_type_id = %d " +
                                                                   "and t.task_operation_type = e._id", filter) : " "));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * Unlike the method above, task_fields is added to the from list only when fieldId is given.
     * With fieldId -1 the list reads ", task_workers tw", and with a field id it reads ",
     * task_fields tf, task_workers tw". The join condition t._id = tf.task_id travels in the same
     * optional argument as the field filter.
     */
    public static List<TaskEntity> getFilteredTaskEntitiesByStatus(final ContentResolver contentResolver,
                                                                   int taskStatus, long fieldId, int workerId,
                                                                   long startDate, long endDate, int filter) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskDistinctQuery() +
                String.format(",%s task_workers tw %s" +
                                      " where t.task_status = %s " +
                                      "%s " +
                                      "and     t.OrgId = 1 " +
                                      "and     t._id = tw.task_id " +
                                      "%s " +
                                      String.format("and t.task_start_date between %d and %d ", startDate, endDate) +
                                      "%s " +
                                      "and   t.Status <> 1 order by t.task_start_date desc ",
                              fieldId != -1 ? " task_fields tf," : " ",
                              filter != -1 ? ", extendedOperations e " : " ",
                              taskStatus,
                              fieldId != -1 ? String.format("and t._id = tf.task_id " +
                                                                    "and tf.field_id = %d ", fieldId) : " ",
                              workerId != -1 ? String.format(" and tw.worker_id = %d and tw.Status <> 1 ", workerId) : " ",
                              filter != -1 ? String.format("and e.entity_type_id = %d " +
                                                                   "and t.task_operation_type = e._id", filter) : " "));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * Defers the status-filtered query until subscription and runs it on the database read
     * scheduler. The observer thread is left to the caller.
     */
    public static Single<List<TaskEntity>> getFilteredTaskByStatusEntitiesSingle(final ContentResolver contentResolver,
                                                                                 int taskStatus, long fieldId, int workerId,
                                                                                 long startDate, long endDate, int filter) {
        return Single.fromCallable(() -> getFilteredTaskEntitiesByStatus(contentResolver,
                                                                         taskStatus,
                                                                         fieldId,
                                                                         workerId,
                                                                         startDate,
                                                                         endDate,
                                                                         filter))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Same deferral as the previous wrapper, but for the query that excludes executed tasks
     * instead of matching one status.
     */
    public static Single<List<TaskEntity>> getFilteredTaskEntitiesSingle(final ContentResolver contentResolver,
                                                                         long fieldId, int workerId, long startDate,
                                                                         long endDate, int filter) {
        return Single.fromCallable(() -> getFilteredTaskEntities(contentResolver,
                                                                 fieldId,
                                                                 workerId,
                                                                 startDate,
                                                                 endDate,
                                                                 filter))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Filters by crop through the chain task to task_fields to fields. The task_workers join is
     * always present, and unlike getTaskByWorkerFilter, task_workers rows are not filtered by
     * their Status here. No ORDER BY is added.
     */
    @Deprecated
    public static List<TaskEntity> getTaskByCropWorkerFilter(final ContentResolver contentResolver, int cropId, int workerId, int status, long startDate, long endDate,
                                                             final int selectedOperationId) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskDistinctQuery() +
                String.format(" ,task_workers tw," +
                                      "task_fields tf," +
                                      "fields f " +
                                      "%s" +
                                      "where " +
                                      "t.OrgId = 1 " +
                                      "%s " +
                                      "and   t._id = tw.task_id " +
                                      "and   t.Status <> 1 " +
                                      "and  tf.task_id = t._id " +
                                      "and f._id = tf.field_id " +
                                      String.format("and t.task_start_date between %d and %d ", startDate, endDate) +
                                      "%s " +
                                      "and t.task_status = %d " +
                                      "%s",
                              selectedOperationId != -1 ? ", extendedOperations e " : " ",
                              workerId != -1 ? String.format("and tw.worker_id = %d ", workerId) : " ",
                              cropId != -1 ? String.format("and   f.crop_id = %d ", cropId) : " ", status,
                              selectedOperationId != -1 ? String.format("and e.entity_type_id = %d " +
                                                                                "and t.task_operation_type = e._id", selectedOperationId) : " "));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * The worker filter has no -1 check here, so a worker id is required and is always matched.
     * Both the task and task_workers rows must have a Status other than 1.
     */
    public static List<TaskEntity> getTaskByWorkerFilter(final ContentResolver contentResolver, int workerId, int status,
                                                         long startDate, long endDate, final int selectedOperationId) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskDistinctQuery() +
                String.format(" ,task_workers tw " +
                                      "%s" +
                                      "where " +
                                      "t.OrgId = 1 " +
                                      "and tw.worker_id = %d " +
                                      "and   t._id = tw.task_id " +
                                      "and   t.Status <> 1 " +
                                      "and   tw.Status <> 1 " +
                                      String.format("and t.task_start_date between %d and %d ", startDate, endDate) +
                                      "and t.task_status = %d " +
                                      "%s",
                              selectedOperationId != -1 ? ", extendedOperations e " : " ",
                              workerId,
                              status,
                              selectedOperationId != -1 ? String.format("and e.entity_type_id = %d " +
                                                                                "and t.task_operation_type = e._id", selectedOperationId) : " "));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * Joins fields and task_fields to select tasks on one field with the given task_status. The
     * int fieldId is formatted through %s, which prints it the same as %d would.
     */
    public static List<TaskEntity> getTaskByFieldFilter(final ContentResolver contentResolver, int fieldId, int status) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskQuery() +
                String.format(" ,fields f," +
                                      "task_fields tf " +
                                      "where " +
                                      "t.OrgId = 1 " +
                                      "and f._id = %s " +
                                      "and   tf.field_id = f._id " +
                                      "and   t._id = tf.task_id " +
                                      "and   t.Status <> 1 " +
                                      "and t.task_status = %s", fieldId, String.valueOf(status)));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * Unlike the other list queries, the organisation comes from
     * OrganizationDBHelper.getMainOrganizationID instead of the literal 1. Results are ordered by
     * _id descending rather than by start date.
     */
    public static List<TaskEntity> getTaskEntityList(final ContentResolver contentResolver, int taskStatus, long startDate, long endDate, final int selectedOperationId) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskQuery() +
                String.format("%s " +
                                       "where " +
                                       "t.task_status = %d " +
                                       "and t.OrgId = %d " +
                                       "and t.task_start_date between %d and %d " +
                                       "%s" +
                                       "and t.Status <> 1 order by t._id desc",
                               selectedOperationId != -1 ? ", extendedOperations e " : " ",
                               taskStatus,
                               OrganizationDBHelper.getMainOrganizationID(contentResolver),
                               startDate,
                               endDate,
                               selectedOperationId != -1 ? String.format("and e.entity_type_id = %d " +
                                                                                 "and t.task_operation_type = e._id ", selectedOperationId) : " "));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * Base select list that callers extend: it ends with "from task t ", so appended text starts
     * with joins or "where". Correlated subqueries add plan and actual (the Area parameter values
     * stored with the task's id and Uri) and field_count (task_fields rows whose Status is not 1).
     * Two more add the operation's entity type name and id, aliased operation_type and
     * operation_type_id. Any change to the aliases must match what TaskEntity reads from the
     * cursor.
     */
    private static String getTaskQuery() {
        return String.format("select " +
                                     "t._id," +
                                     "t.info_field," +
                                     "t.OrgId," +
                                     "t.task_created_user_id," +
                                     "t.task_description," +
                                     "t.task_end_date," +
                                     "t.task_name," +
                                     "t.task_operation_type," +
                                     "t.task_start_date," +
                                     "t.task_status," +
                                     "t.Uri, " +
                                     "t.cojail_id, " +
                                     "( " +
                                     "select " +
                                     "top.task_operation_parameter_value_plan " +
                                     "from " +
                                     "task_operation_parameter_value top,property p " +
                                     "where " +
                                     "top.task_id = t._id " +
                                     "and   top.fk_uri = t.Uri " +
                                     "and   p._id = top.property_id " +
                                     "and   p.property_name like '%s')plan, " +
                                     "( " +
                                     "select " +
                                     "top.task_operation_parameter_value_actual " +
                                     "from " +
                                     "task_operation_parameter_value top, property p " +
                                     "where " +
                                     "top.task_id = t._id " +
                                     "and   top.fk_uri = t.Uri " +
                                     "and   p._id = top.property_id " +
                                     "and   p.property_name like '%s')actual, " +
                                     "( " +
                                     "select " +
                                     "count(1) " +
                                     " from " +
                                     "task_fields tf " +
                                     " where " +
                                     "tf.task_id = t._id " +
                                     " and tf.Status <> %d) field_count, " +
                                     "(select " +
                                     "et.entity_type_name " +
                                     " from " +
                                     "extendedOperations e, " +
                                     " entity_types et " +
                                     "where " +
                                     "e._id = t.task_operation_type " +
                                     "and   et._id = e.entity_type_id " +
                                     ") %s, " +
                                     "(select " +
                                     "et._id " +
                                     " from " +
                                     "extendedOperations e, " +
                                     " entity_types et " +
                                     "where " +
                                     "e._id = t.task_operation_type " +
                                     "and   et._id = e.entity_type_id " +
                                     ") %s " +
                                     "from " +
                                     "task t ", PROPERTY_AREA, PROPERTY_AREA, 1, "operation_type", "operation_type_id");
    }

    /**
     * Same columns and subqueries as getTaskQuery, but with select distinct. The queries that join
     * task_workers or several field rows use it, so that a task appears once per result.
     */
    private static String getTaskDistinctQuery() {
        return String.format("select distinct " +
                                     "t._id," +
                                     "t.info_field," +
                                     "t.OrgId," +
                                     "t.task_created_user_id," +
                                     "t.task_description," +
                                     "t.task_end_date," +
                                     "t.task_name," +
                                     "t.task_operation_type," +
                                     "t.task_start_date," +
                                     "t.task_status," +
                                     "t.Uri, " +
                                     "t.cojail_id," +
                                     "( " +
                                     "select " +
                                     "top.task_operation_parameter_value_plan " +
                                     "from " +
                                     "task_operation_parameter_value top,property p " +
                                     "where " +
                                     "top.task_id = t._id " +
                                     "and   top.fk_uri = t.Uri " +
                                     "and   p._id = top.property_id " +
                                     "and   p.property_name like '%s')plan, " +
                                     "( " +
                                     "select " +
                                     "top.task_operation_parameter_value_actual " +
                                     "from " +
                                     "task_operation_parameter_value top, property p " +
                                     "where " +
                                     "top.task_id = t._id " +
                                     "and   top.fk_uri = t.Uri " +
                                     "and   p._id = top.property_id " +
                                     "and   p.property_name like '%s')actual, " +
                                     "( " +
                                     "select " +
                                     "count(1) " +
                                     " from " +
                                     "task_fields tf " +
                                     " where " +
                                     "tf.task_id = t._id " +
                                     " and tf.Status <> %d) field_count, " +
                                     "(select " +
                                     "et.entity_type_name " +
                                     " from " +
                                     "extendedOperations e, " +
                                     " entity_types et " +
                                     "where " +
                                     "e._id = t.task_operation_type " +
                                     "and   et._id = e.entity_type_id " +
                                     ") %s, " +
                                     "(select " +
                                     "et._id " +
                                     " from " +
                                     "extendedOperations e, " +
                                     " entity_types et " +
                                     "where " +
                                     "e._id = t.task_operation_type " +
                                     "and   et._id = e.entity_type_id " +
                                     ") %s " +
                                     "from " +
                                     "task t ", PROPERTY_AREA, PROPERTY_AREA, 1, "operation_type", "operation_type_id");
    }

    /**
     * Queries the task table through the provider instead of the raw select list. The cursor
     * therefore holds only the table's own columns, without the computed plan, actual, field_count
     * or operation-type columns. The operation id is passed as a bound selection argument, not
     * formatted into the SQL.
     */
    public static List<TaskEntity> getTaskEntitiesByOperationId(ContentResolver contentResolver, int operationId) {
        TABLES tableID = TABLES.TASK;
        String selection = lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName() + " = ?";
        String[] args = {String.valueOf(operationId)};
        Cursor taskCursor = contentResolver.query(tableID.getUri(), null, selection, args, null);
        return getTaskValuesCursor(taskCursor);
    }

    /**
     * @param trackId - foId of the track
     * @return end point of the latest matching track, empty if it has none
     */
    public static Maybe<LatLng> getTrackEndPoint(final ContentResolver contentResolver, int trackId) {
        // Both conditions are ANDed by the builder: the track id is bound as an argument, and the
        // status list 0 and 2 is written directly into the expression text.
        SelectionQueryBuilder selection = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName(), " = ", trackId)
                .expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(),
                      " IN " + String.format("(%d,%d)",
                                             0,
                                             2));

        // RxJava 2's Maybe.fromCallable completes empty when the callable returns null. A track
        // with no end point, or one whose geometry cannot be parsed, therefore produces no item
        // instead of an error.
        return Maybe.fromCallable(() -> {
                    // SpatiaLite's EndPoint and AsBinary turn the stored track line into a WKB
                    // point. Ordering by end time descending with LIMIT 1 selects the most
                    // recently finished match. Only column 0 is read by the creator below.
                    Cursor c = DBHelper.TRACK_DB_HELPER.query(contentResolver,
                                                              new String[]{"AsBinary(EndPoint(" + lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName() + "))",
                                                                           "Sum(" + lanviLinDBMetadata.TRACKS_TABLE.AREA.getName() + ")"},
                                                              selection.toString(),
                                                              selection.getArgsArray(),
                                                              lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName() + " DESC LIMIT 1");
                    return SimpleDBHelper.getEntity(c, new SimpleDBHelper.EntityCreator<LatLng>() {
                        @Override
                        public LatLng makeEntity(final Cursor cursor) {
                            LatLng latLng = null;
                            try {
                                // A NULL geometry leaves latLng null. The WKB blob is decoded by
                                // SpatialUtils, and its first coordinate is converted into a
                                // Google Maps LatLng.
                                if (!cursor.isNull(0)) {
                                    latLng = Utils.toLatLng(SpatialUtils.fromWKB(cursor.getBlob(0)).getCoordinate());
                                }
                            } catch (ParseException ignore) {
                            }
                            return latLng;
                        }
                    });
                }).subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the full select list with only an id condition, so, unlike the list queries, rows whose
     * Status is 1 are still returned. Yields null when no row matches; otherwise it returns the
     * first row.
     */
    public static TaskEntity getTaskEntitiesById(final ContentResolver contentResolver, int taskFoId) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, getTaskQuery() +
                String.format("where " +
                                      "t._id = %s", String.valueOf(taskFoId)));
        final List<TaskEntity> list = getTaskValuesCursor(cursor);

        if (list.size() == 0) {
            return null;
        }

        return list.get(0);
    }

    /**
     * getTaskEntitiesById returns null for an unknown id, and RxJava 2's fromCallable delivers a
     * null as an error rather than an item. Subscribers must handle onError for missing tasks.
     */
    public static Observable<TaskEntity> getTaskEntitiesByIdObservable(final ContentResolver contentResolver, int taskFoId) {
        return Observable.fromCallable(() -> TaskDBHelper.getTaskEntitiesById(contentResolver, taskFoId))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Uses a bound Uri argument against the plain table, so, as with getTaskEntitiesByOperationId,
     * the computed columns are absent. Yields null when no row matches.
     */
    public static TaskEntity getTaskEntitiesByUri(final ContentResolver contentResolver, String taskUri) {
        final Cursor cursor = contentResolver.query(TABLES.TASK.getUri(),
                                                    null,
                                                    lanviLinDBMetadata.TASK_TABLE.URI_COLUMN.getName() + " = ?",
                                                    new String[]{taskUri},
                                                    null);
        final List<TaskEntity> list = getTaskValuesCursor(cursor);

        if (list.size() == 0) {
            return null;
        }

        return list.get(0);
    }

    /**
     * Writes every value from the entity's ContentValues to the row whose _id equals its foId, and
     * returns the provider's count of updated rows.
     */
    public static int updateTask(final ContentResolver contentResolver, TaskEntity entity) {
        return contentResolver.update(TABLES.TASK.getUri(),
                                      entity.getContentValues(),
                                      lanviLinDBMetadata.TASK_TABLE.ID_COLUMN.getName() + " = ?",
                                      new String[]{String.valueOf(entity.getFoId())});
    }

    /**
     * The provider's insert returns the new row's Uri, and parseId reads the trailing numeric id
     * from it; that long is narrowed to int for the entity's foId.
     */
    public static int saveTask(final ContentResolver contentResolver, TaskEntity entity) {
        return (int) ContentUris.parseId(contentResolver.insert(TABLES.TASK.getUri(), entity.getContentValues()));
    }

    /**
     * Same insert-then-parse pattern as saveTask, applied to one task_fields link row.
     */
    public static int insetTaskFields(final ContentResolver contentResolver, TaskFieldsEntity entity) {
        return (int) ContentUris.parseId(contentResolver.insert(TABLES.TASK_FIELDS.getUri(), entity.getContentValues()));
    }

    /**
     * Counts every row of the task table, whatever its Status. Returns -1 when the query throws;
     * the exception is logged, and the cursor is closed in finally.
     */
    public static int getCount(ContentResolver contentResolver) {
        Cursor cursor = null;
        int ret = -1;
        try {
            cursor = contentResolver.query(TABLES.TASK.getUri(),
                                           new String[]{SynchronizableTable.ID_COLUMN.getName()},
                                           null,
                                           null,
                                           null);
            ret = cursor.getCount();
        } catch (Exception e) {
            Log.e(LOGTAG, "error get count organizations", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Runs the field-card query for one field on the read scheduler when subscribed.
     */
    public static Single<List<TaskEntity>> getTaskFieldCardListSingle(final ContentResolver contentResolver, int fieldId) {
        return Single.fromCallable(() -> getTaskFieldCardList(contentResolver, fieldId))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Uses the lighter field-card select list, whose operation_type column is read directly from
     * entity_types. That table must therefore be in the from list. Inner joins drop tasks whose
     * operation has no matching extendedOperations or entity_types row. No ORDER BY is added.
     */
    public static List<TaskEntity> getTaskFieldCardList(final ContentResolver contentResolver, int fieldId) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver,
                                                       String.format("%s " +
                                                                             "from " +
                                                                             "   entity_types et, " +
                                                                             "   extendedOperations e, " +
                                                                             "   task t, " +
                                                                             "   task_fields tf " + "where " +
                                                                             "   t.Status <> 1 " +
                                                                             "and   tf.task_id = t._id " +
                                                                             "and   tf.field_id = %d " +
                                                                             "and   e._id = t.task_operation_type " +
                                                                             "and   et._id = e.entity_type_id ", getFieldCardSelection(), fieldId));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);

    }

    /**
     * Counts tasks whose task_status equals the ordinal of WorkerAssigneesStatus.ACCEPTED. There
     * is no catch, so any failure propagates to the caller after the finally block closes the
     * cursor.
     */
    public static int getNewTaskCount(ContentResolver contentResolver) {
        Cursor newTasksCountCursor = null;
        try {
            newTasksCountCursor = lanviLinDBHelper.rawQuery(contentResolver, String.format("select " +
                                                                                                  "count(t._id) new_task_count " +
                                                                                                  "from " +
                                                                                                  "task t " +
                                                                                                  "where t.task_status = %s",
                                                                                          String.valueOf(WorkerAssigneesStatus.ACCEPTED.ordinal())));
            newTasksCountCursor.moveToFirst();
            return TaskEntity.getNewCount(newTasksCountCursor);
        } finally {
            if (newTasksCountCursor != null && !newTasksCountCursor.isClosed()) {
                newTasksCountCursor.close();
            }
        }
    }

    /**
     * Narrows the field-card list to one operation category: operationTypeId is matched against
     * entity_types._id, and the task's operation is then reached through extendedOperations.
     */
    public static List<TaskEntity> getTaskFieldCardList(final ContentResolver contentResolver, int operationTypeId, int fieldId) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, String.format("%s " +
                                                                                              "from " +
                                                                                              "   entity_types et, " +
                                                                                              "   extendedOperations e, " +
                                                                                              "   task t, " +
                                                                                              "   task_fields tf " + "where " +
                                                                                              "   et._id = %d " +
                                                                                              "and   e.entity_type_id = et._id " +
                                                                                              "and   t.task_operation_type = e._id " +
                                                                                              "and   t.Status <> 1 " +
                                                                                              "and   tf.task_id = t._id " +
                                                                                              "and   tf.field_id = %d", getFieldCardSelection(), operationTypeId, fieldId));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * Same joins as the single-field card query, plus a task_status filter, ordered by newest
     * start date.
     */
    public static List<TaskEntity> getTaskFieldCardListByStatus(final ContentResolver contentResolver, int status, int fieldId) {
        final Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, String.format("%s " +
                                                                                              "from " +
                                                                                              "task t, " +
                                                                                              "task_fields tf," +
                                                                                              "extendedOperations e," +
                                                                                              "entity_types et " +
                                                                                              " where " +
                                                                                              "t.task_status = %d " +
                                                                                              "and   t.Status <> 1 " +
                                                                                              "and   tf.task_id = t._id " +
                                                                                              "and   tf.field_id = %d " +
                                                                                              "and   e._id = t.task_operation_type " +
                                                                                              "and   et._id = e.entity_type_id " +
                                                                                              "order by t.task_start_date desc",
                                                                                      getFieldCardSelection(),
                                                                                      status,
                                                                                      fieldId));
        cursor.moveToFirst();
        return getTaskValuesCursor(cursor);
    }

    /**
     * Select list for card views: fewer task columns than getTaskQuery (no info_field, creator or
     * description), the same Area plan and actual subqueries, and the entity type name as
     * operation_type. It has no from clause, so each caller supplies one that includes
     * entity_types under the alias et.
     */
    private static String getFieldCardSelection() {
        return String.format("select " +
                                     "t._id," +
                                     "t.OrgId," +
                                     "t.task_end_date," +
                                     "t.task_name," +
                                     "t.task_operation_type," +
                                     "t.task_start_date," +
                                     "t.task_status," +
                                     "t.Uri, " +
                                     "t.cojail_id, " +
                                     "( " +
                                     "select " +
                                     "top.task_operation_parameter_value_plan " +
                                     "from " +
                                     "task_operation_parameter_value top, " +
                                     "property p " +
                                     "where " +
                                     "top.task_id = t._id " +
                                     "and   top.fk_uri = t.Uri " +
                                     "and   p._id = top.property_id " +
                                     "and   p.property_name like '%s')plan, " +
                                     "( " +
                                     "select " +
                                     "top.task_operation_parameter_value_actual " +
                                     "from " +
                                     "task_operation_parameter_value top, " +
                                     "property p " +
                                     "where " +
                                     "top.task_id = t._id " +
                                     "and   top.fk_uri = t.Uri " +
                                     "and   p._id = top.property_id " +
                                     "and   p.property_name like '%s')actual, " +
                                     "et.entity_type_name " + "operation_type ", PROPERTY_AREA, PROPERTY_AREA);
    }

    /**
     * Removes a task's dependent rows before the task itself: materials, machinery, field layers,
     * field links, then the task row. Each row id is passed to updateForDelete, and a deletion is
     * queued with DocumentSync. A DocumentProccessException from any step stops the sequence, so
     * rows handled before it stay processed while the rest, including the task row, are left as
     * they were.
     */
    public static void deleteTask(Context context, TaskEntity task) throws DocumentProccessException {
        ContentResolver contentResolver = context.getContentResolver();
        List<TaskMaterialsEntity> taskMaterialsList = TaskMaterialsDBHelper.getTaskMaterialsList(contentResolver, task.getFoId(), task.getUri());
        for (TaskMaterialsEntity taskMaterialsEntity : taskMaterialsList) {
            lanviLinDBHelper.updateForDelete(contentResolver, TABLES.TASK_MATERIALS.getUri(), taskMaterialsEntity.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskMaterialsEntity));
        }

        List<TaskMachineryEntity> entityList = TaskMachineryDBHelper.getTaskMachineryByTaskId(contentResolver, task.getFoId());
        for (TaskMachineryEntity machineryEntity : entityList) {
            lanviLinDBHelper.updateForDelete(contentResolver, TABLES.TASK_VEHICLES.getUri(), machineryEntity.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(machineryEntity));
        }

        SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.Companion.getInstance(context);

        // Field layers live in the Room-style SelriVelSpatiaDatabase rather than behind the
        // ContentResolver, so they are removed through the DAO by id instead of updateForDelete.
        List<TaskFieldLayers> taskFieldLayersList = database.taskFieldLayersDao().getTaskFieldLayersByTask(task.getFoId());
        for (TaskFieldLayers taskFieldLayer : taskFieldLayersList) {
            database.taskFieldLayersDao().deleteTaskFieldLayersById(taskFieldLayer.getId());
            // The sync document is built after the layer row is deleted. This still works because
            // getTaskSyncFromTaskFieldLayer reads the referenced field map layer, not the deleted
            // task layer row.
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(getTaskSyncFromTaskFieldLayer(context,task.getUri(),taskFieldLayer)));
        }

        List<TaskFieldsEntity> taskFieldsEntityList = TaskFieldsDBHelper.TASK_FIELD_DB_HELPER.getTaskFieldEntitiesByTaskId(contentResolver, task.getFoId());
        for (TaskFieldsEntity taskField : taskFieldsEntityList) {
            lanviLinDBHelper.updateForDelete(contentResolver, TABLES.TASK_FIELDS.getUri(), taskField.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskField));
        }

        lanviLinDBHelper.updateForDelete(contentResolver, TABLES.TASK.getUri(), task.getFoId());
        DocumentSync.INSTANCE.offer(DocumentChange.deletion(task));
    }

    /**
     * Builds the sync document for one task-to-map-layer link from the task Uri, the layer's own
     * Uri and z index, the referenced map layer's Uri and the main organisation's Uri. When the
     * map layer row cannot be found, its Uri becomes an empty string, which the save methods check
     * before offering a creation.
     */
    public static TaskFieldLayersSync getTaskSyncFromTaskFieldLayer(Context context, String taskUri, TaskFieldLayers taskFieldLayers){

        SelriVelSpatiaDatabase db = SelriVelSpatiaDatabase.Companion.getInstance(context);
        ContentResolver contentResolver = context.getContentResolver();

        FieldMapLayers fieldMapLayers = db.fieldMapLayersDao().getFieldMapLayersById(taskFieldLayers.getFieldMapLayerId());
        String mapLayerUri = fieldMapLayers != null ? fieldMapLayers.getUri() : "";
        String organizationUri = OrganizationDBHelper.getMainOrganization(contentResolver).getUri();


        TaskFieldLayersSync taskFieldLayersSync = new TaskFieldLayersSync();

        taskFieldLayersSync.setTaskUri(taskUri);
        taskFieldLayersSync.setSyncUri(taskFieldLayers.getUri());
        taskFieldLayersSync.setMapLayerUri(mapLayerUri);
        taskFieldLayersSync.setOrgUri(organizationUri);
        taskFieldLayersSync.setZIndex(taskFieldLayers.getZIndex());

        return taskFieldLayersSync;
    }

    /**
     * Snapshots the task, changes its status in memory, offers the completed modification, and
     * only then writes the single task_status column as the enum ordinal. Returns -1 for a null
     * task or when the snapshot fails. If endModification throws, the in-memory status has already
     * changed but the row is not updated.
     */
    public static int updateTaskStatus(final ContentResolver contentResolver, TaskStatus taskStatus, TaskEntity task) {
        int rowsUpdate = -1;

        if (task != null) {
            try {
                DocumentChange modification = DocumentChange.startModification(task);
                task.setTaskStatus(taskStatus);
                DocumentSync.INSTANCE.offer(modification.endModification(task));
                ContentValues cv = new ContentValues();
                cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName(), taskStatus.ordinal());
                rowsUpdate = contentResolver.update(TABLES.TASK.getUri(), cv, "_id = ?", new String[]{String.valueOf(task.getFoId())});
            } catch (DocumentProccessException e) {
                e.printStackTrace();
                CrashlyticsUtils.logThrowable(e);
            }
        }
        return rowsUpdate;
    }

    /**
     * Counts tasks that started before startOfDay and have task_status 3. startOfDay is formatted
     * with %d, so it must be non-null.
     */
    public static int getTaskForDoneCount(ContentResolver contentResolver, final Long startOfDay) {
        Cursor newTasksCountCursor = null;
        try {
            newTasksCountCursor = lanviLinDBHelper.rawQuery(contentResolver, String.format("select count(t._id) task_count " +
                                                                                                  "from task t where t.task_start_date < %d and t.task_status = 3", startOfDay));
            newTasksCountCursor.moveToFirst();
            return CommonEntity.getIntByName(newTasksCountCursor, "task_count");
        } finally {
            if (newTasksCountCursor != null && !newTasksCountCursor.isClosed()) {
                newTasksCountCursor.close();
            }
        }
    }

    /**
     * Same condition as the count above, but returns the rows. Because it selects t.*, the
     * computed columns of getTaskQuery are not present.
     */
    public static List<TaskEntity> getTaskForDone(ContentResolver contentResolver, final Long startOfDay) {

        final Cursor query = lanviLinDBHelper.rawQuery(contentResolver, String.format("select t.* from task t where t.task_start_date < %d and t.task_status = 3", startOfDay));
        query.moveToFirst();
        return getTaskValuesCursor(query);
    }

    /**
     * Mutable working copy of one task for an edit screen: the caller constructs it, adjusts
     * fields, operation, machinery and layers, then calls saveTask. Most setters change only
     * memory, except saveTaskMachineryEntityList, which writes immediately.
     */
    public static class TaskInsertUpdateHelper {
        private Context context;

        /**
         * Selected fields keyed by field foId; the linked map keeps insertion order, which
         * getFields and getFieldIds return. A field is listed once, whatever the number of adds.
         */
        private LinkedHashMap<Long, FieldEntity> fields = new LinkedHashMap<>();
        /**
         * Field ids that already have a task_fields link. saveFields uses it to create links only
         * for newly added fields and records each new link here so a repeated save does not insert
         * it twice.
         */
        private HashMap<Long, TaskFieldsEntity> taskFields = new HashMap<>();
        private TaskEntity taskEntity;
        /**
         * Sum of the selected fields' areas, recomputed by updateFieldInfo and also written to the
         * task as its plan.
         */
        private double fieldArea;
        private String fieldInfo;
        private HandbookOperationEntity operation;
        /**
         * Snapshot used by the update branch of saveTask. It is set when an existing task loads,
         * or right after a new task is first saved; if it is null, saveTask skips the task update
         * entirely.
         */
        private DocumentChange taskModification;
        private EntityType operationType;
        private List<TaskMachineryEntity> taskMachineryEntityList;
        private List<TaskFieldLayers> taskFieldLayers;
        private boolean isAutoCreate;
        /**
         * Static, so one value is shared by every helper instance and kept between them. saveTask
         * copies it into each newly created task.
         */
        public static String cojailTaskId;

        /**
         * A taskId of -1 starts a new task; any other id loads that task with its operation,
         * fields, field links and map layers. If the id matches no task, taskEntity stays null and
         * nothing else is loaded.
         */
        public TaskInsertUpdateHelper(Context context, long taskId) {
            this.context = context;
            boolean isNewTask = taskId == -1;
            if (!isNewTask) {
                taskEntity = getTaskEntitiesById(context.getContentResolver(), (int) taskId);

                if (taskEntity != null) {
                    setOperation(taskEntity.getTaskOperationType());
                    setFields(DBHelper.FIELD_DB_HELPER.getTaskFields(context.getContentResolver(), taskEntity.getFoId()));
                    updateFieldInfo();
                    updateTaskFieldLayersInfo((int) taskId);
                    List<TaskFieldsEntity> taskFieldsEntityList = DBHelper.TASK_FIELD_DB_HELPER
                            .getTaskFieldEntitiesByTaskId(context.getContentResolver(), taskId);
                    for (TaskFieldsEntity taskField : taskFieldsEntityList) {
                        this.taskFields.put((long) taskField.getFieldId(), taskField);
                    }
                    try {
                        // The snapshot is taken after the task is fully loaded. A failure is
                        // logged and leaves taskModification null, which later makes saveTask skip
                        // the task update branch.
                        taskModification = DocumentChange.startModification(taskEntity);
                    } catch (DocumentProccessException e) {
                        CrashlyticsUtils.logThrowable(e);
                        e.printStackTrace();
                    }
                }
            } else {
                // Defaults for a new task: start and end set to now, status OPEN, and the generic
                // field-operation type found by name. The name is the type name plus the current
                // time, so a type named Plowing at 14:05 gives "Plowing (14:05)".
                taskEntity = new TaskEntity();
                taskEntity.setTaskStartDate(Calendar.getInstance().getTime());
                taskEntity.setTaskEndDate(Calendar.getInstance().getTime());
                taskEntity.setTaskStatus(TaskStatus.OPEN);
                operationType = EntityTypesDBHelper.getEntityTypeByName(context.getContentResolver(),
                                                                        EntityTypeCode.FIELD_OPERATION.name(),
                                                                        FieldOperationType.OTHER.getOperationName());
                taskEntity.setTaskOperationEntityType(operationType.getFoId());
                taskEntity.setTaskOperationTypeName(operationType.getEntityTypeName());
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                taskEntity.setTaskName(operationType.getEntityTypeName() + " (" +
                                               sdf.format(Calendar.getInstance().getTime()) + ")");
            }
        }

        /**
         * Builds the default new task first, then replaces the operation type and name with the
         * given type. The name gets no time suffix, and the start date is reset to now while the
         * end date keeps the value set by the delegated constructor.
         */
        public TaskInsertUpdateHelper(Context context, EntityType rbOperationType) {
            this(context, -1);
            this.operationType = rbOperationType;
            taskEntity.setTaskName(rbOperationType.getEntityTypeName());
            taskEntity.setTaskStatus(TaskStatus.OPEN);
            taskEntity.setTaskStartDate(Calendar.getInstance().getTime());

            taskEntity.setTaskOperationEntityType(rbOperationType.getFoId());
            taskEntity.setTaskOperationTypeName(rbOperationType.getEntityTypeName());
        }

        public TaskEntity getTask() {
            return taskEntity;
        }

        /**
         * Returns null both when the field is already selected and when no field matches the id.
         * In either case the area and info are recomputed. A new field is loaded with WKB geometry
         * and its crop color before being stored.
         */
        public FieldEntity addField(long fieldId) {
            FieldEntity addedField = null;
            if (!fields.containsKey(fieldId)) {
                addedField = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), lanviLinDBProvider.GeomFormat.WKB, fieldId);
                if (addedField != null) {
                    addedField.loadCropColor(context.getContentResolver());
                    fields.put(fieldId, addedField);
                }
            }
            updateFieldInfo();
            return addedField;
        }

        /**
         * Drops the field from both maps, so a later saveFields would create a fresh link if it is
         * added again. The area, info and worker plan progress are recalculated from the reduced
         * selection.
         */
        public void removeField(long fieldId) {
            taskFields.remove(fieldId);
            fields.remove(fieldId);
            updateFieldInfo();
            updateProgress();
        }

        /**
         * A null or empty id list returns early and keeps the current selection. Otherwise only
         * active fields among the ids are loaded, each gets its crop color, and the private
         * setFields(List) replaces the whole selection. Ids that are inactive or unknown silently
         * disappear.
         */
        public void setFields(long... ids) {
            if (ids == null || ids.length == 0) {
                return;
            }
            SelectionQueryBuilder selection = FieldDBHelper.getSelectionActive();
            final Cursor cursor = SimpleDBHelper.query(context.getContentResolver(),
                                                       TABLES.FIELDS,
                                                       DBHelper.getProjection(TABLES.FIELDS, false),
                                                       selection + " AND " +
                                                               SimpleDBHelper.in(lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName(), ids),
                                                       selection.getArgsArray(), null);
            List<FieldEntity> fieldsEntityList = DBHelper.FIELD_DB_HELPER.getEntityList(cursor);
            for (FieldEntity fieldEntity : fieldsEntityList) {
                fieldEntity.loadCropColor(context.getContentResolver());
            }
            setFields(fieldsEntityList);
            updateFieldInfo();
        }

        /**
         * Returns a new list in selection order, so callers can change it without affecting the
         * helper's map.
         */
        public ArrayList<FieldEntity> getFields() {
            return new ArrayList<>(fields.values());
        }

        /**
         * Copies the map keys in insertion order into a primitive array sized to the current
         * selection.
         */
        public long[] getFieldIds() {
            long[] fieldIds = new long[fields.size()];
            int i = 0;
            for (long id : fields.keySet()) {
                fieldIds[i++] = id;
            }
            return fieldIds;
        }

        public double getFieldArea() {
            return fieldArea;
        }

        public String getFieldInfo() {
            return fieldInfo;
        }

        public HandbookOperationEntity getOperation() {
            return operation;
        }

        /**
         * Loads the handbook operation by its foId and applies it through the entity overload; a
         * missing operation leaves the current type and task unchanged.
         */
        public void setOperation(long operationId) {
            setOperation(HandbookOperationDBHelper.getHandbookOperationByFoId(context.getContentResolver(), operationId));
        }

        /**
         * Resolves the operation's category in three steps: by its entity type id, then by its
         * name, then the generic field-operation type. The result is copied onto the task. A null
         * operation is stored but changes neither operationType nor the task.
         */
        public void setOperation(HandbookOperationEntity operation) {
            this.operation = operation;

            if (operation != null) {

                operationType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), operation.getEntityTypeId());
                if (operationType == null) {
                    operationType = EntityTypesDBHelper.getEntityTypeByTaskOperationName(context.getContentResolver(), operation.getName());
                }

                if (operationType == null) {
                    operationType = EntityTypesDBHelper.getEntityTypeByName(context.getContentResolver(),
                                                                            EntityTypeCode.FIELD_OPERATION.name(),
                                                                            FieldOperationType.OTHER.getOperationName());
                }

                taskEntity.setTaskOperationEntityType(operationType.getFoId());
                taskEntity.setTaskOperationTypeName(operationType.getEntityTypeName());
            }
        }

        /**
         * Reuses a stored operation with this name, or creates an unsaved one carrying only the
         * name. When an operation type is set, its id, Uri and color are copied onto it.
         * Color.parseColor throws IllegalArgumentException if the stored color string is not in a
         * format it accepts.
         */
        public void newOperation(String operationName) {
            operation = HandbookOperationDBHelper.getOperationByName(context.getContentResolver(), operationName);
            if (operation == null) {
                operation = new HandbookOperationEntity();
                operation.setName(operationName);
            }

            if (operationType != null) {
                operation.setEntityTypeId(operationType.getFoId());
                operation.setEntityTypeUri(operationType.getUri());
                operation.setColor(Color.parseColor(operationType.getEntityTypeColor()));
            }
        }

        public EntityType getOperationType() {
            return operationType;
        }

        /**
         * Persists the operation only when its Uri is empty. The creation snapshot is taken before
         * the insert, and the new foId is stored on the entity before the creation is offered.
         * Returns false only when the sync layer throws.
         */
        public boolean saveTaskOperation(String operationName) {
            newOperation(operationName);
            try {
                if (operation.getUri().isEmpty()) {
                    final DocumentChange creation = DocumentChange.creation(operation);
                    int operationFoId = HandbookOperationDBHelper.saveHandbookOperation(context.getContentResolver(), operation);
                    operation.setFoId(operationFoId);
                    DocumentSync.INSTANCE.offer(creation);
                }
            } catch (DocumentProccessException e) {
                LOG.e(LOGTAG, e.toString());
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Sums the area of every tracks row linked to the task; ifnull makes a task with no tracks
         * return 0 instead of NULL.
         */
        public float getTrackArea(int taskId) {
            String rawSql = String.format("SELECT ifnull(sum(t.area),0) total_area from tracks t where t.task_id = %s", taskId);
            Cursor cursor = lanviLinDBHelper.rawQuery(context.getContentResolver(), rawSql);
            try {
                cursor.moveToFirst();
                return cursor.getFloat(0);
            } finally {
                cursor.close();
            }
        }

        /**
         * operation must be set before this call, because its Uri is read on the first lines. The
         * id -1 selects the create branch. Otherwise the update branch needs the snapshot taken at
         * load time. Both branches end with saveFields, so field links are written only after the
         * task has its id and Uri. Returns false when any step throws DocumentProccessException.
         */
        public boolean saveTask() {
            try {
                taskEntity.setInfoField(getFieldInfo());
                taskEntity.setTaskOperationUri(operation.getUri());
                if (taskEntity.getFoId() == -1) {
                    // A missing main organisation leaves the task's organisation id and Uri as
                    // they were rather than failing the save.
                    OrganizationEntity organizationEntity = OrganizationDBHelper.getMainOrganization(context.getContentResolver());

                    if (organizationEntity != null) {
                        taskEntity.setOrgId(organizationEntity.getFoId());
                        taskEntity.setOrgUri(organizationEntity.getUri());
                    }

                    Log.d("TaskDBOperation", operation == null ? "NULL" : operation.getName());
                    taskEntity.setTaskOperationType(operation.getFoId());
                    taskEntity.setTaskOperation(operation);
                    taskEntity.setInfoField(fieldInfo);
                    taskEntity.setCojailId(cojailTaskId);

                    // The creation change is built before the insert, and it is offered only after
                    // the new row id has been stored on the entity.
                    DocumentChange documentChanged = DocumentChange.creation(taskEntity);

                    int taskId = TaskDBHelper.saveTask(context.getContentResolver(), taskEntity);

                    taskEntity.setFoId(taskId);

                    DocumentSync.INSTANCE.offer(documentChanged);
                    AppboyHelper.logParamEventsWithFirebase(context,
                                                            "Task",
                                                            new Pair<>("Status", "New"),
                                                            new Pair<>("Performed", isAutoCreate ? "Auto" : "Manual"),
                                                            new Pair<>("Type", operationType.getEntityTypeName()));
                    // Children are saved after the task row so they can take its new foId and Uri:
                    // machinery first, then map layers, then a worker row for the current user.
                    saveMachinery(taskMachineryEntityList);
                    saveTaskFieldLayers(taskFieldLayers);
                    saveMyself();
                    // Taking a fresh snapshot here means a second saveTask on the same helper
                    // follows the update branch instead of inserting the task again.
                    taskModification = DocumentChange.startModification(taskEntity);
                } else if (taskModification != null) {
                    // Machinery and layers are compared with stored rows before the task row is
                    // updated. The task's modification is completed and offered after the row
                    // write, followed by the worker's assignee status.
                    updateMachinery(taskMachineryEntityList);
                    updateTaskFieldLayers(taskFieldLayers);
                    updateTask(context.getContentResolver(), taskEntity);
                    taskModification.endModification(taskEntity);
                    DocumentSync.INSTANCE.offer(taskModification);
                    updateWorkers();
                    AppboyHelper.logParamEventsWithFirebase(context,
                                                            "Task",
                                                            new Pair<>("Status", "Update"),
                                                            new Pair<>("Performed", isAutoCreate ? "Auto" : "Manual"),
                                                            new Pair<>("Type", operationType != null ? operationType.getEntityTypeName() : taskEntity.getTaskName()));
                }
                saveFields();
                return true;
            } catch (DocumentProccessException ex) {
                LOG.e(LOGTAG, ex.getMessage());
                ex.printStackTrace();
                return false;
            }
        }

        /**
         * Replaces the layer list that the next saveTask will store or compare against stored
         * rows; passing null makes the update path leave layers untouched.
         */
        public TaskInsertUpdateHelper setTaskFieldLayers(List<TaskFieldLayers> taskFieldLayers) {
            this.taskFieldLayers = taskFieldLayers;
            return this;
        }

        /**
         * Keeps the stored layers of an existing task, so an unchanged list passed back to
         * saveTask keeps those rows instead of deleting them.
         */
        private void updateTaskFieldLayersInfo(int taskId) {
            List<TaskFieldLayers> taskFieldLayers = SelriVelSpatiaDatabase.Companion.getInstance(context).taskFieldLayersDao().getTaskFieldLayersByTask(taskId);
            this.taskFieldLayers = taskFieldLayers;
        }

        /**
         * Ignores -1. Otherwise it builds a new layer for the main organisation and the given map
         * layer. The task id and Uri are set only when a save method stores it, and it is added to
         * the held list.
         */
        public void setNewTaskFieldLayersByFieldMapLayerId(int mapLayerFoId){
            if (mapLayerFoId != -1){
                int organizationId = OrganizationDBHelper.getMainOrganization(context.getContentResolver()).getFoId();
                TaskFieldLayers taskFieldLayers = new TaskFieldLayers(0, "",
                                                                      organizationId,
                                                                      -1,
                                                                      mapLayerFoId,
                                                                      1);
                if (this.taskFieldLayers != null){
                    this.taskFieldLayers.add(taskFieldLayers);
                }else {
                    // When no layer list exists yet, this stores a new mutable list, so later
                    // calls can add to this.taskFieldLayers.
                    this.taskFieldLayers = new ArrayList<>(List.of(taskFieldLayers));
                }
            }
        }

        /**
         * Runs only when both the held list and the given list are non-null. If any stored layer
         * of this task already has the same map layer id as any given layer, nothing is inserted.
         * For example, stored {5} with given {5, 7} inserts nothing, while stored {} with given
         * {7} inserts 7.
         */
        public void saveTaskFieldLayers(List<TaskFieldLayers> attachedTaskFieldLayers) throws DocumentProccessException{
            int savedTaskFoId = taskEntity.getFoId();

            if (taskFieldLayers != null && attachedTaskFieldLayers != null){
                SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.Companion.getInstance(context);

                List<TaskFieldLayers> savedTaskFieldLayers = database.taskFieldLayersDao().getTaskFieldLayersByTask(savedTaskFoId);

                boolean layerExists = false;

                for (TaskFieldLayers savedFieldLayer : savedTaskFieldLayers) {
                    for (TaskFieldLayers attachedFieldLayer : attachedTaskFieldLayers) {
                        if (savedFieldLayer.getFieldMapLayerId() == attachedFieldLayer.getFieldMapLayerId()) {
                            layerExists = true;
                            break;
                        }
                    }
                    if (layerExists) {
                        break;
                    }
                }

                if (!layerExists){
                    // Each given layer that does not equal a stored one and has a map layer id
                    // other than 0 takes the task's id. A sync document is then built for it, and
                    // the layer is stored only if that document has a map layer Uri.
                    for(TaskFieldLayers taskFieldLayers : attachedTaskFieldLayers){
                        if (!savedTaskFieldLayers.contains(taskFieldLayers)){
                            if (taskFieldLayers.getFieldMapLayerId() != 0){
                                taskFieldLayers.setTaskId(savedTaskFoId);
                                TaskFieldLayersSync taskFieldLayersSync = getTaskSyncFromTaskFieldLayer(context,
                                                                                                        taskEntity.getUri(),
                                                                                                        taskFieldLayers);
                                if (!taskFieldLayersSync.getMapLayerUri().isEmpty()){
                                    DocumentSync.INSTANCE.offer(DocumentChange.creation(taskFieldLayersSync));
                                    // The layer row takes its Uri from the sync object after the
                                    // creation is offered, so the stored row and the queued
                                    // document share it.
                                    taskFieldLayers.setUri(taskFieldLayersSync.getUri());
                                    database.taskFieldLayersDao().insert(taskFieldLayers);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Compares the given list with stored rows. Null means leave everything unchanged, and an
         * empty list deletes every stored layer. Otherwise a given layer equal to a stored one is
         * kept, an unknown one is inserted, and stored layers left over are deleted. For example,
         * stored {A, B} with given {A, C} inserts C, keeps A and deletes B.
         */
        private void updateTaskFieldLayers(List<TaskFieldLayers> attachedTaskFieldLayers) throws DocumentProccessException{
            if (attachedTaskFieldLayers != null){
                int savedTaskFoId = taskEntity.getFoId();
                SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.Companion.getInstance(context);

                List<TaskFieldLayers> savedTaskFieldLayers = database.taskFieldLayersDao().getTaskFieldLayersByTask(savedTaskFoId);

                if (!attachedTaskFieldLayers.isEmpty()){
                    for(TaskFieldLayers taskFieldLayers : attachedTaskFieldLayers){
                        if (!savedTaskFieldLayers.contains(taskFieldLayers)){
                            // A given layer that is not equal to a stored one is still skipped
                            // when a row already exists for its map layer id and this task.
                            List<TaskFieldLayers> findTaskFieldLayers = database.taskFieldLayersDao().getSavedTaskFieldLayersByIdAndTaskId(taskFieldLayers.getFieldMapLayerId(),savedTaskFoId);
                            if (findTaskFieldLayers.isEmpty()){
                                taskFieldLayers.setTaskId(savedTaskFoId);
                                TaskFieldLayersSync taskFieldLayersSync = getTaskSyncFromTaskFieldLayer(context,
                                                                                                        taskEntity.getUri(),
                                                                                                        taskFieldLayers);
                                if (!taskFieldLayersSync.getMapLayerUri().isEmpty()){
                                    DocumentSync.INSTANCE.offer(DocumentChange.creation(taskFieldLayersSync));
                                    taskFieldLayers.setUri(taskFieldLayersSync.getUri());
                                    database.taskFieldLayersDao().insert(taskFieldLayers);
                                }
                            }
                        }else {
                            // Removing the match from the stored list marks it as kept, so the
                            // deletion loop below skips it.
                            savedTaskFieldLayers.remove(taskFieldLayers);
                        }
                    }

                    for(TaskFieldLayers taskFieldLayers : savedTaskFieldLayers){
                        // A deletion is queued only when the DAO reports a removed row, so the
                        // sync layer hears nothing about rows that were already gone.
                        int deleteCount = database.taskFieldLayersDao().delete(taskFieldLayers);
                        if (deleteCount > 0){
                            TaskFieldLayersSync fieldLayersSync = getTaskSyncFromTaskFieldLayer(context,
                                                                                                taskEntity.getUri(),
                                                                                                taskFieldLayers);
                            DocumentSync.INSTANCE.offer(DocumentChange.deletion(fieldLayersSync));
                        }
                    }
                }else {
                    for(TaskFieldLayers taskFieldLayers : savedTaskFieldLayers){
                        int deleteCount = database.taskFieldLayersDao().delete(taskFieldLayers);
                        if (deleteCount > 0){
                            TaskFieldLayersSync fieldLayersSync = getTaskSyncFromTaskFieldLayer(context,
                                                                                                taskEntity.getUri(),
                                                                                                taskFieldLayers);
                            DocumentSync.INSTANCE.offer(DocumentChange.deletion(fieldLayersSync));
                        }
                    }

                }
            }
        }

        public TaskInsertUpdateHelper setTaskName(String taskName) {
            taskEntity.setTaskName(taskName);
            return this;
        }

        /**
         * Takes the raw status int rather than a TaskStatus, and is chained like the other
         * setters.
         */
        public TaskInsertUpdateHelper setTaskStatus(int taskStatus) {
            taskEntity.setTaskStatus(taskStatus);
            return this;
        }

        public TaskInsertUpdateHelper setTaskStartDate(Date taskStartDate) {
            taskEntity.setTaskStartDate(taskStartDate);
            return this;
        }

        public TaskInsertUpdateHelper setTaskDescription(String taskDescription) {
            taskEntity.setTaskDescription(taskDescription);
            return this;
        }

        /**
         * Stores the list for the next saveTask. Null skips machinery in both the create and
         * update paths, while an empty list makes the update path delete all stored machinery.
         */
        public TaskInsertUpdateHelper setTaskMachineryEntityList(List<TaskMachineryEntity> taskMachineryEntityList) {
            this.taskMachineryEntityList = taskMachineryEntityList;
            return this;
        }

        /**
         * Converts the selected vehicle ids into machinery entries by looking up the matching
         * vehicle; ids with no match are skipped. Unlike the other setters, it writes immediately
         * through updateMachinery, so the task must already have its foId and Uri. The list is
         * kept, and a later saveTask compares it again.
         */
        public void saveTaskMachineryEntityList(Context context, int[] selectedMachineryIds) throws DocumentProccessException {
            taskMachineryEntityList = new ArrayList<>();
            for (int i = 0; i < selectedMachineryIds.length; i++) {
                RbVehicleEntity rbVehicle = VehicleDBHelper.getRbVehicleByGlVehicleFoId(context.getContentResolver(), selectedMachineryIds[i]);
                if (rbVehicle != null) {
                    TaskMachineryEntity machineryEntity = new TaskMachineryEntity();
                    machineryEntity.setVehicleId(rbVehicle.getFoId());
                    machineryEntity.setVehicleUri(rbVehicle.getUri());
                    machineryEntity.setTaskUri(getTask().getUri());
                    machineryEntity.setTaskId(getTask().getFoId());
                    taskMachineryEntityList.add(machineryEntity);
                }
            }
            updateMachinery(taskMachineryEntityList);
        }


        /**
         * Adds up the areas of non-null fields, stores the sum as the task's plan, and builds the
         * summary text. The covered amount is written as a literal 0. With three fields whose area
         * converts to "12.5 ha", the text reads "3 <fields> | 0 of 12.5 ha <covered>", using the
         * translated resource words.
         */
        private void updateFieldInfo() {
            fieldArea = 0.0;
            for (FieldEntity entity : fields.values()) {
                if (entity != null) {
                    fieldArea += entity.getArea();
                }
            }
            taskEntity.setPlan(fieldArea);
            fieldInfo = String.format("%s %s | 0 of %s %s",
                                      String.valueOf(fields.size()),
                                      LocalizationUtilKt.translate(context.getString(R.string.fields)),
                                      MetricConverter.getArea(context).toUserSystemStr(fieldArea),
                                      LocalizationUtilKt.translate(context.getString(R.string.covered)));
        }

        /**
         * Clears the selection and refills it by each field's foId; a repeated id keeps the last
         * entity while retaining its first position.
         */
        private void setFields(List<FieldEntity> fieldList) {
            fields.clear();
            for (FieldEntity fieldEntity : fieldList) {
                fields.put((long) fieldEntity.getFoId(), fieldEntity);
            }
        }

        /**
         * Creates links only for selected fields that are not already in taskFields, recording
         * each in that map before writing. Each new link is offered as a creation, then inserted,
         * and then the field gets its task materials. Progress is recalculated only if at least
         * one link was created.
         */
        public void saveFields() throws DocumentProccessException {
            int insertedItemCount = 0;
            for (FieldEntity field : fields.values()) {
                if (field != null && !taskFields.containsKey((long) field.getFoId())) {
                    insertedItemCount++;
                    TaskFieldsEntity taskFieldsEntity = new TaskFieldsEntity();
                    taskFieldsEntity.setFieldId(field.getFoId());
                    taskFieldsEntity.setTaskUri(taskEntity.getUri());
                    taskFieldsEntity.setTaskId(taskEntity.getFoId());
                    taskFieldsEntity.setFieldUri(field.getUri());
                    taskFields.put((long) field.getFoId(), taskFieldsEntity);
                    DocumentChange modification = DocumentChange.creation(taskFieldsEntity);
                    DocumentSync.INSTANCE.offer(modification);
                    TaskDBHelper.insetTaskFields(context.getContentResolver(), taskFieldsEntity);
                    TaskMaterialsDBHelper.insertMaterialToField(context.getContentResolver(), getTask(), field.getFoId());
                    AppboyHelper.logParamEventsWithFirebase(context, "Task Field",
                                                            new Pair<>("Status", "New"),
                                                            new Pair<>("Performed", isAutoCreate ? "Auto" : "Manual"));
                }
            }
            if (insertedItemCount > 0) {
                updateProgress();
            }
        }

        /**
         * Recalculates the worker plan progress from the current field area for the Area property;
         * a sync error is logged and not rethrown, so callers continue.
         */
        private void updateProgress() {
            try {
                new ProgressDBHelper(PROPERTY_AREA, context.getContentResolver()).updateWorkerPlanProgress(taskEntity, (float) getFieldArea());
            } catch (DocumentProccessException e) {
                CrashlyticsUtils.logThrowable(e);
                LOG.e(LOGTAG, e.toString());
            }

        }

        /**
         * Used only for a new task: every entry gets the task's id and Uri and is offered and
         * inserted without checking for existing rows.
         */
        private void saveMachinery(List<TaskMachineryEntity> machineryEntityList) throws DocumentProccessException {
            if (machineryEntityList != null) {
                int taskId = taskEntity.getFoId();
                for (TaskMachineryEntity machinery : machineryEntityList) {
                    machinery.setTaskId(taskId);
                    machinery.setTaskUri(taskEntity.getUri());
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(machinery));
                    TaskMachineryDBHelper.saveTaskMachinery(context.getContentResolver(), machinery);
                    AppboyHelper.logTaskEntityChange(context, "Vehicles", "New");
                }
            }
        }

        /**
         * Compares the list with the stored machinery of this task. An equal stored entry is kept;
         * a new one is inserted when isNeedToInsert agrees, and stored entries left over are
         * deleted. An empty list removes everything. A deletion is queued only when a row was
         * removed, while the Delete analytics event is logged either way.
         */
        private void updateMachinery(List<TaskMachineryEntity> taskMachineryEntityList) throws DocumentProccessException {
            if (taskMachineryEntityList != null) {
                ContentResolver contentResolver = context.getContentResolver();
                int taskId = taskEntity.getFoId();

                if (taskMachineryEntityList.size() > 0) {
                    List<TaskMachineryEntity> savedTaskMachinery = TaskMachineryDBHelper.getTaskMachineryByTaskId(contentResolver, taskId);

                    for (TaskMachineryEntity machinery : taskMachineryEntityList) {
                        if (savedTaskMachinery.contains(machinery)) {
                            savedTaskMachinery.remove(machinery);
                        } else {
                            if (TaskMachineryDBHelper.isNeedToInsert(contentResolver, machinery)) {
                                machinery.setTaskId(taskId);
                                machinery.setTaskUri(taskEntity.getUri());

                                DocumentSync.INSTANCE.offer(DocumentChange.creation(machinery));
                                TaskMachineryDBHelper.saveTaskMachinery(contentResolver, machinery);
                                AppboyHelper.logTaskEntityChange(context, "Vehicles", "New");
                            }
                        }
                    }

                    for (TaskMachineryEntity taskMachineryEntity : savedTaskMachinery) {
                        int deletedCount = TaskMachineryDBHelper.deleteTaskMachinery(contentResolver, taskMachineryEntity);
                        if (deletedCount > 0) {
                            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskMachineryEntity));
                        }
                        AppboyHelper.logTaskEntityChange(context, "Vehicles", "Delete");
                    }

                } else {
                    List<TaskMachineryEntity> savedTaskMachinery = TaskMachineryDBHelper.getTaskMachineryByTaskId(contentResolver, taskId);

                    for (TaskMachineryEntity taskMachineryEntity : savedTaskMachinery) {
                        int deletedCount = TaskMachineryDBHelper.deleteTaskMachinery(contentResolver, taskMachineryEntity);
                        AppboyHelper.logTaskEntityChange(context, "Vehicles", "Delete");
                        if (deletedCount > 0) {
                            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskMachineryEntity));
                        }
                    }
                }
            }
        }


        /**
         * If TaskWorkersEntity.getMyself returns a worker for the new task, that worker takes the
         * assignee status derived from the task status and is offered as a creation before it is
         * saved.
         */
        private void saveMyself() throws DocumentProccessException {
            TaskWorkersEntity worker = TaskWorkersEntity.getMyself(context.getContentResolver(), taskEntity.getFoId(), taskEntity.getUri());

            if (worker != null) {
                worker.setAssigneesStatusInt(getTaskWorkerStatus());
                DocumentSync.INSTANCE.offer(DocumentChange.creation(worker));
                TaskWorkersDBHelper.saveTaskWorker(context.getContentResolver(), worker);
            }
        }

        /**
         * Maps the task status to an assignee status ordinal: OPEN to ACCEPTED, IN_WORK_ON_FO to
         * IN_PROGRESS, EXECUTED to DONE, and any other status to ACCEPTED.
         */
        private int getTaskWorkerStatus() {
            switch (taskEntity.getTaskStatus()) {

                case OPEN:
                    return WorkerAssigneesStatus.ACCEPTED.ordinal();
                case IN_WORK_ON_FO:
                    return WorkerAssigneesStatus.IN_PROGRESS.ordinal();
                case EXECUTED:
                    return WorkerAssigneesStatus.DONE.ordinal();

            }
            return WorkerAssigneesStatus.ACCEPTED.ordinal();
        }

        /**
         * Refreshes the assignee status of the worker row that getTaskWorkerByTaskId returns, if
         * there is one. Any exception is logged and swallowed, so a worker failure never fails
         * saveTask.
         */
        private void updateWorkers() throws DocumentProccessException {
            TaskWorkersEntity fieldOperationCreator = TaskWorkersDBHelper.getTaskWorkerByTaskId(context.getContentResolver(), taskEntity.getFoId());

            if (fieldOperationCreator != null) {
                try {
                    DocumentChange modification = DocumentChange.startModification(fieldOperationCreator);
                    fieldOperationCreator.setAssigneesStatusInt(getTaskWorkerStatus());
                    TaskWorkersDBHelper.updateTaskWorker(context.getContentResolver(), fieldOperationCreator);
                    modification.endModification(fieldOperationCreator);
                    DocumentSync.INSTANCE.offer(modification);
                } catch (Exception ex) {
                    LOG.e(LOGTAG, ex.toString());
                }
            }
        }

        /**
         * Only changes the Performed value ("Auto" or "Manual") reported in the analytics events
         * for tasks and fields.
         */
        public TaskInsertUpdateHelper setAutoCreate(boolean isAutoCreate) {
            this.isAutoCreate = isAutoCreate;
            return this;
        }
    }

}
