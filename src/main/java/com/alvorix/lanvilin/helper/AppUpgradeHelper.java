/*
 * Runs one-time migrations of settings, preferences, attachment rows and files when the app starts
 * with a higher version code than the one stored in lanviLinSettings. runUpgradeIfNeeded compares
 * the installed and stored codes. It then asks getUpgradeMethods for each method declared in this
 * class that carries the Upgrade annotation with a fromVersionEqualsOrLess at or above the stored
 * code. It invokes those methods by reflection in ascending threshold order and finally stores the
 * installed code. Adding a migration only needs a method here tagged with Upgrade.
 */
package com.alvorix.lanvilin.helper;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppUpgradeHelper {
    private static final String LOGTAG = AppUpgradeHelper.class.getSimpleName();
    /**
     * Used by the migrations for preferences, the package manager, permission checks and the
     * content resolver.
     */
    private Context context;

    public AppUpgradeHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads the installed version code and the stored one, where -1 means none is stored. An equal
     * or lower installed code does nothing. Example: stored 2400 and installed 2600 runs the
     * migrations tagged 2422, 2598 and 2599, then stores 2600.
     */
    public void runUpgradeIfNeeded() {
        try {
            final int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            final int lastRunVersionCode = lanviLinSettings.getVersionCode(-1);
            // With no stored code it only records the current one, so a fresh install runs no
            // migration.
            if (lastRunVersionCode == -1) {
                // First version
                lanviLinSettings.setVersionCode(versionCode);
            } else if (versionCode > lastRunVersionCode) {
                // Upgrading
                Log.d(LOGTAG, String.format("Upgrading from %d to %d", lastRunVersionCode, versionCode));
                ArrayList<Method> upgradeMethods = getUpgradeMethods(lastRunVersionCode);
                for (Method method : upgradeMethods) {
                    Log.d(LOGTAG, String.format("Running %s upgrade", method.getName()));
                    // If a migration throws, the InvocationTargetException leaves the loop before
                    // the version is stored, so the next launch repeats every selected migration,
                    // including those that already ran.
                    method.invoke(this);
                }
                lanviLinSettings.setVersionCode(versionCode);
            }
        } catch (PackageManager.NameNotFoundException | InvocationTargetException | IllegalAccessException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredMethods includes private methods; a method is kept when its threshold is at or
     * above the last run code. Example: a stored 2370 selects both 2370 methods and everything
     * tagged higher, but not the 2339 ones.
     */
    private ArrayList<Method> getUpgradeMethods(final int lastRunVersionCode) {
        Method[] methods = getClass().getDeclaredMethods();
        ArrayList<Method> result = new ArrayList<>(methods.length);
        for (Method method : methods) {
            if (method.isAnnotationPresent(Upgrade.class)) {
                final Upgrade upgrade = method.getAnnotation(Upgrade.class);
                if (lastRunVersionCode <= upgrade.fromVersionEqualsOrLess()) {
                    result.add(method);
                }
            }
        }
        // Ascending threshold order runs older migrations first; Collections.sort is stable, so
        // equal thresholds keep the getDeclaredMethods order, which Java leaves unspecified.
        Collections.sort(result, new Comparator<Method>() {
            @Override
            public int compare(final Method o1, final Method o2) {
                final int o1Version = o1.getAnnotation(Upgrade.class).fromVersionEqualsOrLess();
                final int o2Version = o2.getAnnotation(Upgrade.class).fromVersionEqualsOrLess();
                return o1Version - o2Version;
            }
        });
        return result;
    }

    // Methods for migration

    @Upgrade(fromVersionEqualsOrLess = 2339)
    private void migrateGpsSourcePreference() {
        // Rewrites the stored value into an enum constant name: "external" becomes EXTERNAL_BT and
        // any other value is uppercased, so "internal" becomes "INTERNAL". Locale.ROOT keeps the
        // uppercasing independent of the device language, and a missing key is left alone.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String oldValue = sp.getString("gps_source", null);
        if (oldValue != null) {
            String newValue;
            if (oldValue.equals("external")) {
                newValue = LocationProvider.ProviderType.EXTERNAL_BT.name();
            } else {
                newValue = oldValue.toUpperCase(Locale.ROOT);
            }
            sp.edit().putString("gps_source", newValue).apply();
        }
    }

    @Upgrade(fromVersionEqualsOrLess = 2339)
    private void migrateGpsDevicePreference() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String oldValue = sp.getString("gps_device", null);
        if (oldValue != null) {
            // Maps stored device "0" to "4" and "1" to "0"; any other value yields null, and
            // putString with null removes the key.
            HashMap<String, String> preferenceMap = new HashMap<>();
            preferenceMap.put("0", "4");
            preferenceMap.put("1", "0");
            String newValue = preferenceMap.get(oldValue);
            sp.edit().putString("gps_device", newValue).apply();
        }
    }

    @Upgrade(fromVersionEqualsOrLess = 2370)
    private void fixGpsSourcePreference() {
        // Fills a missing provider type with DEMO when demo mode is on, otherwise INTERNAL; an
        // existing type is kept.
        if (lanviLinSettings.getProviderType() == null) {
            lanviLinSettings.setProviderType(DemoMode.isEnabled() ?
                    LocationProvider.ProviderType.DEMO :
                    LocationProvider.ProviderType.INTERNAL);
        }
    }

    @Upgrade(fromVersionEqualsOrLess = 2370)
    private void deleteDocumentAttachments() {
        // Builds "TYPE IN (...) AND <uri column>" without a comparison, and each statement below
        // completes it with <> '' or = ''. Rows whose URI is NULL satisfy neither comparison in
        // SQL, so this migration leaves them untouched.
        String selection = SimpleDBHelper.in(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.TYPE.getName(), new String[]{"GEOMETRY", "CSV", "NMEA", "OTHER"}) + " AND " + lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.URI_COLUMN.getName();

        // Deleting Rows with files that already sent to server:
        Cursor cursor = SimpleDBHelper.query(context.getContentResolver(), TABLES.DOCUMENT_ATTACHMENTS,
                (String[]) null,
                selection + " <> ''",
                null, null);
        // Every row with a non-empty URI loses its file and its row; the row is deleted even when
        // the file delete fails, which is only reported.
        List<DocumentAttachmentEntity> attachments = SimpleDBHelper.getEntityList(cursor, DocumentAttachmentEntity.ENTITY_CREATOR);
        for (DocumentAttachmentEntity attachment : attachments) {
            boolean deleteSuccess = attachment.getFile().delete();
            if (!deleteSuccess) {
                CrashlyticsUtils.logThrowable(new IOException("Can't delete file: " + attachment.getFile().getAbsolutePath()));
            }
            SimpleDBHelper.delete(context.getContentResolver(), attachment);
        }

        // Deleting Rows with files that not sent to server:
        cursor = SimpleDBHelper.query(context.getContentResolver(), TABLES.DOCUMENT_ATTACHMENTS,
                (String[]) null,
                selection + " = ''",
                null, null);
        attachments = SimpleDBHelper.getEntityList(cursor, DocumentAttachmentEntity.ENTITY_CREATOR);
        for (DocumentAttachmentEntity attachment : attachments) {
            // File.length returns 0 for empty files and for missing ones, so both cases drop the
            // row; rows whose file has content stay for the flag update.
            if (attachment.getFile().length() == 0) {
                boolean deleteSuccess = attachment.getFile().delete();
                if (!deleteSuccess) {
                    CrashlyticsUtils.logThrowable(new IOException("Can't delete file: " + attachment.getFile().getAbsolutePath()));
                }
                SimpleDBHelper.delete(context.getContentResolver(), attachment);
            }
        }

        // Change flags DELETE_AFTER_SEND for rows with files that not sent to server
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.DELETE_AFTER_SEND.getName(), true);
        // Runs after the deletions, so only the empty-URI rows still present, those whose file has
        // content, get DELETE_AFTER_SEND set.
        context.getContentResolver().update(TABLES.DOCUMENT_ATTACHMENTS.getUri(), cv, selection + " = ''", null);
    }

    @Upgrade(fromVersionEqualsOrLess = 2422)
    private void fixWorkTypePreference() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The old value is a string such as "true", which becomes the int 1; anything parseBoolean
        // does not read as true becomes 0.
        String oldWorkAsWorker = sp.getString("work_type", null);

        if (oldWorkAsWorker != null) {
            // An editor applies all removals before puts regardless of call order, so the new int
            // survives the remove of the same key.
            sp.edit()
                    .remove("work_type")
                    .putInt("work_type", Boolean.parseBoolean(oldWorkAsWorker) ? 1 : 0)
                    .apply();
        }
    }

    @Upgrade(fromVersionEqualsOrLess = 2598)
    private void disableDemoMode() {
        // Switches location to the internal provider while leaving demo mode; nothing happens when
        // demo mode is off.
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL);
        }
    }

    @Upgrade(fromVersionEqualsOrLess = 2599)
    private void copyDataFromExternal() {
        // Check for External Storage read
        final int readPermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without read permission the copy is skipped, and because the version is stored anyway it
        // is not retried on a later launch.
        if (readPermission == PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG", "copyDataFromExternal:");
            File source = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanviLin");
            File destination = new File(ExternalDataManager.APP_FOLDER_PATH);
            // The copy runs on the io scheduler after this method returns, so runUpgradeIfNeeded
            // stores the new version without waiting for it.
            Completable.fromAction(() -> copyDirectory(source, destination))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /**
     * Copies a tree recursively: directories are recreated and walked child by child, and files
     * are copied to the matching path. A failure to create or list a directory abandons only that
     * subtree, and an IOException on one file is logged while the walk goes on.
     */
    private void copyDirectory(File source, File destination) {
        if (source.isDirectory()) {
            if (!destination.exists()) {
                boolean success;
                success = destination.mkdirs();
                if (!success) {
                    return;
                }
            }
            String[] children = source.list();
            // list returns null on an I/O error or when the path cannot be read as a directory,
            // leaving nothing to walk.
            if (children == null) {
                return;
            }
            for (String child : children) {
                copyDirectory(new File(source, child), new File(destination, child));
            }
        } else {
            // A missing source also lands here: its destination parent is created, then
            // FileInputStream fails and the error is logged.
            File parentDestination = destination.getParentFile();
            if (parentDestination != null && !parentDestination.exists()) {
                if (!parentDestination.mkdirs()) {
                    return;
                }
            }
            try {
                try (FileChannel src = new FileInputStream(source).getChannel()) {
                    // FileOutputStream truncates an existing destination, so each file is
                    // overwritten with src.size() bytes starting at position 0.
                    try (FileChannel dst = new FileOutputStream(destination).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            } catch (IOException e) {
                CrashlyticsUtils.logError(LOGTAG, "Error copying file: " + source.getAbsolutePath(), e);
            }
        }
    }


    /**
     * RUNTIME retention lets isAnnotationPresent and getAnnotation see the tag during the scan;
     * the value is the highest stored version code that still needs the migration.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    private @interface Upgrade {
        int fromVersionEqualsOrLess();
    }
}
