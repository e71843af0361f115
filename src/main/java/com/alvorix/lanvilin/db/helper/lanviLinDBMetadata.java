/*
 * Describes the app's database schema in code and turns it into SQL text. A single lazily built
 * instance maps each TABLES constant to an object of one of the nested table classes. Each of
 * those classes declares its columns as static CommonColumnTable constants, and foreign-key
 * columns point at other tables through a TABLES name and an ID_COLUMN. getBaseDDL gathers the DDL
 * of every mapped table, getAddColumnDDL formats one ALTER TABLE statement for an added column,
 * and getTableContent and getTables give lookup access to the map. Some classes override
 * preloadTable to append triggers or seed INSERTs, and TRACKS_TABLE keeps one extra trigger
 * statement in getDB48Update.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one table object per handled TABLES constant, all built once in the constructor. The
 * tables field is assigned only there, so every caller of getInstance sees the same map and the
 * same column constants.
 */
public class lanviLinDBMetadata {

    /**
     * Shared instance, created by the first getInstance call and kept for as long as the class is
     * loaded; nothing in this class resets it.
     */
    private static lanviLinDBMetadata instance;

    /**
     * Keyed by TABLES constant. A value is either the table object built for that constant or null
     * for a constant that initialization has no case for. As a HashMap it does not promise any
     * iteration order, so getBaseDDL and getTables may not list tables in enum declaration order.
     */
    private Map<TABLES, CommonTable> tables;

    /**
     * Private, so instances come only from getInstance, which keeps the metadata a single shared
     * object.
     */
    private lanviLinDBMetadata(){
        // Created before initialization runs because initialization writes into it; with these two
        // lines swapped, the first put would throw a NullPointerException.
        tables = new HashMap<>();
        this.initialization();
    }

    /**
     * Walks every TABLES constant in declaration order and creates the matching table class,
     * passing the constant's ordinal as the table id and its getName() as the table name. For
     * example, the CROPS constant yields a CROPS_TABLE whose id equals TABLES.CROPS.ordinal(), so
     * inserting or reordering enum constants shifts the ids of the tables that follow.
     */
    private void initialization(){
        // Reused across iterations; every case and the default branch overwrite it before the put
        // at the end of the loop body, so a value from one constant never carries over to the
        // next.
        CommonTable table = null;
        for (TABLES table_type: TABLES.values()) {
            // Each case pairs one constant with its class, and the class name does not always
            // match the constant: CATEGORIES builds HANDBOOK_CATEGORIES_TABLE, POIS builds
            // POI_TABLE, SHIFTS builds WORKING_SHIFTS_TABLE and GPSMEASURING builds
            // GPS_MEASURING_TABLE. A new TABLES constant needs a case here, or it falls to the
            // default branch and gets no table object.
            switch (table_type) {
                case FIELDS :
                    table = new FIELDS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case GEOMETRY:
                    // GEOMETRY_TABLE adds a delete trigger through its preloadTable override on
                    // top of what its superclass produces.
                    table = new GEOMETRY_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case GEOMETRYPOINTS:
                    // Target table of the trigger installed by GEOMETRY_TABLE, which removes rows
                    // here whose GeometryId matches a deleted geometry.
                    table = new GEOMETRY_POINTS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case ANALYTIC_REPORTS:
                    table = new ANALYTIC_REPORTS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case CATEGORIES:
                    // The CATEGORIES constant is backed by HANDBOOK_CATEGORIES_TABLE, the class
                    // that FIELDS_TABLE.GROUP_ID takes its ID_COLUMN from.
                    table = new HANDBOOK_CATEGORIES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case CROPS:
                    table = new CROPS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case NAVIGATION_DEVICE:
                    table = new NAVIGATION_DEVICE_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case NAVIGATION_DEVICE_PURPOSE:
                    table = new NAVIGATION_DEVICE_PURPOSE_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case EXTENDED_OPERATIONS:
                    table = new EXTENDED_OPERATIONS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case FIELD_CROPS:
                    table = new FIELD_CROPS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case METRIC_SYSTEM_ITEMS:
                    // METRIC_SYSTEM_ITEMS_TABLE replaces the inherited preload with its own seed
                    // INSERTs.
                    table = new METRIC_SYSTEM_ITEMS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case ORDERS:
                    table = new ORDERS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case ORDER_OPERATIONATTACHMENTS:
                    table = new ORDER_OPERATIONATTACHMENTS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case ORDER_OPERATIONMATERIAL:
                    table = new ORDER_OPERATION_MATERIAL_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case OPERATION_ACCOUNTING_PRODUCTION:
                    table = new OPERATION_ACCOUNTING_PRODUCTION_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case ORDER_OPERATIONS:
                    table = new ORDER_OPERATIONS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case ORDER_WORKERS:
                    table = new ORDER_WORKERS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case ORGANIZATIONS:
                    table = new ORGANIZATIONS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case POI_CATEGORIES:
                    table = new POI_CATEGORIES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case POIS:
                    // POIS maps to POI_TABLE; POI_CATEGORIES above maps to the category class its
                    // CATEGORY_ID refers to.
                    table = new POI_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case PROCESSED_AREASH:
                    table = new PROCESSED_AREASH_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case PROCESSED_AREASR:
                    table = new PROCESSED_AREASR_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case PRODUCTS:
                    table = new PRODUCTS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case REGISTRIES:
                    table = new REGISTRIES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case REGISTRY_OPERATIONS:
                    table = new REGISTRY_OPERATIONS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case RSSNEWS:
                    table = new RSSNEWS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case SHIFTS:
                    // The three shift constants map to WORKING_SHIFTS_* classes rather than names
                    // built from SHIFTS.
                    table = new WORKING_SHIFTS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case SHIFTS_EXCEPT_DAYS:
                    table = new WORKING_SHIFTS_EXCEPT_DAYS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case SHIFTS_WEEK_DAYS:
                    table = new WORKING_SHIFTS_WEEK_DAYS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case STORAGES:
                    table = new STORAGES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case SYNCH_STATUSES:
                    // SYNCH_STATUSES_TABLE also offers getInsertDDL for writing one signature row.
                    table = new SYNCH_STATUSES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case TRACKSH:
                    table = new TRACKSH_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case TRACKSR:
                    table = new TRACKSR_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case UNITS:
                    table = new UNITS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case GL_VEHICLES:
                    table = new GL_VEHICLES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case RB_VEHICLES:
                    table = new RB_VEHICLES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case AGGREGATES:
                    table = new AGGREGATES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case WMS_MAPTILES:
                    table = new WMS_MAPTILES_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case WORKERS:
                    table = new WORKERS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case MATERIALS:
                    table = new MATERIALS_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case GPSMEASURING:
                    table = new GPS_MEASURING_TABLE(table_type.ordinal(), table_type.getName());
                    break;
                case USERS:
                    table = new USERS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case FILTER_SETTINGS:
                    table = new FILTER_SETTINGS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case CAPTAIN_UP:
                    table = new CAPTAIN_UP_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TRACKS:
                    // TRACKS_TABLE's preloadTable returns its superclass's statements unchanged;
                    // its extra trigger lives in getDB48Update instead.
                    table = new TRACKS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TRACK_COVERAGES:
                    table = new TRACK_COVERAGES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case ROUTES:
                    table = new ROUTES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case ROUTE_MAPS:
                    table = new ROUTE_MAPS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case ENTITY_TYPES:
                    table = new ENTITY_TYPES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case PROPERTY_TYPES:
                    table = new PROPERTY_TYPES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case ENTITY_PROPERTIES:
                    table = new ENTITY_PROPERTIES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case PROPERTY:
                    table = new PROPERTY_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case PROPERTY_VALUES:
                    table = new PROPERTY_VALUES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TASK:
                    table = new TASK_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TASK_FIELDS:
                    table = new TASK_FIELDS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TASK_MATERIALS:
                    table = new TASK_MATERIALS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TASK_VEHICLES:
                    table = new TASK_VEHICLES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TASK_WORKERS:
                    table = new TASK_WORKERS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case OPERATION_PARAMETER_TYPES:
                    table = new OPERATION_PARAMETER_TYPES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case OPERATION_PARAMETERS:
                    table = new OPERATION_PARAMETERS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TASK_OPERATION_PARAMETER_VALUE:
                    table = new TASK_OPERATION_PARAMETER_VALUE_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TASK_MATERIAL_VALUES:
                    table = new TASK_MATERIAL_VALUE_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case MEASURE_UNIT_TYPE:
                    table = new MEASURE_UNIT_TYPE_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TASK_MATERIAL_RATE:
                    table = new TASK_MATERIAL_RATE_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case SYNC_STORE:
                    table = new SYNC_STORE_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case SERVICE_PACKAGES:
                    table = new SERVICE_PACKAGES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case ACTIVE_FEATURES:
                    table = new ACTIVE_FEATURES_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case DOCUMENT_ATTACHMENTS:
                    table = new DOCUMENT_ATTACHMENTS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case USER_DEVICES:
                    // USER_DEVICES_TABLES, SEASONS_TABLES and FIELD_CROP_HISTORY_TABLES end in
                    // TABLES rather than TABLE, so a search for the usual suffix misses them.
                    table = new USER_DEVICES_TABLES(table_type.ordinal(), table_type.getName());
                    break;

                case MEASURE_UNITS_CONVERTER:
                    table = new MEASURE_UNITS_CONVERTER_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case MEASURE_UNITS_SETTINGS:
                    table = new MEASURE_UNITS_SETTINGS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case  SEASONS:
                    table = new SEASONS_TABLES(table_type.ordinal(), table_type.getName());
                    break;

                case FIELD_CROP_HISTORY:
                    table = new FIELD_CROP_HISTORY_TABLES(table_type.ordinal(), table_type.getName());
                    break;

                case TRACK_SEGMENT:
                    table = new TRACK_SEGMENT_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TRACK_STOP:
                    table = new TRACK_STOP_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TRACK_SEGMENT_ROUTE:
                    table = new TRACK_SEGMENT_ROUTE_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case FIELD_HEAD_LENDS:
                    table = new FIELD_HEAD_LENDS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case TRACK_HEAD_LENDS:
                    table = new TRACK_HEAD_LENDS_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                case MAP_LAYER_POLYGON:
                    table = new MAP_LAYER_POLYGON_TABLE(table_type.ordinal(), table_type.getName());
                    break;

                // Reached by any TABLES constant without a case above. The constant still gets a
                // key, mapped to null, so getTables lists it, getBaseDDL skips it and
                // getTableContent returns null for it.
                default:
                    tables.put(table_type, null);
                    // Cleared so the guarded put after the switch is skipped; the null entry was
                    // already stored by the previous line.
                    table = null;
                    break;
            }
            // Every case other than the default stores its new object here; each constant is
            // visited once, so no entry is overwritten.
            if (table != null) tables.put(table_type, table);
        }
    }

    /**
     * Creates the shared instance on the first call, which runs initialization and constructs one
     * object per handled constant, and returns that same object on every later call.
     */
    public static lanviLinDBMetadata getInstance(Context context) {
        if (instance == null) instance = new lanviLinDBMetadata();
        return instance;
    }

    /**
     * Concatenates the DDL lists of all non-null table objects into one new list. A table whose
     * getDDL returns null or an empty list adds nothing. Statements keep their order within one
     * table, but tables follow the map's iteration order, so a statement that needs another table
     * to exist first cannot count on its place in this list.
     */
    public ArrayList<String> getBaseDDL(){
        ArrayList<String> result = new ArrayList<>();
        for (Map.Entry<TABLES, CommonTable> entry: tables.entrySet()) {
            CommonTable table = entry.getValue();
            // Skips constants that the default branch of initialization mapped to null.
            if (table != null){
                List<String> ddls = table.getDDL();
                // The null check lets a table report that it has no DDL by returning null instead
                // of an empty list.
                if (ddls != null && ddls.size() > 0){
                    result.addAll(ddls);
                }
            }
        }
        // A new list on each call, so callers may add to or remove from it without touching the
        // stored metadata.
        return result;
    }

    /**
     * Builds one ALTER TABLE ... ADD COLUMN statement for an existing table, adding a DEFAULT
     * clause only when the column's default turns into non-empty text. For a column named x with a
     * Long default of 5 it yields ALTER TABLE, the TABLES name, ADD COLUMN x, the type text, then
     * DEFAULT 5. The statement is built from name, type and default alone, so a constraint
     * attached with withConstraint is not part of it.
     */
    public String getAddColumnDDL(TABLES table, CommonColumnTable column){
        // Empty text stands for "no DEFAULT clause"; it stays empty when getDefault() is null, as
        // it is for the many columns created with a null default.
        String defaultValue = "";
        if(column.getDefault() != null){
            // The cast is chosen by column type, so getDefault() must hold a Long for LONG, a
            // String for TEXT, a Float for REAL and an Integer for any other type; any other
            // pairing throws ClassCastException here.
            switch (column.getType()){
                case LONG:
                    // Long.toString gives plain digits: (long)-1 becomes "-1", and Long.MAX_VALUE
                    // becomes "9223372036854775807".
                    defaultValue = ((Long) column.getDefault()).toString();
                    break;
                case TEXT:
                    // The text is used as it stands, with no quotes added here; a TEXT default of
                    // "" therefore produces no DEFAULT clause at all.
                    defaultValue = ((String) column.getDefault());
                    break;
                case REAL:
                    // Float.toString gives a decimal form, so 0f becomes "0.0" and 1f becomes
                    // "1.0".
                    defaultValue = ((Float) column.getDefault()).toString();
                    break;
                default:
                    // Covers every type not listed above, including geometry and blob types, as
                    // long as their default is an Integer; for example -1 becomes "-1".
                    defaultValue = ((Integer) column.getDefault()).toString();
                    break;
            }
        }
        // Only empty text counts as missing: a numeric default of zero still gives "0" or "0.0"
        // and so still produces a DEFAULT clause.
        if(!defaultValue.equals("")){
            // Four %s slots in order: the table name from the TABLES constant, the column name,
            // the column type through its toString, and the default text.
            return String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s",
                    table.getName(),
                    column.getName(),
                    column.getType(),
                    defaultValue);
        }else {
            // Without a DEFAULT clause, existing rows read NULL in the new column after the ALTER
            // TABLE, as SQL defines for an added column with no default.
            return String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    table.getName(),
                    column.getName(),
                    column.getType());
        }
    }

    /**
     * Returns the table object for a constant, or null when that constant fell to the default
     * branch of initialization.
     */
    public CommonTable getTableContent(TABLES table){
        return tables.get(table);
    }

    /**
     * Returns the map's entry-set view, not a copy: it includes constants mapped to null, and a
     * change made through Map.Entry.setValue or a removal from the set changes the map itself.
     */
    public Set<Map.Entry<TABLES, CommonTable>> getTables(){
        return tables.entrySet();
    }
    // <editor-fold desc="Tables classes enumerations">

    public static class FIELDS_TABLE extends SynchronizableTable{
        /**
         * The period pair START_PERIOD 0 and END_PERIOD Long.MAX_VALUE gives rows that omit both a
         * span over the whole long range. CROP_ID and GROUP_ID are foreign keys to the CROPS and
         * CATEGORIES tables through their ID_COLUMN, and GEOMETRY uses a multipolygon geometry
         * type instead of a plain value type.
         */
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        //fields geom info
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("area", 0f);
        /**
         * Like AREA, PERIMETER defaults to 0f, a Float, which matches the cast getAddColumnDDL
         * applies to REAL columns.
         */
        public static final CommonColumnTable PERIMETER = CommonColumnTable.createRealColumn("perimeter", 0f);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("description", null);
        public static final CommonColumnTable START_PERIOD = CommonColumnTable.createLongColumn("start_period", (long)0);
        public static final CommonColumnTable END_PERIOD = CommonColumnTable.createLongColumn("end_period", Long.MAX_VALUE);
        public static final CommonColumnTable SOURCE = CommonColumnTable.createTextColumn("source", null);
        /**
         * Created through createColumn with only a name and a geometry type, without a default
         * argument.
         */
        public static final CommonColumnTable GEOMETRY = CommonColumnTable.createColumn("geometry", CommonColumnTable.COLUMN_TYPES.GEOMETRY_MULTIPOLYGON);
        /**
         * Unlike most text columns in this class, it has a non-null default, the text UNKNOWN.
         */
        public static final CommonColumnTable GEOMETRY_VALIDATION_STATUS = CommonColumnTable.createTextColumn("geometry_validation_status", "UNKNOWN");
        /**
         * Built from the CROPS table name and CROPS_TABLE's ID_COLUMN name, so renaming either one
         * changes the reference this column carries.
         */
        public static final CommonColumnTable CROP_ID = CommonColumnTable.createFKColumn("crop_id", new CommonFKColumnTable(TABLES.CROPS.getName(), CROPS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable GROUP_ID = CommonColumnTable.createFKColumn("group_id", new CommonFKColumnTable(TABLES.CATEGORIES.getName(), HANDBOOK_CATEGORIES_TABLE.ID_COLUMN.getName()));
        /**
         * Defaults to the empty string, which getAddColumnDDL treats like no default and so writes
         * no DEFAULT clause for.
         */
        public static final CommonColumnTable BBOX = CommonColumnTable.createTextColumn("bbox", "");

        /**
         * Still declared while deprecated, so code that refers to it keeps compiling; its default
         * is null.
         */
        @Deprecated
        public static final CommonColumnTable IS_DELETE = CommonColumnTable.createIntColumn("is_delete", null);

        public FIELDS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Column names here are capitalised (Name, ObjectId, Start_period), and SQL written by hand
     * against this table must use them exactly. Bounds and centre coordinates are Float defaults
     * of 0f, while LENGTH and AREA are Long defaults of 0.
     */
    public static class GEOMETRY_TABLE extends SynchronizableTable{
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", "");
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Description","");
        /**
         * ObjectId defaults to -1 rather than null; TYPE is the only int column in this class with
         * a null default.
         */
        public static final CommonColumnTable OBJECT_ID = CommonColumnTable.createIntColumn("ObjectId",-1);
        public static final CommonColumnTable TYPE = CommonColumnTable.createIntColumn("Type",null);
        public static final CommonColumnTable SIMPLIFIED = CommonColumnTable.createIntColumn("Simplified",0);
        public static final CommonColumnTable POINT_COUNT = CommonColumnTable.createIntColumn("Point_count",0);
        public static final CommonColumnTable BOUND_TOP_LATI = CommonColumnTable.createRealColumn("Bound_top_latitude",0f);
        public static final CommonColumnTable BOUND_TOP_LONG = CommonColumnTable.createRealColumn("Bound_top_longitude",0f);
        public static final CommonColumnTable BOUND_BOTTOM_LATI = CommonColumnTable.createRealColumn("Bound_bottom_latitude",0f);
        public static final CommonColumnTable BOUND_BOTTOM_LONG = CommonColumnTable.createRealColumn("Bound_bottom_longitude",0f);
        public static final CommonColumnTable CENTER_LATI = CommonColumnTable.createRealColumn("Center_latitude",0f);
        public static final CommonColumnTable CENTER_LONG = CommonColumnTable.createRealColumn("Center_longitude",0f);
        /**
         * STARTPERIOD and ENDPERIOD carry the same 0 and Long.MAX_VALUE defaults as FIELDS_TABLE's
         * period pair, though with different column names.
         */
        public static final CommonColumnTable STARTPERIOD = CommonColumnTable.createLongColumn("Start_period",(long)0);
        public static final CommonColumnTable ENDPERIOD = CommonColumnTable.createLongColumn("End_period",Long.MAX_VALUE);
        public static final CommonColumnTable LENGTH = CommonColumnTable.createLongColumn("Length",(long)0);
        public static final CommonColumnTable AREA = CommonColumnTable.createLongColumn("Area",(long)0);
        public static final CommonColumnTable ISHAND = CommonColumnTable.createIntColumn("IsHand",0);

        public GEOMETRY_TABLE(int id, String name) {
            super(id, name);
        }

        /**
         * Extends rather than replaces the inherited preload: it takes super's list, substitutes
         * an empty list when super returns null, then appends one trigger. The trigger runs BEFORE
         * DELETE on this table and deletes every GEOMETRYPOINTS row whose GeometryId equals the
         * deleted row's _id, so points do not outlive their geometry. It names the id column _id
         * literally, so this table's id column must carry that name.
         */
        @Override
        protected List<String> preloadTable() {
            List<String> result = super.preloadTable();
            // Guard for an inherited preloadTable that returns null; calling add on null would
            // throw a NullPointerException.
            if(result == null){
                result = new ArrayList<>();
            }

            // IF NOT EXISTS lets the statement run again on a database that already has the
            // trigger without error, but it also means an existing trigger is not replaced when
            // these names change. The ON table name is lower-cased, while the GEOMETRYPOINTS name
            // and the GeometryId column are used as given.
            result.add(
                    String.format(
                            "CREATE TRIGGER IF NOT EXISTS [geom_points_del] " +
                                    "BEFORE DELETE ON [%s] " +
                                    "BEGIN " +
                                    "delete from %s where %s = old._id; " +
                                    "END; ",
                            this.getName().toLowerCase(),
                            TABLES.GEOMETRYPOINTS.getName(),
                            GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName()
                    )
            );

            // Super's statements come first and the trigger last, so whatever super creates is in
            // place before the trigger statement runs.
            return result;
        }

    }

    /**
     * Point rows belonging to a geometry, linked through GeometryId. GEOMETRY_TABLE's delete
     * trigger reads that column name from here, so renaming GEOMETRY_ID changes the trigger text
     * for new databases, while databases that already have the trigger keep the old one.
     */
    public static class GEOMETRY_POINTS_TABLE extends OrganizationColumnTable{
        /**
         * A plain int column with default -1, not declared through createFKColumn; its tie to
         * geometry rows here is the delete trigger.
         */
        public static final CommonColumnTable GEOMETRY_ID = CommonColumnTable.createIntColumn("GeometryId",-1);
        public static final CommonColumnTable TIMESTAMP = CommonColumnTable.createLongColumn("Timestamp",(long)0);
        public static final CommonColumnTable LATITUDE = CommonColumnTable.createRealColumn("Latitude",0f);
        public static final CommonColumnTable LONGITUDE = CommonColumnTable.createRealColumn("Longitude",0f);
        public static final CommonColumnTable ALTITUDE = CommonColumnTable.createIntColumn("Altitude",0);
        public static final CommonColumnTable SATELLITES = CommonColumnTable.createIntColumn("Satellites",0);

        public GEOMETRY_POINTS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Name and content text, both without default; built on OrganizationColumnTable like the point
     * and processed-area tables, not on SynchronizableTable.
     */
    public static class ANALYTIC_REPORTS_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable CONTENT = CommonColumnTable.createTextColumn("Content", null);

        public ANALYTIC_REPORTS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * CategoryType is a Long column while Name and Code are text, all without default;
     * FIELDS_TABLE.GROUP_ID points at this table's ID_COLUMN.
     */
    public static class HANDBOOK_CATEGORIES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable CATEGORY_TYPE = CommonColumnTable.createLongColumn("CategoryType", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("Code", null);

        public HANDBOOK_CATEGORIES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Target of the crop foreign keys in FIELDS_TABLE, TASK_FIELDS_TABLE and
     * FIELD_CROP_HISTORY_TABLES, which all use its ID_COLUMN; Color is a Long column with no
     * default.
     */
    public static class CROPS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable COLOR = CommonColumnTable.createLongColumn("Color", null);
        public static final CommonColumnTable CATALOG_UUID= CommonColumnTable.createTextColumn("Catalog_uuid", null);

        public CROPS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Device rows whose type and statusDevice are int columns with null defaults, the rest being
     * text; the Java name NAV_TYPE stands for the column named type.
     */
    public static class NAVIGATION_DEVICE_TABLE extends SynchronizableTable {
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("code", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("description", null);
        public static final CommonColumnTable INVENTORY_NMB = CommonColumnTable.createTextColumn("inventoryNmb", null);
        public static final CommonColumnTable SERIAL_NMB = CommonColumnTable.createTextColumn("serialNmb", null);
        public static final CommonColumnTable NAV_TYPE = CommonColumnTable.createIntColumn("type", null);
        public static final CommonColumnTable STATUS_DEVICE = CommonColumnTable.createIntColumn("statusDevice", null);

        public NAVIGATION_DEVICE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Ties a device to a vehicle and a worker over a StartDate to EndDate span; the three ids are
     * plain int columns, not createFKColumn references, and all defaults are null.
     */
    public static class NAVIGATION_DEVICE_PURPOSE_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAV_DEVICE_ID = CommonColumnTable.createIntColumn("navigation_device_id", null);
        public static final CommonColumnTable VEHICLE_ID = CommonColumnTable.createIntColumn("vehicle_id", null);
        public static final CommonColumnTable WORKER_ID = CommonColumnTable.createIntColumn("worker_id", null);
        public static final CommonColumnTable START_DATE = CommonColumnTable.createLongColumn("StartDate", null);
        public static final CommonColumnTable END_DATE = CommonColumnTable.createLongColumn("EndDate", null);

        public NAVIGATION_DEVICE_PURPOSE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Three of the leading columns, Code, Type and SubType, are deprecated but still declared.
     * ENTITY_TYPE_ID is a foreign key to ENTITY_TYPES, and this table's ID_COLUMN is the target of
     * TRACKS_TABLE.OPERATION_ID and OPERATION_PARAMETERS_TABLE.OPERATION_ID.
     */
    public static class EXTENDED_OPERATIONS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable MEASURE_UNIT_ID = CommonColumnTable.createLongColumn("MeasureUnitId", null);
        @Deprecated
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("Code", null);
        @Deprecated
        public static final CommonColumnTable TYPE = CommonColumnTable.createIntColumn("Type", null);
        @Deprecated
        public static final CommonColumnTable SUBTYPE = CommonColumnTable.createIntColumn("SubType", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Description", null);
        public static final CommonColumnTable COLOR = CommonColumnTable.createLongColumn("Color", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createIntColumn("Duration", null);
        public static final CommonColumnTable ENTITY_TYPE_ID= CommonColumnTable.createFKColumn("entity_type_id", new CommonFKColumnTable(TABLES.ENTITY_TYPES.getName(),ENTITY_TYPES_TABLE.ID_COLUMN.getName()));

        public EXTENDED_OPERATIONS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Field-crop links with seed and collect dates; UnitId and Prolificness default to 0L, while
     * the id and date columns default to null.
     */
    public static class FIELD_CROPS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable FIELDID = CommonColumnTable.createIntColumn("FieldID", null);
        public static final CommonColumnTable CROPID = CommonColumnTable.createIntColumn("CropID", null);
        public static final CommonColumnTable CROPSEEDATE = CommonColumnTable.createLongColumn("CropSeedDate", null);
        public static final CommonColumnTable CROPCOLLECTDATE = CommonColumnTable.createLongColumn("CropCollectDate", null);
        public static final CommonColumnTable UNIT_ID = CommonColumnTable.createLongColumn("UnitId", 0L);
        public static final CommonColumnTable PROLIFICNESS = CommonColumnTable.createLongColumn("Prolificness", 0L);

        public FIELD_CROPS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Factor rows keyed by metric system id and factor type; FACTOR is a real column with no
     * default, so each row's value comes from the seed statements below.
     */
    public static class METRIC_SYSTEM_ITEMS_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable METRIC_SYSTEM_ID = CommonColumnTable.createIntColumn("MetricSystemId", null);
        public static final CommonColumnTable FACTOR_TYPE = CommonColumnTable.createIntColumn("FactorType", null);
        public static final CommonColumnTable FACTOR = CommonColumnTable.createRealColumn("Factor", null);

        public METRIC_SYSTEM_ITEMS_TABLE(int id, String name) {
            super(id, name);
        }

        /**
         * Replaces the base preload rather than extending it: super.preloadTable() is not called,
         * so these inserts are the whole result. The table name metricSystemItems is written
         * literally, and the column names come from lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS
         * rather than from this class's column constants. Both must keep matching the names this
         * table is created with, or every insert fails on a missing table or column.
         */
        @Override
        protected List<String> preloadTable() {
            // Starts from a new list; nothing from the inherited preload is carried into the
            // result.
            List<String> result = new ArrayList<>();

            // Default factors: (metric system id, factor type, factor)
            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 1)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            0,
                            7)
            );

            // The factor is written into the SQL text literally, so it is stored as it appears
            // here, for example 0.001, without passing through a Java float.
            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.001)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            0,
                            1)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.0001)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            0,
                            2)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 3.6)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            0,
                            6)
            );

            // From here, rows for metric system id 1 repeat factor types 7, 1, 2 and 6 with values
            // of their own.
            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 3.2808398)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            1,
                            7)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.0006216711)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            1,
                            1)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.00024710538146717)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            1,
                            2)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 2.236936)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            1,
                            6)
            );

            // System 2 rows: its factors for types 2 and 6 equal those of system 1, while types 7
            // and 1 both use 3.2808398.
            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 3.2808398)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            2,
                            7)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 3.2808398)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            2,
                            1)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.00024710538146717)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            2,
                            2)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 2.236936)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            2,
                            6)
            );

            // Factor type 8 is seeded for all three systems after the first twelve rows: 100 for
            // system 0 and 39.3700787 for systems 1 and 2.
            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 100)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            0,
                            8)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 39.3700787)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            1,
                            8)
            );

            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 39.3700787)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            2,
                            8)
            );

            // Factor type 9 is seeded only for system 0, so a lookup of type 9 for system 1 or 2
            // finds no seeded row.
            result.add(String.format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.01)",
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                            lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                            0,
                            9)
            );


            // Sixteen INSERTs in all: six for system 0 (types 7, 1, 2, 6, 8 and 9) and five each
            // for systems 1 and 2.
            return result;
        }

    }

    /**
     * Order header with type, number, date, device, vehicle, shift with its start and end times,
     * and status; every column defaults to null.
     */
    public static class ORDERS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable ORDER_TYPE = CommonColumnTable.createLongColumn("OrderType",null);
        public static final CommonColumnTable NUMBER = CommonColumnTable.createTextColumn("Number",null);
        public static final CommonColumnTable ORDER_DATE = CommonColumnTable.createLongColumn("OrderDate",null);
        public static final CommonColumnTable NAVIGATION_DEVICE_ID = CommonColumnTable.createLongColumn("NavigationDeviceId",null);
        public static final CommonColumnTable RB_VEHICLE_ID = CommonColumnTable.createLongColumn("RbVehicleId",null);
        public static final CommonColumnTable SHIFT_ID = CommonColumnTable.createLongColumn("ShiftId",null);
        public static final CommonColumnTable SHIFT_START_TIME = CommonColumnTable.createLongColumn("ShiftStartTime",null);
        public static final CommonColumnTable SHIFT_END_TIME = CommonColumnTable.createLongColumn("ShiftEndTime",null);
        public static final CommonColumnTable STATUS_ORDER = CommonColumnTable.createLongColumn("StatusOrder",null);
        public ORDERS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Attachments of an order operation, referenced by the Long OrderOperationFoId, with file
     * name, type, load time, description and path, all null by default.
     */
    public static class ORDER_OPERATIONATTACHMENTS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable ORDER_OPERATION_FOID = CommonColumnTable.createLongColumn("OrderOperationFoId",null);
        public static final CommonColumnTable FILENAME = CommonColumnTable.createTextColumn("FileName",null);
        public static final CommonColumnTable FILETYPE = CommonColumnTable.createLongColumn("FileType",null);
        public static final CommonColumnTable LOAD_DATETIME = CommonColumnTable.createLongColumn("LoadDateTime",null);
        public static final CommonColumnTable DESC = CommonColumnTable.createTextColumn("Desc",null);
        public static final CommonColumnTable PATH_ATTACH = CommonColumnTable.createTextColumn("PathAttach",null);

        public ORDER_OPERATIONATTACHMENTS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Material lines of an order operation with plan and actual norm and volume as real columns;
     * MaterialFoId is created as an int column while OrderOperationFoId is a Long column.
     */
    public static class ORDER_OPERATION_MATERIAL_TABLE extends SynchronizableTable{
        public static final CommonColumnTable M_TYPE = CommonColumnTable.createTextColumn("mType",null);
        public static final CommonColumnTable ORDER_OPERATION_FOID = CommonColumnTable.createLongColumn("OrderOperationFoId",null);
        public static final CommonColumnTable MATERIAL_FOID = CommonColumnTable.createIntColumn("MaterialFoId",null);
        public static final CommonColumnTable PLAN_NORM = CommonColumnTable.createRealColumn("PlanNorm",null);
        public static final CommonColumnTable PLAN_VOLUME = CommonColumnTable.createRealColumn("PlanVolume",null);
        public static final CommonColumnTable ACTUAL_NORM = CommonColumnTable.createRealColumn("ActualNorm",null);
        public static final CommonColumnTable ACTUAL_VOLUME = CommonColumnTable.createRealColumn("ActualVolume",null);

        public ORDER_OPERATION_MATERIAL_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Production figures per work operation: received and sent amounts and planned and actual
     * harvest and yield, all real columns with null defaults; DESCRIPTION is stored in the column
     * Desc.
     */
    public static class OPERATION_ACCOUNTING_PRODUCTION_TABLE extends SynchronizableTable{
        public static final CommonColumnTable P_TYPE = CommonColumnTable.createTextColumn("pType",null);
        public static final CommonColumnTable WORK_OPERATION_FOID = CommonColumnTable.createLongColumn("WorkOperationFoId",null);
        public static final CommonColumnTable GL_PRODUCTION_FOID = CommonColumnTable.createIntColumn("glProductionFoId",null);
        public static final CommonColumnTable PRODUCTION_RECEIVED = CommonColumnTable.createRealColumn("productionReceived",null);
        public static final CommonColumnTable PRODUCTION_SENT = CommonColumnTable.createRealColumn("productionSent",null);
        public static final CommonColumnTable PLANNED_GROSS_HARVEST = CommonColumnTable.createRealColumn("plannedGrossHarvest",null);
        public static final CommonColumnTable PLANNED_YIELD = CommonColumnTable.createRealColumn("plannedYield",null);
        public static final CommonColumnTable ACTUAL_GROSS_HARVEST = CommonColumnTable.createRealColumn("actualGrossHarvest",null);
        public static final CommonColumnTable ACTUAL_YIELDS = CommonColumnTable.createRealColumn("actualYields",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc",null);

        public OPERATION_ACCOUNTING_PRODUCTION_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Operation rows of an order. OPERATION_DATE is the only column with a default, (long)0;
     * RB_TRAILER_ID is stored in the column TrailerId, and TRACK_DURATION stays declared though
     * deprecated.
     */
    public static class ORDER_OPERATIONS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable OP_TYPE = CommonColumnTable.createLongColumn("OpType",null); //OperationType
        public static final CommonColumnTable ORDER_FOID = CommonColumnTable.createLongColumn("OrderFoId",null);
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createLongColumn("FieldId",null);
        public static final CommonColumnTable OPERATION_ID = CommonColumnTable.createLongColumn("OperationId",null);
        public static final CommonColumnTable RB_TRAILER_ID = CommonColumnTable.createLongColumn("TrailerId",null);
        public static final CommonColumnTable AGGREGATE_ID = CommonColumnTable.createLongColumn("AggregateId",null);
        public static final CommonColumnTable MEASURE_ID = CommonColumnTable.createLongColumn("MeasureId",null);
        public static final CommonColumnTable PLAN_VOLUME = CommonColumnTable.createRealColumn("PlanVolume",null);
        public static final CommonColumnTable ACTUAL_VOLUME = CommonColumnTable.createRealColumn("ActualVolume",null);
        public static final CommonColumnTable S_TIME = CommonColumnTable.createLongColumn("S_Time",null);
        public static final CommonColumnTable E_TIME = CommonColumnTable.createLongColumn("E_Time",null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createRealColumn("Duration",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc",null);
        public static final CommonColumnTable STATE = CommonColumnTable.createLongColumn("State",null);
        public static final CommonColumnTable OPERATION_DATE = CommonColumnTable.createLongColumn("OperationDate",(long)0);
        @Deprecated
        public static final CommonColumnTable TRACK_DURATION = CommonColumnTable.createLongColumn("TrackDuration",null);
        public static final CommonColumnTable TRACK_LENGTH = CommonColumnTable.createLongColumn("TrackLength",null);
        public static final CommonColumnTable PROCESSING_DEPTH = CommonColumnTable.createRealColumn("ProcessingDepth",null);
        public static final CommonColumnTable COVERAGE_WIDTH = CommonColumnTable.createRealColumn("CoverageWidth",null);
        public static final CommonColumnTable USER_CREATED_ID = CommonColumnTable.createLongColumn("userCreatedId",null);
        public static final CommonColumnTable USER_ASSIGNEE_ID = CommonColumnTable.createLongColumn("userAssigneeId",null);
        public static final CommonColumnTable RB_VEHICLE_ID = CommonColumnTable.createLongColumn("RbVehicleId",null);

        public ORDER_OPERATIONS_TABLE(int id, String name){
            super(id, name);
        }
    }

    /**
     * Order-worker links; the deprecated OrderId and WorkerId columns remain next to OrderFoId and
     * WorkerFoId, which carry the same pairing.
     */
    public static class ORDER_WORKERS_TABLE extends SynchronizableTable{
        @Deprecated
        public static final CommonColumnTable ORDER_ID = CommonColumnTable.createLongColumn("OrderId",null);
        @Deprecated
        public static final CommonColumnTable WORKER_ID = CommonColumnTable.createLongColumn("WorkerId",null);
        public static final CommonColumnTable ORDER_FOID = CommonColumnTable.createLongColumn("OrderFoId",null);
        public static final CommonColumnTable WORKER_FOID = CommonColumnTable.createLongColumn("WorkerFoId",null);

        public ORDER_WORKERS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Organisation rows linked to a parent through ParentId, which defaults to -1; Major, View,
     * Sync and ReadOnly are int columns defaulting to 0.
     */
    public static class ORGANIZATIONS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable PARENT_ID = CommonColumnTable.createIntColumn("ParentId",-1);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);
        public static final CommonColumnTable MAJOR = CommonColumnTable.createIntColumn("Major",0);
        public static final CommonColumnTable VIEW = CommonColumnTable.createIntColumn("View",0);
        public static final CommonColumnTable SYNC = CommonColumnTable.createIntColumn("Sync",0);
        public static final CommonColumnTable READONLY = CommonColumnTable.createIntColumn("ReadOnly",0);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Description",null);

        public ORGANIZATIONS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * POI categories; ICON_UUID and COLOR default to the empty string, which getAddColumnDDL
     * treats as no default. The modifiers are written final static, which Java reads the same as
     * static final.
     */
    public static class POI_CATEGORIES_TABLE extends SynchronizableTable{
        public final static CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public final static CommonColumnTable ICON_UUID = CommonColumnTable.createTextColumn("icon_uuid", "");
        public final static CommonColumnTable COLOR = CommonColumnTable.createTextColumn("color","");

        public POI_CATEGORIES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Points of interest with a point geometry and a general geometry column, plus foreign keys to
     * POI_CATEGORIES, ENTITY_TYPES and FIELDS through their ID_COLUMN. DATE defaults to (long)0
     * and IS_OBSTACLE to 0; RADIUS has no default.
     */
    public static class POI_TABLE extends SynchronizableTable{
        public final static CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public final static CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("description", null);
        public final static CommonColumnTable DATE = CommonColumnTable.createLongColumn("date", (long)0);
        public final static CommonColumnTable IS_OBSTACLE = CommonColumnTable.createIntColumn("is_obstacle", 0);
        public final static CommonColumnTable RADIUS = CommonColumnTable.createRealColumn("radius", null);
        public final static CommonColumnTable POINT = CommonColumnTable.createColumn("point", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POINT);
        public final static CommonColumnTable GEOMETRY = CommonColumnTable.createColumn("geometry", CommonColumnTable.COLUMN_TYPES.GEOMETRY_GEOMETRY);
        public final static CommonColumnTable IMAGE_UUID = CommonColumnTable.createTextColumn("image_uuid", null);
        public final static CommonColumnTable CATEGORY_ID = CommonColumnTable.createFKColumn("category_id", new CommonFKColumnTable(TABLES.POI_CATEGORIES.getName(), POI_CATEGORIES_TABLE.ID_COLUMN.getName()));
        public final static CommonColumnTable ENTITY_TYPE_ID= CommonColumnTable.createFKColumn("entity_type_id", new CommonFKColumnTable(TABLES.ENTITY_TYPES.getName(),ENTITY_TYPES_TABLE.ID_COLUMN.getName()));
        public final static CommonColumnTable FIELD_ID= CommonColumnTable.createFKColumn("field_id", new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));


        public POI_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Processed-area headers keyed by Imei with field and vehicle ids, area, length, work times
     * and an area count; the length column is spelled Lenght, and SQL against it must use that
     * spelling.
     */
    public static class PROCESSED_AREASH_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable IMEI = CommonColumnTable.createTextColumn("Imei",null);
        public static final CommonColumnTable FIELDMOID = CommonColumnTable.createIntColumn("FieldMoId",null);
        public static final CommonColumnTable VEHICLEMOID = CommonColumnTable.createIntColumn("VehicleMoId",null);
        public static final CommonColumnTable PROCESSEDAREA = CommonColumnTable.createRealColumn("ProcessedArea",null);
        public static final CommonColumnTable LENGHT = CommonColumnTable.createRealColumn("Lenght",null);
        public static final CommonColumnTable STARTWORKTIME = CommonColumnTable.createIntColumn("StartWorkTime",null);
        public static final CommonColumnTable ENDWORKTIME = CommonColumnTable.createIntColumn("EndWorkTime",null);
        public static final CommonColumnTable AREACOUNT = CommonColumnTable.createIntColumn("AreaCount",null);

        public PROCESSED_AREASH_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Point rows of processed areas with AreaId and AreaNumber plus latitude and longitude, none
     * of them with a default.
     */
    public static class PROCESSED_AREASR_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable AREAID = CommonColumnTable.createIntColumn("AreaId",null);
        public static final CommonColumnTable AREANUMBER = CommonColumnTable.createIntColumn("AreaNumber",null);
        public static final CommonColumnTable LATITUDE = CommonColumnTable.createRealColumn("Latitude",null);
        public static final CommonColumnTable LONGITUDE = CommonColumnTable.createRealColumn("Longitude",null);

        public PROCESSED_AREASR_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Products with crop and measure-unit references held as Long columns; DESCRIPTION is stored
     * in the column Desc and OutPercent is a Long column.
     */
    public static class PRODUCTS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable CROPFOID = CommonColumnTable.createLongColumn("CropFoId",null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc",null);
        public static final CommonColumnTable MEASUREUNITFOID = CommonColumnTable.createLongColumn("MeasureUnitFoId",null);
        public static final CommonColumnTable TYPE = CommonColumnTable.createLongColumn("Type",null);
        public static final CommonColumnTable OUT_PERCENT = CommonColumnTable.createLongColumn("OutPercent",null);

        public PRODUCTS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Registry header with number, date, operation, crop, status, type and description;
     * REGISTER_TYPE is text while REGISTER_STATUS is a Long column.
     */
    public static class REGISTRIES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable NUMBER = CommonColumnTable.createTextColumn("Number",null);
        public static final CommonColumnTable DATE = CommonColumnTable.createLongColumn("Date",null);
        public static final CommonColumnTable OPERATION_FOID = CommonColumnTable.createLongColumn("OperationFoId",null);
        public static final CommonColumnTable CROP_FOID = CommonColumnTable.createLongColumn("CropFoId",null);
        public static final CommonColumnTable REGISTER_STATUS = CommonColumnTable.createLongColumn("RegisterStatus",null);
        public static final CommonColumnTable REGISTER_TYPE = CommonColumnTable.createTextColumn("RegisterType",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc",null);

        public REGISTRIES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Lines of a registry with source and destination ids for fields, storages and vehicles,
     * weights, a part number and a time. SOURCE_CONTAGENT_FOID and DEST_CONTAGENT_FOID are stored
     * in columns spelled SourceContragentFoId and DestContragentFoId, and TIME is stored in
     * DateTime.
     */
    public static class REGISTRY_OPERATIONS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable REGISTRY_OPER_TYPE = CommonColumnTable.createTextColumn("RegistryOperType",null);
        public static final CommonColumnTable REGISTRY_FOID = CommonColumnTable.createLongColumn("RegistryFoId", null);
        public static final CommonColumnTable OPERATED_VEHICLE_FOID = CommonColumnTable.createLongColumn("OperatedVehicleFoId",null);
        public static final CommonColumnTable PRODUCT_FOID = CommonColumnTable.createLongColumn("ProductFoId",null);
        public static final CommonColumnTable SOURCE_FIELD_FOID = CommonColumnTable.createLongColumn("SourceFieldFoId",null);
        public static final CommonColumnTable DEST_FIELD_FOID = CommonColumnTable.createLongColumn("DestFieldFoId",null);
        public static final CommonColumnTable SOURCE_STORAGE_FOID = CommonColumnTable.createLongColumn("SourceStorageFoId",null);
        public static final CommonColumnTable DEST_STORAGE_FOID = CommonColumnTable.createLongColumn("DestStorageFoId",null);
        public static final CommonColumnTable SOURCE_CONTAGENT_FOID = CommonColumnTable.createLongColumn("SourceContragentFoId",null);
        public static final CommonColumnTable DEST_CONTAGENT_FOID = CommonColumnTable.createLongColumn("DestContragentFoId",null);
        public static final CommonColumnTable SOURCE_VEHICLE_FOID = CommonColumnTable.createLongColumn("SourceVehicleFoId",null);
        public static final CommonColumnTable WORKER_FOID = CommonColumnTable.createLongColumn("WorkerFoId",null);
        public static final CommonColumnTable COMBINER_FOID = CommonColumnTable.createLongColumn("CombinerFoId",null);
        public static final CommonColumnTable OPERATION_INDEX = CommonColumnTable.createTextColumn("OperationIndex",null);
        public static final CommonColumnTable SOURCE_STORAGE_TYPE = CommonColumnTable.createLongColumn("SourceStorageType",null);
        public static final CommonColumnTable DEST_STORAGE_TYPE = CommonColumnTable.createLongColumn("DestStorageType",null);
        public static final CommonColumnTable NET_WEIGHT = CommonColumnTable.createRealColumn("NetWeight",null);
        public static final CommonColumnTable GROSS_WEIGHT = CommonColumnTable.createRealColumn("GrossWeight",null);
        public static final CommonColumnTable CONTAINER_WEIGHT = CommonColumnTable.createRealColumn("ContainerWeight",null);
        public static final CommonColumnTable PART = CommonColumnTable.createLongColumn("Part",null);
        public static final CommonColumnTable BUNKER_WEIGHT = CommonColumnTable.createLongColumn("BunkerWeight",null);
        public static final CommonColumnTable TIME = CommonColumnTable.createLongColumn("DateTime",null);
        public static final CommonColumnTable DESC = CommonColumnTable.createTextColumn("Desc",null);

        public REGISTRY_OPERATIONS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * News items whose image is held in a blob column; IsRead and Category are int columns and
     * every default is null.
     */
    public static class RSSNEWS_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable TITLE = CommonColumnTable.createTextColumn("Title",null);
        public static final CommonColumnTable SUMMARY = CommonColumnTable.createTextColumn("Summary",null);
        public static final CommonColumnTable LINK = CommonColumnTable.createTextColumn("Link",null);
        public static final CommonColumnTable UPDATEDATE = CommonColumnTable.createLongColumn("UpdateDate",null);
        public static final CommonColumnTable IDNEW = CommonColumnTable.createTextColumn("IdNew",null);
        public static final CommonColumnTable CATEGORY = CommonColumnTable.createIntColumn("Category",null);
        public static final CommonColumnTable ISREAD = CommonColumnTable.createIntColumn("IsRead",null);
        public static final CommonColumnTable IMAGE = CommonColumnTable.createBlobColumn("Image",null);

        public RSSNEWS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Shift definitions; STARTDATE and ENDDATE are stored in the columns Shift_start and
     * Shift_end, and DESCRIPTION in Desc.
     */
    public static class WORKING_SHIFTS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("Code",null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc",null);
        public static final CommonColumnTable STARTDATE = CommonColumnTable.createLongColumn("Shift_start",null);
        public static final CommonColumnTable ENDDATE = CommonColumnTable.createLongColumn("Shift_end",null);

        public WORKING_SHIFTS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Exception days of a shift, linked through ShiftFoId, each with a start and an end time as
     * Long columns.
     */
    public static class WORKING_SHIFTS_EXCEPT_DAYS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable SHIFTFOID = CommonColumnTable.createLongColumn("ShiftFoId", null);
        public static final CommonColumnTable EXCEPTDAY = CommonColumnTable.createLongColumn("Except_day", null);
        public static final CommonColumnTable STARTTIME = CommonColumnTable.createLongColumn("Start_Time", null);
        public static final CommonColumnTable ENDTIME = CommonColumnTable.createLongColumn("End_Time", null);
        public WORKING_SHIFTS_EXCEPT_DAYS_TABLE(int id, String name) {
            super(id, name);
        }
    }


    /**
     * Week-day entries of a shift; WEEKDAY is an int column while ShiftFoId and the times are Long
     * columns.
     */
    public static class WORKING_SHIFTS_WEEK_DAYS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable SHIFTFOID = CommonColumnTable.createLongColumn("ShiftFoId", null);
        public static final CommonColumnTable WEEKDAY = CommonColumnTable.createIntColumn("Week_day", null);
        public static final CommonColumnTable STARTTIME = CommonColumnTable.createLongColumn("Start_Time", null);
        public static final CommonColumnTable ENDTIME = CommonColumnTable.createLongColumn("End_Time", null);
        public WORKING_SHIFTS_WEEK_DAYS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Adds only a Name column to what the superclass declares.
     */
    public static class STORAGES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);

        public STORAGES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Keeps a LastModified value per ObjectSignature text; built on OrganizationColumnTable rather
     * than SynchronizableTable.
     */
    public static class SYNCH_STATUSES_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable OBJECT_SIGNATURE = CommonColumnTable.createTextColumn("ObjectSignature",null);
        public static final CommonColumnTable LAST_MODIFIED = CommonColumnTable.createLongColumn("LastModified",null);

        public SYNCH_STATUSES_TABLE(int id, String name) {
            super(id, name);
        }

        /**
         * Returns an INSERT that adds one signature with LastModified 0. For the signature a'b the
         * statement ends with VALUES ('a''b', 0). A null signature is formatted by %s as the text
         * null inside the quotes, so it inserts the string null, not SQL NULL.
         */
        public String getInsertDDL(String signature){
            // escape quotes so the signature stays a single SQL string literal
            String escapedSignature = signature == null ? null : signature.replace("'", "''");
            return String.format("INSERT INTO %s (%s, %s) VALUES ('%s', %d)", this.getName(), OBJECT_SIGNATURE.getName(), LAST_MODIFIED.getName(), escapedSignature, 0);
        }
    }

    /**
     * Track headers with device Imei, times, length, area, speed and accuracy figures. TrackMoId
     * defaults to (long)-1, Name to the empty string, and Area, AvgSpeed, AccMean and AccDeviation
     * to 0f.
     */
    public static class TRACKSH_TABLE extends SynchronizableTable{
        public static final CommonColumnTable IMEI = CommonColumnTable.createTextColumn("Imei",null);
        public static final CommonColumnTable STARTTIME = CommonColumnTable.createLongColumn("StartTime",null);
        public static final CommonColumnTable ENDTIME = CommonColumnTable.createLongColumn("EndTime",null);
        public static final CommonColumnTable LENGTH = CommonColumnTable.createRealColumn("Length",null);
        public static final CommonColumnTable IS_SYNC_STATUS = CommonColumnTable.createLongColumn("isSyncStatus",null);
        public static final CommonColumnTable TRACK_MO_ID = CommonColumnTable.createLongColumn("TrackMoId",(long)-1);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name","");
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("Area",0f);
        public static final CommonColumnTable AVG_SPEED = CommonColumnTable.createRealColumn("AvgSpeed",0f);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc",null);
        public static final CommonColumnTable TRACK_OPERATION_FOID = CommonColumnTable.createLongColumn("TrackOperationFoId",null);
        public static final CommonColumnTable ACC_MEAN = CommonColumnTable.createRealColumn("AccMean", 0f);
        public static final CommonColumnTable ACC_DEVIATION = CommonColumnTable.createRealColumn("AccDeviation", 0f);

        public TRACKSH_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Track point rows linked through the int TrackId; every column has a null default.
     */
    public static class TRACKSR_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable TRACKID = CommonColumnTable.createIntColumn("TrackId",null);
        public static final CommonColumnTable ALTITUDE = CommonColumnTable.createIntColumn("Altitude",null);
        public static final CommonColumnTable SATELLITES = CommonColumnTable.createIntColumn("Satellites",null);
        public static final CommonColumnTable ANGLE = CommonColumnTable.createIntColumn("Angle",null);
        public static final CommonColumnTable SPEED = CommonColumnTable.createIntColumn("Speed",null);
        public static final CommonColumnTable TIMESTAMP = CommonColumnTable.createLongColumn("Timestamp",null);
        public static final CommonColumnTable LATITUDE = CommonColumnTable.createRealColumn("Latitude",null);
        public static final CommonColumnTable LONGITUDE = CommonColumnTable.createRealColumn("Longitude",null);
        public static final CommonColumnTable IS_SYNC_STATUS = CommonColumnTable.createLongColumn("isSyncStatus",null);

        public TRACKSR_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Measure units with a foreign key to MEASURE_UNIT_TYPE. This class's ID_COLUMN is the target
     * of the unit foreign keys in the property, operation-parameter, task-material and
     * measure-unit tables; the deprecated UnitId keeps a default of -1.
     */
    public static class UNITS_TABLE extends SynchronizableTable {
        @Deprecated
        public static final CommonColumnTable UNIT_ID = CommonColumnTable.createIntColumn("UnitId",-1);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("Code",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Description",null);
        public static final CommonColumnTable UM_TYPE_ID = CommonColumnTable.createFKColumn("um_type_id",new CommonFKColumnTable(TABLES.MEASURE_UNIT_TYPE.getName(),MEASURE_UNIT_TYPE_TABLE.ID_COLUMN.getName()));

        public UNITS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Vehicle catalogue rows with category, engine power, processing width, performance,
     * consumption and tank capacity; PR_WIDTH is stored in the column ProcessingWidth.
     */
    public static class GL_VEHICLES_TABLE extends  SynchronizableTable{
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);
        public static final CommonColumnTable CATEGORY_ID = CommonColumnTable.createLongColumn("CategoryId",null);
        public static final CommonColumnTable POL_ID = CommonColumnTable.createLongColumn("PolId",null);
        public static final CommonColumnTable ENGINE_POWER = CommonColumnTable.createIntColumn("EnginePower",null);
        public static final CommonColumnTable PR_WIDTH = CommonColumnTable.createRealColumn("ProcessingWidth",null);
        public static final CommonColumnTable PERFORMANCE = CommonColumnTable.createRealColumn("Performance",null);
        public static final CommonColumnTable CONSUMPTION = CommonColumnTable.createRealColumn("Consumption",null);
        public static final CommonColumnTable TANK_CAPACITY = CommonColumnTable.createRealColumn("TankCapacity",null);

        public GL_VEHICLES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Vehicle and implement records, mostly nullable real columns. INVENTORY_NUMBER and
     * REGISTRATION_NUMBER are created as Long columns, and ISOBUS, REVERSIBLE, HAS_SECTIONS and
     * IS_CAN as real columns. The leading columns use capitalised names, the later ones
     * snake_case.
     */
    public static class RB_VEHICLES_TABLE extends SynchronizableTable{
        @Deprecated
        public static final CommonColumnTable VEHICLE_ID = CommonColumnTable.createLongColumn("glVehicleId",null);
        public static final CommonColumnTable INVENTORY_NUMBER = CommonColumnTable.createLongColumn("InventoryNumber",null);
        public static final CommonColumnTable REGISTRATION_NUMBER = CommonColumnTable.createLongColumn("RegistrationNumber",null);
        public static final CommonColumnTable CONSUMPTION = CommonColumnTable.createRealColumn("Consumption",null);
        public static final CommonColumnTable TANK_CAPACITY = CommonColumnTable.createRealColumn("TankCapacity",null);
        public static final CommonColumnTable COVERAGE_WIDTH = CommonColumnTable.createRealColumn("CoverageWidth",null);
        public static final CommonColumnTable COLOR = CommonColumnTable.createLongColumn("Color",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc",null);
        public static final CommonColumnTable VEHICLE_YEAR = CommonColumnTable.createLongColumn("VehicleYear",null);
        public static final CommonColumnTable DISTANCE_TO_IMPLEMENT = CommonColumnTable.createRealColumn("distance_to_implement",null);
        public static final CommonColumnTable IMPLEMENT_OFFSET = CommonColumnTable.createRealColumn("implement_offset",null);
        public static final CommonColumnTable IMPLEMENT_HEIGHT = CommonColumnTable.createRealColumn("implement_height",null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name",null);
        public static final CommonColumnTable VEHICLE_TYPE = CommonColumnTable.createTextColumn("vehicle_type",null);
        public static final CommonColumnTable BRAND = CommonColumnTable.createTextColumn("brand",null);
        public static final CommonColumnTable MODEL = CommonColumnTable.createTextColumn("model",null);
        public static final CommonColumnTable WHEEL_DRIVE = CommonColumnTable.createTextColumn("wheel_drive",null);
        public static final CommonColumnTable WHEEL_BASE = CommonColumnTable.createRealColumn("wheel_base",null);
        public static final CommonColumnTable ISOBUS = CommonColumnTable.createRealColumn("isobus",null);
        public static final CommonColumnTable IMPLEMENT_OVERLAP_OFFSET = CommonColumnTable.createRealColumn("implement_overlap_offset",null);
        public static final CommonColumnTable OPERATION_TYPE = CommonColumnTable.createFKColumn("operation_type", new CommonFKColumnTable(TABLES.ENTITY_TYPES.getName(),EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable IMPLEMENT_TYPE = CommonColumnTable.createRealColumn("implement_type",null);
        public static final CommonColumnTable WHEEL_ANGLE = CommonColumnTable.createRealColumn("wheel_angle",null);
        public static final CommonColumnTable ANGLE_COEFFICIENT = CommonColumnTable.createRealColumn("angle_coefficient",null);
        public static final CommonColumnTable MIN_TURN_RADIUS = CommonColumnTable.createRealColumn("min_turn_radius",null);
        public static final CommonColumnTable TURN_SPEED = CommonColumnTable.createRealColumn("turn_speed",null);
        public static final CommonColumnTable ROTATION_TIME = CommonColumnTable.createRealColumn("rotation_time",null);
        public static final CommonColumnTable HITCH_TYPE = CommonColumnTable.createTextColumn("hitch_type",null);
        public static final CommonColumnTable ASSYMETRIC_COEFFICIENT = CommonColumnTable.createRealColumn("assymetric_coefficient",null);
        public static final CommonColumnTable REVERSIBLE = CommonColumnTable.createRealColumn("reversible",null);
        public static final CommonColumnTable HAS_SECTIONS = CommonColumnTable.createRealColumn("has_sections", null);
        public static final CommonColumnTable REFBOOK_VEHICLE_ID = CommonColumnTable.createIntColumn("refbook_vehicle_id",null);
        public static final CommonColumnTable IS_CAN = CommonColumnTable.createRealColumn("is_can",null);
        /**
         * DISTANCE_THREE_HITCH_POINT is stored in the column distance_hitch_point.
         */
        public static final CommonColumnTable DISTANCE_THREE_HITCH_POINT = CommonColumnTable.createRealColumn("distance_hitch_point",null);
        public static final CommonColumnTable DISTANCE_DRAWBAR= CommonColumnTable.createRealColumn("distance_drawbar",null);
        public static final CommonColumnTable DISTANCE_FRONT_IMPLEMENT= CommonColumnTable.createRealColumn("distance_front_implement",null);
        public static final CommonColumnTable WHEEL_DEADBAND= CommonColumnTable.createRealColumn("wheel_deadband",null);


        public RB_VEHICLES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Combines an operation with a vehicle and a trailer; GL_VEHICLE_ID is stored in VehicleId and
     * GL_TRAILER_ID in TrailerId, all as Long columns.
     */
    public static class AGGREGATES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);
        public static final CommonColumnTable OPERATION_ID = CommonColumnTable.createLongColumn("OperationId",null);
        public static final CommonColumnTable GL_VEHICLE_ID = CommonColumnTable.createLongColumn("VehicleId",null);
        public static final CommonColumnTable GL_TRAILER_ID = CommonColumnTable.createLongColumn("TrailerId",null);

        public AGGREGATES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Map tile index with zoom, tile indices, bounding coordinates, size and file path, all
     * created as int columns with null defaults.
     */
    public static class WMS_MAPTILES_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable ZOOM = CommonColumnTable.createIntColumn("Zoom",null);
        public static final CommonColumnTable WINDEX = CommonColumnTable.createIntColumn("WIndex",null);
        public static final CommonColumnTable HINDEX = CommonColumnTable.createIntColumn("HIndex",null);
        public static final CommonColumnTable BLLAT = CommonColumnTable.createIntColumn("BLLat",null);
        public static final CommonColumnTable BLLONG = CommonColumnTable.createIntColumn("BLLong",null);
        public static final CommonColumnTable TRLAT = CommonColumnTable.createIntColumn("TRLat",null);
        public static final CommonColumnTable TRLONG = CommonColumnTable.createIntColumn("TRLong",null);
        public static final CommonColumnTable WIDTH = CommonColumnTable.createIntColumn("Width",null);
        public static final CommonColumnTable HEIGHT = CommonColumnTable.createIntColumn("Height",null);
        public static final CommonColumnTable FILEPATH = CommonColumnTable.createIntColumn("FilePath",null);



        public WMS_MAPTILES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Workers with a foreign key to USERS. This class's ID_COLUMN is the target of the worker
     * foreign keys in TRACKS_TABLE, TASK_WORKERS_TABLE and TASK_MATERIAL_VALUE_TABLE.
     */
    public static class WORKERS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);
        public static final CommonColumnTable POST = CommonColumnTable.createTextColumn("Post",null);
        public static final CommonColumnTable USER_ID = CommonColumnTable.createFKColumn("user_id",new CommonFKColumnTable(TABLES.USERS.getName(),USERS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable EMAIL = CommonColumnTable.createTextColumn("email",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("description",null);
        public static final CommonColumnTable AVATAR_COLOR = CommonColumnTable.createTextColumn("avatar_color",null);

        public WORKERS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Materials with type, crop, unit and category references, name, barcode, description and
     * manufacturer; NormAverage is the only column with a default, 0f.
     */
    public static class MATERIALS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TYPE = CommonColumnTable.createTextColumn("Type",null);
        public static final CommonColumnTable CROPFOID = CommonColumnTable.createLongColumn("CropFoId",null);
        public static final CommonColumnTable MEASUREUNITFOID = CommonColumnTable.createLongColumn("MeasureUnitFoId",null);
        public static final CommonColumnTable CATEGORY_FOID = CommonColumnTable.createLongColumn("CategoryFoId",null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name",null);
        public static final CommonColumnTable NORM_AVERAGE = CommonColumnTable.createRealColumn("NormAverage", 0f);
        public static final CommonColumnTable BAR_CODE = CommonColumnTable.createTextColumn("BarCode",null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc",null);
        public static final CommonColumnTable MANUFACTURER = CommonColumnTable.createTextColumn("Manufacturer",null);

        public MATERIALS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Measurement records with every column defaulted: Create_timestamp to (long)0 and the int
     * columns to 0. PARAM1 and PARAM2 are stored in the columns Para1 and Para2.
     */
    public static class GPS_MEASURING_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable CREATE_TIMESTAMP = CommonColumnTable.createLongColumn("Create_timestamp",(long)0);
        public static final CommonColumnTable TYPE = CommonColumnTable.createIntColumn("Type",0);
        public static final CommonColumnTable STATE = CommonColumnTable.createIntColumn("State",0);
        public static final CommonColumnTable PARAM1 = CommonColumnTable.createIntColumn("Para1",0);
        public static final CommonColumnTable PARAM2 = CommonColumnTable.createIntColumn("Para2",0);

        public GPS_MEASURING_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * User profile columns, mostly text; birthday is a Long column, gender and gameFlag are int
     * columns, and gameFlag defaults to 0. The two field-guidance columns are deprecated but still
     * declared with 0 defaults.
     */
    public static class USERS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable USER_LOGIN = CommonColumnTable.createTextColumn("login",null);
        public static final CommonColumnTable FIRST_NAME = CommonColumnTable.createTextColumn("firstName",null);
        public static final CommonColumnTable MIDDLE_NAME = CommonColumnTable.createTextColumn("middleName",null);
        public static final CommonColumnTable LAST_NAME = CommonColumnTable.createTextColumn("lastName",null);
        public static final CommonColumnTable EMAIL = CommonColumnTable.createTextColumn("email",null);
        public static final CommonColumnTable LOCATION = CommonColumnTable.createTextColumn("location",null);
        public static final CommonColumnTable USER_LOCALE_ID = CommonColumnTable.createTextColumn("localeLang",null);
        public static final CommonColumnTable USER_TIMEZONE_ID = CommonColumnTable.createTextColumn("userTimeZone",null);
        public static final CommonColumnTable PHONE_NUMBER = CommonColumnTable.createTextColumn("phoneNumber",null);
        public static final CommonColumnTable BIRTHDAY = CommonColumnTable.createLongColumn("birthday",null);
        public static final CommonColumnTable ADDRESS = CommonColumnTable.createTextColumn("address",null);
        public static final CommonColumnTable COUNTRY_CODE = CommonColumnTable.createTextColumn("countryCode",null);
        public static final CommonColumnTable PHOTO_UUID = CommonColumnTable.createTextColumn("photoUuid",null);
        public static final CommonColumnTable PHOTO_PATH = CommonColumnTable.createTextColumn("photoPath",null);
        public static final CommonColumnTable SKYPE = CommonColumnTable.createTextColumn("skype",null);
        public static final CommonColumnTable ADDITIONAL_INFO = CommonColumnTable.createTextColumn("additionalInfo",null);
        public static final CommonColumnTable GENDER = CommonColumnTable.createIntColumn("gender",null);
        public static final CommonColumnTable GAME_FLAG = CommonColumnTable.createIntColumn("gameFlag",0);
        @Deprecated
        public static final CommonColumnTable FIELD_GUIDANCE_FLAG = CommonColumnTable.createIntColumn("fieldGuidanceFlag",0);
        @Deprecated
        public static final CommonColumnTable FIELD_GUIDANCE_TRIAL_EXPIRE = CommonColumnTable.createLongColumn("field_guidance_trial_expire",0L);


        public USERS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Extends CommonTable directly instead of SynchronizableTable; it stores a filter name with
     * its settings as text.
     */
    public static class FILTER_SETTINGS_TABLE extends CommonTable{
        public static final CommonColumnTable FILTER_NAME = CommonColumnTable.createTextColumn("filterName", null);
        public static final CommonColumnTable SETTINGS = CommonColumnTable.createTextColumn("settings", null);

        public FILTER_SETTINGS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Deprecated, but initialization still builds it for the CAPTAIN_UP constant; actionId
     * defaults to -1 and pointsMultiplier to 1f.
     */
    @Deprecated
    public static class CAPTAIN_UP_TABLE extends CommonTable{
        public static final CommonColumnTable ACTION_ID = CommonColumnTable.createIntColumn("actionId", -1);
        public static final CommonColumnTable ACTION_NAME = CommonColumnTable.createTextColumn("actionName", null);
        public static final CommonColumnTable POINTS_MULTIPLIER = CommonColumnTable.createRealColumn("pointsMultiplier", 1f);

        public CAPTAIN_UP_TABLE(int id, String name) {
            super(id, name);
        }
    }



    /**
     * Track rows with line and buffer geometries, timing, area and implement offsets. Foreign keys
     * point at EXTENDED_OPERATIONS, at RB_VEHICLES twice for vehicle and implement, and at
     * WORKERS, while TASK_ID and FIELD_ID are plain Long columns. FAVORITE defaults to 0, and
     * GPS_SOURCE_DEVICE, NAME and BBOX to the empty string.
     */
    public static class TRACKS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable START_TIME = CommonColumnTable.createLongColumn("start_time", null);
        public static final CommonColumnTable END_TIME = CommonColumnTable.createLongColumn("end_time", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createLongColumn("duration", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name","");
        public static final CommonColumnTable AVG_SPEED= CommonColumnTable.createRealColumn("avg_speed", 0f);
        public static final CommonColumnTable DESCRIPTION= CommonColumnTable.createTextColumn("desc", null);
        public static final CommonColumnTable OPERATION_ID= CommonColumnTable.createFKColumn("operation_id", new CommonFKColumnTable(TABLES.EXTENDED_OPERATIONS.getName(), EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable COVERAGE_WIDTH= CommonColumnTable.createRealColumn("coverage_width", null);
        public static final CommonColumnTable LENGTH= CommonColumnTable.createRealColumn("length", null);
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("area", null);
        public static final CommonColumnTable TRACK = CommonColumnTable.createColumn("track", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        /**
         * BUFFER is the column whose updates fire the area trigger returned by getDB48Update.
         */
        public static final CommonColumnTable BUFFER = CommonColumnTable.createColumn("buffer", CommonColumnTable.COLUMN_TYPES.GEOMETRY_MULTIPOLYGON);
        public static final CommonColumnTable BBOX = CommonColumnTable.createTextColumn("bbox","");
        public static final CommonColumnTable LOCATION_PROVIDER = CommonColumnTable.createTextColumn("location_provider",null);
        public static final CommonColumnTable TASK_ID = CommonColumnTable.createLongColumn("task_id", null);
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createLongColumn("field_id", null);
        public static final CommonColumnTable VEHICLE_ID = CommonColumnTable.createFKColumn("vehicle_id", new CommonFKColumnTable(TABLES.RB_VEHICLES.getName(), RB_VEHICLES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable IMPLEMENT_ID = CommonColumnTable.createFKColumn("implement_id", new CommonFKColumnTable(TABLES.RB_VEHICLES.getName(), RB_VEHICLES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable DISTANCE_TO_IMPLEMENT= CommonColumnTable.createRealColumn("distance_to_implement", null);
        public static final CommonColumnTable IMPLEMENT_OFFSET = CommonColumnTable.createRealColumn("implement_offset", null);
        public static final CommonColumnTable IMPLEMENT_OFFSET_Z = CommonColumnTable.createRealColumn("implement_offset_z", null);
        public static final CommonColumnTable GPS_SOURCE_DEVICE= CommonColumnTable.createTextColumn("gps_source_device","");
        public static final CommonColumnTable FAVORITE= CommonColumnTable.createIntColumn("favorite",0);
        public static final CommonColumnTable WORKER_ID= CommonColumnTable.createFKColumn("worker_id", new CommonFKColumnTable(TABLES.WORKERS.getName(),WORKERS_TABLE.ID_COLUMN.getName()));

        public TRACKS_TABLE(int id, String name) {
            super(id, name);
        }

        /**
         * Returns one CREATE TRIGGER statement. After an UPDATE that sets buffer to a non-null
         * value, it recomputes area for that row from the new buffer: Transform with 3035,
         * Simplify with 1.0, Buffer by 0.00001, then ST_Area. The positional slots %1$s to %4$s
         * stand for the buffer column, the tracks table name, the area column and the id column,
         * and the first, second and fourth are each used twice.
         */
        static List<String> getDB48Update(){
            // The inner UPDATE sets only area while the trigger fires only on updates of buffer,
            // so the trigger does not start itself again. Collections.singletonList is immutable,
            // so a caller has to copy the list before adding to it.
            return Collections.singletonList(String.format("CREATE TRIGGER IF NOT EXISTS [track_buffer_update] " +
                            "AFTER UPDATE OF %1$s ON %2$s WHEN NEW.%1$s IS NOT NULL " +
                            "BEGIN " +
                            "UPDATE %2$s " +
                            "SET %3$s = ST_Area(Buffer(Simplify(Transform(NEW.%1$s, 3035), 1.0), 0.00001)) " +
                            "WHERE %4$s = NEW.%4$s; " +
                            "END; ",
                    BUFFER.getName(),
                    TABLES.TRACKS.getName(),
                    AREA.getName(),
                    ID_COLUMN.getName()
            ));
        }

        /**
         * Returns super's list, or an empty list when super returns null, so callers never receive
         * null; nothing is added for this table.
         */
        @Override
        protected List<String> preloadTable() {
            List<String> result = super.preloadTable();
            if(result == null){
                result= new ArrayList<>();
            }
            return result;
        }
    }

    /**
     * Coverage polygons of a track, linked by a plain Long track_id; extends CommonTable directly
     * and has no defaults.
     */
    public static class TRACK_COVERAGES_TABLE extends CommonTable{
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createLongColumn("track_id", null);
        public static final CommonColumnTable COVERAGE_WIDTH= CommonColumnTable.createRealColumn("coverage_width", null);
        public static final CommonColumnTable LENGTH= CommonColumnTable.createRealColumn("length", null);
        public static final CommonColumnTable AREA= CommonColumnTable.createRealColumn("area", null);
        public static final CommonColumnTable GEOMETRY= CommonColumnTable.createColumn("geometry", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POLYGON);

        public TRACK_COVERAGES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Routes with A and B points, a route line, a perimeter polygon and its area, pattern settings
     * and a main-route id. TASK_ID is a foreign key to TASK, whereas TRACK_ID, FIELD_ID and
     * MAIN_ROUTE_ID are plain Long columns; FAVORITE and TEMPLATE default to 0.
     */
    public static class ROUTES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable POINT_A = CommonColumnTable.createColumn("point_a", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POINT);
        public static final CommonColumnTable POINT_B = CommonColumnTable.createColumn("point_b", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POINT);
        public static final CommonColumnTable ROUTE = CommonColumnTable.createColumn("route", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable TASK_ID= CommonColumnTable.createFKColumn("task_id", new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PERIMETER = CommonColumnTable.createColumn("perimeter", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POLYGON);
        public static final CommonColumnTable PERIMETER_AREA = CommonColumnTable.createRealColumn("perimeter_area", null);
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createLongColumn("track_id", null);
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createLongColumn("field_id", null);
        public static final CommonColumnTable COVERAGE_WIDTH= CommonColumnTable.createRealColumn("coverage_width", null);
        public static final CommonColumnTable PATTERN= CommonColumnTable.createTextColumn("pattern", null);
        public static final CommonColumnTable FAVORITE= CommonColumnTable.createIntColumn("favorite", 0);
        public static final CommonColumnTable TEMPLATE= CommonColumnTable.createIntColumn("template", 0);
        public static final CommonColumnTable BOUNDARY_OFFSET = CommonColumnTable.createRealColumn("boundary_offset", null);
        public static final CommonColumnTable AMOUNT = CommonColumnTable.createLongColumn("amount", null);
        public static final CommonColumnTable MAIN_ROUTE_ID = CommonColumnTable.createLongColumn("main_route_id", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable INNER_PATTERN= CommonColumnTable.createTextColumn("inner_pattern", null);
        public static final CommonColumnTable SOURCE_TYPE= CommonColumnTable.createTextColumn("source_type", null);
        public static final CommonColumnTable UPLOAD_TIME= CommonColumnTable.createLongColumn("upload_time", null);

        public ROUTES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Passes of a route with index, count, line geometry, type, connections and tram line id.
     * PASS_COUNT and PASS_TYPE default to 0, and route_id is a plain Long column, not a foreign
     * key; TRACK_SEGMENT_ROUTE_TABLE points at this class's ID_COLUMN.
     */
    public static class ROUTE_MAPS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable ROUTE_ID= CommonColumnTable.createLongColumn("route_id", null);
        public static final CommonColumnTable PASS_INDEX= CommonColumnTable.createIntColumn("pass_index", null);
        public static final CommonColumnTable PASS_COUNT = CommonColumnTable.createIntColumn("pass_count", 0);
        public static final CommonColumnTable ROUTE = CommonColumnTable.createColumn("route", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable PASS_TYPE = CommonColumnTable.createIntColumn("pass_type", 0);
        public static final CommonColumnTable CONNECTED_PASSES = CommonColumnTable.createTextColumn("connected_passes", null);
        public static final CommonColumnTable TRAM_LINE_ID = CommonColumnTable.createIntColumn("tram_line_id", null);
        public static final CommonColumnTable PASS_USE_TYPE= CommonColumnTable.createTextColumn("pass_use_type", null);

        public ROUTE_MAPS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Entity types with name, colour, image, old name and code, all text; ORDER_NUMBER defaults to
     * 1. Its ID_COLUMN is referenced by the foreign keys of EXTENDED_OPERATIONS_TABLE, POI_TABLE
     * and ENTITY_PROPERTIES_TABLE.
     */
    public static class ENTITY_TYPES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable ENTITY_TYPE_NAME= CommonColumnTable.createTextColumn("entity_type_name", null);
        public static final CommonColumnTable ENTITY_TYPE_COLOR= CommonColumnTable.createTextColumn("entity_type_color", null);
        public static final CommonColumnTable ENTITY_TYPE_IMAGE= CommonColumnTable.createTextColumn("entity_type_image", null);
        public static final CommonColumnTable ENTITY_TYPE_OLD_NAME = CommonColumnTable.createTextColumn("entity_type_old_name", null);
        public static final CommonColumnTable ENTITY_CODE = CommonColumnTable.createTextColumn("entity_type_code", null);
        public static final CommonColumnTable ORDER_NUMBER = CommonColumnTable.createIntColumn("order_number", 1);

        public ENTITY_TYPES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Property types with only a name; PROPERTY_TABLE and ENTITY_PROPERTIES_TABLE point at this
     * class's ID_COLUMN.
     */
    public static class PROPERTY_TYPES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable PROPERTY_TYPE_NAME= CommonColumnTable.createTextColumn("property_type_name", null);

        public PROPERTY_TYPES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Join table pairing an entity type with a property type, both held as foreign keys.
     */
    public static class ENTITY_PROPERTIES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable ENTITY_TYPE_ID= CommonColumnTable.createFKColumn("entity_type_id", new CommonFKColumnTable(TABLES.ENTITY_TYPES.getName(),ENTITY_TYPES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PROPERTY_TYPE_ID= CommonColumnTable.createFKColumn("property_type_id", new CommonFKColumnTable(TABLES.PROPERTY_TYPES.getName(),PROPERTY_TYPES_TABLE.ID_COLUMN.getName()));

        public ENTITY_PROPERTIES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Property definitions with type, name, description, input type and default unit; ORDER_NUMBER
     * defaults to 1 as in ENTITY_TYPES_TABLE.
     */
    public static class PROPERTY_TABLE extends SynchronizableTable{
        public static final CommonColumnTable PROPERTY_TYPE_ID= CommonColumnTable.createFKColumn("property_type_id", new CommonFKColumnTable(TABLES.PROPERTY_TYPES.getName(),PROPERTY_TYPES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PROPERTY_NAME= CommonColumnTable.createTextColumn("property_name", null);
        public static final CommonColumnTable PROPERTY_DESCRIPTION= CommonColumnTable.createTextColumn("property_description", null);
        public static final CommonColumnTable PROPERTY_INPUT_TYPE= CommonColumnTable.createTextColumn("property_input_type",null);
        public static final CommonColumnTable PROPERTY_DEFAULT_UM_ID= CommonColumnTable.createFKColumn("property_default_um_id", new CommonFKColumnTable(TABLES.UNITS.getName(),UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable ORDER_NUMBER = CommonColumnTable.createIntColumn("order_number", 1);

        public PROPERTY_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Property values with one float, one string, one int and one date column plus a unit and an
     * object_uri, all nullable, so the schema does not require any particular value column to be
     * filled.
     */
    public static class PROPERTY_VALUES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable PROPERTY_ID= CommonColumnTable.createFKColumn("property_id", new CommonFKColumnTable(TABLES.PROPERTY.getName(),PROPERTY_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PROPERTY_VALUES_FLOAT= CommonColumnTable.createRealColumn("property_value_float", null);
        public static final CommonColumnTable PROPERTY_VALUES_STRING= CommonColumnTable.createTextColumn("property_value_string", null);
        public static final CommonColumnTable PROPERTY_VALUES_INT= CommonColumnTable.createIntColumn("property_value_int", null);
        public static final CommonColumnTable PROPERTY_VALUES_DATE= CommonColumnTable.createLongColumn("property_value_date", null);
        public static final CommonColumnTable PROPERTY_UM_ID= CommonColumnTable.createFKColumn("property_um_id", new CommonFKColumnTable(TABLES.UNITS.getName(),UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable OBJECT_URI= CommonColumnTable.createTextColumn("object_uri", null);

        public PROPERTY_VALUES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Task header: operation type, creator and status are int columns, start and end dates are
     * Long columns, and name, description, INFO_USER, INFO_FIELD and COJAIL_ID are text.
     */
    public static class TASK_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TASK_NAME= CommonColumnTable.createTextColumn("task_name", null);
        public static final CommonColumnTable TASK_OPERATION_TYPE= CommonColumnTable.createIntColumn("task_operation_type", null);
        public static final CommonColumnTable TASK_CREATED_USER_ID= CommonColumnTable.createIntColumn("task_created_user_id", null);
        public static final CommonColumnTable TASK_START_DATE= CommonColumnTable.createLongColumn("task_start_date", null);
        public static final CommonColumnTable TASK_END_DATE= CommonColumnTable.createLongColumn("task_end_date", null);
        public static final CommonColumnTable TASK_STATUS= CommonColumnTable.createIntColumn("task_status", null);
        public static final CommonColumnTable TASK_DESCRIPTION= CommonColumnTable.createTextColumn("task_description", null);
        public static final CommonColumnTable INFO_USER= CommonColumnTable.createTextColumn("info_user", null);
        public static final CommonColumnTable INFO_FIELD= CommonColumnTable.createTextColumn("info_field", null);
        public static final CommonColumnTable COJAIL_ID= CommonColumnTable.createTextColumn("cojail_id",null);
        public TASK_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Links a task to a field together with a crop, all three as foreign keys.
     */
    public static class TASK_FIELDS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TASK_ID= CommonColumnTable.createFKColumn("task_id",new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FIELD_ID= CommonColumnTable.createFKColumn("field_id",new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable CROP_ID= CommonColumnTable.createFKColumn("crop_id",new CommonFKColumnTable(TABLES.CROPS.getName(), CROPS_TABLE.ID_COLUMN.getName()));
        public TASK_FIELDS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Materials of a task with foreign keys to TASK, MATERIALS and FIELDS plus a text fk_uri;
     * TASK_MATERIAL_VALUE_TABLE and TASK_MATERIAL_RATE_TABLE point at this class's ID_COLUMN.
     */
    public static class TASK_MATERIALS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TASK_ID= CommonColumnTable.createFKColumn("task_id",new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable MATERIAL_ID= CommonColumnTable.createFKColumn("material_id",new CommonFKColumnTable(TABLES.MATERIALS.getName(), MATERIALS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FIELD_ID= CommonColumnTable.createFKColumn("field_id",new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FK_URI= CommonColumnTable.createTextColumn("fk_uri", null);
        public TASK_MATERIALS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Task-vehicle pairs, both held as foreign keys, with the vehicle taken from RB_VEHICLES.
     */
    public static class TASK_VEHICLES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TASK_ID= CommonColumnTable.createFKColumn("task_id",new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable VEHICLE_ID= CommonColumnTable.createFKColumn("vehicle_id",new CommonFKColumnTable(TABLES.RB_VEHICLES.getName(), RB_VEHICLES_TABLE.ID_COLUMN.getName()));
        public TASK_VEHICLES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Task-worker pairs with a text shared task uri and an int assignees status, both defaulting
     * to null.
     */
    public static class TASK_WORKERS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TASK_ID= CommonColumnTable.createFKColumn("task_id",new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable WORKER_ID= CommonColumnTable.createFKColumn("worker_id",new CommonFKColumnTable(TABLES.WORKERS.getName(), WORKERS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable SHARED_TASK_URI= CommonColumnTable.createTextColumn("shared_task_uri", null);
        public static final CommonColumnTable ASSIGNEES_STATUS = CommonColumnTable.createIntColumn("assignees_status", null);

        public TASK_WORKERS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Operation parameter types with a name and a foreign key to UNITS.
     */
    public static class OPERATION_PARAMETER_TYPES_TABLE extends SynchronizableTable{
        public static final CommonColumnTable OPERATION_TYPE_NAME= CommonColumnTable.createTextColumn("operation_type_name", null);
        public static final CommonColumnTable UM_ID= CommonColumnTable.createFKColumn("um_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public OPERATION_PARAMETER_TYPES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Parameters of an operation: OPERATION_ID is a foreign key to EXTENDED_OPERATIONS and
     * OPERATION_PARAMETER_TYPE_ID one to the UNITS table's ID_COLUMN.
     */
    public static class OPERATION_PARAMETERS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable OPERATION_ID= CommonColumnTable.createFKColumn("operation_id", new CommonFKColumnTable(TABLES.EXTENDED_OPERATIONS.getName(), EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable OPERATION_PARAMETER_TYPE_ID= CommonColumnTable.createFKColumn("operation_parameter_type_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));

        public OPERATION_PARAMETERS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Plan and actual real values per task and property, with a text fk_uri;
     * TASK_MATERIAL_RATE_TABLE points at this class's ID_COLUMN.
     */
    public static class TASK_OPERATION_PARAMETER_VALUE_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TASK_ID= CommonColumnTable.createFKColumn("task_id",new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FK_URI= CommonColumnTable.createTextColumn("fk_uri", null);
        public static final CommonColumnTable PROPERTY_ID= CommonColumnTable.createFKColumn("property_id", new CommonFKColumnTable(TABLES.PROPERTY.getName(), PROPERTY_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_OPERATION_PARAMETER_VALUE_PLAN= CommonColumnTable.createRealColumn("task_operation_parameter_value_plan", null);
        public static final CommonColumnTable TASK_OPERATION_PARAMETER_VALUE_ACTUAL= CommonColumnTable.createRealColumn("task_operation_parameter_value_actual", null);

        public TASK_OPERATION_PARAMETER_VALUE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Material values per worker and task material, with a unit. The plan and actual columns are
     * named task_operation_parameter_value_plan and task_operation_parameter_value_actual, the
     * same names TASK_OPERATION_PARAMETER_VALUE_TABLE uses.
     */
    public static class TASK_MATERIAL_VALUE_TABLE extends SynchronizableTable{
        public static final CommonColumnTable WORKER_ID= CommonColumnTable.createFKColumn("worker_id", new CommonFKColumnTable(TABLES.WORKERS.getName(), WORKERS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FK_URI= CommonColumnTable.createTextColumn("fk_uri", null);
        public static final CommonColumnTable TASK_MATERIAL_ID= CommonColumnTable.createFKColumn("task_material_id", new CommonFKColumnTable(TABLES.TASK_MATERIALS.getName(), TASK_MATERIALS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MATERIAL_UM_ID= CommonColumnTable.createFKColumn("task_material_um_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MATERIAL_VALUE_PLAN= CommonColumnTable.createRealColumn("task_operation_parameter_value_plan", null);
        public static final CommonColumnTable TASK_MATERIAL_VALUE_ACTUAL= CommonColumnTable.createRealColumn("task_operation_parameter_value_actual", null);

        public TASK_MATERIAL_VALUE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Measure unit types with a type text and a system code; UNITS_TABLE.UM_TYPE_ID points at this
     * class's ID_COLUMN.
     */
    public static class MEASURE_UNIT_TYPE_TABLE extends SynchronizableTable{
        public static final CommonColumnTable UM_TYPE= CommonColumnTable.createTextColumn("um_type", null);
        public static final CommonColumnTable SYSTEM_UM_CODE= CommonColumnTable.createTextColumn("system_um_code", null);

        public MEASURE_UNIT_TYPE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Plan and actual rates tied through foreign keys to a task material value, a task material, a
     * unit and a task operation parameter value.
     */
    public static class TASK_MATERIAL_RATE_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TASK_MATERIAL_VALUE_ID= CommonColumnTable.createFKColumn("task_material_value_id", new CommonFKColumnTable(TABLES.TASK_MATERIAL_VALUES.getName(), TASK_MATERIAL_VALUE_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MATERIAL_ID= CommonColumnTable.createFKColumn("task_material_id", new CommonFKColumnTable(TABLES.TASK_MATERIALS.getName(), TASK_MATERIALS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MATERIAL_UM_ID= CommonColumnTable.createFKColumn("task_material_um_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_OPERATION_PARAMATER_VALUE_ID= CommonColumnTable.createFKColumn("task_operation_paramater_value_id", new CommonFKColumnTable(TABLES.TASK_OPERATION_PARAMETER_VALUE.getName(), TASK_OPERATION_PARAMETER_VALUE_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MV_PLAN_RATE= CommonColumnTable.createRealColumn("task_mv_plan_rate", null);
        public static final CommonColumnTable TASK_MV_ACTUAL_RATE= CommonColumnTable.createRealColumn("task_mv_actual_rate", null);

        public TASK_MATERIAL_RATE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Holds one JSON text and one uuid text per row, both without default.
     */
    public static class SYNC_STORE_TABLE extends SynchronizableTable{
        public static final CommonColumnTable SYNC_JSON= CommonColumnTable.createTextColumn("sync_json", null);
        public static final CommonColumnTable SYNC_UUID= CommonColumnTable.createTextColumn("sync_uuid", null);

        public SYNC_STORE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Extends CommonTable directly. CODE carries UNIQUE ON CONFLICT IGNORE, so an insert that
     * repeats an existing code is skipped without an error; ACTIVATION_STATUS carries NOT NULL,
     * and since its default is null, every insert has to supply it.
     */
    public static class SERVICE_PACKAGES_TABLE extends CommonTable {
        public static final CommonColumnTable CODE= CommonColumnTable.createTextColumn("code", null).withConstraint("UNIQUE ON CONFLICT IGNORE");
        public static final CommonColumnTable KEY_DESC= CommonColumnTable.createTextColumn("key_desc",null);
        public static final CommonColumnTable KEY_DESC_SHORT= CommonColumnTable.createTextColumn("key_desc_short",null);
        public static final CommonColumnTable BILLING_PERIOD= CommonColumnTable.createTextColumn("billing_period",null);
        public static final CommonColumnTable POSITION= CommonColumnTable.createIntColumn("position",null);
        public static final CommonColumnTable COLOR= CommonColumnTable.createIntColumn("color",null);
        public static final CommonColumnTable PRICE= CommonColumnTable.createRealColumn("price",null);
        public static final CommonColumnTable ICON_URL= CommonColumnTable.createTextColumn("icon_url", null);
        public static final CommonColumnTable BUY_LINK= CommonColumnTable.createTextColumn("buy_link", null);
        public static final CommonColumnTable TRIAL_DAYS= CommonColumnTable.createIntColumn("trial_days", null);
        public static final CommonColumnTable TRIAL_EXPIRE_DATE= CommonColumnTable.createLongColumn("trial_expire_date", null);
        public static final CommonColumnTable ADDITIONAL_PARAMS= CommonColumnTable.createIntColumn("additional_params", null);
        public static final CommonColumnTable ACTIVATION_STATUS = CommonColumnTable.createTextColumn("activation_status", null).withConstraint("NOT NULL");
        public static final CommonColumnTable START_DATE= CommonColumnTable.createLongColumn("start_date", null);
        public static final CommonColumnTable END_DATE= CommonColumnTable.createLongColumn("end_date", null);


        public SERVICE_PACKAGES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Function names with a quota, both text; extends CommonTable directly.
     */
    public static class ACTIVE_FEATURES_TABLE extends CommonTable {
        public static final CommonColumnTable FUNCTION= CommonColumnTable.createTextColumn("function", null);
        public static final CommonColumnTable QUOTA= CommonColumnTable.createTextColumn("quota", null);

        public ACTIVE_FEATURES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Attachment documents linked through a text fk_uri; DELETE_AFTER_SEND defaults to 0, and
     * type, name, image_url, firebase_uri and metadata are nullable text.
     */
    public static class DOCUMENT_ATTACHMENTS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable TYPE = CommonColumnTable.createTextColumn("type", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable FK_URI = CommonColumnTable.createTextColumn("fk_uri", null);
        public static final CommonColumnTable DELETE_AFTER_SEND = CommonColumnTable.createIntColumn("delete_after_send", 0);
        public static final CommonColumnTable IMAGE_URL = CommonColumnTable.createTextColumn("image_url", null);
        public static final CommonColumnTable FIREBASE_URI = CommonColumnTable.createTextColumn("firebase_uri", null);
        public static final CommonColumnTable METADATA = CommonColumnTable.createTextColumn("metadata", null);

        public DOCUMENT_ATTACHMENTS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Devices of a user, keyed by a text device uid with a display name and a foreign key to
     * USERS.
     */
    public static class USER_DEVICES_TABLES extends SynchronizableTable {
        public static final CommonColumnTable DEVICE_UID = CommonColumnTable.createTextColumn("device_uid", null);
        public static final CommonColumnTable DISPLAY_NAME = CommonColumnTable.createTextColumn("display_name", null);
        public static final CommonColumnTable USER_ID = CommonColumnTable.createFKColumn("user_id", new CommonFKColumnTable(TABLES.USERS.getName(), USERS_TABLE.ID_COLUMN.getName()));

        public USER_DEVICES_TABLES(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Conversion rows between a source and a target unit, both foreign keys to UNITS; FACTOR
     * defaults to 1f and INTERNATIONAL_SYSTEM_TYPE to -1.
     */
    public static class MEASURE_UNITS_CONVERTER_TABLE extends SynchronizableTable {
        public static final CommonColumnTable SOURCE_MU_ID = CommonColumnTable.createFKColumn("source_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TARGET_MU_ID = CommonColumnTable.createFKColumn("target_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FACTOR = CommonColumnTable.createRealColumn("factor", 1f);
        public static final CommonColumnTable INTERNATIONAL_SYSTEM_TYPE = CommonColumnTable.createIntColumn("international_system_type", -1);

        public MEASURE_UNITS_CONVERTER_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Chosen unit for area, length, volume, weight and speed, each a foreign key to UNITS; the
     * weight column is spelled weigh_mu_id.
     */
    public static class MEASURE_UNITS_SETTINGS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable AREA_MU_ID = CommonColumnTable.createFKColumn("area_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable LENGTH_MU_ID = CommonColumnTable.createFKColumn("length_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable VOLUME_MU_ID = CommonColumnTable.createFKColumn("volume_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable WEIGH_MU_ID = CommonColumnTable.createFKColumn("weigh_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable SPEED_MU_ID = CommonColumnTable.createFKColumn("speed_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));

        public MEASURE_UNITS_SETTINGS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Seasons with a name and a type, both text; FIELD_CROP_HISTORY_TABLES points at this class's
     * ID_COLUMN.
     */
    public static class SEASONS_TABLES extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable TYPE = CommonColumnTable.createTextColumn("type", null);

        public SEASONS_TABLES(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Crop history of a field per season, with current and previous crop as two foreign keys to
     * CROPS and a start and end date as Long columns.
     */
    public static class FIELD_CROP_HISTORY_TABLES extends SynchronizableTable {
        public static final CommonColumnTable SEASON_ID = CommonColumnTable.createFKColumn("season_id", new CommonFKColumnTable(TABLES.SEASONS.getName(), SEASONS_TABLES.ID_COLUMN.getName()));
        public static final CommonColumnTable CROP_ID = CommonColumnTable.createFKColumn("crop_id", new CommonFKColumnTable(TABLES.CROPS.getName(), CROPS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PREV_CROP_ID = CommonColumnTable.createFKColumn("prev_crop_id", new CommonFKColumnTable(TABLES.CROPS.getName(), CROPS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createFKColumn("field_id", new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable START_DATE = CommonColumnTable.createLongColumn("start_date", null);
        public static final CommonColumnTable END_DATE = CommonColumnTable.createLongColumn("end_date", null);


        public FIELD_CROP_HISTORY_TABLES(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Segments of a track with line and buffer geometries like TRACKS_TABLE, plus type,
     * cross-track value, steering flag and pass number. SEGMENT_TYPE and BBOX default to the empty
     * string and IS_STEERING to 0; getDB48Update's area trigger targets the tracks table only, not
     * this buffer column.
     */
    public static class TRACK_SEGMENT_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createFKColumn("track_id", new CommonFKColumnTable(TABLES.TRACKS.getName(), TRACKS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable START_TIME = CommonColumnTable.createLongColumn("start_time", null);
        public static final CommonColumnTable END_TIME = CommonColumnTable.createLongColumn("end_time", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createLongColumn("duration", null);
        public static final CommonColumnTable AVG_SPEED= CommonColumnTable.createRealColumn("avg_speed", 0f);
        public static final CommonColumnTable LENGTH= CommonColumnTable.createRealColumn("length", null);
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("area", null);
        public static final CommonColumnTable TRACK = CommonColumnTable.createColumn("track", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable BUFFER = CommonColumnTable.createColumn("buffer", CommonColumnTable.COLUMN_TYPES.GEOMETRY_MULTIPOLYGON);
        public static final CommonColumnTable BBOX = CommonColumnTable.createTextColumn("bbox","");
        public static final CommonColumnTable SEGMENT_TYPE = CommonColumnTable.createTextColumn("segment_type","");
        public static final CommonColumnTable AVG_XTE = CommonColumnTable.createRealColumn("avg_xte", null);
        public static final CommonColumnTable IS_STEERING = CommonColumnTable.createIntColumn("is_steering", 0);
        public static final CommonColumnTable PASS_NUMBER = CommonColumnTable.createIntColumn("pass_number", null);

        public TRACK_SEGMENT_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Stops along a track with a point location and a start, end and duration as Long columns.
     */
    public static class TRACK_STOP_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createFKColumn("track_id", new CommonFKColumnTable(TABLES.TRACKS.getName(), TRACKS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable START_TIME = CommonColumnTable.createLongColumn("start_time", null);
        public static final CommonColumnTable END_TIME = CommonColumnTable.createLongColumn("end_time", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createLongColumn("duration", null);
        public static final CommonColumnTable STOP_LOCATION= CommonColumnTable.createColumn("stop_location", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POINT);

        public TRACK_STOP_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Join table linking a track segment to a route-map pass, both as foreign keys.
     */
    public static class TRACK_SEGMENT_ROUTE_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TRACK_SEGMENT_ID = CommonColumnTable.createFKColumn("track_segment_id", new CommonFKColumnTable(TABLES.TRACK_SEGMENT.getName(), TRACK_SEGMENT_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable ROUTE_MAP_ID = CommonColumnTable.createFKColumn("route_map_id", new CommonFKColumnTable(TABLES.ROUTE_MAPS.getName(), ROUTE_MAPS_TABLE.ID_COLUMN.getName()));

        public TRACK_SEGMENT_ROUTE_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Headlands of a field with two lines, original points, type, direction and a corner distance
     * defaulting to 0f; DESCRIPTION is created as an int column.
     */
    public static class FIELD_HEAD_LENDS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createFKColumn("field_id", new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createIntColumn("description", null);
        public static final CommonColumnTable HEAD_LEND_TYPE = CommonColumnTable.createIntColumn("head_lend_type", null);
        public static final CommonColumnTable TRAVERSE_DIRECTION = CommonColumnTable.createIntColumn("traverse_direction", null);
        public static final CommonColumnTable DISTANCE_FROM_CORNER = CommonColumnTable.createRealColumn("distance_from_corner", 0f);
        public static final CommonColumnTable HEAD_LEND_LINE = CommonColumnTable.createColumn("head_lend_line", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable HEAD_LEND_LINE_ON_PERIMETER = CommonColumnTable.createColumn("head_lend_line_on_perimeter", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable ORIGINAL_POINTS = CommonColumnTable.createColumn("original_points", CommonColumnTable.COLUMN_TYPES.GEOMETRY_MULTIPOINT);
        public static final CommonColumnTable CREATE_DATE = CommonColumnTable.createLongColumn("create_date", null);

        public FIELD_HEAD_LENDS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Links a track to a field headland, both as foreign keys, with a text headland type.
     */
    public static class TRACK_HEAD_LENDS_TABLE extends SynchronizableTable{
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createFKColumn("track_id", new CommonFKColumnTable(TABLES.TRACKS.getName(), TRACKS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable HEADLAND_ID = CommonColumnTable.createFKColumn("headland_id", new CommonFKColumnTable(TABLES.FIELD_HEAD_LENDS.getName(), FIELD_HEAD_LENDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TRACK_HEAD_LEND_TYPE = CommonColumnTable.createTextColumn("track_headland_type",null);

        public TRACK_HEAD_LENDS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Polygons of a map layer with a rate defaulting to 0f and a colour text; field_map_layer_id
     * is a plain int column.
     */
    public static class MAP_LAYER_POLYGON_TABLE extends SynchronizableTable{
        public static final CommonColumnTable FIELD_MAP_LAYER_ID = CommonColumnTable.createIntColumn("field_map_layer_id", null);
        public static final CommonColumnTable LAYER_POLYGON = CommonColumnTable.createColumn("layer_polygon", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POLYGON);
        public static final CommonColumnTable RATE = CommonColumnTable.createRealColumn("rate", 0f);
        public static final CommonColumnTable COLOR= CommonColumnTable.createTextColumn("color", null);

        public MAP_LAYER_POLYGON_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Links an order operation to a track through two Long ids, plus an isSyncStatus value; built
     * on OrganizationColumnTable.
     */
    public static class ORDER_OPERATION_TRACKS_TABLE extends OrganizationColumnTable{
        public static final CommonColumnTable ORDER_OPERATION_FOID = CommonColumnTable.createLongColumn("OrderOperationFoId",null);
        public static final CommonColumnTable TRACK_FOID = CommonColumnTable.createLongColumn("TrackFoId",null);
        public static final CommonColumnTable IS_SYNC_STATUS = CommonColumnTable.createLongColumn("isSyncStatus",null);

        public ORDER_OPERATION_TRACKS_TABLE(int id, String name) {
            super(id, name);
        }

    }

// </editor-fold>

}
