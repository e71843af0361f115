/*
 * Writes device log rows to timestamped text files in the app folder, one logger per name.
 * getInstance caches loggers in a static map, so each name's file is chosen and created once per
 * process; creating a logger also prunes old device files. init opens an appending writer and
 * writes a header, the log methods add formatted rows, and release flushes and closes the writer.
 * Rows logged before init or after release are dropped.
 */
package com.alvorix.lanvilin.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.lanviLinApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.lanvilin.device.logger.AbstractLogger;

public class DeviceLogger extends AbstractLogger {

    private enum LogLevel {ERROR, DEBUG, INFO}

    /**
     * Five semicolon-separated columns: timestamp right-aligned in 19 characters (the pattern
     * "yyyy.MM.dd_HH.mm.ss" is exactly 19), level in 10, caller in 20, then message and stack text
     * left-aligned and padded to 70.
     */
    private static final String FORMAT = "%19s;%10s;%20s;%-70s;%-70s\n";
    /**
     * log keeps a row when its level's ordinal is at most this one's. With INFO (ordinal 2), ERROR
     * (0), DEBUG (1) and INFO all pass; with DEBUG, INFO rows would be dropped.
     */
    private static final LogLevel LOG_LEVEL_FILE = LogLevel.INFO;
    /**
     * SimpleDateFormat is not thread-safe, which is why getTimeStamp is static synchronized.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
    private static final Map<String, DeviceLogger> LOGGERS = new ConcurrentHashMap<>();

    private BufferedWriter writer;
    private final File logFile;
    private String version;

    /**
     * Synchronized so the check and the put happen together, and two callers never create two
     * files for one name.
     */
    public synchronized static DeviceLogger getInstance(String name) {
        if (!LOGGERS.containsKey(name)) {
            LOGGERS.put(name, new DeviceLogger(name));
        }
        return LOGGERS.get(name);
    }

    private DeviceLogger(String name) {
        File[] lastFiles = getLastFiles();
        // When there are more than five device files, deletes only one, the first entry in
        // listFiles' unspecified order. A null result (missing folder) skips pruning.
        if (lastFiles != null && lastFiles.length > 5) {
            lastFiles[0].delete();
        }
        // Produces a name like device_<name>_2024.01.31_12.00.00 plus the text extension, which
        // getLastFiles' prefix and suffix filter later matches.
        logFile = new File(ExternalDataManager.APP_FOLDER_PATH + String.format("device_%s_%s%s", name, getTimeStamp(), ExternalDataManager.TXT_FILE_EXT));
        try {
            if (!logFile.exists())
                logFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            PackageInfo pi = lanviLinApplication.getInstance().getPackageManager().getPackageInfo(lanviLinApplication.getInstance().getPackageName(), 0);
            // If the lookup fails, version stays null, and the init header then prints "null".
            version = String.format("Ver.-%s-(%s)", pi.versionName, pi.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public synchronized void init() {
        // A second init while open does nothing. After release, FileWriter's append flag makes a
        // reopen continue the same file.
        if (writer == null) {
            try {
                writer = new BufferedWriter(new FileWriter(logFile, true));
                writer.write("------------LOGGER INIT---------" + version + "\n");
                writer.write(String.format(FORMAT, DATE_FORMAT.toPattern(), "Level", "Who", "Message", "Stacktrace"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void release() {
        try {
            if (writer != null) {
                writer.write("----------LOGGER RELEASE--------\n");
                writer.flush();
                writer.close();
                writer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void i(String who, String message) {
        log(who, message, LogLevel.INFO, null);
    }

    @Override
    public synchronized void d(String who, String message) {
        log(who, message, LogLevel.DEBUG, null);
    }

    @Override
    public synchronized void e(String who, String message) {
        e(who, message, null);
    }

    @Override
    public synchronized void e(String who, String message, Throwable tr) {
        log(who, message, LogLevel.ERROR, tr);
    }

    private synchronized void log(String who, String message, LogLevel level, Throwable tr) {
        // Skipping when writer is null is what drops messages logged outside an init/release pair.
        if (level.ordinal() <= LOG_LEVEL_FILE.ordinal() && writer != null) {
            try {
                writer.write(String.format(FORMAT, getTimeStamp(), level, who, message,
                        tr == null ? "" : "Stacktrace: " + tr.getMessage()));
                if (tr != null) {
                    for (StackTraceElement traceElement : tr.getStackTrace()) {
                        writer.write(String.format(FORMAT, "", "", "", "", traceElement.toString()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static synchronized String getTimeStamp() {
        return DATE_FORMAT.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Static so the constructor can call it before a file exists. It returns null when the folder
     * is missing or unreadable.
     */
    public static File[] getLastFiles() {
        File folder = new File(ExternalDataManager.APP_FOLDER_PATH);
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith("device") && filename.endsWith(ExternalDataManager.TXT_FILE_EXT);
            }
        });
        return files;
    }
}
