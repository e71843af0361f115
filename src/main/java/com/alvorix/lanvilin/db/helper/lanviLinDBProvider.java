/*
 * Content provider that maps each TABLES URI to a table of a SpatiaLite database obtained through
 * lanviLinSQLiteHelper. Queries on synchronizable tables get an extra organization filter unless
 * the caller's selection already names the id, URI, MOID or organization id column, while
 * RAW_QUERY runs the selection string as SQL. Inserts and updates are built by hand as
 * SQLiteStatements so spatial columns can be wrapped in the GeomFormat conversion chosen by a
 * marker key in the ContentValues. Each write notifies both the table URI and the RAW_QUERY URI,
 * so cursors registered on either refresh. The nested column classes hold column name constants
 * for tables and views.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.util.lanviLinDbUtils;
import com.alvorix.lanvilin.managers.OrganizationManager;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteStatement;
import org.sqlite.database.SQLException;

/**
 * Content provider over the lanviLin SpatiaLite database.
 */
public class lanviLinDBProvider extends ContentProvider {

    private static final String LOGTAG = lanviLinDBProvider.class.getSimpleName();

    public static final String TAG = lanviLinDBProvider.class.getSimpleName();
    public static final String DB_NAME = "lanvilin.db";
    public static final int DB_VERSION = 88;

	/** DB helper */
	private lanviLinSQLiteHelper helper;

	@Override
	public boolean onCreate() {
		final Context context = getContext();
		LOG.v(LOGTAG, "<<<<<<----  Create lanviLin provider --->>>>>>");
        // No database is opened here; query, insert, update and delete each ask the helper for one
        // when they run.
        helper = new lanviLinSQLiteHelper(context, DB_NAME, DB_VERSION);
        // Returning true reports the provider as loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) throws IllegalArgumentException {
        Cursor cursor = null;
        try {
            // Each call takes the database from the helper rather than keeping it in a field.
            SQLiteDatabase db = helper.getReadableDatabase();
            final TABLES table = TABLES.getTable(uri);
            // An unknown URI raises IllegalArgumentException, which the catch below rethrows after
            // logging because it is a RuntimeException.
            if (table == null) {
                throw new IllegalArgumentException("Unknown TABLE " + uri.toString());
            }

            switch (table) {
                case RAW_QUERY:
                    // For RAW_QUERY the selection is the entire SQL statement; projection,
                    // selection arguments and sort order are ignored.
                    cursor = db.rawQuery(selection, null);
                    break;
                case ORGANIZATIONS:
                case SERVICE_PACKAGES:
                case UNITS: // without synch organization constraint
                    // These tables are queried exactly as requested, with no organization filter
                    // added.
                    cursor = db.query(table.getName(), projection, selection, selectionArgs, null, null, sortOrder, null);
                    break;
                default:
                    final CommonTable commonTable = lanviLinDBMetadata.getInstance(getContext()).getTableContent(table);
                    // The filter applies only to synchronizable tables and only when the selection
                    // is null or mentions none of the id, URI, MOID or organization id columns, so
                    // selections that name one of these columns are left unchanged.
                    if (commonTable != null &&
                            (commonTable instanceof SynchronizableTable) &&
                            (selection == null ||
                                    (!selection.contains(CommonTable.ID_COLUMN.getName()) &&
                                            !selection.contains(SynchronizableTable.URI_COLUMN.getName()) &&
                                            !selection.contains(SynchronizableTable.MOID_COLUMN.getName()) &&
                                            !selection.contains(SynchronizableTable.ORGID_COLUMN.getName())))) {
                        // optional add constraint to query for synch write enabled data for app user.
                        final String orgsConstraintSuffix = OrganizationManager.getSyncOrganizationIDsAsString();

                        if (orgsConstraintSuffix != null && orgsConstraintSuffix.length() > 0) {
                            // Example: selection "Name = ?" with organization ids "3,5" becomes
                            // "(Name = ?) and X in (-1, 3,5)", X being the ORGID_COLUMN name; a
                            // null selection gives just the in clause, and rows with organization
                            // id -1 always pass.
                            selection = String.format("%s%s in (-1, %s)", selection == null ? "" : String.format("(%s) and ", selection),
                                    SynchronizableTable.ORGID_COLUMN.getName(),
                                    orgsConstraintSuffix);
                        }
                    }
                    // Runs for every table outside the cases above, with the selection possibly
                    // extended by the organization filter.
                    cursor = db.query(table.getName(), projection, selection,
                            selectionArgs, null, null, sortOrder, null);
                    break;
            }
        } catch (Exception e) {
            // Every failure is logged; runtime exceptions are rethrown, while checked ones leave
            // cursor null and the method returns null.
            CrashlyticsUtils.logThrowable(e);
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        }
        if (cursor != null) {
            // Registering the request URI lets the cursor's observers hear about notifyChange
            // calls that insert, update and delete make on it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Supported geometry formats: WKB (SRID 4326) or GeoJson.
     */
    public enum GeomFormat {
        /**
         * Binds WKB bytes as a geometry with SRID 4326 on write and reads the column back as WKB
         * through AsBinary.
         */
        WKB("GeomFromWKB(?, 4326)", "AsBinary(%s) AS %s"),
        /**
         * Parses GeoJSON text on write, forcing it to two dimensions with CastToXY, and reads the
         * column back as GeoJSON text.
         */
        GEO_JSON("CastToXY(GeomFromGeoJSON(?))", "AsGeoJSON(%s, 7, 4) AS %s");

        private final String insertTransformation;
        private final String queryTransformation;

        GeomFormat(String insertTransformation, String queryTransformation) {
            this.insertTransformation = insertTransformation;
            this.queryTransformation = queryTransformation;
        }

        public String geomInsert() {
            // Holds exactly one ? placeholder, so it stands where a plain ? would and the bind
            // arguments keep their order.
            return insertTransformation;
        }

        public String geomQuery(String tablePrefix, String tableColumn) {
            // The first argument fills the function call and the second the alias, so WKB with
            // ("f.Geom", "Geom") gives "AsBinary(f.Geom) AS Geom".
            return String.format(queryTransformation, tablePrefix, tableColumn);
        }

        public static GeomFormat fromContentValues(final ContentValues values) {
            // The format travels as an extra ContentValues entry keyed by the enum's simple name
            // and holding the constant's name.
            final String formatString = values.getAsString(GeomFormat.class.getSimpleName());
            // Removing the marker before a statement is built keeps it from being treated as a
            // column; this changes the caller's values object.
            values.remove(GeomFormat.class.getSimpleName());
            // A missing marker means WKB; an unrecognised name makes valueOf throw
            // IllegalArgumentException.
            return formatString == null ? WKB : valueOf(formatString);
        }

        public ContentValues toContentValues(final ContentValues values) {
            // Writes the marker that fromContentValues later reads and removes; the same values
            // object is returned for chaining.
            values.put(GeomFormat.class.getSimpleName(), name());
            return values;
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues values)
            throws IllegalArgumentException {
        SQLiteDatabase db = helper.getWritableDatabase();

        final TABLES table = TABLES.getTable(uri);
        if (table == null) {
            throw new IllegalArgumentException("Unknown TABLE " + uri.toString());
        }

        final CommonTable commonTable = lanviLinDBMetadata.getInstance(getContext()).getTableContent(table);
        // set organization id by default (main) if field is not exists.
        if (commonTable instanceof SynchronizableTable &&
                !values.containsKey(SynchronizableTable.ORGID_COLUMN.getName())) {
            // Rows of synchronizable tables inserted without an organization id are given
            // OrganizationManager's main organization id.
            values.put(SynchronizableTable.ORGID_COLUMN.getName(), OrganizationManager.getMainOrganizationID());
        }

        long id = 0;
        if (values.containsKey(CommonTable.ID_COLUMN.getName())) {
            // Any id supplied by the caller is dropped so the database assigns the row id.
            values.remove(CommonTable.ID_COLUMN.getName());
        }

        // save for return parameter
        id = insert(db,
                commonTable,
                CommonTable.ID_COLUMN.getName(), values);

        // Notify about data changes.
        getContext().getContentResolver().notifyChange(uri, null);
        // Notify raw query if bulk instead applying batch of operations.
        getContext().getContentResolver().notifyChange(TABLES.RAW_QUERY.getUri(), null);
        // The returned URI ends with the new row id, or with -1 when the insert failed; both
        // notifications are sent either way.
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Inserts the values into the table through a SQLiteStatement, binding
     * spatial columns with the geometry format transformation.
     *
     * @return row id of the inserted row, or -1 on failure
     */
    public static long insert(SQLiteDatabase db, CommonTable table, String nullColumnHack, ContentValues values) {
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT");
            sql.append(" INTO ");
            sql.append(table.getName());
            sql.append('(');

            StringBuilder valuesSql = new StringBuilder();
            valuesSql.append(" VALUES (");
            // Reading the format first also strips its marker, so the size computed below counts
            // only real columns.
            GeomFormat geomFormat = GeomFormat.fromContentValues(values);

            Object[] bindArgs = null;
            int size = (values != null && values.size() > 0) ? values.size() : 0;
            if (size > 0) {
                bindArgs = new Object[size];
                int i = 0;
                // Column names and placeholders are appended in the same pass over keySet, so the
                // nth column, the nth placeholder and bindArgs[n] always match.
                for (String colName : values.keySet()) {
                    sql.append((i > 0) ? "," : "");
                    sql.append(colName);
                    if (i > 0) {
                        valuesSql.append(",");
                    }
                    // Example: if keySet yields Name then a spatial Geom column in WKB format, the
                    // result is INSERT INTO t(Name,Geom) VALUES (?,GeomFromWKB(?, 4326)) with
                    // bindArgs [Name value, Geom bytes].
                    valuesSql.append(table.getColumnType(colName).isSpatial() ? geomFormat.geomInsert() : "?");
                    bindArgs[i++] = values.get(colName);
                }
                sql.append(')');
                sql.append(valuesSql);
            } else {
                // With no values, nullColumnHack supplies one column set to NULL, such as INSERT
                // INTO t(_id) VALUES (NULL), because an INSERT needs at least one column; bindArgs
                // stays null here.
                sql.append(nullColumnHack + ") VALUES (NULL");
            }
            sql.append(')');
            SQLiteStatement statement = lanviLinDbUtils.instantiateSQLiteStatement(db,
                    sql.toString(), bindArgs);
            if (statement == null) {
                LOG.w(TAG, "insert got sqLiteStatement == null");
                return -1;
            }

            try {
                // executeInsert returns the new row id; the statement is closed whether or not it
                // throws.
                return statement.executeInsert();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            // Only SQLException is caught and turned into -1; other exceptions reach the caller.
            Log.e(LOGTAG, "Error inserting " + values, e);
        }
        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs)
            throws IllegalArgumentException {
        // Unlike query, an unknown URI here goes straight to the caller without being logged.
        final TABLES table = TABLES.getTable(uri);
        if (table == null) {
            throw new IllegalArgumentException("Unknown TABLE " + uri.toString());
        }
        if (values.containsKey(CommonTable.ID_COLUMN.getName())) {
            // The id column is never rewritten; rows are chosen only by the selection.
            values.remove(CommonTable.ID_COLUMN.getName());
        }
        final SQLiteDatabase db = helper.getWritableDatabase();
        int count = update(db,
                lanviLinDBMetadata.getInstance(getContext()).getTableContent(table),
                values, selection, selectionArgs);

        // Notify about data changes.
        getContext().getContentResolver().notifyChange(uri, null);
        // Notify raw query if batch bulk operation performed.
        getContext().getContentResolver().notifyChange(TABLES.RAW_QUERY.getUri(), null);
        return count;
    }

    private int update(SQLiteDatabase db, CommonTable table, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null || values.size() == 0) {
            // Null or empty values are rejected with IllegalArgumentException.
            throw new IllegalArgumentException("Empty values");
        }

        final GeomFormat geomFormat = GeomFormat.fromContentValues(values);

        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ");
        sql.append(table.getName());
        sql.append(" SET ");

        // move all bind args to one array
        int setValuesSize = values.size();
        // SET placeholders come before WHERE placeholders in the SQL, so the values fill the front
        // of bindArgs and selectionArgs follow them.
        int bindArgsSize = (selectionArgs == null) ? setValuesSize : (setValuesSize + selectionArgs.length);
        Object[] bindArgs = new Object[bindArgsSize];
        int i = 0;
        for (String colName : values.keySet()) {
            sql.append((i > 0) ? "," : "");
            sql.append(colName);
            bindArgs[i++] = values.get(colName);
            sql.append("=");
            // Spatial columns get the same one-placeholder conversion as in insert, so each SET
            // entry consumes exactly one bind argument.
            sql.append(table.getColumnType(colName).isSpatial() ? geomFormat.geomInsert() : "?");
        }
        if (selectionArgs != null) {
            for (i = setValuesSize; i < bindArgsSize; i++) {
                // Example: values {Status=1}, selection "_id = ?" and selectionArgs ["7"] give
                // UPDATE t SET Status=? WHERE _id = ? with bindArgs [1, "7"].
                bindArgs[i] = selectionArgs[i - setValuesSize];
            }
        }
        // An empty or null selection updates every row of the table.
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ");
            sql.append(selection);
        }
        // The SQL and the combined bind arguments are prepared as one statement through
        // lanviLinDbUtils.
        SQLiteStatement sqLiteStatement = lanviLinDbUtils.instantiateSQLiteStatement(db, sql.toString(), bindArgs);

        if (sqLiteStatement == null) {
            LOG.w(TAG, "insert got sqLiteStatement == null");
            // -1 signals that no statement could be prepared; otherwise the number of changed rows
            // is returned.
            return -1;
        } else {
            try {
                return sqLiteStatement.executeUpdateDelete();
            } finally {
                sqLiteStatement.close();
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
            throws IllegalArgumentException {
        int modifyRows = -1;

        final SQLiteDatabase db = helper.getWritableDatabase();

        final TABLES table = TABLES.getTable(uri);
        if (table == null) {
            throw new IllegalArgumentException("Unknown TABLE " + uri.toString());
        }

        // Deletion goes straight to SQLiteDatabase.delete, with no organization filter or geometry
        // handling; a null selection removes every row.
        modifyRows = db.delete(table.getName(), selection, selectionArgs);

        // Notify about data changes.
        getContext().getContentResolver().notifyChange(uri, null);
        // Notify raw query - if it's bulk operation performed.
        getContext().getContentResolver().notifyChange(TABLES.RAW_QUERY.getUri(), null);
        return modifyRows;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    /**
     * Column names of the metric system items table; METRIC_SYSTEM_ID is the filter column that
     * lanviLinDBHelper.getMetricSystemItems uses.
     */
    public static class METRIC_SYSTEM_ITEM_COLUMNS {
        public static String ID = "_id";
        public static String METRIC_SYSTEM_ID = "MetricSystemId";
        public static String MO_ID = "MoId";
        public static String FACTOR = "Factor";
        public static String FACTOR_TYPE = "FactorType";
    }

    public static class ORDER_OPER_DATA_COLUMNS {
        public static String ID = "_id";
        public static String OPER_NAME = "OperName";
        public static String OPER_UNIT_NAME = "UnitOper";
        public static String FILED_NAME = "FieldName";
    }

    public static class SYNCH_SIGNATURES_COLUMNS {
        public static String ID = "_id";
        public static String ORG_ID = "OrgId";
        public static String LAST_MODIFIED = "LastModified";
        public static String OBJECT_SIGNATURE = "ObjectSignature";
    }

    public static class WMS_MAP_TILES_COLUMNS{
        public static String ID = "_id";
        public static String ZOOM = "Zoom";
        public static String WIDTH = "Width";
        public static String HEIGHT = "Height";
        public static String WINDEX = "WIndex";
        public static String HINDEX = "HIndex";
        public static String TRLAT = "TRLat";
        public static String BLLAT = "BLLat";
        public static String TRLONG = "TRLong";
        public static String BLLONG = "BLLong";
        public static String FILEPATH = "FilePath";
    }

    /**
     * Containsfor Vehicle track table
     */
    public static class TRACK_RECORD_COLUMNS {
        public static String ID = "_id";
        public static String TRACKID = "TrackId";
        public static String LATITUDE = "Latitude";
        public static String LONGITUDE = "Longitude";
        public static String ALTITUDE = "Altitude";
        public static String TIMESTAMP = "Timestamp";
        public static String ANGLE = "Angle";
        public static String SPEED = "Speed";
        public static String SATELLITES = "Satellites";
        public static String IS_SYNC_STATUS = "isSyncStatus";
    }

    /**
     * Containsfor table rss news
     */
    public static class RSS_NEWS_COLUMNS {
        public static String ID = "_id";
        public static String IDNEW = "IdNew";
        public static String TITLE = "Title";
        public static String LINK = "Link";
        public static String SUMMARY = "Summary";
        public static String UPDATEDATE = "UpdateDate";
        public static String CATEGORY = "Category";
        public static String IMAGE = "Image";
        public static String ISREAD = "IsRead";
    }

    /**
     * Contains table fields fo VW_FIELD_CROPS view
     *
     * @Deprecated This view without link to POJO
     */
    @Deprecated
    public static class VW_FIELD_CROPS_COLUMNS {
        public static String _ID = "_id";
        public static String FIELDID = "FieldId";
        public static String FIELDNAME = "FieldName";
        public static String CROPID = "CropId";
        public static String CROPNAME = "CropName";
        public static String CROPSEEDATE = "CropSeedDate";
        public static String CROPCOLOR = "CropColor";
        public static String CROPCOLLECTDATE = "CropCollectDate";
    }

    /**
     * Contains for header table
     */
    public static class PROCESSED_AREAS_HEADER_COLUMNS {
        public static String ID = "_id";
        public static String FIELDMOID = "FieldMoId";
        public static String FIELDNAME = "FieldName";
        public static String VEHICLEMOID = "VehicleMoId";
        public static String VEHICLENAME = "VehicleName";
        public static String IMEI = "Imei";
        public static String FIELDAREA = "FieldArea";
        public static String LENGHT = "Lenght";
        public static String PROCESSEDAREA = "ProcessedArea";
        public static String STARTWORKTIME = "StartWorkTime";
        public static String ENDWORKTIME = "EndWorkTime";
        public static String AREACOUNT = "AreaCount";
    }

    /**
     * Contains for record table
     */
    public static class PROCESSED_AREAS_RECORD_COLUMNS {
        public static String ID = "_id";
        public static String AREAID = "AreaId";
        public static String AREANUMBER = "AreaNumber";
        public static String LATITUDE = "Latitude";
        public static String LONGITUDE = "Longitude";
    }

    /**
     * Contains for analytic reports
     */
    public static class ANALYTIC_REPORTS_COLUMNS {
        public static String ID = "_id";
        public static String NAME = "Name";
        public static String CONTENT = "Content";
    }

    /**
     * Contains fields for header table
     */
    public static class RULER_HISTORY_HEADER_COLUMNS {
        public static String ID = "_id";
        public static String TYPE = "Type";
        public static String AREA = "Area";
        public static String PERIMETER = "Perimeter";
        public static String TIMESTAMP = "Timestamp";
    }

    /**
     * Contains fields for historial ruler measure
     */
    public static class RULER_HISTORY_RECORD_COLUMNS {
        public static String ID = "_id";
        public static String IDHEADER = "IdHeader";
        public static String LONGITUDE = "Longitude";
        public static String LATITUDE = "Latitude";
    }

}
