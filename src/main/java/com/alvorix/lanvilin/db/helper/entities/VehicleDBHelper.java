/*
 * Reads and writes vehicle rows in the rb_vehicles and gl_vehicles tables through a
 * ContentResolver, turning cursors into VehicleDataForView, RbVehicleEntity and GlVehicleEntity
 * objects. Reads either send raw SQL to the RAW_QUERY URI or query a table URI with bound
 * selection arguments, and many of them leave out rows whose status column is 1. Each rb_vehicles
 * row points to a gl_vehicles row through glVehicleId, so the lookup by gl id and the deletion
 * both walk from the rb row to its gl row. Blocking methods have Rx wrappers that defer the work
 * to DBHelper's read or write scheduler, and the class keeps no state beyond its log tag.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.lanvilin.domain.entity.vehicle.VehicleType;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.ArrayUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Holds only static methods, so callers pass the ContentResolver or Context on every call.
 */
public class VehicleDBHelper {

    /**
     * Tag for every Log call here; it is the simple class name, so it matches the class even after
     * a rename.
     */
    private static final String LOGTAG = VehicleDBHelper.class.getSimpleName();


    /**
     * Reads all rows of the cursor into view objects and closes the cursor.
     */
    public static VehicleDataForView[] getVehicleListFromCorsor(Cursor cursor) {
        // The array is sized from getCount() before iteration, so the cursor must be non-null and
        // the row count must not change while reading; an empty cursor yields a zero-length array.
        VehicleDataForView[] vehicles = new VehicleDataForView[cursor.getCount()];

        try {
            int currentIndex = 0;
            // moveToFirst on an empty cursor leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                vehicles[currentIndex] = new VehicleDataForView(cursor);
                cursor.moveToNext();
                currentIndex++;
            }
        } finally {
            // Closing here means the caller hands over the cursor and must not use it afterwards.
            cursor.close();
        }

        return vehicles;
    }

    /**
     * Get vehicle data by rb_vehicles id
     */
    public static VehicleDataForView getVehicleDataByRbVehicleFoId(ContentResolver
                                                                           contentResolver, int rbVehicleFoId) {


        // -1 is treated as "no id" and short-circuits without touching the database.
        if (rbVehicleFoId == -1) {
            return null;
        }

        VehicleDataForView vehicleDataForView = null;

        Cursor cursor = null;
        try {
            // Only rows whose status is not 1 are matched; the id is an int formatted with %d, so
            // the SQL text holds a plain number.
            String query = String.format(
                    "select t.* from rb_vehicles t where t._id = %d and t.status <> %d",
                    rbVehicleFoId,
                    1
            );

            cursor = contentResolver.query(TABLES.RAW_QUERY.getUri(), null, query, null, null);
            // Only an exact single match builds a result; zero matches also go to the else branch
            // and log, and the method returns null in both cases.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                vehicleDataForView = new VehicleDataForView(cursor);
            } else {
                Log.e(LOGTAG, "Vehicle : two or more rows in DB");
            }

        } catch (Exception e) {
            // Any failure, including a null cursor from the resolver, is logged and the method
            // returns null instead of throwing.
            Log.e(LOGTAG, "error load getVehicleDataByRbVehicleFoId", e);
        } finally {
            // The isClosed check keeps this close from running on a cursor that is already closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return vehicleDataForView;
    }

    /**
     * Get vehicle data by the gl_vehicles id its rb_vehicles row refers to
     */
    public static VehicleDataForView getVehicleDataByGlVehicleFoId(ContentResolver contentResolver, int glVehicleFoId) {
        // Two steps: find the rb_vehicles row that refers to the gl id, then reload it by its own
        // _id through the raw query so the status filter and the view mapping apply.
        RbVehicleEntity rbVehicleEntity = getRbVehicleByGlVehicleFoId(contentResolver, glVehicleFoId);
        return rbVehicleEntity == null ? null : getVehicleDataByRbVehicleFoId(contentResolver, rbVehicleEntity.getFoId());
    }

    /**
     * Fills name and vehicle_type of rb_vehicles rows without a type from gl_vehicles
     */
    public static void migrateVehicle(ContentResolver contentResolver) {
        Cursor cursor = null;

        try {
            // Picks every rb_vehicles row still lacking a vehicle_type; the result is drained and
            // closed by getVehicleListFromCorsor.
            String query = String.format(
                    "select t.* from rb_vehicles t where t.vehicle_type is null"
            );

            cursor = contentResolver.query(TABLES.RAW_QUERY.getUri(), null, query, null, null);
            VehicleDataForView[] vehicles = getVehicleListFromCorsor(cursor);
            String sql;
            for (VehicleDataForView vehicle : vehicles) {
                // Copies the name from the linked gl_vehicles row and maps CategoryId 1 to
                // 'VEHICLE', 10 to 'TRAILER' and anything else to an empty string, so an updated
                // row is no longer null and is not picked again on a later run.
                sql = "update rb_vehicles set name = (select g.name from gl_vehicles g where g._id = rb_vehicles.glVehicleId ), " +
                        "vehicle_type = ( select case g.CategoryId " +
                        "WHEN 1 THEN 'VEHICLE' " +
                        "WHEN 10 THEN 'TRAILER' " +
                        "ELSE '' " +
                        "END as vehicle_type from gl_vehicles g where g._id = rb_vehicles.glVehicleId) " +
                        "where _id = " + vehicle.getRbVehicleId();
                // The update is sent through the raw query URI, so it comes back as a cursor that
                // is closed at once just to release it.
                Cursor updateCursor = contentResolver.query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
                if (updateCursor != null) {
                    updateCursor.close();
                }
            }
        } catch (Exception e) {
            // A failure stops the loop; rows updated before it keep their new values.
            Log.e(LOGTAG, "error load migrateVehicle", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    public static Maybe<VehicleDataForView> getVehicleDataByRbVehicleFoIdSingle
    (ContentResolver contentResolver, long rbVehicleFoId) {
        // The long id is narrowed to int for the blocking call; a null result makes the Maybe
        // complete empty, and the query runs on the read scheduler only when subscribed.
        return Maybe.fromCallable(() -> VehicleDBHelper.getVehicleDataByRbVehicleFoId(contentResolver, (int) rbVehicleFoId))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Get list of vehicle(rb_vehicles) for selected categoryType
     */
    public static VehicleDataForView[] getVehicles(ContentResolver contentResolver, CategoryTypeHelper.CategoryTypeEnum catType) {
        Cursor cursor;
        // The category name is placed in quotes in the SQL, while gl.CategoryId is compared to the
        // enum's ordinal, so the order of constants in CategoryTypeEnum decides which rows match;
        // both tables skip rows whose status is 1, sorted by gl name.
        String query = String.format(
                "select gl.CategoryId  categoryId, " +
                        "( select c.CategoryType from categories c where c.Name = '%s')  catType, " +
                        "gl._id  glVehicleId, gl.Name, rb._id  rbVehicleId, " +
                        "rb.InventoryNumber, rb.RegistrationNumber, rb.Desc," +
                        "rb.VehicleYear, rb.CoverageWidth " +
                        "from gl_vehicles gl, rb_vehicles rb " +
                        "where gl.Status <> %d and rb.glVehicleId = gl._id and rb.Status <> %d and gl.CategoryId = %d order by gl.name ",
                catType.name(),
                1,
                1,
                catType.ordinal()
        );

        cursor = contentResolver.query(TABLES.RAW_QUERY.getUri(), null, query, null, null);

        // The cursor is closed by getVehicleListFromCorsor; no exception handling wraps this
        // query.
        return getVehicleListFromCorsor(cursor);
    }

    public static RbVehicleEntity getRbVehicleByFoId(ContentResolver contentResolver, int foId) {
        RbVehicleEntity rbVehicleEntity = null;

        try {
            // The query runs inside the try, so a null cursor or a mapping error is caught below
            // and the method returns null.
            Cursor cursor = contentResolver.query(
                    TABLES.RB_VEHICLES.getUri(),
                    null,
                    CommonTable.ID_COLUMN.getName() + " = ?",
                    new String[]{
                            String.valueOf(foId)
                    },
                    null
            );

            try {
                cursor.moveToFirst();
                // If several rows share the id, each one overwrites the last, so the final row
                // wins; no match leaves null.
                while (!cursor.isAfterLast()) {
                    rbVehicleEntity = new RbVehicleEntity(cursor);

                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get RbVehicle by id", e);
        }

        return rbVehicleEntity;
    }

    public static List<RbVehicleEntity> getRbVehiclesByFoIds(ContentResolver contentResolver, int[] foId) {
        // Returns early on an empty array so no "in ()" clause with no placeholders is built; the
        // empty list it returns cannot be modified.
        if (foId.length == 0) {
            return Collections.emptyList();
        }
        List<RbVehicleEntity> list = new ArrayList<>();
        try {
            // Builds the placeholders from the array length and binds the ids as strings; rows
            // come back in cursor order, not in the order of the input array.
            Cursor cursor = contentResolver.query(
                    TABLES.RB_VEHICLES.getUri(),
                    null,
                    CommonTable.ID_COLUMN.getName() + " in (" + ArrayUtils.generatePlaceholdersString(foId.length) + ")",
                    ArrayUtils.toStringArray(foId),
                    null
            );

            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(new RbVehicleEntity(cursor));
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // On failure the list holds whatever rows were read before the error.
            Log.e(LOGTAG, "error get RbVehicle by ids", e);
        }

        return list;
    }

    public static RbVehicleEntity getRbVehicleByGlVehicleFoId(ContentResolver contentResolver, int foId) {
        RbVehicleEntity rbVehicleEntity = null;

        try {
            // Matches on the rb row's reference to gl_vehicles, not on its own _id; as in
            // getRbVehicleByFoId, the last matching row wins.
            Cursor cursor = contentResolver.query(
                    TABLES.RB_VEHICLES.getUri(),
                    null,
                    lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_ID.getName() + " = ?",
                    new String[]{
                            String.valueOf(foId)
                    },
                    null
            );

            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    rbVehicleEntity = new RbVehicleEntity(cursor);

                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get RbVehicle by id", e);
        }

        return rbVehicleEntity;
    }


    /**
     * Drains the given cursor into entities and closes it; a mapping error is logged and the rows
     * read so far are returned.
     */
    public static List<GlVehicleEntity> getGlVehicle(Cursor cursor) {
        List<GlVehicleEntity> entities = new ArrayList<>();

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entities.add(new GlVehicleEntity(cursor));

                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get RbVehicle by id", e);
        } finally {
            cursor.close();
        }

        return entities;
    }

    /**
     * Same draining as getGlVehicle but for rb_vehicles rows; the cursor must be non-null because
     * close runs in finally.
     */
    public static List<RbVehicleEntity> getRbVehicle(Cursor cursor) {
        List<RbVehicleEntity> entities = new ArrayList<>();

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entities.add(new RbVehicleEntity(cursor));

                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get RbVehicle by id", e);
        } finally {
            cursor.close();
        }

        return entities;
    }


    public static GlVehicleEntity getGlVehicleByUri(ContentResolver contentResolver, String uri) {
        // No status filter here, so rows with status 1 can be returned.
        Cursor cursor = contentResolver.query(
                TABLES.GL_VEHICLES.getUri(),
                null,
                lanviLinDBMetadata.GL_VEHICLES_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{
                        uri
                },
                null
        );

        List<GlVehicleEntity> entities = VehicleDBHelper.getGlVehicle(cursor);
        // Only the first matching row is kept; no match gives null.
        return entities.size() == 0 ? null : entities.get(0);
    }

    public static List<GlVehicleEntity> getGlVehicles(ContentResolver contentResolver) {
        // Returns every gl_vehicles row, with no selection or sort order.
        return VehicleDBHelper.getGlVehicle(contentResolver.query(TABLES.GL_VEHICLES.getUri(), null, null, null, null));
    }

    public static List<RbVehicleEntity> getRBVehicles(ContentResolver contentResolver) {
        // Status 1 is bound as a selection argument, so it is compared as the string "1".
        return VehicleDBHelper.getRbVehicle(contentResolver.query(
                TABLES.RB_VEHICLES.getUri(),
                null,
                lanviLinDBMetadata.RB_VEHICLES_TABLE.STATUS.getName() + " <> ?",
                new String[]{String.valueOf(1)},
                null
        ));
    }

    public static List<RbVehicleEntity> getRBVehiclesWithType(ContentResolver contentResolver, VehicleType type) {
        // The type is matched by its enum name, as stored by the migration above, for example
        // 'VEHICLE'.
        String selection = lanviLinDBMetadata.RB_VEHICLES_TABLE.STATUS.getName() + " <> ? AND " +
                lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName() + " = ?";

        return VehicleDBHelper.getRbVehicle(contentResolver.query(
                TABLES.RB_VEHICLES.getUri(),
                null,
                selection,
                new String[]{String.valueOf(1), type.name()},
                null
        ));
    }

    public static List<RbVehicleEntity> getRBVehiclesWithCombinesType(ContentResolver contentResolver) {
        // Matches rows typed VEHICLE or COMBINE, excluding status 1, ordered by ascending _id so
        // callers get a stable order.
        final String selection = lanviLinDBMetadata.RB_VEHICLES_TABLE.STATUS.getName() + " <> ? AND " +
                lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName() + " IN (?, ?) ";

        final String sortOrder = lanviLinDBMetadata.RB_VEHICLES_TABLE.ID_COLUMN.getName() + " ASC";

        final Cursor cursor = contentResolver.query(
                TABLES.RB_VEHICLES.getUri(),
                null,
                selection,
                new String[]{String.valueOf(1),
                        VehicleType.VEHICLE.name(), VehicleType.COMBINE.name()},
                sortOrder);

        return VehicleDBHelper.getRbVehicle(cursor);
    }

    public static GlVehicleEntity getGlVehicleByGlVehicleFoId(ContentResolver contentResolver, int foId) {
        GlVehicleEntity glVehicleEntity = null;

        try {
            // Looks up gl_vehicles by its own _id; the last of several matches wins and any error
            // returns null.
            Cursor cursor = contentResolver.query(
                    TABLES.GL_VEHICLES.getUri(),
                    null,
                    lanviLinDBMetadata.GL_VEHICLES_TABLE.ID_COLUMN.getName() + " = ?",
                    new String[]{
                            String.valueOf(foId)
                    },
                    null
            );

            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    glVehicleEntity = new GlVehicleEntity(cursor);

                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e(LOGTAG, "error get RbVehicle by id", e);
        }

        return glVehicleEntity;
    }

    public static Single<Integer> saveGlVehicleSingle(ContentResolver contentResolver, GlVehicleEntity glVehicleEntity) {
        // Defers the insert to the write scheduler, emitting the new row id.
        return Single.fromCallable(() -> VehicleDBHelper.saveGlVehicle(contentResolver, glVehicleEntity))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static int saveGlVehicle(ContentResolver contentResolver, GlVehicleEntity glVehicleEntity) {
        // The new row id is read from the URI the insert returns and narrowed to int to match the
        // int ids used throughout this class.
        Uri rowUri = contentResolver.insert(TABLES.GL_VEHICLES.getUri(), glVehicleEntity.getContentValues());
        return (int) ContentUris.parseId(rowUri);
    }

    public static Single<Integer> updateGlVehicleSingle(ContentResolver contentResolver, GlVehicleEntity glVehicleEntity) {
        return Single.fromCallable(() -> VehicleDBHelper.updateGlVehicle(contentResolver, glVehicleEntity))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static int updateGlVehicle(ContentResolver contentResolver, GlVehicleEntity glVehicleEntity) {
        // Updates the row whose _id equals the entity's foId and returns the number of rows
        // changed, 0 when no such row exists.
        return contentResolver.update(
                TABLES.GL_VEHICLES.getUri(),
                glVehicleEntity.getContentValues(),
                CommonTable.ID_COLUMN.getName() + " = ?",
                new String[]{
                        String.valueOf(glVehicleEntity.getFoId())
                }
        );
    }

    public static Single<Integer> saveRbVehicleSingle(ContentResolver contentResolver, RbVehicleEntity rbVehicleEntity) {
        return Single.fromCallable(() -> VehicleDBHelper.saveRbVehicle(contentResolver, rbVehicleEntity))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static int saveRbVehicle(ContentResolver contentResolver, RbVehicleEntity rbVehicleEntity) {
        // Same insert pattern as saveGlVehicle, for rb_vehicles.
        Uri rowUri = contentResolver.insert(TABLES.RB_VEHICLES.getUri(), rbVehicleEntity.getContentValues());
        return (int) ContentUris.parseId(rowUri);
    }

    public static Single<Integer> updateRbVehicleSingle(ContentResolver contentResolver, RbVehicleEntity rbVehicleEntity) {
        return Single.fromCallable(() -> VehicleDBHelper.updateRbVehicle(contentResolver, rbVehicleEntity))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static int updateRbVehicle(ContentResolver contentResolver, RbVehicleEntity rbVehicleEntity) {
        // Returns the count of updated rows; the entity's foId must already be set or no row
        // matches.
        return contentResolver.update(
                TABLES.RB_VEHICLES.getUri(),
                rbVehicleEntity.getContentValues(),
                CommonTable.ID_COLUMN.getName() + " = ?",
                new String[]{
                        String.valueOf(rbVehicleEntity.getFoId())
                }
        );
    }

    public static RbVehicleEntity getRbVehicleByUri(ContentResolver contentResolver, String uri) {
        // Status is not filtered, and only the first matching row is returned.
        Cursor cursor = contentResolver.query(
                TABLES.RB_VEHICLES.getUri(),
                null,
                lanviLinDBMetadata.RB_VEHICLES_TABLE.URI_COLUMN.getName() + " = ? ",
                new String[]{
                        uri
                },
                null
        );

        List<RbVehicleEntity> entities = VehicleDBHelper.getRbVehicle(cursor);
        return entities.size() == 0 ? null : entities.get(0);
    }


    public static Completable deleteVehicleCompletable(Context context, int foId) {
        // Runs deleteVehicle on the write scheduler; its checked exception reaches the subscriber
        // as an error.
        return Completable.fromAction(() -> VehicleDBHelper.deleteVehicle(context, foId))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static void deleteVehicle(Context context, int foId) throws DocumentProccessException {
        ContentResolver contentResolver = context.getContentResolver();

        // The rb row must exist first; without it nothing is marked and nothing is queued.
        RbVehicleEntity rbVehicleEntity = getRbVehicleByFoId(contentResolver, foId);
        if (rbVehicleEntity == null) {
            return;
        }
        // The rb row is marked and its deletion offered to DocumentSync before the gl row is
        // looked up, so if the gl row is missing the rb deletion still stands.
        lanviLinDBHelper.updateForDelete(contentResolver, TABLES.RB_VEHICLES.getUri(), foId);
        DocumentSync.INSTANCE.offer(DocumentChange.deletion(rbVehicleEntity));

        // The gl row is found through the id stored in the rb row read above, not through foId.
        GlVehicleEntity glVehicleEntity = VehicleDBHelper.getGlVehicleByGlVehicleFoId(contentResolver, rbVehicleEntity.getGlVehicleFoId());
        if (glVehicleEntity == null) {
            return;
        }
        lanviLinDBHelper.updateForDelete(contentResolver, TABLES.GL_VEHICLES.getUri(), glVehicleEntity.getFoId());
        DocumentSync.INSTANCE.offer(DocumentChange.deletion(glVehicleEntity));
    }

    public static List<RbVehicleEntity> getVehiclesMinimalTurnRadiusZero(ContentResolver contentResolver) {
        // Finds rows, excluding status 1, that have a nonzero wheel_base and wheel_angle but a
        // min_turn_radius of 0 or NULL.
        final Cursor cursor = lanviLinDBHelper.rawQuery(
                contentResolver,
                String.format(
                        "select t.* from rb_vehicles t where t.Status <> %d and " +
                                "t.wheel_base <> 0 and " +
                                "t.wheel_angle <> 0 and " +
                                "(min_turn_radius == 0 or " +
                                "min_turn_radius is NULL) ",
                        1
                )
        );
        final List<RbVehicleEntity> entities = new ArrayList<>();

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entities.add(new RbVehicleEntity(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // On a mapping error the rows read so far are kept and returned.
            Log.e(LOGTAG, "error get RbVehicle by id", e);
        } finally {
            cursor.close();
        }
        Log.e(LOGTAG, "$" + entities.size());
        return entities;
    }

    public static RbVehicleEntity getRbVehicleByCojailId(ContentResolver contentResolver, String cojailId) {
        // Matches the inventory number column against cojailId, skipping rows whose status is 1;
        // the cursor is drained and closed by getRbVehicle.
        List<RbVehicleEntity> entities = VehicleDBHelper.getRbVehicle(
                    contentResolver.query(
                        TABLES.RB_VEHICLES.getUri(),
                        null,
                        lanviLinDBMetadata.RB_VEHICLES_TABLE.INVENTORY_NUMBER.getName() + " = ? and " +
                        lanviLinDBMetadata.RB_VEHICLES_TABLE.STATUS.getName() + " <> ?",
                        new String[]{cojailId, String.valueOf(1)},
                        null
            )
        );

        // When several rows share the number only the first is returned; no match gives null.
        return entities.size() == 0 ? null : entities.get(0);
    }
}
