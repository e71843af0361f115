/*
 * Creates and migrates the app's SpatiaLite database on top of SQLiteOpenHelper. onCreate first
 * loads spatial metadata, then builds every non-deprecated table from the DDL held in
 * lanviLinDBMetadata. onUpgrade replays numbered migration steps for an older schema and then
 * drops tables whose enum constants are marked @Deprecated. Table and column definitions come from
 * the shared metadata singleton, and geometry functions run as SELECT expressions through
 * executeSqlFunction. updateDBV70 also reads wheel bases from the separate SelriVelSpatiaDatabase.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.Context;
import android.database.Cursor;

import com.lanvilin.datastore.SelriVelSpatiaDatabase;
import com.lanvilin.datastore.model.ASBInstallation;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteOpenHelper;

public class lanviLinSQLiteHelper extends SQLiteOpenHelper {

    private static final String LOGTAG = "lanviLinSQLiteHelper";
    /**
     * Kept so onCreate can reload the metadata and updateDBV70 can reach the application context
     * for the other database.
     */
    private Context context;
    /**
     * Source of every table's DDL and of the ALTER statements used by addColumn; fetched here and
     * again in onCreate.
     */
    private lanviLinDBMetadata metadata;

    public lanviLinSQLiteHelper(Context context, String nameDB, int DBversion) {
        // The absolute path from getDatabasePath is passed to the helper, so the file lives in the
        // app's databases directory and not in the working directory.
        super(
                context, context.getDatabasePath(nameDB).getPath(), null, DBversion
        );
        this.context = context;
        metadata = lanviLinDBMetadata.getInstance(context);
        // Creates the databases directory in case it is missing, so that opening the file later
        // does not fail for lack of a parent folder.
        context.getDatabasePath(nameDB).getParentFile().mkdirs();
        LOG.i(LOGTAG, "create lanviLinSQLiteHelper");
    }

    /**
     * Executes select query for sqlFunction
     *
     * @param database    SQLite database
     * @param sql         sql string
     * @param stringArray String[] to be used for ?1, ?2, ...
     */
    private void executeSqlFunction(SQLiteDatabase database, String sql, String[] stringArray) {
        // Prefixing SELECT lets a SpatiaLite function call such as AddGeometryColumn(...) or
        // InitSpatialMetadata(...) run as a query expression; the sql argument must therefore be
        // an expression, not a full statement.
        Cursor cursor = database.rawQuery("SELECT " + sql, stringArray);
        try {
            // Stepping the cursor once makes the query run; the returned value is ignored, and the
            // finally block closes the cursor even if stepping throws.
            cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds one table from its metadata: plain DDL first, then geometry DDL, which needs the
     * table to exist already.
     */
    private void createTable(SQLiteDatabase database, TABLES table) {
        CommonTable tableContent = this.metadata.getTableContent(table);
        // A table with no metadata entry is only logged as a warning, so the step goes on without
        // creating it.
        if (tableContent != null) {
            List<String> tableDDL = tableContent.getDDL();
            if (tableDDL != null) {
                for (String tableDDLString : tableDDL) {
                    database.execSQL(tableDDLString);
                }
            }
            List<String> tableGeometryDDL = tableContent.getGeometryDDL();
            for (String geometryDDLString : tableGeometryDDL) {
                // Geometry DDL entries are function expressions, not statements, so they go
                // through executeSqlFunction rather than execSQL.
                executeSqlFunction(database, geometryDDLString, null);
            }
        } else {
            LOG.w(LOGTAG, String.format("table %s is absent in metadata", table.getName()));
        }
    }

    private void deleteTable(SQLiteDatabase database, String name) {
        LOG.v(LOGTAG, String.format("DELETE TABLE: %s", name));
        // IF EXISTS makes dropping a table that was never created a no-op, which the
        // drop-and-recreate steps depend on.
        database.execSQL(String.format("drop table if exists %s", name));
    }

    private void deleteView(SQLiteDatabase database, String name) {
        LOG.v(LOGTAG, String.format("DELETE VIEW: %s", name));
        // Unlike deleteTable this has no IF EXISTS, so dropping a view that is absent throws.
        database.execSQL(String.format("drop view %s", name));
    }

    private void addColumn(SQLiteDatabase database, TABLES table, CommonColumnTable column) {
        // The log line is assembled from the column's name and type, while the statement actually
        // run comes from metadata.getAddColumnDDL.
        LOG.v(LOGTAG, String.format("ALTER TABLE %s ADD COLUMN %s %s", table.getName(), column.getName(), column.getType()));
        // SQLite rejects ADD COLUMN when the column already exists; updateDBV53 and updateDBV80
        // catch and log such failures instead of aborting the upgrade.
        database.execSQL(this.metadata.getAddColumnDDL(table, column));
    }

    private void addGeometryColumn(SQLiteDatabase database, String tableName, String geometryColumnName, String geometryType) {
        // SRID 4326 (WGS 84) matches the 'WGS84 ONLY' spatial metadata set up in
        // initSpatialMetadata, and 'XY' means two-dimensional coordinates. For example, arguments
        // t, g and POLYGON give SELECT AddGeometryColumn('t', 'g', 4326, 'POLYGON', 'XY').
        String fieldsGeometryColumnDDL = String.format("AddGeometryColumn('%s', '%s', 4326, '%s', 'XY')", tableName, geometryColumnName, geometryType);
        executeSqlFunction(database, fieldsGeometryColumnDDL, null);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        LOG.i(LOGTAG, "Create database");
        // Re-fetches the metadata singleton before building tables from it.
        this.metadata = lanviLinDBMetadata.getInstance(this.context);
        // Spatial metadata must exist before any geometry DDL in createTable runs.
        initSpatialMetadata(database);
        try {
            for (TABLES table : TABLES.values()) {
                // Reflection on the enum constant's field checks for @Deprecated, so deprecated
                // tables are never created on a fresh install.
                if (!table.getClass().getField(table.name()).isAnnotationPresent(Deprecated.class)) {
                    createTable(database, table);
                }
            }
            // Only step 88 is replayed for a new database; everything else a fresh schema needs
            // has to come from the metadata DDL.
            updateDBV88(database);
        } catch (NoSuchFieldException e) {
        }
    }

    private void initSpatialMetadata(SQLiteDatabase database) {
        database.beginTransaction();
        //create geometry tables and coordinate reference systems
        executeSqlFunction(database, "InitSpatialMetadata('WGS84 ONLY')", null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LOG.i(LOGTAG, "Upgrading database from version: " + oldVersion + " to version: " + newVersion);
        // Steps run in ascending order, each guarded by "oldVersion < N", so any older database
        // replays every later step. For example, oldVersion 85 runs steps 86, 87 and 88. A new
        // step goes at the end, and the version in getLanvilinSQLiteHelper must be raised to match.
        if (oldVersion < 36) {
            updateDBV36(database);
        }
        if (oldVersion < 37) {
            updateDBV37(database);
        }
        if (oldVersion < 38) {
            updateDBV38(database);
        }
        if (oldVersion < 39) {
            updateDBV39(database);
        }
        if (oldVersion < 40) {
            updateDBV40(database);
        }
        if (oldVersion < 41) {
            updateDBV41(database);
        }
        if (oldVersion < 42) {
            updateDBV42(database);
        }
        if (oldVersion < 43) {
            updateDBV43(database);
        }
        if (oldVersion < 44) {
            updateDBV44(database);
        }
        if (oldVersion < 45) {
            updateDBV45(database);
        }
        if (oldVersion < 46) {
            updateDBV46(database);
        }
        if (oldVersion < 47) {
            updateDBV47(database);
        }
        if (oldVersion < 48) {
            updateDBV48(database);
        }
        if (oldVersion < 49) {
            updateDBV49(database);
        }
        if (oldVersion < 50) {
            updateDBV50(database);
        }
        if (oldVersion < 51) {
            updateDBV51(database);
        }
        if (oldVersion < 52) {
            updateDBV52(database);
        }
        if (oldVersion < 53) {
            updateDBV53(database);
        }
        if (oldVersion < 54) {
            updateDBV54(database);
        }
        if (oldVersion < 55) {
            updateDBV55(database);
        }
        if (oldVersion < 56) {
            updateDBV56(database);
        }
        if (oldVersion < 57) {
            updateDBV57(database);
        }
        if (oldVersion < 58) {
            updateDBV58(database);
        }
        if (oldVersion < 59) {
            updateDBV59(database);
        }
        if (oldVersion < 60) {
            updateDBV60(database);
        }
        if (oldVersion < 61) {
            updateDBV61(database);
        }
        if (oldVersion < 62) {
            updateDBV62(database);
        }
        if (oldVersion < 63) {
            updateDBV63(database);
        }
        if (oldVersion < 64) {
            updateDBV64(database);
        }
        if (oldVersion < 65) {
            updateDBV65(database);
        }
        if (oldVersion < 66) {
            updateDBV66(database);
        }
        if (oldVersion < 67) {
            updateDBV67(database);
        }
        if (oldVersion < 68) {
            updateDBV68(database);
        }
        if (oldVersion < 69) {
            updateDBV69(database);
        }
        if (oldVersion < 70) {
            updateDBV70(database);
        }
        if (oldVersion < 71) {
            updateDBV71(database);
        }
        if (oldVersion < 72) {
            updateDBV72(database);
        }
        if (oldVersion < 73) {
            updateDBV73(database);
        }
        if (oldVersion < 74) {
            updateDBV74(database);
        }
        if (oldVersion < 75) {
            updateDBV75(database);
        }
        if (oldVersion < 76) {
            updateDBV76(database);
        }
        if (oldVersion < 77) {
            updateDBV77(database);
        }
        if (oldVersion < 78) {
            updateDBV78(database);
        }
        if (oldVersion < 79) {
            updateDBV79(database);
        }
        if (oldVersion < 80) {
            updateDBV80(database);
        }
        if (oldVersion < 81) {
            updateDBV81(database);
        }
        if (oldVersion < 82) {
            updateDBV82(database);
        }
        if (oldVersion < 83) {
            updateDBV83(database);
        }
        if (oldVersion < 84) {
            updateDBV84(database);
        }
        if (oldVersion < 85) {
            updateDBV85(database);
        }
        if (oldVersion < 86) {
            updateDBV86(database);
        }
        if (oldVersion < 87) {
            updateDBV87(database);
        }
        if (oldVersion < 88) {
            updateDBV88(database);
        }
        // Runs after every upgrade, whatever the versions, so a table deprecated in the enum is
        // removed even if no numbered step drops it.
        deleteDeprecatedTables(database);
    }

    private void updateDBV36(SQLiteDatabase database) {
        // Marks soft-deleted fields with Status 1.
        database.execSQL("UPDATE fields SET Status = 1 WHERE is_delete = 1");
    }

    private void updateDBV37(SQLiteDatabase database) {
        // The table is dropped and rebuilt from current metadata, so its existing rows are lost.
        deleteTable(database, TABLES.SERVICE_PACKAGES.getName());
        createTable(database, TABLES.SERVICE_PACKAGES);
        createTable(database, TABLES.ACTIVE_FEATURES);
    }

    private void updateDBV38(SQLiteDatabase database) {
        createTable(database, TABLES.DOCUMENT_ATTACHMENTS);
    }

    private void updateDBV39(SQLiteDatabase database) {
        addColumn(database, TABLES.WORKERS, lanviLinDBMetadata.WORKERS_TABLE.DESCRIPTION);
        // The old tables are dropped before being recreated, so the new definitions from metadata
        // replace them.
        deleteTable(database, TABLES.POIS.getName());
        deleteTable(database, TABLES.POI_CATEGORIES.getName());
        createTable(database, TABLES.POI_CATEGORIES);
        createTable(database, TABLES.POIS);
        addColumn(database, TABLES.SERVICE_PACKAGES, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_DAYS);
        addColumn(database, TABLES.SERVICE_PACKAGES, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_EXPIRE_DATE);
    }

    private void updateDBV40(SQLiteDatabase database) {
        // Column names are filled in from lanviLinDBProvider and the values are fixed, giving
        // INSERT INTO metricSystemItems (id, type, factor columns) VALUES (0, 9, 0.01).
        String GALLON_TO_LITRE = "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.01)";
        database.execSQL(String.format(
                GALLON_TO_LITRE,
                lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                0,
                9));
    }

    private void updateDBV41(SQLiteDatabase database) {
        addColumn(database, TABLES.DOCUMENT_ATTACHMENTS, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.DELETE_AFTER_SEND);
    }

    private void updateDBV42(SQLiteDatabase database) {
        deleteTable(database, TABLES.ROUTES.getName());
        deleteTable(database, TABLES.ROUTE_MAPS.getName());
        createTable(database, TABLES.ROUTES);
        createTable(database, TABLES.ROUTE_MAPS);
    }

    private void updateDBV43(SQLiteDatabase database) {
        createTable(database, TABLES.USER_DEVICES);
    }

    private void updateDBV44(SQLiteDatabase database) {
        addColumn(database, TABLES.SERVICE_PACKAGES, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ADDITIONAL_PARAMS);
    }

    private void updateDBV45(SQLiteDatabase database) {
        // Drop and recreate again, discarding the columns added in steps 39 and 44 along with the
        // data and taking the definition now held in metadata.
        deleteTable(database, TABLES.SERVICE_PACKAGES.getName());
        createTable(database, TABLES.SERVICE_PACKAGES);
    }

    private void updateDBV46(SQLiteDatabase database) {
        createTable(database, TABLES.SEASONS);
        createTable(database, TABLES.FIELD_CROP_HISTORY);
        addColumn(database, TABLES.TASK_FIELDS, lanviLinDBMetadata.TASK_FIELDS_TABLE.CROP_ID);
    }

    private void updateDBV47(SQLiteDatabase database) {
        createTable(database, TABLES.MEASURE_UNITS_CONVERTER);
        createTable(database, TABLES.MEASURE_UNITS_SETTINGS);

        // For each MeasureUnitType the enum name is written into UM_TYPE on rows whose
        // SYSTEM_UM_CODE equals that type's default system measure; values are quoted as text.
        String updateQuery = "UPDATE %s SET %s = '%s' WHERE %s = '%s' ";
        for (MeasureUnitType unitType : MeasureUnitType.values()) {
            String query = String.format(
                    updateQuery,
                    TABLES.MEASURE_UNIT_TYPE.getName(),
                    lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.UM_TYPE.getName(),
                    unitType.name(),
                    lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.SYSTEM_UM_CODE.getName(),
                    unitType.getDefSystemMeasure());
            database.execSQL(query);
        }
    }

    private void updateDBV48(SQLiteDatabase database) {
        // Runs all of the track-table statements in one transaction so they commit together.
        database.beginTransaction();
        for (String rawSql : lanviLinDBMetadata.TRACKS_TABLE.getDB48Update()) {
            database.execSQL(rawSql);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    private void updateDBV49(SQLiteDatabase database) {
        addColumn(database, TABLES.DOCUMENT_ATTACHMENTS, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL);
        addColumn(database, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.BBOX);
        addColumn(database, TABLES.FIELDS, lanviLinDBMetadata.FIELDS_TABLE.BBOX);
    }

    private void updateDBV50(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("select count(_id) from tracks", null);
        // Reads the row count; if any tracks already exist, the TRACK_LEARN_SHOW preference is
        // switched off.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {
                lanviLinSettings.setPref("TRACK_LEARN_SHOW", false);
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private void updateDBV51(SQLiteDatabase db) {
        // Replaces the value 0 with -1 in task_materials.field_id.
        db.execSQL("update task_materials set field_id = -1 where field_id = 0");
    }

    private void updateDBV52(SQLiteDatabase db) {
        addColumn(db, TABLES.SERVICE_PACKAGES, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.START_DATE);
        addColumn(db, TABLES.SERVICE_PACKAGES, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.END_DATE);
    }

    private void updateDBV53(SQLiteDatabase db) {
        try {
            addColumn(db, TABLES.WORKERS, lanviLinDBMetadata.WORKERS_TABLE.AVATAR_COLOR);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    private void updateDBV54(SQLiteDatabase db) {
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_ID);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.DISTANCE_TO_IMPLEMENT);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET);
    }

    private void updateDBV55(SQLiteDatabase db) {
        createTable(db, TABLES.TRACK_SEGMENT);
        createTable(db, TABLES.TRACK_SEGMENT_ROUTE);
        createTable(db, TABLES.TRACK_STOP);
    }

    private void updateDBV56(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_TO_IMPLEMENT);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OFFSET);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_HEIGHT);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET_Z);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.GPS_SOURCE_DEVICE);
    }

    private void updateDBV57(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.FAVORITE);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.BOUNDARY_OFFSET);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.AMOUNT);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.MAIN_ROUTE_ID);
    }

    private void updateDBV58(SQLiteDatabase db) {
        // Deletes a row whose Uri equals the Uri of the organization with _id 1 while keeping row
        // 1 itself; with '=' the subquery yields a single _id, so one such row is removed per run.
        final String DELETE_DUPLICATE = "DELETE FROM organizations where organizations._id"
                + " = (select t._id  from   organizations t, "
                + "(SELECT t.* from organizations t where t._id = 1) "
                + "dont_del where t._id != dont_del._id and t.Uri = dont_del.Uri)";
        db.execSQL(DELETE_DUPLICATE);
    }

    private void updateDBV59(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.NAME);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.FAVORITE);
    }

    private void updateDBV60(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_TYPE);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.INNER_PATTERN);
    }

    private void updateDBV61(SQLiteDatabase db) {
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.WORKER_ID);
    }

    private void updateDBV62(SQLiteDatabase db) {
        // Resets pass_type, added in step 60, to 0 on every existing route map.
        db.execSQL("update route_maps set pass_type = 0");
    }

    private void updateDBV63(SQLiteDatabase db) {
        addColumn(db, TABLES.DOCUMENT_ATTACHMENTS, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FIREBASE_URI);
    }


    private void updateDBV64(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.SOURCE_TYPE);
        // Backfills the new column so every route that existed before this step reads ORIGINAL.
        db.execSQL("update routes set source_type = 'ORIGINAL'");
    }

    private void updateDBV65(SQLiteDatabase db) {
        addColumn(db, TABLES.DOCUMENT_ATTACHMENTS, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.METADATA);
    }

    private void updateDBV66(SQLiteDatabase db) {
        // Prefixes LINE_ to image attachments of tracks, leaving names that match BUFFER_% alone;
        // for example an attachment named a.png becomes LINE_a.png. In LIKE, '_' matches any
        // single character.
        db.execSQL("UPDATE document_attachments"
                + " SET name = 'LINE_' || name"
                + " where fk_uri like 'content://TRACK/%' "
                + " and type like 'IMAGE' "
                + " and name not like 'BUFFER_%' ");

    }

    private void updateDBV67(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.UPLOAD_TIME);
    }

    private void updateDBV68(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.BRAND);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.MODEL);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DRIVE);
        // Copies name from gl_vehicles and derives vehicle_type from CategoryId: 1 gives VEHICLE,
        // 10 gives TRAILER, any other value an empty string. A vehicle with no matching
        // gl_vehicles row gets NULL in both; brand, model and wheel drive are left unset.
        String updateData = "update rb_vehicles set name = (select g.name from gl_vehicles g where g._id = rb_vehicles.glVehicleId ), " +
                "vehicle_type = ( select case g.CategoryId " +
                "WHEN 1 THEN 'VEHICLE' " +
                "WHEN 10 THEN 'TRAILER' " +
                "ELSE '' END as vehicle_type from gl_vehicles g where g._id = rb_vehicles.glVehicleId) ";
        db.execSQL(updateData);
    }

    private void updateDBV69(SQLiteDatabase db) {
        addColumn(db, TABLES.TRACK_SEGMENT, lanviLinDBMetadata.TRACK_SEGMENT_TABLE.AVG_XTE);
    }

    private void updateDBV70(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_BASE);

        // Wheel bases are read from the installations stored in SelriVelSpatiaDatabase, not from
        // this database.
        final List<ASBInstallation> installations = SelriVelSpatiaDatabase.Companion.getInstance(context.getApplicationContext()).asbInstallationDao().getAllAsbInstallation();
        final String wheelBaseUpdate = "UPDATE rb_vehicles SET wheel_base = %s WHERE _id = %d ";
        // Tracks the vehicles already written, so only the first installation listed for a vehicle
        // sets its wheel base. For example, installations (5, 2.8) then (5, 3.0) write 2.8 for
        // vehicle 5.
        Set<Integer> updatedVehicles = new HashSet<>();
        for (ASBInstallation installation : installations) {
            final Integer vehicleId = installation.getVehicleId();
            if (!updatedVehicles.contains(vehicleId)) {
                String updateSql = String.format(Locale.getDefault(),
                        wheelBaseUpdate, String.valueOf(installation.getWheelBase()).replace(",", "."), installation.getVehicleId());
                db.execSQL(updateSql);
                updatedVehicles.add(vehicleId);
            }
        }
    }

    private void updateDBV71(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.ISOBUS);
    }

    private void updateDBV72(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OVERLAP_OFFSET);
        addColumn(db, TABLES.TRACK_SEGMENT, lanviLinDBMetadata.TRACK_SEGMENT_TABLE.IS_STEERING);
        addColumn(db, TABLES.TRACK_SEGMENT, lanviLinDBMetadata.TRACK_SEGMENT_TABLE.PASS_NUMBER);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_TYPE);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.OPERATION_TYPE);
    }

    private void updateDBV73(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_ANGLE);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.ANGLE_COEFFICIENT);
    }

    private void updateDBV74(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.MIN_TURN_RADIUS);
    }

    private void updateDBV75(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.CONNECTED_PASSES);
    }

    private void updateDBV76(SQLiteDatabase db) {
        createTable(db, TABLES.FIELD_HEAD_LENDS);
    }

    private void updateDBV77(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.TURN_SPEED);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.ROTATION_TIME);
    }

    private void updateDBV78(SQLiteDatabase db) {
        createTable(db, TABLES.TRACK_HEAD_LENDS);
    }

    private void updateDBV79(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.TRAM_LINE_ID);
        addColumn(db, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_USE_TYPE);
    }

    private void updateDBV80(SQLiteDatabase db) {

        createTable(db, TABLES.MAP_LAYER_POLYGON);

        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.HITCH_TYPE);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.ASSYMETRIC_COEFFICIENT);

        try {
            // A failure here, such as a column that already exists, is logged and does not stop
            // the rest of the upgrade.
            addColumn(db, TABLES.FIELD_HEAD_LENDS, lanviLinDBMetadata.FIELD_HEAD_LENDS_TABLE.CREATE_DATE);
        } catch (Throwable throwable) {
            CrashlyticsUtils.logThrowable(throwable);
        }
    }

    private void updateDBV81(SQLiteDatabase db) {
        // CREATE INDEX has no IF NOT EXISTS, so each index name must not already exist or the
        // statement throws.
        db.execSQL("CREATE INDEX rote_task_idx ON routes (task_id)");
        db.execSQL("CREATE INDEX rote_track_idx ON routes (track_id)");
        db.execSQL("CREATE INDEX rote_map_route_idx ON route_maps (route_id)");
    }

    private void updateDBV82(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.REVERSIBLE);
    }

    private void updateDBV83(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.HAS_SECTIONS);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.REFBOOK_VEHICLE_ID);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IS_CAN);
    }

    private void updateDBV84(SQLiteDatabase db) {
        addColumn(db, TABLES.FIELDS, lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY_VALIDATION_STATUS);
    }

    private void updateDBV85(SQLiteDatabase db) {
        // IF EXISTS keeps this step from failing on databases that never had the trigger.
        db.execSQL("DROP TRIGGER IF EXISTS track_buffer_update;");
    }

    private void updateDBV86(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_THREE_HITCH_POINT);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_DRAWBAR);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_FRONT_IMPLEMENT);
        addColumn(db, TABLES.TASK, lanviLinDBMetadata.TASK_TABLE.COJAIL_ID);
    }

    private void updateDBV87(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DEADBAND);
    }

    private void updateDBV88(SQLiteDatabase db) {
        // Also run from onCreate, so both new and upgraded databases get these routes indexes;
        // without IF NOT EXISTS a second run would throw.
        db.execSQL("CREATE INDEX rote_field_idx ON routes (field_id)");
        db.execSQL("CREATE INDEX pattern_idx ON routes (pattern)");
        db.execSQL("CREATE INDEX source_type_idx ON routes (source_type)");
        db.execSQL("CREATE INDEX route_status_idx ON routes (status)");
    }

    private void deleteDeprecatedTables(SQLiteDatabase database) {
        try {
            // All drops of deprecated tables share one transaction and commit together.
            database.beginTransaction();
            for (TABLES table : TABLES.values()) {
                // Same @Deprecated test as onCreate, inverted: constants that onCreate skips are
                // the ones dropped here.
                if (table.getClass().getField(table.name()).isAnnotationPresent(Deprecated.class)) {
                    deleteTable(database, table.getName());
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (NoSuchFieldException e) {
        }
    }

    /**
     * Returns a new helper on each call, built from the provider's name and version; raising
     * DB_VERSION is what makes onUpgrade run on existing installs.
     */
    public static lanviLinSQLiteHelper getLanvilinSQLiteHelper(Context context) {
        String dbName = lanviLinDBProvider.DB_NAME;
        int dbVersion = lanviLinDBProvider.DB_VERSION;
        return new lanviLinSQLiteHelper(context, dbName, dbVersion);
    }
}
