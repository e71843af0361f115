/*
 * Static helpers that run count, insert, update, delete and query calls against a ContentResolver
 * for any TABLES entry, and that map cursor rows to values or entities. Most overloads narrow to a
 * general form taking a SelectionQueryBuilder, whose toString and getArgsArray become the
 * selection and its arguments. Default projections are built from lanviLinDBMetadata for the
 * table, with spatial columns rendered through a GeomFormat and an optional ColumnWrapper. The
 * cursor converters close the cursor unless told otherwise, and the string helpers compose SQL
 * fragments such as AS aliases and IN lists. No state is kept between calls.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Basic operation for a db class
 */
public class SimpleDBHelper {
    //##################### COUNT ##########################

    public static long count(ContentResolver resolver, TABLES table) {
        // A null builder leaves selection and arguments null, so every row in the table is
        // counted, inactive ones included.
        return count(resolver, table, null);
    }

    public static long count(ContentResolver resolver, TABLES table, CommonColumnTable column, String value) {
        // Counts only rows where column equals value and status is not 1.
        return count(resolver, table, buildEqWhereOnlyActive(column, value));
    }

    /**
     * @param resolver ContentResolver
     * @param table    TABLES
     * @param builder  SelectionQueryBuilder
     * @return long
     */
    public static long count(ContentResolver resolver, TABLES table, SelectionQueryBuilder builder) {
        long count = 0;
        // The single projected expression count(*) yields one row whose first column holds the
        // total; if no row comes back, the count stays 0.
        Cursor cursor = resolver.query(table.getUri(),
                new String[]{"count(*)"},
                builder == null ? null : builder.toString(),
                builder == null ? null : builder.getArgsArray(),
                null
        );
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    //########################## INSERT, UPDATE, DELETE ###############################

    public static long insertOrUpdate(ContentResolver resolver, CommonEntity entity) {
        // An id of -1 marks an entity not yet stored, so it is inserted and receives its new id.
        // Otherwise it is updated by id, and that id is returned even when no row changed.
        if (entity.getFoId() == -1) {
            return insert(resolver, entity);
        }
        update(resolver, entity);
        return entity.getFoId();
    }

    public static long insertOrUpdate(ContentResolver resolver, CommonEntity entity, CommonColumnTable column, String value) {
        // Updates every row where column equals value and inserts only if none matched. When rows
        // were updated but the entity has no id yet, the id of the first matching row is copied
        // onto it. For example, foId -1 with name 'A' matching row 7 returns 7. If that lookup
        // finds nothing, -1 is returned.
        if (update(resolver, entity, column, value) == 0) {
            return insert(resolver, entity);
        }
        if (entity.getFoId() == -1) {
            SelectionQueryBuilder builder = buildEqWhere(column, value);
            Cursor cursor = query(resolver, entity.getTableEntity(), new String[]{CommonTable.ID_COLUMN.getName()},
                    builder.toString(), builder.getArgsArray(), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    entity.setFoId(cursor.getInt(0));
                }
                cursor.close();
            }
        }
        return entity.getFoId();
    }

    public static long insert(ContentResolver resolver, CommonEntity entity) {
        Uri uri = resolver.insert(entity.getTableEntity().getUri(), entity.getContentValues());
        // A null URI from the provider means nothing was inserted; -1 is returned and the entity's
        // id is left unchanged.
        if (uri == null) {
            return -1;
        }
        long id = ContentUris.parseId(uri);
        // The entity takes the new id, narrowed to int, so later update and delete calls address
        // this row.
        entity.setFoId((int) id);
        return id;
    }

    public static int update(ContentResolver resolver, CommonEntity entity) {
        // Matches on the id column, so an entity whose id is -1 updates nothing and returns 0.
        return update(resolver, entity, CommonTable.ID_COLUMN, String.valueOf(entity.getFoId()));
    }

    /**
     * Writes the entity's content values to every row matching column = value and returns how many
     * changed. Status is not checked here, unlike buildEqWhereOnlyActive.
     */
    public static int update(ContentResolver resolver, CommonEntity entity, CommonColumnTable column, String value) {
        SelectionQueryBuilder builder = buildEqWhere(column, value);
        return resolver.update(entity.getTableEntity().getUri(),
                entity.getContentValues(),
                builder.toString(),
                builder.getArgsArray()
        );
    }

    public static int delete(ContentResolver resolver, CommonEntity entity) {
        // Deletes by the entity's id, from the table the entity reports via getTableEntity.
        return delete(resolver, entity.getTableEntity(), entity.getFoId());
    }

    public static int delete(ContentResolver resolver, TABLES table, int id) {
        return delete(resolver, table, SimpleDBHelper.buildEqWhere(CommonTable.ID_COLUMN, String.valueOf(id)));
    }

    public static int delete(ContentResolver resolver, TABLES table, CommonColumnTable column, String value) {
        return delete(resolver, table, buildEqWhere(column, value));
    }

    /**
     * Fully generalised interface for deleting.
     *
     * @param resolver - used to access ContentProvider
     * @param table - TABLES enum which holds a TableEntry and uri to access in the ContentProvider
     * @param builder - {@link SelectionQueryBuilder} with the exhaustively-defined query
     * @return the count of deletes actually made
     */
    public static int delete(ContentResolver resolver, TABLES table, SelectionQueryBuilder builder){
        return resolver.delete(table.getUri(), builder.toString(), builder.getArgsArray());
    }

    //########################## QUERY ################################################

    public static ContentValues getEntityContentValues(ContentResolver resolver, TABLES table, CommonColumnTable column, String value) {
        return getEntityContentValues(query(resolver, table, column, value));
    }

    public static ContentValues getEntityContentValues(ContentResolver resolver, TABLES table, SelectionQueryBuilder builder) {
        return getEntityContentValues(query(resolver, table, builder));
    }
    public static ContentValues getEntityContentValues(ContentResolver resolver, TABLES table, CommonColumnTable column, String value, GeomFormat geomFormat, SimpleDBHelper.ColumnWrapper wrapper) {
        return getEntityContentValues(query(resolver, table, column, value, geomFormat, wrapper));
    }

    public static ContentValues getEntityContentValues(ContentResolver resolver, TABLES table, SelectionQueryBuilder builder, GeomFormat geomFormat, SimpleDBHelper.ColumnWrapper wrapper) {
        return getEntityContentValues(query(resolver, table, builder, geomFormat, wrapper));
    }

    /**
     * Reads only the first row: blob columns are stored as byte arrays and every other type as its
     * string form, so numbers come back as text. Returns null when the cursor has no rows, and
     * closes the cursor in every case.
     */
    protected static ContentValues getEntityContentValues(final Cursor cursor) {
        ContentValues result = null;
        try {
            if (cursor.moveToFirst()) {
                result = new ContentValues();
                String[] columnNames = cursor.getColumnNames();
                for (int i = 0; i < columnNames.length; i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                        result.put(columnNames[i], cursor.getBlob(i));
                    } else {
                        result.put(columnNames[i], cursor.getString(i));
                    }
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public static Cursor query(ContentResolver resolver, TABLES table) {
        // Null projection, selection and order return every column of every row in provider order.
        return resolver.query(table.getUri(), null, null, null, null);
    }

    public static Cursor query(ContentResolver resolver, TABLES table, CommonColumnTable column, String value) {
        return query(resolver, table, buildEqWhere(column, value));
    }

    /**
     * Fully generalised interface for querying.
     *
     * @param resolver - used to access ContentProvider
     * @param table - TABLES enum which holds a TableEntry and uri to access in the ContentProvider
     * @param builder - {@link SelectionQueryBuilder} with the exhaustively-defined query
     * @return Cursor
     */
    public static Cursor query(ContentResolver resolver, TABLES table, SelectionQueryBuilder builder) {
        // Uses the default projection: table-qualified names with spatial columns in WKB.
        return query(resolver, table, getProjection(table), builder.toString(), builder.getArgsArray(), null);
    }

    public static Cursor query(ContentResolver resolver, TABLES table, CommonColumnTable column, String value, GeomFormat geomFormat, SimpleDBHelper.ColumnWrapper wrapper) {
        return query(resolver, table, buildEqWhere(column, value), geomFormat, wrapper);
    }

    public static Cursor query(ContentResolver resolver, TABLES table, SelectionQueryBuilder builder, GeomFormat geomFormat, SimpleDBHelper.ColumnWrapper wrapper) {
        return query(resolver, table, SimpleDBHelper.getProjection(table, geomFormat, wrapper), builder.toString(), builder.getArgsArray(), null);
    }

    public static Cursor query(ContentResolver resolver, TABLES table, SelectionQueryBuilder builder, GeomFormat geomFormat, SimpleDBHelper.ColumnWrapper wrapper, String sortOrder) {
        return query(resolver, table, SimpleDBHelper.getProjection(table, geomFormat, wrapper), builder.toString(), builder.getArgsArray(), sortOrder);
    }

    public static Cursor query(ContentResolver resolver, TABLES table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(table.getUri(), projection, selection, selectionArgs, sortOrder);
    }

    //########################################## PROJECTION #########################
    public static String[] getProjection(TABLES table) {
        // Defaults to table-qualified names, WKB geometry and no wrapper.
        return getProjection(table, GeomFormat.WKB, null);
    }

    public static String[] getProjection(TABLES table, GeomFormat geomFormat, ColumnWrapper wrapper) {
        return getProjection(table, true, geomFormat, wrapper);
    }

    public static String[] getProjection(TABLES table, boolean prependTable, GeomFormat geomFormat, ColumnWrapper wrapper) {
        // Column names and types come from lanviLinDBMetadata for the application instance; the
        // LinkedHashSet keeps their iteration order and drops any repeated name.
        CommonTable tableInstance = lanviLinDBMetadata.getInstance(lanviLinApplication.getInstance()).getTableContent(table);
        Set<String> simpleColumns = tableInstance.getColumnNames();

        Set<String> projection = new LinkedHashSet<>();
        for (String s : simpleColumns) {
            // With prependTable set, column name of table materials becomes materials.name, which
            // keeps names unambiguous when several tables share a column name.
            String qualifiedName = (prependTable ? table.getName() + "." : "") + s;
            // spatial columns are only included when a geometry format is given
            if (tableInstance.getColumnType(s).isSpatial()) {
                // A spatial column is wrapped first when a wrapper is given, then passed to
                // geomFormat.geomQuery together with the bare column name.
                if (geomFormat != null) {
                    if (wrapper != null) {
                        qualifiedName = wrapper.wrap(qualifiedName);
                    }
                    projection.add(geomFormat.geomQuery(qualifiedName, s));
                }
            } else {
                projection.add(qualifiedName);
            }
        }
        return projection.toArray(new String[projection.size()]);
    }

    public static String projectionToString(String[] projection) {
        // Arrays.toString yields [a, b]; dropping the first and last characters leaves a, b, ready
        // for a select list. An empty array gives an empty string.
        String result = Arrays.toString(projection);
        return result.substring(1, result.length() - 1);
    }

    public static String getProjectionString(TABLES tables) {
        return projectionToString(getProjection(tables));
    }

    public static String getProjectionString(TABLES tables, boolean prependTables) {
        // The flag only decides whether spatial columns are kept as WKB or dropped. Names are
        // table-qualified either way, because the three-argument getProjection always prepends the
        // table.
        return projectionToString(getProjection(tables, prependTables ? GeomFormat.WKB : null, null));
    }

    //############################ BUILDING WHERE ################################
    public static SelectionQueryBuilder buildEqWhere(CommonColumnTable column, String value) {
        // A single condition, column = value, with no status filter.
        return new SelectionQueryBuilder()
                .expr(column.getName(), " = ", value);
    }

    public static SelectionQueryBuilder buildEqWhereOnlyActive(CommonColumnTable column, String value) {
        // Adds status <> 1 to the equality, which leaves out rows marked with status 1. The status
        // column name comes from SynchronizableTable, so the queried table must have that column.
        return new SelectionQueryBuilder()
                .expr(column.getName(), " = ", value)
                .and()
                .expr(SynchronizableTable.STATUS.getName(), " <> ", 1);
    }

    //############################## CONVERTING FROM CURSORS ####################
    public static <T> T getEntity(Cursor cursor, EntityCreator<T> creator) {
        return getEntity(cursor, creator, true);
    }

    /**
     * Builds an entity from the first row only, or returns null for an empty cursor. The finally
     * block also runs after the early return, so the cursor is closed unless closeCursor is false,
     * in which case the caller must close it.
     */
    public static <T> T getEntity(Cursor cursor, EntityCreator<T> creator, boolean closeCursor) {
        T result = null;
        try {
            if (cursor.moveToFirst()) {
                return creator.makeEntity(cursor);
            }
        } finally {
            if (closeCursor) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public static <T> ArrayList<T> getEntityList(Cursor cursor, EntityCreator<T> creator) {
        return getEntityList(cursor, creator, true);
    }

    public static <T> ArrayList<T> getEntityList(Cursor cursor, EntityCreator<T> creator, boolean closeCursor) {
        // A null cursor returns null rather than an empty list; an empty cursor returns an empty
        // list.
        ArrayList<T> result = null;
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                result = new ArrayList<>(cursor.getCount());
                // creator is called once per row, with the cursor already on that row, and should
                // not move it, because the loop advances the cursor itself.
                while (!cursor.isAfterLast()) {
                    T entity = creator.makeEntity(cursor);
                    result.add(entity);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (closeCursor) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }
    //################################# INTERFACES ######################################

    public interface EntityCreator<T> {
        /**
         * Receives the cursor on the row to convert; a null result is added to the list as is.
         */
        public T makeEntity(Cursor cursor);
    }

    public interface ColumnWrapper {
        /**
         * Receives a table-qualified spatial column name in getProjection and returns the
         * expression handed on to the geometry format.
         */
        public String wrap(String columnName);
    }


    //############################# QUERY COMPOSING STUFF ############################
    public static String as(String column, String alias) {
        // For example, as("count(*)", "n") gives count(*) AS n.
        return column + " AS " + alias;
    }

    public static String in(String column, long... args) {
        return in(true, column, args);
    }

    public static String notIn(String column, long... args) {
        return in(false, column, args);
    }

    public static String in(String column, Object[] args) {
        return in(true, column, args);
    }

    public static String notIn(String column, Object[] args) {
        return in(false, column, args);
    }

    private static String in(boolean include, String column, long... args) {
        // Boxes the primitives so numeric lists share the Object[] path; in("id", 3, 5) ends as id
        // IN('3', '5').
        Long[] longObjects = new Long[args.length];
        int i = 0;
        for (long curr : args) {
            longObjects[i++] = curr;
        }
        return in(include, column, longObjects);
    }

    private static String in(boolean include, String column, Object[] args) {
        // At least one value is required; a long... call with no values reaches here with length 0
        // and throws.
        if (args == null || args.length == 0) {
            throw new IllegalArgumentException("No values were supplied");
        }
        // The capacity is only a size hint, allowing six characters per value for quotes, comma
        // and space.
        StringBuilder sb = new StringBuilder(column.length() + args.length * 6)
                .append(column);
        // notIn passes include as false, giving column NOT IN(...).
        if (!include){
            sb.append(" NOT");
        }
        // quotes inside values are doubled so each value stays a single SQL literal
        sb.append(" IN(")
                .append('\'')
                .append(String.valueOf(args[0]).replace("'", "''"))
                .append('\'');
        // Every value is written as a quoted string literal, numbers included, with each pair
        // separated by a comma and space.
        for (int i = 1; i < args.length; i++) {
            sb.append(", '");
            sb.append(String.valueOf(args[i]).replace("'", "''")).append('\'');
        }
        sb.append(')');
        return sb.toString();
    }
    //#################################### Misc Utils ###################
    /**
     * Gets a name that ends with a number one greater than the highest number found after <i>defaultName</i> in the names of <i>cursor</i>
     * @param cursor - of the entityType you want to search
     * @param searchField - CommonColumnTable containing name/text. It must be column in <i>cursor</i>
     * @param defaultName - the name before appending the proper number.
     * @return <i>defaultName</i> if <i>cursor</i> has no rows, otherwise a String in the form: '<i>defaultName</i> <i>int</i>' where <i>int</i> is determined by above
     */
    public static String getNextEntityName(Cursor cursor, final CommonColumnTable searchField, String defaultName){
        // Reads the searchField value of every row; getEntityList closes the cursor.
        ArrayList<String> entityList = getEntityList(cursor, new EntityCreator<String>() {
            @Override
            public String makeEntity(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndex(searchField.getName()));
            }
        });

        if (entityList.size() == 0) {
            return defaultName;
        }

        int maxNumber = 0;
        // Matches names made of defaultName, a space, optional digits and then anything. With
        // Layer, the names Layer 2 and Layer 10 copy give 2 and 10, while a bare Layer does not
        // match.
        final Pattern numberPattern = Pattern.compile(defaultName + " " + "(\\d*).*");
        for (String name : entityList) {
            final Matcher matcher = numberPattern.matcher(name);
            if (matcher.matches()) {
                try {
                    final String group = matcher.group(1);
                    // An empty digit group, as in Layer x, throws NumberFormatException, and that
                    // name is skipped.
                    final int number = Integer.valueOf(group);
                    if (number > maxNumber) {
                        maxNumber = number;
                    }
                } catch (NumberFormatException ex) {
                }
            }
        }
        // One past the highest number, so a highest of Layer 10 gives Layer 11. Rows with no
        // numbered name give Layer 1.
        return defaultName + " " + (maxNumber + 1);
    }
}
