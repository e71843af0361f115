package com.alvorix.lanvilin;

import android.content.ContentResolver;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;

public class ExternalDataManager {

    public static final String TXT_FILE_EXT = ".txt";
    public static final String XML_FILE_EXT = ".kml";
    public static final String SHP_FILE_EXT = ".shp";
    public static final String PHOTO_FILE_EXT = ".jpg";
    public static final String ZIP_FILE_EXT = ".zip";
    public static final String WMS_FILE_EXT = ".png";
    public static final String CSV_FILE_EXT = ".csv";
    public static final String TMP_FILE_EXT = ".tmp";

    private static final String LOGTAG = "ExternalDataManager";
    public static final String DATA_FOLDER = "data";
    public static final String IN_FOLDER = "in";
    public static final String OUT_FOLDER = "out";
    public static final String APP_FOLDER = "lanviLin";
    public static final String WMS_FOLDER = "wms";
    public static final String ATTACHMENTS_FOLDER = "attachments";
    public static final String SECTION_CONTROL_FOLDER = "sc";
    /**
     * This is resolved once, when the class is first loaded. lanviLinApplication.getInstance() must
     * already be set at that point, and every path below is built from this value.
     */
    public static final String EXTERNAL_STORAGE = lanviLinApplication.getInstance()
            .getExternalFilesDir(null).getPath();
    /**
     * Every folder path ends with a separator, so a file name can be appended directly, e.g.
     * IN_FOLDER_PATH + "a.kml".
     */
    public static final String APP_FOLDER_PATH = EXTERNAL_STORAGE + File.separator + APP_FOLDER
            + File.separator;
    public static final String IN_FOLDER_PATH = APP_FOLDER_PATH + IN_FOLDER + File.separator;
    public static final String OUT_FOLDER_PATH = APP_FOLDER_PATH + OUT_FOLDER + File.separator;
    public static final String DATA_FOLDER_PATH = APP_FOLDER_PATH + DATA_FOLDER + File.separator;
    public static final String WMS_FOLDER_PATH = APP_FOLDER_PATH + WMS_FOLDER + File.separator;
    public static final String ATTACHMENTS_FOLDER_PATH =
            APP_FOLDER_PATH + ATTACHMENTS_FOLDER + File.separator;
    public static final String SECTION_FOLDER_PATH =
            APP_FOLDER_PATH + SECTION_CONTROL_FOLDER + File.separator;
    /**
     * This path is relative to the storage root, not absolute. With '/' as the separator it is
     * "/lanviLin/attachments/".
     */
    public static final String SHORT_ATTACHMENTS_FOLDER_PATH =
            File.separator + APP_FOLDER + File.separator + ATTACHMENTS_FOLDER + File.separator;
    private static final DateFormat dateFormat = lanviLinHelper.getDateFormat();
    private static ContentResolver contentResolver;

    /**
     * mkdirs also creates the lanviLin parent when it is needed. Its result is ignored, so folders
     * that already exist are not an error.
     */
    public static void createFolders() {
        File inFolder = new File(IN_FOLDER_PATH);
        inFolder.mkdirs();
        File outFolder = new File(OUT_FOLDER_PATH);
        outFolder.mkdirs();
        File dataFolder = new File(DATA_FOLDER_PATH);
        dataFolder.mkdirs();
        File wmsFolder = new File(WMS_FOLDER_PATH);
        wmsFolder.mkdirs();
    }

    public static void createAttachmentFolders() {
        File attachmentsFolder = new File(ATTACHMENTS_FOLDER_PATH);
        attachmentsFolder.mkdirs();
    }

    /**
     * Deletes depth-first. Children go before their directory because File.delete fails on a
     * non-empty directory. A missing path returns quietly, and delete results are ignored.
     */
    public static void deleteFolder(File dir) {

        if (!dir.exists()) return;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles() returns null when the directory can't be read
            if (files != null) {
                for (File file : files) {
                    deleteFolder(file);
                }
            }
            dir.delete();
        }
        else {
            dir.delete();
        }
    }

    private static FilenameFilter shpFileFilter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String name) {
            // Accepts ".shp" anywhere after the first character. "a.shp" and "a.shp.xml" both
            // match, but a name that begins with ".shp" does not.
            return (name.indexOf(ExternalDataManager.SHP_FILE_EXT) > 0);
        }
    };

    public static boolean isExistingFile(String fPath) {
        File file = new File(fPath);
        return file.exists();
    }
}
