/*
 * Reads and writes handbook operation rows in the extended operations table through a
 * ContentResolver, and queues operations that have an empty URI, along with their tasks and task
 * fields, for document sync. Most readers run a selection on the table URI and pass the cursor to
 * getHandbookOperationFromCursor. That converter closes the cursor and returns one entity per row,
 * or null when reading fails. The by-URI and by-name lookups take the first element of that array.
 * Two methods instead send hand-built SQL through the raw query URI, and getOperationsByOrgId goes
 * through lanviLinDBHelper.rawQuery. updateAndSyncNotValidOperations chains this class with the
 * task helpers and DocumentSync, offering every change before a single runSync call.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.managers.OrganizationManager;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;

public class HandbookOperationDBHelper {
    /**
     * Log output from this class appears under the simple name of lanviLinDBHelper.
     */
    private static final String LOGTAG = lanviLinDBHelper.class.getSimpleName();

    /**
     * The array length comes from getCount, and the slots are filled in cursor order. Unlike the
     * category converter, a failure here, including a null cursor, returns null instead of an
     * empty array. The finally block still closes the cursor before that return completes.
     */
    private static HandbookOperationEntity[] getHandbookOperationFromCursor(Cursor cursor) {
        HandbookOperationEntity handbookOperationEntities[] = null;
        try {
            handbookOperationEntities = new HandbookOperationEntity[cursor.getCount()];
            int operationPosition = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                handbookOperationEntities[operationPosition] = new HandbookOperationEntity(cursor);
                cursor.moveToNext();
                operationPosition++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get handbook opers list", ex);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return handbookOperationEntities;
    }

    /**
     * Lists the operations allowed by the base query from querySyncReadonlyNoDelete, sorted by
     * name ascending.
     */
    public static HandbookOperationEntity[] getHandbookOperations(ContentResolver cr) {
        SelectionQueryBuilder queryBuilder = lanviLinDBHelper.querySyncReadonlyNoDelete();
        return getHandbookOperationFromCursor(cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                queryBuilder.toString(), queryBuilder.getArgsArray(),
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " asc"));
    }

    public static HandbookOperationEntity[] getHandbookOperationsByOrgId(ContentResolver cr, int orgId) {
        SelectionQueryBuilder queryBuilder = lanviLinDBHelper.querySyncReadonlyNoDelete();
        // The base selection is wrapped in parentheses so that the added AND applies to all of it,
        // even if it contains OR terms. orgId is written into the SQL as a number, while the
        // placeholder arguments still come from the base builder.
        return getHandbookOperationFromCursor(cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                "(" + queryBuilder.toString() + ") AND " +
                        lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ORGID_COLUMN.getName() + " = " + orgId,
                queryBuilder.getArgsArray(),
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " asc"));
    }

    public static HandbookOperationEntity[] getHandbookOperationsByType(ContentResolver cr, int operationType) {
        // Keeps rows of the given type whose status is not 1; both values are bound as strings
        // through the placeholders.
        String where = String.format("%s = ? and %s <> ?",
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.TYPE.getName(),
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.STATUS.getName());
        return getHandbookOperationFromCursor(cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                where, new String[]{String.valueOf(operationType), String.valueOf(1)},
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " asc"));
    }

    public static HandbookOperationEntity getHandbookOperationByFoId(ContentResolver cr, long objId) {
        HandbookOperationEntity handbookOperationEntity = null;
        try {
            // The inner finally closes the cursor. The outer catch covers a null cursor or a
            // failing query, logs only the id and leaves the result null. As in the category
            // helper, zero or several matching rows also give null.
            Cursor cursor = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null, CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(objId)}, null);
            try {
                switch (cursor.getCount()) {
                    case 0:
                        break;
                    case 1:
                        cursor.moveToFirst();
                        handbookOperationEntity = new HandbookOperationEntity(cursor);
                        break;
                    default:
                        LOG.e(LOGTAG, "Two or more operations Name with the same ID are existed in DB");
                        break;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get operations Name id : " + objId);
        }
        return handbookOperationEntity;
    }

    public static int saveHandbookOperation(ContentResolver cr, HandbookOperationEntity op) {
        // Returns -1 when insert yields no URI; otherwise the id is parsed from the URI's last
        // path segment and narrowed to int.
        int foId = -1;
        Uri resUri = cr.insert(TABLES.EXTENDED_OPERATIONS.getUri(), op.getContentValues());
        if (resUri != null) {
            foId = (int) ContentUris.parseId(resUri);
        }
        return foId;
    }

    public static int updateHandbookOperation(ContentResolver cr, HandbookOperationEntity op) {
        // Returns the number of rows the provider reports as updated for the entity's id.
        return cr.update(TABLES.EXTENDED_OPERATIONS.getUri(), op.getContentValues(), CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(op.getFoId())});
    }


    public static int removeHandbookOperationByFoId(ContentResolver cr, long objId) {
        // Returns the number of rows deleted for that id.
        return cr.delete(TABLES.EXTENDED_OPERATIONS.getUri(), CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(objId)});
    }

    public static int updateHandbookOperationByFoId(ContentResolver cr, HandbookOperationEntity hoEntity) {
        // Runs the same update as updateHandbookOperation; updateAndSyncNotValidOperations calls
        // this one.
        return cr.update(TABLES.EXTENDED_OPERATIONS.getUri(), hoEntity.getContentValues(), CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(hoEntity.getFoId())});
    }

    public static Pair<String, String> getOperationNameAndMeasureByFoId(ContentResolver cr, long foId) {
        Pair<String, String> nameMeasure = null;

        // The left join keeps operations that have no measure unit. Concatenating with a null unit
        // name yields null, and coalesce replaces that with an empty string, while a unit named kg
        // gives (kg). SQLite reads the double-quoted pieces as string literals when no column
        // matches them. foId is formatted into the SQL with %d rather than bound.
        StringBuilder query = new StringBuilder()
                .append("select op.name, coalesce(\"(\"||uEop.name||\")\",\"\") ")
                .append("from extendedOperations op ")
                .append("left join units uEop on (op.[MeasureUnitId] = uEop._id) ")
                .append(String.format("where op._id = %d", foId));

        Cursor cursor = null;
        try {
            cursor = cr.query(TABLES.RAW_QUERY.getUri(), null, query.toString(), null, null);
            // The filter is on _id; if several rows came back, the last one read would win. No row
            // or an error leaves the result null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    nameMeasure = new Pair<>(
                            cursor.getString(0),
                            cursor.getString(1)
                    );
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get handbook operation name by Id", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return nameMeasure;
    }

    public static String getHandbookOperationNameByFoId(ContentResolver cr, long foId) {
        // " - " is the fallback when the lookup returns null. With a unit, the result is the name,
        // a space and the bracketed unit, such as Plowing (ha); with no unit, the second value is
        // the empty string from coalesce and the name stands alone.
        String result = " - ";
        Pair<String, String> nameUnit = getOperationNameAndMeasureByFoId(cr, foId);
        if (nameUnit != null) {
            if (nameUnit.second.equals("")) {
                result = nameUnit.first;
            } else {
                result = String.format("%s %s", nameUnit.first, nameUnit.second);
            }
        }
        return result;
    }

    @Deprecated
    public static ArrayList<SpinnItem> getDaybookOrderOperationsNameList(ContentResolver cr, boolean allPeriod, long dateFrom, long dateTo, int fId) {
        ArrayList<SpinnItem> listOfOrders = null;

        StringBuffer query = new StringBuffer();
        //Distinct list of operations ids and names
        query.append("select distinct eop.[_id], trim(eop.[Name]) ")
                .append("from orderOperations oo, extendedOperations eop ")
                .append("where oo.[OperationId] = eop.[_id] and ");

        // allPeriod widens the date range to also take rows whose operation date is 0. That OR
        // stays inside the parenthesis opened here, which the next append closes.
        query.append(String.format("(oo.[OperationDate] BETWEEN %d and %d ", dateFrom, dateTo));
        if (allPeriod) {
            query.append(" or oo.[OperationDate] = 0 ");
        }
        // An fId of -1 switches the field filter off: the clause becomes (FieldId = -1 and -1 <>
        // -1) or (-1 = -1), which is true for every row. An fId of 5 gives (FieldId = 5 and 5 <>
        // -1) or (5 = -1), which keeps only field 5.
        query.append(String.format(") and ((oo.[FieldId] = %d and %d <> -1) or (%d = -1)) ", fId, fId, fId));

        // The organization filter is added only when the synced organization id string is
        // non-empty, and that string is placed inside in (...) as it is.
        if (!OrganizationManager.getSyncOrganizationIDsAsString().equals("")) {
            query.append(String.format(" and oo.%s in (%s) ", SynchronizableTable.ORGID_COLUMN.getName(), OrganizationManager.getSyncOrganizationIDsAsString()));
        }
        query.append("group by eop.[_Id] order by eop.[Name]");

        Cursor cursor = null;
        try {
            cursor = cr.query(TABLES.RAW_QUERY.getUri(), null, query.toString(), null, null);
            // The list is created once the query returns, so a query with no rows gives an empty
            // list, while any failure gives null.
            listOfOrders = new ArrayList<>();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SpinnItem spinnItem = new SpinnItem(cursor.getInt(0), cursor.getString(1));
                listOfOrders.add(spinnItem);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error getting handbook operations name", ex);
            listOfOrders = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return listOfOrders;
    }


    public static HandbookOperationEntity getOperationByUri(ContentResolver contentResolver, String uri) {
        // Takes the first row when several operations share the URI; because no sort order is set,
        // the provider decides which row comes first.
        HandbookOperationEntity[] handbookOperations = getHandbookOperationFromCursor(
                contentResolver.query(
                        TABLES.EXTENDED_OPERATIONS.getUri(),
                        null,
                        lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.URI_COLUMN.getName() + " = ?",
                        new String[] {uri},
                        null
                ));
        if (handbookOperations.length > 0) {
            return handbookOperations[0];
        } else {
            return null;
        }
    }

    public static HandbookOperationEntity getOperationByName(ContentResolver contentResolver, String name) {
        // Rows whose entity type id is -1 are excluded; the first remaining match is returned, or
        // null when none match.
        HandbookOperationEntity[] handbookOperations = getHandbookOperationFromCursor(
                contentResolver.query(
                        TABLES.EXTENDED_OPERATIONS.getUri(),
                        null,
                        lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " = ? AND " + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() + " <> -1 ",
                        new String[] {name},
                        null
                ));
        if (handbookOperations.length > 0) {
            return handbookOperations[0];
        } else {
            return null;
        }
    }

    public static HandbookOperationEntity getOperationByName(ContentResolver contentResolver, String name, long entityTypeId) {
        // Matches both the name and the entity type id, with the id bound as a string; the first
        // match is returned, or null.
        HandbookOperationEntity[] handbookOperations = getHandbookOperationFromCursor(
                contentResolver.query(
                        TABLES.EXTENDED_OPERATIONS.getUri(),
                        null,
                        lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " = ? AND " + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() + " = ?",
                        new String[] {name, String.valueOf(entityTypeId)},
                        null
                ));
        if (handbookOperations.length > 0) {
            return handbookOperations[0];
        } else {
            return null;
        }
    }

    public static HandbookOperationEntity[] getOperationsByOrgId(ContentResolver contentResolver, int orgId) {
        // Selects every operation column plus the entity type's name under the alias
        // entity_type_name. The inner join drops operations whose entity type id has no row in the
        // entity types table. Rows with status 1 are excluded, orgId is written in as a number,
        // and results are sorted by name.
        Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, "SELECT " +
                SimpleDBHelper.getProjectionString(TABLES.EXTENDED_OPERATIONS) + ", " +
                SimpleDBHelper.as(TABLES.ENTITY_TYPES.getName() + "." +
                        lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName(), "entity_type_name") +
                " FROM " + TABLES.EXTENDED_OPERATIONS.getName() +
                " JOIN " + TABLES.ENTITY_TYPES.getName() +
                " ON " + TABLES.ENTITY_TYPES.getName() + "." + lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName() + " = " +
                TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() +
                " WHERE " +
                TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ORGID_COLUMN.getName() + " = " + orgId +
                " AND " + TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.STATUS.getName() + " <> 1" +
                " ORDER BY " + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " ASC");
        return getHandbookOperationFromCursor(cursor);
    }

    public static HandbookOperationEntity[] getOperationByEntityTypeId(ContentResolver contentResolver, int entityTypeId) {
        // Returns all operations of the entity type in provider order, or null if reading the
        // cursor fails.
        HandbookOperationEntity[] handbookOperations = getHandbookOperationFromCursor(
                contentResolver.query(
                        TABLES.EXTENDED_OPERATIONS.getUri(),
                        null,
                        lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() + " = ?",
                        new String[] {String.valueOf(entityTypeId)},
                        null
                ));
        return handbookOperations;
    }

    /**
     * Takes a Context rather than only a resolver because runSync needs it. One resolver serves
     * the operation and task lookups and the updates, while task fields are read through another
     * getContentResolver call.
     */
    public static void updateAndSyncNotValidOperations(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Picks only the operations whose URI column holds the empty string.
            HandbookOperationEntity[] operations = getHandbookOperationFromCursor(
                    contentResolver.query(
                            TABLES.EXTENDED_OPERATIONS.getUri(),
                            null,
                            lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.URI_COLUMN.getName() + " = ''",
                            null,
                            null
                    )
            );
            for (HandbookOperationEntity operationEntity : operations) {
                // The creation change is built before the row is updated, and it is offered only
                // when update does not return -1.
                DocumentChange documentChangeOperation = DocumentChange.creation(operationEntity);
                if (HandbookOperationDBHelper.updateHandbookOperationByFoId(contentResolver, operationEntity) != -1) {
                    DocumentSync.INSTANCE.offer(documentChangeOperation);
                }
            }
            // A second pass handles the dependents after all operations have been offered, so
            // operation changes are queued ahead of any task.
            for (HandbookOperationEntity operationEntity : operations) {
                List<TaskEntity> taskEntitiesByOperationId = TaskDBHelper.getTaskEntitiesByOperationId(contentResolver, operationEntity.getFoId());
                for (TaskEntity taskEntity : taskEntitiesByOperationId) {
                    // Each task found by the operation's id is pointed at the operation's URI and
                    // offered as a creation change; the task row itself is not updated here.
                    taskEntity.setTaskOperationUri(operationEntity.getUri());
                    DocumentChange doc2 = DocumentChange.creation(taskEntity);
                    DocumentSync.INSTANCE.offer(doc2);
                    List<TaskFieldsEntity> taskEntityFieldsList = DBHelper.TASK_FIELD_DB_HELPER.getTaskFieldEntitiesByTaskId(context.getContentResolver(), taskEntity.getFoId());
                    // Each field of the task gets the task's URI and is offered right after the
                    // task, so every task's fields follow it in the queue.
                    for (TaskFieldsEntity taskFieldsEntity : taskEntityFieldsList) {
                        taskFieldsEntity.setTaskUri(taskEntity.getUri());
                        DocumentChange doc3 = DocumentChange.creation(taskFieldsEntity);
                        DocumentSync.INSTANCE.offer(doc3);
                    }
                    Log.d("SYNCKED_TASK", taskEntity.getUri());
                }
            }
            // runSync is called once, after all offers. An exception anywhere before it skips the
            // sync, and the catch prints the throwable and reports it to Crashlytics without
            // rethrowing.
            DocumentSync.INSTANCE.runSync(context);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsUtils.logThrowable(e);
        }
    }
}
