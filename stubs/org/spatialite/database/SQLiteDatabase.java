// Stand-in for the Android SpatiaLite bindings (android-spatialite, not served by Maven Central):
// a SQLite database with the Android SQLiteDatabase calls the app makes, over the SQLite of
// org.xerial:sqlite-jdbc, with the spatial SQL functions of the app's SQL registered on the
// connection (see SpatialFunctions). Queries return their rows in a MatrixCursor.
//
// One connection per open database; calls from several threads take turns, and a transaction
// keeps the database to its thread until it ends, as on Android. Transactions nest: the outermost
// endTransaction commits only if every level called setTransactionSuccessful.
package org.spatialite.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import org.sqlite.SQLiteConfig;
import org.sqlite.database.SQLException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class SQLiteDatabase {

    private static final String TAG = "SQLiteDatabase";

    /** Makes the cursors of a query; the stand-in always makes MatrixCursors. */
    public interface CursorFactory {
    }

    private final String path;
    private final Connection connection;
    private final ReentrantLock lock = new ReentrantLock();
    private final Deque<Boolean> transaction = new ArrayDeque<>();
    private final List<PendingChange> pending = new ArrayList<>();
    private boolean transactionFailed;

    private SQLiteDatabase(String path, Connection connection) {
        this.path = path;
        this.connection = connection;
    }

    static SQLiteDatabase open(String path) {
        SQLiteConfig config = new SQLiteConfig();
        config.setBusyTimeout(30000);
        // Every transaction this connection opens begins IMMEDIATE, taking SQLite's write lock at
        // BEGIN. Android's beginTransaction begins EXCLUSIVE, and only
        // beginTransactionNonExclusive begins IMMEDIATE.
        config.setTransactionMode(SQLiteConfig.TransactionMode.IMMEDIATE);
        try {
            Connection connection = config.createConnection("jdbc:sqlite:" + path);
            SQLiteDatabase database = new SQLiteDatabase(path, connection);
            SpatialFunctions.register(connection, database);
            return database;
        } catch (java.sql.SQLException e) {
            throw new SQLException("unable to open database file: " + path, e);
        }
    }

    boolean isOpen() {
        try {
            return !connection.isClosed();
        } catch (java.sql.SQLException e) {
            return false;
        }
    }

    int getVersion() {
        lock.lock();
        try (Statement statement = connection.createStatement();
             ResultSet rows = statement.executeQuery("PRAGMA user_version")) {
            return rows.next() ? rows.getInt(1) : 0;
        } catch (java.sql.SQLException e) {
            throw error(e, "PRAGMA user_version");
        } finally {
            lock.unlock();
        }
    }

    void setVersion(int version) {
        execSQL("PRAGMA user_version = " + version);
    }

    /** A schema change a spatial function asked for. */
    interface PendingChange {
        void run(Connection connection) throws java.sql.SQLException;
    }

    /** Runs the change once the statement that called the function is done. */
    void runAfterStatement(PendingChange change) {
        pending.add(change);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append('(');
        Object[] args;
        if (values == null || values.size() == 0) {
            sql.append(nullColumnHack).append(") VALUES (NULL)");
            args = new Object[0];
        } else {
            args = new Object[values.size()];
            StringBuilder marks = new StringBuilder();
            int i = 0;
            for (Map.Entry<String, Object> value : values.valueSet()) {
                if (i > 0) {
                    sql.append(',');
                    marks.append(',');
                }
                sql.append(value.getKey());
                marks.append('?');
                args[i++] = value.getValue();
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        try {
            return executeInsert(sql.toString(), args);
        } catch (SQLException e) {
            Log.e(TAG, "Error inserting " + values, e);
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        int whereCount = whereArgs == null ? 0 : whereArgs.length;
        Object[] args = new Object[values.size() + whereCount];
        int i = 0;
        for (Map.Entry<String, Object> value : values.valueSet()) {
            sql.append(i > 0 ? "," : "").append(value.getKey()).append("=?");
            args[i++] = value.getValue();
        }
        for (int w = 0; w < whereCount; w++) {
            args[i++] = whereArgs[w];
        }
        if (whereClause != null && !whereClause.isEmpty()) {
            sql.append(" WHERE ").append(whereClause);
        }
        return executeUpdateDelete(sql.toString(), args);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        String sql = "DELETE FROM " + table
                + (whereClause != null && !whereClause.isEmpty() ? " WHERE " + whereClause : "");
        return executeUpdateDelete(sql, whereArgs);
    }

    public void execSQL(String sql) {
        lock.lock();
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
            runPending();
        } catch (java.sql.SQLException e) {
            throw error(e, sql);
        } finally {
            lock.unlock();
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        lock.lock();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            bind(statement, selectionArgs);
            MatrixCursor cursor;
            // In this stub, the statement runs and all its rows are copied into memory before
            // rawQuery returns, so even a non-SELECT statement takes effect at once. Android's
            // SQLiteCursor runs the query only when the cursor is first read, and then fills its
            // rows window by window.
            if (statement.execute()) {
                try (ResultSet rows = statement.getResultSet()) {
                    cursor = toCursor(rows);
                }
            } else {
                cursor = new MatrixCursor(new String[0]);
            }
            runPending();
            return cursor;
        } catch (java.sql.SQLException e) {
            throw error(e, sql);
        } finally {
            lock.unlock();
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        String sql = SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having, orderBy, limit);
        return rawQuery(sql, selectionArgs);
    }

    public void beginTransaction() {
        lock.lock();
        try {
            if (transaction.isEmpty()) {
                connection.setAutoCommit(false);
                transactionFailed = false;
            }
            transaction.push(false);
        } catch (java.sql.SQLException e) {
            lock.unlock();
            throw error(e, "BEGIN");
        }
    }

    public void setTransactionSuccessful() {
        if (!lock.isHeldByCurrentThread() || transaction.isEmpty()) {
            throw new IllegalStateException("no transaction pending");
        }
        // Calling this twice for one level is accepted in this stub. Android throws
        // IllegalStateException when the current transaction is already marked successful.
        transaction.pop();
        transaction.push(true);
    }

    public void endTransaction() {
        if (!lock.isHeldByCurrentThread() || transaction.isEmpty()) {
            throw new IllegalStateException("no transaction pending");
        }
        try {
            if (!transaction.pop()) {
                transactionFailed = true;
            }
            if (transaction.isEmpty()) {
                try {
                    if (transactionFailed) {
                        connection.rollback();
                    } else {
                        connection.commit();
                    }
                } finally {
                    connection.setAutoCommit(true);
                }
            }
        } catch (java.sql.SQLException e) {
            throw error(e, transactionFailed ? "ROLLBACK" : "COMMIT");
        } finally {
            lock.unlock();
        }
    }

    public boolean inTransaction() {
        return lock.isHeldByCurrentThread() && !transaction.isEmpty();
    }

    public void close() {
        lock.lock();
        try {
            connection.close();
        } catch (java.sql.SQLException e) {
            throw error(e, "close");
        } finally {
            lock.unlock();
        }
    }

    long executeInsert(String sql, Object[] bindArgs) {
        lock.lock();
        try {
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                bind(statement, bindArgs);
                // The row count that executeUpdate returns is not checked. An insert that adds no
                // row, such as INSERT OR IGNORE meeting a conflict, returns the
                // last_insert_rowid() of an earlier insert on this connection, or 0 if there was
                // none. Android's executeInsert returns -1 in that case.
                statement.executeUpdate();
            }
            long rowId;
            try (Statement statement = connection.createStatement();
                 ResultSet rows = statement.executeQuery("SELECT last_insert_rowid()")) {
                rowId = rows.next() ? rows.getLong(1) : -1;
            }
            runPending();
            return rowId;
        } catch (java.sql.SQLException e) {
            throw error(e, sql);
        } finally {
            lock.unlock();
        }
    }

    int executeUpdateDelete(String sql, Object[] bindArgs) {
        lock.lock();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            bind(statement, bindArgs);
            int changed = statement.executeUpdate();
            runPending();
            return changed;
        } catch (java.sql.SQLException e) {
            throw error(e, sql);
        } finally {
            lock.unlock();
        }
    }

    private void runPending() throws java.sql.SQLException {
        while (!pending.isEmpty()) {
            pending.remove(0).run(connection);
        }
    }

    private static void bind(PreparedStatement statement, Object[] args) throws java.sql.SQLException {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                statement.setNull(index, java.sql.Types.NULL);
            } else if (arg instanceof byte[]) {
                statement.setBytes(index, (byte[]) arg);
            } else if (arg instanceof Boolean) {
                statement.setLong(index, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Double || arg instanceof Float) {
                statement.setDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Long || arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
                statement.setLong(index, ((Number) arg).longValue());
            } else {
                statement.setString(index, arg.toString());
            }
        }
    }

    private static MatrixCursor toCursor(ResultSet rows) throws java.sql.SQLException {
        ResultSetMetaData meta = rows.getMetaData();
        int count = meta.getColumnCount();
        String[] columns = new String[count];
        for (int i = 0; i < count; i++) {
            columns[i] = meta.getColumnLabel(i + 1);
        }
        // As Android's SQLite cursor does, a column the query did not select has the type NULL (and is null).
        MatrixCursor cursor = new MatrixCursor(columns) {
            @Override
            public int getType(int column) {
                return column < 0 ? FIELD_TYPE_NULL : super.getType(column);
            }

            @Override
            public boolean isNull(int column) {
                return column < 0 || super.isNull(column);
            }
        };
        while (rows.next()) {
            Object[] row = new Object[count];
            for (int i = 0; i < count; i++) {
                Object value = rows.getObject(i + 1);
                row[i] = value instanceof Integer ? Long.valueOf((Integer) value) : value;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private SQLException error(java.sql.SQLException e, String sql) {
        return new SQLException(e.getMessage() + " (while executing: " + sql + ") in " + path, e);
    }
}
