/*
 * Decides at startup whether an old database must be migrated. It reads the schema version stored
 * in the SQLite file header. When that version is below the v4 threshold, it exports the database
 * to a per-app-version directory and deletes the file. The outcome is kept in two default
 * SharedPreferences flags: one says the sync state must be reset later, the other says whether the
 * app must block until migration. runResetSyncState does that reset on a worker thread, clears its
 * flag and reports back through a Handler. The error dialog lets the user send feedback or close
 * the activity.
 */
package com.alvorix.lanvilin.migration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper;
import com.alvorix.lanvilin.util.DataBaseExporter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import mobi.lanvilin.i18n.LocalizationHelper;

/**
 * Detects a database file older than LANVILIN_V4_DB_VERSION, exports and deletes it, and records in
 * default SharedPreferences whether the app must block until migration.
 */
public class MigrationHelper {
    private static final String LOGTAG = MigrationHelper.class.getSimpleName();

    private static final String PREF_RESET_SYNC_STATE_SCHEDULED = "reset_sync_state_scheduled";
    private static final String PREF_BLOCK_UNTIL_MIGRATION = "block_until_migration";

    /**
     * Byte offset of the SQLite header's 4-byte big-endian user_version field, which Android's
     * SQLiteOpenHelper uses as the database version.
     */
    private static final int SQLITE_VERSION_OFFSET = 60;
    /**
     * Files whose header version is below this are exported and deleted; 35 or higher is left in
     * place.
     */
    private static final int LANVILIN_V4_DB_VERSION = 35;

    public interface ResetSyncStateCallback {
        void onSuccess();

        void onError(Exception e);
    }

    /**
     * Returns the version the caller should continue with: dbVersion when there is no file, when
     * the file is new enough, or when export and delete both succeed; otherwise it returns the
     * file's own version. For example, with a file at 30 and dbVersion 40, a successful export
     * returns 40, schedules a sync reset and clears blocking; a failed export returns 30 and sets
     * blocking.
     */
    public static int migrateDbIfNeeded(Context context, String dbName, int dbVersion) {
        File databaseFile = context.getDatabasePath(dbName);
        if (!databaseFile.exists()) {
            MigrationHelper.blockUntilMigration(context, false);
            return dbVersion;
        }

        // An unreadable header yields -1, which is below the threshold, so such a file is treated
        // as needing migration.
        int dbFileVersion = getDbVersionFromFile(databaseFile);
        if (dbFileVersion >= LANVILIN_V4_DB_VERSION) {
            MigrationHelper.blockUntilMigration(context, false);
            return dbVersion;
        }

        Log.i(LOGTAG, "Migrating from db version " + dbFileVersion);

        String exportDir = getDbExportPath(context);
        Log.i(LOGTAG, "Exporting db to " + exportDir);

        // Short-circuit order matters: the file is deleted only after a successful export, and a
        // failed delete also counts as a failed export.
        boolean exported = new DataBaseExporter(context).exportDB(exportDir) && databaseFile.delete();
        if (exported) {
            Log.i(LOGTAG, "Exporting finished");
            MigrationHelper.scheduleResetSyncState(context);
        } else {
            Log.i(LOGTAG, "Exporting error");
        }

        MigrationHelper.blockUntilMigration(context, !exported);

        return (exported) ? dbVersion : dbFileVersion;
    }

    /**
     * Returns -1 on any IOException, including a file shorter than 64 bytes, since EOFException is
     * an IOException; readInt decodes big-endian, matching the SQLite header.
     */
    public static int getDbVersionFromFile(File file) {
        int version = -1;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(SQLITE_VERSION_OFFSET);
            version = randomAccessFile.readInt();
        } catch (IOException ignored) {
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException ignored) {
            }
        }

        return version;
    }

    /**
     * Builds DB_EXPORT_PATH + versionCode + separator, so version code 12 gives DB_EXPORT_PATH +
     * "12/"; the code stays 0 when the package lookup fails.
     */
    public static String getDbExportPath(Context context) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DataBaseExporter.DB_EXPORT_PATH + versionCode + File.separator;
    }

    /**
     * apply() writes asynchronously; isResetSyncStateScheduled reads the same key, defaulting to
     * false.
     */
    public static void scheduleResetSyncState(Context context) {
        Log.i(LOGTAG, "Reset sync state scheduled");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PREF_RESET_SYNC_STATE_SCHEDULED, true).apply();
    }

    public static void resetSyncStatePerformed(Context context) {
        Log.i(LOGTAG, "Reset sync state performed");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().remove(PREF_RESET_SYNC_STATE_SCHEDULED).apply();
    }

    public static boolean isResetSyncStateScheduled(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_RESET_SYNC_STATE_SCHEDULED, false);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, and both callbacks run there. The flag is cleared only when resetSyncState
     * returns normally; on any exception it stays set and onError receives the exception.
     */
    public static void runResetSyncState(final Context context, final ResetSyncStateCallback callback) {
        final Handler callbackHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DocumentSyncClientHelper.getClient(context).resetSyncState();
                    resetSyncStatePerformed(context);
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The value is written as given, so false also clears a block left by an earlier failed run.
     */
    private static void blockUntilMigration(Context context, boolean block) {
        Log.i(LOGTAG, "Block until migration " + (block ? "enabled" : "disabled"));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PREF_BLOCK_UNTIL_MIGRATION, block).apply();
    }

    public static boolean shouldBlockUntilMigration(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_BLOCK_UNTIL_MIGRATION, false);
    }

    public static void migrationFeedback(Context context) {
        new FeedbackMaker(context, "Update problem", "").makeFeedback();
    }

    /**
     * The message is the translated error text, a comma, then the given detail. Both buttons
     * finish the activity; the neutral one first opens feedback.
     */
    public static void showMigrationErrorDialog(final Activity activity, String message) {
        LocalizationHelper localizationHelper = LocalizationHelper.instance();
        new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_RedTitle)
                .setTitle(localizationHelper.translate(activity.getString(R.string.app_update)))
                .setMessage(String.format("%s, %s",
                        localizationHelper.translate(activity.getString(R.string.migration_error)),
                        message))
                .setNeutralButton(localizationHelper.translate(activity.getString(R.string.contact_us)),
                        (dialog, which) -> {
                            migrationFeedback(activity);
                            activity.finish();
                        })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

}
