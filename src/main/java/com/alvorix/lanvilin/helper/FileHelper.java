/*
 * Builds paths under the app's external files directory and reads, writes and deletes images
 * there. Most directory constants are relative suffixes that the methods join onto the root from
 * getExternalFilesDir, while HELP_DIR and REPORT_DIR already include the absolute root. Names
 * without ".png" get that suffix added before a lookup or save. decodeBitmapFromFile downsamples a
 * photo, optionally rotates it and writes it back over the same file as JPEG, and getPath resolves
 * a content Uri to a file path through the media store.
 */
package com.alvorix.lanvilin.helper;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    private static final String NOMEDIA = ".nomedia";

    public static final String FIELD_DIR = File.separator + "lanviLin" + File.separator + "fields" + File.separator;
    public static final String LEADERBOARD_DIR = File.separator + "lanviLin" + File.separator + "leaderboard" + File.separator;
    public static final String DEF_DIR = File.separator + "lanviLin" + File.separator;
    /**
     * Resolved once when the class is first loaded, through getAbsolutePath, so this is an
     * absolute path fixed for the life of the process.
     */
    public static final String HELP_DIR = getAbsolutePath() + File.separator + "lanviLin" + File.separator +"help";
    public static final String REPORT_DIR = getAbsolutePath() + File.separator + "lanviLin" + File.separator + "reports" + File.separator;
    public static final String SERVICE_PACKAGES_DIR = DEF_DIR + "service_packages" + File.separator;

    /**
     * Format pattern whose two %s arguments are filled in order to build the path of an XML file
     * in the app's shared_prefs folder.
     */
    public static final String PREFERENCE_DIR = "data/data/%s/shared_prefs/i18n_%s";

    public static final String XML = ".xml";
    public static final String PNG = ".png";
    private static String LOGTAG = FileHelper.class.getName();

    /**
     * If the application instance or its directory is null, the NullPointerException is reported
     * through CrashlyticsUtils and an empty string is returned instead.
     */
    public static String getAbsolutePath() {
        try {
            return lanviLinApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
        } catch (NullPointerException e) {
            CrashlyticsUtils.logThrowable(e);
        }
        return "";
    }

    public static void createNoMedia()
    {
        createNoMedia(DEF_DIR);
    }

    private static File getExternalFilesDir() {
        return lanviLinApplication.getInstance().getExternalFilesDir(null);
    }

    /**
     * Creates dir under the external root and puts an empty .nomedia file in it, which tells the
     * Android media scanner to skip that folder. mkdir makes only the last level, so parents must
     * exist. A null root is logged and nothing is created, and an IOException is logged, not
     * thrown.
     */
    private static void createNoMedia(String dir) {
        File rootFolder = getExternalFilesDir();
        if (rootFolder == null) {
            LOG.w(LOGTAG, "Failed to getExternalFilesDir()");
            return;
        }
        String rootPath = rootFolder.getAbsolutePath();
        File noMediaDir = new File(rootPath, dir);

        if (!noMediaDir.exists()) {
            noMediaDir.mkdir();
        }
        try {
            File f = new File(noMediaDir, NOMEDIA);
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            LOG.e(LOGTAG, e.toString());
        }
    }



    /**
     * Returns null rather than creating the folder when it does not exist yet.
     */
    public File getFieldFileDir() {
        File file = new File(getExternalFilesDir().getAbsolutePath(), FIELD_DIR);
        return file.exists() ? file : null;
    }

    public File getLeaderboardDir() {
        File file = new File(getExternalFilesDir().getAbsolutePath(), LEADERBOARD_DIR);
        return file.exists() ? file : null;
    }

    /**
     * fileName gets ".png" unless it already contains it anywhere, e.g. "plot" is checked as
     * plot.png and "plot.png" as is; a missing dir gives false.
     */
    public static boolean isFileExist(String dir, String fileName) {
        File dirFile = new File(getExternalFilesDir().getAbsolutePath(), dir);
        if (!dirFile.exists())
            return false;
        File file = (!fileName.contains(PNG)? new File(dirFile, fileName + PNG) : new File(dirFile, fileName));
        return file.exists();
    }

    /**
     * Writes the bitmap as PNG into dir under the external root, creating only the last folder
     * level, and replaces an existing file of that name by deleting and recreating it. Failures
     * are logged and swallowed.
     */
    public void saveBitmapToFile(Bitmap bitmap, String dir, String fileName) {

        try {
            File dirFile = new File(getExternalFilesDir().getAbsolutePath(), dir);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }

            File file = !fileName.contains(PNG) ? new File(dirFile, fileName + PNG) : new File(dirFile, fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

        } catch (Exception e) {
            LOG.e("File save err", e.toString());
        }
    }

    public Bitmap getBitmap(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        // Root and fileName are joined with no separator, so fileName must begin with one, e.g.
        // FIELD_DIR + "plot" reads <root>/lanviLin/fields/plot.png; decodeFile gives null for a
        // missing or unreadable file.
        bitmap = fileName.contains(PNG) ? BitmapFactory.decodeFile(getExternalFilesDir().getAbsolutePath() + fileName, options) :
                BitmapFactory.decodeFile(getExternalFilesDir().getAbsolutePath() + fileName + PNG, options);
        return bitmap;
    }

    public Bitmap getBitmapJPG(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;
        try {
            // fileName is used as a full path, not joined to the external root; any exception
            // leaves the result null.
            bitmap = BitmapFactory.decodeFile(fileName);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public void deleteFile(String dir, String fileName) {
        // dir and fileName are concatenated, so dir needs a trailing separator as FIELD_DIR has,
        // and no extension is appended here.
        File fieldFile = new File(getExternalFilesDir().getAbsolutePath(), dir + fileName);
        if (fieldFile.exists()) {
            fieldFile.delete();
        }
    }

    /**
     *
     * @return scaled and rotated bitmap
     */
    public static Bitmap decodeBitmapFromFile(File file, int reqWidth, int reqHeight, int cameraId) throws FileNotFoundException {

        // Raw height and width of image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first pass only fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        final int height = options.outHeight;
        final int width = options.outWidth;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        int inSampleSize = 1;
        // Height sets the sample factor first, and width overrides it if the image would still be
        // too wide. Example: 3000x4000 with an 800x1000 request gives round(4000/1000)=4 and
        // 750x1000, which fits; 4000x1000 gives 1 from height, then round(4000/800)=5 and 800x200.
        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }
        int expectedWidth = width / inSampleSize;
        int expectedHeight = height / inSampleSize;
        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
            expectedWidth = width / inSampleSize;
            expectedHeight = height / inSampleSize;
        }
        // The decoder may round inSampleSize down to a power of two, which is why the result is
        // resized to expectedWidth and expectedHeight below.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (scaledBitmap == null) {
            return null;
        }
        // Opening this stream truncates the source file, and it happens only after a successful
        // decode; the scaled image then replaces the original as JPEG.
        FileOutputStream out = new FileOutputStream(file);
        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, expectedWidth, expectedHeight, false);
        // With cameraId 1 the image is turned 90 degrees clockwise before saving, so width and
        // height swap in the returned bitmap.
        if (cameraId == 1) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } else {
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            LOG.e(LOGTAG, e.toString());
        }
        return scaledBitmap;
    }

    /**
     * Reads the DATA column of the media store row behind uri; a null uri gives null, and when the
     * resolver returns no cursor the Uri's own path is used.
     */
    public static String getPath(Uri uri, Activity activity) {

        if (uri == null) {
            return null;
        }

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            cursor.getString(cursor
                    .getColumnIndex(projection[0]));
        }
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String result = cursor.getString(column_index);
            cursor.close();
            return result;
        } else {
            return uri.getPath();
        }
    }
}
