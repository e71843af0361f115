/*
 * Reads, writes and deletes the rows that attach vehicles to tasks, going through the content
 * resolver or raw SQL. Every read ends in getTaskMachineryCursor, which turns a cursor into
 * entities and closes it. The lists by task join task_vehicles with rb_vehicles and gl_vehicles
 * and leave out rows whose Status is 1, the value the sync code sets for deleted documents. Writes
 * take the values from TaskMachineryEntity.getContentValues, and update and delete find the row by
 * the entity's FoId.
 */
package com.alvorix.lanvilin.db.entity.tasks.machinery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskMachineryDBHelper {

    private static String LOGTAG = "com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper";

    /**
     * Builds one entity per row from the first row to the end, then closes the cursor. A null
     * cursor throws on moveToFirst, and the catch turns that into an empty list. A failure partway
     * through is only logged, so the caller gets the rows read before it.
     */
    private static List<TaskMachineryEntity> getTaskMachineryCursor(Cursor c) {
        List<TaskMachineryEntity> list = new ArrayList<TaskMachineryEntity>();
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                list.add(new TaskMachineryEntity(c));
                c.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get task materials rate list", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Queries task_vehicles alone, with no join, and returns the first matching row or null when
     * there is none.
     */
    public static TaskMachineryEntity getTaskMachineryById(ContentResolver resolver, int id) {
        Cursor cursor = resolver.query(TABLES.TASK_VEHICLES.getUri(), null,
                lanviLinDBMetadata.TASK_VEHICLES_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(id)}, null);
        List<TaskMachineryEntity> list = getTaskMachineryCursor(cursor);
        if (list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Looks up the row by its sync URI, which is how syncFromDocument finds a local copy; returns
     * the first match or null.
     */
    public static TaskMachineryEntity getTaskMachineryByUri(ContentResolver resolver, String uri) {
        Cursor cursor = resolver.query(TABLES.TASK_VEHICLES.getUri(), null, lanviLinDBMetadata.TASK_VEHICLES_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null);
        List<TaskMachineryEntity> list = getTaskMachineryCursor(cursor);
        if (list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * The joins are inner, so a link whose vehicle or catalogue vehicle row is missing is dropped.
     * For taskId 42 the filter becomes "t.task_id = 42 and ... t.Status <> 1", which hides
     * soft-deleted links.
     */
    public static List<TaskMachineryEntity> getTaskMachineryByTaskId(ContentResolver resolver, int taskId) {
        String query =
                "select t._id," +
                        "t.OrgId," +
                        "t.task_id," +
                        "t.vehicle_id," +
                        "r.name, " +
                        "r.vehicle_type ," +
                        "t.Uri, " +
                        "g.CategoryId, " +
                        "r.CoverageWidth " +
                        "from task_vehicles t, " +
                        "     rb_vehicles r, " +
                        "     gl_vehicles g " +
                        "where t.task_id = %d and" +
                        "   r._id = t.vehicle_id and" +
                        "   g._id = r.glVehicleId and " +
                        "t.Status <> %d ";
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format(query, taskId, 1));
        return getTaskMachineryCursor(cursor);
    }

    /**
     * The query is deferred and runs each time the Single is subscribed, on whatever scheduler it
     * is subscribed on.
     */
    public static Single<List<TaskMachineryEntity>> getTaskMachineryByTaskIdObservable(final ContentResolver resolver, final int taskId) {
        return Single.fromCallable(new Callable<List<TaskMachineryEntity>>() {
            @Override
            public List<TaskMachineryEntity> call() throws Exception {
                return getTaskMachineryByTaskId(resolver, taskId);
            }
        });
    }

    /**
     * Uses the same joins and Status filter as getTaskMachineryByTaskId, but selects the columns
     * with the aliases that VehicleDBHelper's parser reads; CategoryId is selected twice, as
     * categoryId and as catType.
     */
    public static VehicleDataForView[] getTaskVehicleDataForViewByTaskId(ContentResolver resolver, int taskId) {
        String query =
                "select gl.CategoryId  categoryId, " +
                        "gl.CategoryId  catType, " +
                        "gl._id  glVehicleId, " +
                        "gl.Name, " +
                        "rb._id  rbVehicleId, " +
                        "rb.InventoryNumber, " +
                        "rb.RegistrationNumber, " +
                        "rb.Desc," +
                        "rb.VehicleYear, " +
                        "rb.CoverageWidth " +
                        "from task_vehicles t, " +
                        "     rb_vehicles rb, " +
                        "     gl_vehicles gl " +
                        "where t.task_id = %d and" +
                        "   rb._id = t.vehicle_id and" +
                        "   gl._id = rb.glVehicleId and " +
                        "t.Status <> %d ";
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format(query, taskId, 1));
        return VehicleDBHelper.getVehicleListFromCorsor(cursor);
    }

    /**
     * Returns the new row id, parsed from the URI that insert returns and narrowed to int.
     */
    public static int saveTaskMachinery(ContentResolver resolver, TaskMachineryEntity machinery) {
        Uri uri = resolver.insert(TABLES.TASK_VEHICLES.getUri(), machinery.getContentValues());
        return (int) ContentUris.parseId(uri);
    }

    /**
     * Returns true only when no row links this vehicle to this task. Status is not checked, so a
     * soft-deleted link still counts as present. The pair is the same one equals compares.
     */
    public static boolean isNeedToInsert(ContentResolver contentResolver, TaskMachineryEntity machinery) {
        String query = "select t._id," +
                "t.OrgId," +
                "t.task_id," +
                "t.vehicle_id from task_vehicles t where t.vehicle_id = %d and" +
                "   t.task_id = %d";
        Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, String.format(query, machinery.getVehicleId(), machinery.getTaskId()));
        try {
            if (cursor.getCount() == 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Matches the row on the entity's FoId, so the caller must set that first; returns the number
     * of rows changed, which is 0 when the id is not found.
     */
    public static int updateTaskMachinery(ContentResolver resolver, TaskMachineryEntity machinery) {
        int count = resolver.update(TABLES.TASK_VEHICLES.getUri(), machinery.getContentValues(), lanviLinDBMetadata.TASK_VEHICLES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(machinery.getFoId())});
        return count;
    }

    /**
     * Removes the row outright by FoId, unlike the sync path, which keeps deleted links with
     * Status 1; returns the number of rows removed.
     */
    public static int deleteTaskMachinery(ContentResolver resolver, TaskMachineryEntity machinery) {
        int count = resolver.delete(TABLES.TASK_VEHICLES.getUri(), lanviLinDBMetadata.TASK_VEHICLES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(machinery.getFoId())});
        return count;
    }

    /**
     * Joins the vehicle names with ", " and cuts off the trailing separator. For example "Tractor
     * A" and "Seeder" give "Tractor A, Seeder", and an empty list gives "". A null name shows up
     * as "null".
     */
    public static String getMachineryString(List<TaskMachineryEntity> machineries) {
        String machineryCost = "";
        for (TaskMachineryEntity machinery : machineries) {
            machineryCost += machinery.getVehicleName() + ", ";
        }
        if (machineryCost.length() == 0) {
            return "";
        }
        return machineryCost.substring(0, machineryCost.length() - 2);
    }


}
