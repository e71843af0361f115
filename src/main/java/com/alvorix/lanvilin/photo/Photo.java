/*
 * Static helpers for camera photos. They check for a camera feature, look up the newest image in
 * the external MediaStore by highest _ID, delete that image, and shrink a photo file in place so
 * it fits inside Extras.commonPhotoSize. A resize first copies the file into an "original"
 * subfolder next to it and reads pixels from that copy. It then writes a JPEG at quality 80 to a
 * "_temp" sibling and renames that over the input path. resizePhoto returns the work as an RxJava
 * Single; the callback overloads run it on a new thread and pass the path to an
 * onActionResizePhoto listener.
 */
package com.alvorix.lanvilin.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.alvorix.lanvilin.Extras;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinHelper;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class Photo {

    private static final String LOGTAG = Photo.class.getSimpleName();

    private static Uri lastURI;

    /**
     * Reports the package manager's camera feature flag for this device.
     */
    public static boolean isCameraEnable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static Uri getLastURI() {
        return lastURI;
    }

    /**
     * Removes the most recently inserted image: it takes the newest _ID from getLastImageID and
     * deletes the matching row, with the ID bound to the ? placeholder.
     */
    public static void removeLastImage(ContentResolver resolver) {
        int id = getLastImageID(resolver);
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
    }

    /**
     * Sorts external images by _ID descending and reads the DATA column of the first row. Returns
     * null when there are no images. Any exception, including one from a null cursor, is logged
     * and swallowed, so null also means the query failed.
     */
    public static String getLastImageFilePath(ContentResolver resolver) {
        String imageFilePath = null;
        Cursor cursor = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.ImageColumns._ID + " DESC");
            if (cursor.moveToFirst()) {
                imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error getting last image file path", e);
        } finally {
            // Closing in finally releases the cursor on every path, including after an exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return imageFilePath;
    }

    /**
     * Same descending-_ID query as getLastImageFilePath, but reads the ID itself. Returns -1 when
     * there are no rows or the query throws.
     */
    public static int getLastImageID(ContentResolver resolver) {
        int imageID = -1;
        Cursor cursor = null;
        String[] projection = {BaseColumns._ID};
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, BaseColumns._ID + " DESC");
            if (cursor.moveToFirst()) {
                imageID = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error getting last image file path", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return imageID;
    }

    /**
     * fromCallable defers the resize until subscription, so it runs on whatever scheduler the
     * subscriber picks and emits the input path.
     */
    public static Single<String> resizePhoto(final String pathOfInputImage) {
        return Single.fromCallable(() -> resizePhotoByPath(pathOfInputImage));
    }

    /**
     * Resizes the file at this path in place and always returns the same path. Every failure is
     * logged rather than thrown, so the return value does not show whether the resize happened.
     */
    public static String resizePhotoByPath(final String pathOfInputImage) {
        File inputFile = new File(pathOfInputImage);

        // keep a copy of the original photo before it is overwritten
        File originalFile = new File(String.format("%s%s%s%s%s", inputFile.getParent(), File.separator, "original",
                File.separator, inputFile.getName()));
        // A failed copy is only logged and processing goes on. Decoding reads from the copy, so if
        // no copy exists, opening it throws, the catch below logs that, and the input file is left
        // unchanged.
        try {
            lanviLinHelper.copyFileUsingFileChannels(inputFile, originalFile);
        } catch (Exception e) {
            LOG.e(LOGTAG, String.format("error copied photo orginal: %s", pathOfInputImage), e);
        }

        final int inWidth = Extras.commonPhotoSize.first;
        final int inHeight = Extras.commonPhotoSize.second;

        Bitmap resizedBitmap = null;
        Bitmap bitmap = null;
        InputStream in = null;

        try {
            in = new FileInputStream(originalFile);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth/outHeight without allocating pixels. It consumes
            // the stream, so the stream is closed here and reopened for the real decode.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int bitmapWidht = o.outWidth;
            int bitmapHeight = o.outHeight;

            in = new FileInputStream(originalFile);
            o = new BitmapFactory.Options();
            // Integer ratio of source to target size. For example, 4000x3000 against 1024x768
            // gives max(3, 3) = 3. A source smaller than the target gives 0, which the decoder
            // treats as no subsampling.
            o.inSampleSize = Math.max(bitmapWidht / inWidth, bitmapHeight / inHeight);

            bitmap = BitmapFactory.decodeStream(in, null, o);
            Matrix m = new Matrix();

            // CENTER keeps the aspect ratio, using scale = min(targetW/srcW, targetH/srcH), and
            // values[0] and values[4] are that X and Y scale. For example, a decoded 1500x2000
            // bitmap into 1024x768 gives min(0.683, 0.384) = 0.384, which yields 576x768.
            m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, inWidth,
                    inHeight), Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            m.getValues(values);
            in.close();

            resizedBitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * values[0]),
                    (int) (bitmap.getHeight() * values[4]), true);

            // The JPEG goes to a temporary sibling first, so the input file is replaced only after
            // the whole output has been written.
            String newPath = inputFile.getPath() + "_temp";
            FileOutputStream out = new FileOutputStream(newPath);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();

            File newTempFile = new File(newPath);
            newTempFile.renameTo(inputFile);
            LOG.i(LOGTAG, String.format("resizePhoto %s successfully", inputFile.getName()));

        } catch (Exception e) {
            LOG.e(LOGTAG, e.getMessage(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.e(LOGTAG, e.getMessage(), e);
                }
            }
            // Both bitmaps are recycled here to free their pixel memory right away. Neither may be
            // used after this point.
            if (resizedBitmap != null) {
                resizedBitmap.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return inputFile.getPath();
    }


    /**
     * Same resize on a new thread. The listener is called on that worker thread, not the UI
     * thread, and only after resizePhotoByPath returns.
     */
    @Deprecated
    public static void resizePhoto(final String pathOfInputImage, final onActionResizePhoto listener) {

        final Thread thread = new Thread(() -> {
            final String path = resizePhotoByPath(pathOfInputImage);
            if (listener != null) {
                listener.onResizeComplite(path);
            }
        });
        thread.start();
    }

    /**
     * Scales a bitmap the caller has already decoded, rather than decoding the file, and writes it
     * over pathOfInputImage. It still copies the existing file into the "original" folder first.
     * The caller keeps ownership of the bitmap.
     */
    public static void resizePhotoBitmap(final String pathOfInputImage, final Bitmap bitmap, final onActionResizePhoto listener) {

        final Thread thread = new Thread(new Runnable() {
            public void run() {
                File inputFile = new File(pathOfInputImage);

                File originalFile = new File(String.format("%s%s%s%s%s", inputFile.getParent(), File.separator, "original",
                        File.separator, inputFile.getName()));
                try {
                    lanviLinHelper.copyFileUsingFileChannels(inputFile, originalFile);

                } catch (Exception e) {
                    LOG.e(LOGTAG, String.format("error copied photo orginal: %s", pathOfInputImage), e);
                }

                final int inWidth = Extras.commonPhotoSize.first;
                final int inHeight = Extras.commonPhotoSize.second;

                Bitmap resizedBitmap = null;

                try {

                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;

                    int bitmapWidht = o.outWidth;
                    int bitmapHeight = o.outHeight;

                    o = new BitmapFactory.Options();
                    o.inSampleSize = Math.max(bitmapWidht / inWidth, bitmapHeight / inHeight);

                    Matrix m = new Matrix();

                    m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, inWidth,
                            inHeight), Matrix.ScaleToFit.CENTER);
                    float[] values = new float[9];
                    m.getValues(values);

                    // The target size comes from the CENTER matrix above, applied to the passed
                    // bitmap's own dimensions.
                    resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * values[0]), (int) (bitmap.getHeight() * values[4]), true);

                    String newPath = inputFile.getPath() + "_temp";
                    FileOutputStream out = new FileOutputStream(newPath);
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();

                    File newTempFile = new File(newPath);
                    newTempFile.renameTo(inputFile);
                    LOG.i(LOGTAG, String.format("resizePhoto %s successfully", inputFile.getName()));

                } catch (IOException e) {
                    LOG.e(LOGTAG, e.getMessage(), e);
                } finally {
                    // createScaledBitmap can return the source bitmap itself when the size is
                    // unchanged. This guard keeps the caller's bitmap from being recycled.
                    if (resizedBitmap != null && resizedBitmap != bitmap) {
                        resizedBitmap.recycle();
                    }

                    // The listener is notified after success or after a caught IOException, each
                    // time with the input path. Its own exceptions are logged so they do not
                    // escape the worker thread.
                    if (listener != null) {
                        try {
                            listener.onResizeComplite(inputFile.getPath());
                        } catch (Exception e) {
                            LOG.e(LOGTAG, e.getMessage(), e);
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Completion callback for the thread-based resize methods; receives the path of the file that
     * was resized in place.
     */
    public static interface onActionResizePhoto {
        void onResizeComplite(String path);

    }

}// End class
