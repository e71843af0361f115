// Stand-in for the SQLException of the Android SpatiaLite bindings (android-spatialite, not served
// by Maven Central): an SQL error of org.spatialite.database.SQLiteDatabase.
package org.sqlite.database;

public class SQLException extends android.database.SQLException {

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
