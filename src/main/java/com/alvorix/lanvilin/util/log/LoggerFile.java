/*
 * Appends formatted lines to a file in the app folder through a buffered writer that init opens
 * and release closes. Messages outside that window are dropped.
 */
package com.alvorix.lanvilin.util.log;

import com.alvorix.lanvilin.ExternalDataManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LoggerFile extends LoggerOut {

    private final File file;
    private Format format;
    private BufferedWriter writer;

    public LoggerFile(Logger.LoggerLevel level, String filename, Format format) {
        super(level);
        this.format = format;
        // The name is appended to APP_FOLDER_PATH without adding a separator.
        file = new File(ExternalDataManager.APP_FOLDER_PATH + filename);
        try {
            // Creates an empty file at construction; a failure is only printed.
            if (!file.exists()) file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    void init() {
        // The null check stops a second init from reopening the file. Append mode keeps earlier
        // sessions, and each session starts with a marker line.
        if (writer == null) {
            try {
                writer = new BufferedWriter(new FileWriter(file, true));
                writer.write("------------LOGGER INIT---------\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    void postMessage() {

    }

    @Override
    void release() {
        try {
            if (writer != null) {
                // Flushes and closes, then clears the writer so later log calls are skipped and
                // init can reopen the file.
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
    void log(String who, String message, Logger.LoggerLevel level,
             Throwable t) {
        try {
            // Output stays buffered until release, since postMessage does not flush.
            if (writer != null) writer.write(format.format(who, message, level, t));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
