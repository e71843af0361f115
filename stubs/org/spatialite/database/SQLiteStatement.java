// Stand-in for the Android SpatiaLite bindings (android-spatialite, not served by Maven Central):
// one SQL statement with its bind arguments, run on a SQLiteDatabase.
package org.spatialite.database;

public final class SQLiteStatement {

    private final SQLiteDatabase database;
    private final String sql;
    private final Object[] bindArgs;

    SQLiteStatement(SQLiteDatabase database, String sql, Object[] bindArgs) {
        this.database = database;
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /** Runs an INSERT and returns the row id of the new row. */
    public long executeInsert() {
        return database.executeInsert(sql, bindArgs);
    }

    /** Runs an UPDATE or DELETE and returns the number of rows changed. */
    public int executeUpdateDelete() {
        return database.executeUpdateDelete(sql, bindArgs);
    }

    /** Releases the statement; this stand-in holds nothing open between runs. */
    public void close() {
    }
}
