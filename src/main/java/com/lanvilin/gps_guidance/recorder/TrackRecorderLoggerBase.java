/*
 * Writes diagnostic files for one recording: every NMEA sentence and raw data string received from
 * LocationService goes to a timestamped .nmea file, and a navigation route can be dumped to a .wkt
 * file. init must run first. It opens the NMEA logger, resets the navigation delay timer, starts a
 * PerformanceChecker and registers this object as an NMEA listener; until then the logging
 * callbacks do nothing. saveAttachments turns the NMEA file into a zipped attachment record in the
 * database. release unregisters the listener, records the mean navigation delay and performance
 * data, and closes the logger, after which the callbacks stop logging until the next init.
 */
package com.lanvilin.gps_guidance.recorder;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.NavBoundsConfiguration;
import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.lanvilin.gps_guidance.utils.PerformanceChecker;
import com.lanvilin.nmealogger.logger.NmeaFileHelper;
import com.lanvilin.nmealogger.logger.NmeaFileLogger;
import com.lanvilin.nmealogger.logger.NmeaZipper;
import net.sf.lorvorio.nmea.sentence.Sentence;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.NmeaListener;
import com.alvorix.lanvilin.util.log.Logger;
import com.alvorix.lanvilin.util.log.SimpleFileLogger;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.GlobalTimers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * This class is for logging only.
 */
@SuppressLint("LogNotTimber")
class TrackRecorderLoggerBase implements NmeaListener {
    /**
     * Column names of the location log; "Vehicle width" sits at index 7, matching
     * VEHICLE_WIDTH_OFFSET.
     */
    private static final String[] LOCATION_COLUMNS = {
            "Timestamp(ms)",
            "Lat_gps(deg)",
            "Lon_gps(deg)",
            "Speed(m/s)",
            "Bearing(deg)",
            "Lat_alg(deg)",
            "Lon_alg(deg)",
            "Vehicle width",
    };

    private static final int MIN_LOG_COUNT_SHORT_TRACKS = 1;
    private static final int MIN_LOG_COUNT = 100;

    private static final char CSV_DELIMITER = ';';
    private static final String N_A = "N/A";
    private static final int VEHICLE_WIDTH_OFFSET = 7;
    private static final long PERFORMANCE_CHECK_PERIOD = 30000;
    /**
     * Formats timestamps for file names as year.month.day_hour.minute.second.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");

    private NmeaFileLogger nmeaLogger;
    private boolean initialized;
    private Context context;
    private PerformanceChecker performanceChecker;

    public void init(Context context, long timestamp, double vehicleWidth) {
        this.context = context;
        nmeaLogger = NmeaFileLogger.getInstance(buildFile(timestamp, "track", "nmea"));

        // The cast makes the array itself the varargs argument, so each column name is a separate
        // value.
        logLocation((Object[]) LOCATION_COLUMNS);
        // The vehicle width is passed at offset 7, the index of the "Vehicle width" column.
        logLocationOffset(VEHICLE_WIDTH_OFFSET, vehicleWidth);

        // Set after the logger and header setup, so the NMEA callbacks and logLocation write only
        // once nmeaLogger exists.
        initialized = true;
        GlobalTimers.NAV_DELAY.reset();

        performanceChecker = new PerformanceChecker(PERFORMANCE_CHECK_PERIOD);
        performanceChecker.start();

        // Registration comes last, after nmeaLogger is created and initialized is true.
        LocationService.registerNmeaListener(this);
    }

    public void release() {
        // The flag makes a second release call do nothing.
        if (initialized) {
            initialized = false;
            LocationService.unregisterNmeaListener(this);

            Logger simpleLogger = Logger.getPlainFileLogger("Experience.log").init();
            // Appends the mean navigation delay, measured since init reset the timer, to
            // Experience.log.
            simpleLogger.i("Nav delay: " + GlobalTimers.NAV_DELAY.getMeanLogTime());
            simpleLogger.release();

            performanceChecker.stop();
            // Needs context, so it runs before context is cleared.
            performanceChecker.logDynamicPerformance(context);

            if (nmeaLogger != null) {
                nmeaLogger.release();
            }
            context = null;
        }
    }

    boolean isInitialized() {
        return initialized;
    }

    /**
     * Must follow init, which creates performanceChecker; before that it throws
     * NullPointerException.
     */
    void registerFrameLagDetector() {
        performanceChecker.registerFrameLagDetector();
    }

    void unregisterFrameLagDetector() {
        performanceChecker.unregisterFrameLagDetector();
    }

    @Override
    public void onNmeaReceived(Sentence sentence, String origin) {
        if (initialized) {
            // Each line holds the origin, a space, then the sentence text.
            String string = origin + " " + sentence.toString();
            nmeaLogger.log(string);
        }
    }

    @Override
    public void onDataReceived(String data, String origin) {
        if (initialized) {
            String string = origin + " " + data;
            nmeaLogger.log(string);
        }
    }

    public void logLocation(Location location) {
        if (initialized) {
            // A missing speed or bearing is written as "N/A"; only the first five columns are
            // filled.
            Object[] values = {
                    location.getTime(),
                    location.getLatitude(),
                    location.getLongitude(),
                    location.hasSpeed() ? location.getSpeed() : N_A,
                    location.hasBearing() ? location.getBearing() : N_A,
            };
            logLocation(values[0], values[1], values[2], values[3], values[4]);
        }
    }

    /**
     * Not gated by initialized, so it can run at any time. It writes the base route's text form to
     * a new timestamped .wkt file, which stays empty when baseRoute is null, then records the file
     * as a GEOMETRY attachment without a comment.
     */
    public void logNavConfiguration(NavRouteConfiguration routeConfig, NavBoundsConfiguration boundsConfig) {
        final long timestamp = System.currentTimeMillis();
        ContentResolver contentResolver = lanviLinApplication.getInstance().getContentResolver();
        SimpleFileLogger simpleFileLogger = new SimpleFileLogger(buildFile(timestamp, "route", "wkt"));
        simpleFileLogger.init();
        if (routeConfig.baseRoute != null) {
            simpleFileLogger.log(routeConfig.baseRoute.toString());
        }
        simpleFileLogger.release();

        DocumentAttachmentEntity documentAttachmentEntity = new DocumentAttachmentEntity("GEOMETRY", simpleFileLogger.getFile().getName(), null, true);
        SimpleDBHelper.insert(contentResolver, documentAttachmentEntity);
    }

    public void saveAttachments(String comment) {
        if (initialized) {
            if (nmeaLogger != null) {
                try {
                    // Flushes pending lines synchronously, so the renamed and zipped file holds
                    // everything logged so far.
                    nmeaLogger.flushSync();

                    File nmeaFile = nmeaLogger.getFile();
                    // Renaming comes before zipping, so the zip and the attachment record use the
                    // renamed file.
                    nmeaFile = NmeaFileHelper.renameLogFileToLastTimestamp(nmeaFile);

                    try {
                        File zipFile = NmeaZipper.zipFileSync(nmeaFile);
                        // The plain file is deleted only after zipping succeeds; the attachment
                        // then points to the zip.
                        nmeaFile.delete();
                        nmeaFile = zipFile;
                    } catch (IOException e) {
                        // keep the unzipped file as attachment
                    } catch (Exception ex) {
                        // Any other zip failure is reported, and the unzipped file is still kept
                        // as the attachment.
                        CrashlyticsUtils.logThrowable(ex);
                    }

                    // The attachment record stores only the file name, with type "NMEA" and the
                    // caller's comment.
                    DocumentAttachmentEntity documentAttachmentEntity = new DocumentAttachmentEntity("NMEA", nmeaFile.getName(), comment, true);
                    SimpleDBHelper.insert(context.getContentResolver(), documentAttachmentEntity);

                } catch (Exception ex) {
                    // A failure in flush, rename or insert is logged and reported but not
                    // rethrown.
                    Log.e("TrackRecorderLoggerBase", "Error saving nmea logs", ex);
                    CrashlyticsUtils.logError("TrackRecorderLoggerBase", "Error saving nmea logs", ex);
                }
            }
        }
    }

    private void logLocationOffset(int offset, Object... values) {
    }

    private void logLocation(Object... values) {
        logLocationOffset(0, values);
    }

    /**
     * Names the file from the formatted timestamp, an underscore, the given label and the
     * extension, for example "<timestamp>_track.nmea", inside the attachments folder.
     */
    private static File buildFile(long timestamp, String trackRecorder, String extension) {
        return new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, DATE_FORMAT.format(timestamp) + "_" + trackRecorder + "." + extension);
    }
}
