// Stand-in for the Android SpatiaLite bindings (android-spatialite, not served by Maven Central):
// opens a database file and brings it to the version the app asks for, as Android's
// SQLiteOpenHelper does. The version is kept in PRAGMA user_version; a new database gets onCreate,
// an older one onUpgrade, both inside one transaction.
package org.spatialite.database;

import android.content.Context;

import java.io.File;

public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }
        String path = name == null ? ":memory:"
                : name.indexOf(File.separatorChar) >= 0 ? name : context.getDatabasePath(name).getPath();
        if (name != null) {
            File parent = new File(path).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }
        SQLiteDatabase db = SQLiteDatabase.open(path);
        try {
            int current = db.getVersion();
            if (current != version) {
                if (current > version) {
                    throw new org.sqlite.database.SQLException(
                            "Can't downgrade database from version " + current + " to " + version);
                }
                db.beginTransaction();
                try {
                    if (current == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, current, version);
                    }
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (RuntimeException e) {
            db.close();
            throw e;
        }
        database = db;
        return db;
    }

    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }
}
