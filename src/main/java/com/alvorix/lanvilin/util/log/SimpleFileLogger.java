/*
 * Appends raw strings to one file through a buffered writer and counts them, and can pack the file
 * into a zip beside it. The expected order is construct, which creates folders and the file, then
 * init, log, flush or release; zipFile reads from disk, so unflushed text is not included. Errors
 * go to CrashlyticsUtils and are printed, never thrown.
 */
package com.alvorix.lanvilin.util.log;

import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Should be used from single thread.
 * Flush after log should be done manually.
 *
 */
public class SimpleFileLogger {
    private final File file;
    private BufferedWriter writer;
    private File zipFile;
    private int logCount;

    public SimpleFileLogger(File file) {
        super();
        this.file = file;
        // create file if need
        final File parentDir = file.getParentFile();
        // True when the parent folder exists or could be created; only then is the file created.
        if ((!parentDir.exists() && parentDir.mkdirs())
                || parentDir.exists()) {
            try {
                if (!file.exists()) file.createNewFile();
            } catch (IOException e) {
                CrashlyticsUtils.logThrowable(e);
                e.printStackTrace();
            }
        }
    }

    public void init() {
        // The null check stops a second init from reopening the file; append mode keeps earlier
        // content.
        if (writer == null) {
            try {
                writer = new BufferedWriter(new FileWriter(file, true));
            } catch (IOException e) {
                CrashlyticsUtils.logThrowable(e);
                e.printStackTrace();
            }
        }
    }

    public void flush() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (writer != null) {
                writer.flush();
                writer.close();
                // Cleared so later log calls are skipped and init can reopen the file.
                writer = null;
            }
        } catch (IOException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }

    public void log(String message) {
        try {
            if (writer != null) {
                writer.write(message);
                // Counts only writes made while open; release does not reset it.
                this.logCount++;
            }
        } catch (IOException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }

    public File getFile() {
        return file;
    }

    public File getZipFile() {
        return zipFile;
    }

    /**
     * Make zip file from log file.
     * @return <code>true</code> when file zipped otherwise <code>false</code>
     */
    public boolean zipFile() {
        // For example, "trip.log" becomes "trip.zip" in the same folder.
        int index = file.getName().lastIndexOf('.');
        final String dbZipName = file.getName().substring(0, index) + ".zip";
        // Set before zipping, so it points at the target even when zipping fails.
        zipFile = new File(file.getParent(), dbZipName);
        // Create zip
        try (ZipOutputStream archiveStream = new ZipOutputStream(new FileOutputStream(zipFile));
             FileInputStream is = new FileInputStream(file)) {
            archiveStream.putNextEntry(new ZipEntry(this.file.getName()));
            // The whole file is read into one buffer sized by available() and stored as one entry
            // named after the log file.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            archiveStream.write(buffer);
            archiveStream.closeEntry();
        } catch (final Exception e) {
            CrashlyticsUtils.logThrowable(e);
            return false;
        }
        return true;
    }

    public int getLogCount() {
        return logCount;
    }
}
