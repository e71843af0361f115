/*
 * Copies the app's "lanvilin.db" database file into an export folder and keeps crash and
 * track-recording state as booleans in the private "lanviLin.pref" preferences. The static crash
 * loggers set the crash and re-export flags and write a Crash.txt report into the app folder. The
 * full crash logger also saves whether TrackRecorderService was running. checkCrash on an instance
 * reads the crash flag, clears it, and asks the user whether to send that report through
 * FeedbackMaker. checkUnfinishedTrack and dropUnfinishedTracks read and clear the saved track
 * flag.
 */
package com.alvorix.lanvilin.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.extension.ContextKt;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.SystemInfo;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Calendar;

/**
 * Copies the app database to an export folder and keeps crash and track-recorder flags in the
 * "lanviLin.pref" shared preferences.
 */
public class DataBaseExporter {

    private static final String LOG_TAG = DataBaseExporter.class.getSimpleName();

    /**
     * Ends with a separator, so exportDB can append the database file name to it directly.
     */
    public static final String DB_EXPORT_PATH = ExternalDataManager.APP_FOLDER_PATH + "DataBase" + File.separator;
    public static final String ROOM_DB_EXPORT_PATH = "/data/data/com.alvorix.lanvilin/databases/";

    /**
     * Preference keys in the "lanviLin.pref" file; both crash loggers set CRASH_STATUS and
     * REEXPORT_DB to true together.
     */
    private static final String CRASH_STATUS = "app crashed";
    private static final String TRACK_RECORDER_SERVICE = "track_recorder_running";
    private static final String PREF_TOKEN = "lanviLin.pref";
    private static final String CRASH_FILE = "Crash.txt";
    private static final String REEXPORT_DB = "isReExportDB";

    private Context context;
    private File DBFile;
    private String outDir;

    public DataBaseExporter(Context context) {
        this.context = context;

        // getDatabasePath only builds the path under the app's database folder, so the file may
        // not exist yet.
        setDBFile(context.getDatabasePath("lanvilin.db"));
        outDir = DB_EXPORT_PATH;
    }

    /**
     * The target is plain string concatenation, so outputDir must end with a separator:
     * DB_EXPORT_PATH gives DB_EXPORT_PATH + "lanvilin.db". Any exception from the copy is logged,
     * not rethrown, and turns the result into false.
     */
    public boolean exportDB(String outputDir) {
        boolean result = true;
        String outFileName = outputDir + getDBFile().getName();
        File newDb = new File(outFileName);

        try {
            lanviLinHelper.copyFileUsingFileChannels(getDBFile(), newDb);
        } catch (Exception e) {
            result = false;
            LOG.e(LOG_TAG, e.getMessage(), e);
        }
        return result;
    }

    public boolean exportDB() {
        return exportDB(getOutDir());
    }


    /**
     * Writes the flags with commit(), which stores them before returning, so they are saved before
     * any file work starts. Crash.txt is then rewritten with the stack trace and a timestamp.
     */
    public static void crashLoggerWithoutKillProcess(Throwable ex, Context con) {
        ex.printStackTrace();
        SharedPreferences prefs = con.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean(CRASH_STATUS, true)
                .putBoolean(REEXPORT_DB, true)
                .putBoolean(TRACK_RECORDER_SERVICE, TrackRecorderService.isRunning()).commit();
        LOG.e(LOG_TAG, "CRASH DETECTED");
        // Logs the same running state that was just stored under TRACK_RECORDER_SERVICE.
        LOG.e(LOG_TAG, "" + TrackRecorderService.isRunning());
        File errorLogFile = new File(ExternalDataManager.APP_FOLDER_PATH, CRASH_FILE);
        PrintStream writer = null;
        try {
            // PrintStream(File) creates or truncates the file, so Crash.txt holds only the latest
            // crash.
            writer = new PrintStream(errorLogFile);
            ex.printStackTrace(writer);
            if (ex.getStackTrace().length == 0)
                writer.append(ex.toString());
            Calendar c = Calendar.getInstance();
            // The time comes from the helper's UTC formatter and is written after the trace.
            String dateString = lanviLinHelper.getDateTimeFormatUTC().format(c.getTime());
            writer.append("\nCRASH DATE: ").append(dateString).append(" UTM");
        } catch (FileNotFoundException e) {
            // If the folder is missing or the file cannot be opened, only the report is lost; the
            // flags are already stored.
            e.printStackTrace();
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    /**
     * Sets the same crash and re-export flags with two separate commits, but leaves the track flag
     * untouched. The given message becomes the whole content of Crash.txt.
     */
    public static void crashLoggerWithoutKillProcessNoMessage(String message, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(CRASH_STATUS, true).commit();
        prefs.edit().putBoolean(REEXPORT_DB, true).commit();
        LOG.e(LOG_TAG, "CRASH DETECTED");

        File errorLogFile = new File(ExternalDataManager.APP_FOLDER_PATH, CRASH_FILE);
        PrintStream writer = null;
        try {
            writer = new PrintStream(errorLogFile);
            writer.append(message);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (writer != null)
                writer.close();
        }
    }


    /**
     * Delegates directly to crashLoggerWithoutKillProcess; nothing else happens here.
     */
    public static void crashLogger(Throwable ex, Context context) {
        crashLoggerWithoutKillProcess(ex, context);
    }

    public static void dropCrashStatus(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        // apply() stores the change in the background, unlike the commit() calls in the crash
        // loggers.
        prefs.edit().putBoolean(CRASH_STATUS, false).apply();
    }


    /**
     * Does nothing if the context is no longer valid or no crash was recorded. The flag is cleared
     * before the dialog is built, so each recorded crash shows the dialog once, whichever button
     * is pressed. The optional listener runs when the dialog closes.
     */
    public void checkCrash(final DialogInterface.OnDismissListener dialogDismissListener) {
        if (!ContextKt.isValid(context)) return;
        SharedPreferences pr = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        boolean isCrashed = pr.getBoolean(CRASH_STATUS, false);
        if (isCrashed) {
            dropCrashStatus(context);
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
            // Counts each crash dialog that is shown.
            AppboyHelper.incrementAction(context, "Crashes counts");
            dlgAlert.setTitle(LocalizationUtilKt.translate(context.getString(R.string.crashDlgTitile)));
            dlgAlert.setMessage(LocalizationUtilKt.translate(context.getString(R.string.crashDlgMsg)));
            dlgAlert.setPositiveButton(LocalizationUtilKt.translate(context.getString(android.R.string.yes)),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Rechecked because the click can arrive long after the dialog was
                            // built.
                            if (!ContextKt.isValid(context)) return;
                            File errorLogFile = new File(ExternalDataManager.APP_FOLDER_PATH, CRASH_FILE);
                            // When no report exists, one is written from system info so
                            // makeCrashReport gets an existing file; that call also sets the crash
                            // and re-export flags again.
                            if (!errorLogFile.exists())
                                crashLoggerWithoutKillProcessNoMessage("No crash file detect.\n" + SystemInfo.getInfo(context), context);
                            new FeedbackMaker(context).makeCrashReport(errorLogFile.getAbsolutePath());
                            dialog.dismiss();
                        }
                    });
            dlgAlert.setNegativeButton(LocalizationUtilKt.translate(context.getString(android.R.string.no)),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (!ContextKt.isValid(context)) return;
                            dialog.dismiss();
                        }
                    });
            if (dialogDismissListener != null) {
                dlgAlert.setOnDismissListener(dialogDismissListener);
            }
            dlgAlert.create().show();
        }
    }

    /**
     * True only after crashLoggerWithoutKillProcess stored a running TrackRecorderService, and it
     * stays true until dropUnfinishedTracks.
     */
    public boolean checkUnfinishedTrack() {
        return context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE).getBoolean(TRACK_RECORDER_SERVICE, false);
    }

    public static void dropUnfinishedTracks(Context context) {
        SharedPreferences pr = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        pr.edit().putBoolean(TRACK_RECORDER_SERVICE, false).apply();
    }


    /**
     * Stored with commit(), so the value is on disk when this returns.
     */
    public void setReExportDB(boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(REEXPORT_DB, value).commit();
    }

    public File getDBFile() {
        return DBFile;
    }

    private void setDBFile(File DBFile) {
        this.DBFile = DBFile;
    }

    /**
     * Always DB_EXPORT_PATH, since only the constructor assigns it.
     */
    public String getOutDir() {
        return outDir;
    }

}
