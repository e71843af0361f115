/*
 * Turns images, GeoJSON files and section matrix files into files in the attachments folder and
 * records each one as a DocumentAttachmentEntity linked to an owner URI. All state is static and
 * shared. A setFkUri overload picks the owner and a fresh PNG path, and later calls write to or
 * read from that same file field. Image paths go through createFile, which decodes the saved file
 * as a check and then calls createDocumentAttachmentHeader to insert the row, log an analytics
 * event and start attachment sync. The GeoJSON and section matrix paths copy a file and insert
 * their own rows.
 */
package com.alvorix.lanvilin.fragments.attache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Pair;

public class SaveFileHelper {
    private static final String LOGTAG = SaveFileHelper.class.getSimpleName();
    public static final String SECTION_MATRIX = "SECTION_MATRIX";
    public static final String CACHE_POSTFIX = "_cache";
    /**
     * Last target file chosen by a setter or add method; every later call uses it until it is
     * replaced, and it is null until one of them runs.
     */
    private static File file;
    /**
     * Owner URI that new attachments are linked to; it starts empty, so
     * createDocumentAttachmentHeader falls back to the stored preference.
     */
    private static String fkUri = "";
    private static String description;
    public static final int SELECT_PICTURE = 2001;
    public static final int SELECT_GEO_JSON = 2022;
    /**
     * Case-sensitive suffix that a picked file's path must end with before addGeoJsonFile copies
     * it.
     */
    private static String GEOJSON_FILE_TYPE = ".geojson";

    /**
     * Selects the owner without a description, allocates a new PNG path for the next image, and
     * saves the URI as a preference so it can be recovered when the static field is empty.
     */
    public static void setFkUri(String fkUri) {
        Log.d("SAVE_FILE_X", fkUri);
        SaveFileHelper.fkUri = fkUri;
        description = null;
        SaveFileHelper.file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, DocumentAttachmentEntity.getFileName() + ".png");
        lanviLinSettings.setPref(lanviLinSettings.LAST_FILE_FK_URI, fkUri);
    }

    /**
     * Same as the single-argument overload, but keeps the given description instead of clearing
     * it.
     */
    public static void setFkUri(String fkUri, String description) {
        Log.d("SAVE_FILE", fkUri);
        SaveFileHelper.fkUri = fkUri;
        SaveFileHelper.description = description;
        Log.d("SAVE_FILE___", fkUri + "; " + SaveFileHelper.description);
        SaveFileHelper.file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, DocumentAttachmentEntity.getFileName() + ".png");
        lanviLinSettings.setPref(lanviLinSettings.LAST_FILE_FK_URI, fkUri);
    }

    /**
     * Inserts an "Image" row for the current file under the current owner, logs a POI or task
     * attachment event depending on whether the URI contains "POI", and starts the sync worker;
     * file must already be set, since its name is read without a check.
     */
    public static DocumentAttachmentEntity createDocumentAttachmentHeader(Context context) {
        // A null or empty owner falls back to the last URI saved by setFkUri.
        if (fkUri == null || fkUri.isEmpty())
            fkUri = lanviLinSettings.getPref(lanviLinSettings.LAST_FILE_FK_URI, "");

        DocumentAttachmentEntity documentAttachmentEntity = new DocumentAttachmentEntity("Image", file.getName(), fkUri, false);
        AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(context.getContentResolver(), documentAttachmentEntity);
        if (fkUri.contains("POI")) {
            AppboyHelper.logParamEventsWithFirebase(context,"POI Attachment", new Pair<>("Status", "Add"));
        } else {
            AppboyHelper.logTaskEntityChange(context,"Attachment", "Add");
        }

        DocumentAttachmentSyncWorker.runSync(context);
        return documentAttachmentEntity;
    }

    /**
     * Checks that the current file decodes as a bitmap and, if it does, inserts its attachment
     * row; returns the new entity, or null after a toast when decoding yields nothing or the file
     * is missing.
     */
    public static DocumentAttachmentEntity createFile(Context context, boolean fromCamera) {
        try {
            // With no current file, the path stored under LAST_FILE_URI is tried; an empty
            // preference leaves file null.
            if (file == null) {

                LOG.e("createFile", file == null ? "NULL" : "NOT NULL");
                String file_name = lanviLinSettings.getPref(lanviLinSettings.LAST_FILE_URI, "");
                if (!file_name.equals(""))
                    SaveFileHelper.file = new File(file_name);
            }

            Bitmap bitmap;
            // -1 is passed for non-camera images; camera images pass the current screen
            // orientation to the decoder.
            int orientation = -1;
            if (fromCamera) {
                orientation = context.getResources().getConfiguration().orientation;
            }
            // The decoded bitmap serves only as a readability check; the inserted row refers to
            // the file already on disk.
            bitmap = FileHelper.decodeBitmapFromFile(file, 1024, 668, orientation);

            if (bitmap != null) {
                return createDocumentAttachmentHeader(context);
            } else {
                MessageToast.showToastInfo(context, context.getString(R.string.image_load_error), Toast.LENGTH_LONG);
                return null;
            }

        } catch (FileNotFoundException ex) {
            CrashlyticsUtils.logThrowable(ex);
            LOG.e(LOGTAG, ex.getMessage());
            return null;
        }

    }

    /**
     * Reads an image picked by URI and hands the decoded bitmap to the Bitmap overload; a null URI
     * does nothing, and a stream that decodes to null is skipped without a message.
     */
    public static void addImageFromGallery(Context context, Uri uri) {
        if (uri == null) return;
        try {
            Bitmap bitmap;
            InputStream imageStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(imageStream);
            if (bitmap != null) {
                addImageFromGallery(context, bitmap);
            }
            if (imageStream != null) {
                imageStream.close();
            }
        } catch (Exception e) {
            // Any failure to open or decode the URI ends here with a toast.
            MessageToast.showToastInfo(context, context.getString(R.string.image_load_error), Toast.LENGTH_LONG);
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.getMessage());
        }

    }

    /**
     * Writes the bitmap as a new PNG in the attachments folder, then runs createFile so the saved
     * file is decoded and registered; errors only reach the crash reporter.
     */
    public static void addImageFromGallery(Context context, Bitmap bitmap) {
        try {
            Log.d("SAVE_FILE", "addImageFromGallery");
            SaveFileHelper.file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, DocumentAttachmentEntity.getFileName() + ".png");
            // Try-with-resources closes the stream before createFile reads the file back.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }

            createFile(context, false);
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
        }

    }

    /**
     * Like the two-argument overload, but names the file "<prefix>-<name from getFileName>.png".
     */
    public static void addImageFromGallery(Context context, Bitmap bitmap, String prefix) {
        try {
            Log.d("SAVE_FILE", "addImageFromGallery");
            SaveFileHelper.file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, prefix + "-" + DocumentAttachmentEntity.getFileName() + ".png");
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            createFile(context, false);
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
        }

    }

    /**
     * Saves a bitmap as a cache PNG and registers it directly through
     * createDocumentAttachmentHeader, skipping the decode check in createFile.
     */
    public static void addCashedImage(Context context, Bitmap bitmap, FileNamesPrefix prefix) {
        try {
            Log.d("SAVE_FILE", "addCashedImage = " + prefix.name());
            // Marks the bitmap as carrying an alpha channel before it is written.
            bitmap.setHasAlpha(true);
            // The name joins the prefix's string form, "_", the getFileName value and
            // "_cache.png", so a prefix X gives "X_<name>_cache.png".
            String filename = prefix + "_" + DocumentAttachmentEntity.getFileName() + CACHE_POSTFIX + ".png";
            SaveFileHelper.file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, filename);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            createDocumentAttachmentHeader(context);
            Log.d("SAVE_FILE", filename);
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
        }

    }

    /**
     * Resolves a picked URI to a path; if lanviLinHelper.getPath throws, it falls back to the
     * display name, prefixed with the public Downloads folder for Downloads documents and left
     * bare otherwise.
     */
    private static String getFilePath(Activity activity, Uri uri) {
        String result;
        try {
            result = lanviLinHelper.getPath(activity, uri);
        } catch (Exception e) {
            result = lanviLinHelper.getFileName(activity, uri);
            if (lanviLinHelper.isDownloadsDocument(uri)) {
                result = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/" + result;
            }
        }
        return result;
    }

    /**
     * Copies a picked .geojson file into the attachments folder under its display name, inserts a
     * "GEOJSON" row for the current owner, logs the analytics event and starts sync; a null intent
     * does nothing.
     */
    public static void addGeoJsonFile(Activity activity, Intent intent) {
        if (intent == null) return;
        try {
            Uri uri = intent.getData();
            String geoJsonPath = getFilePath(activity, uri);
            // A wrong extension only shows a toast, and nothing is copied.
            if (!geoJsonPath.endsWith(GEOJSON_FILE_TYPE)) {
                MessageToast.showToastInfo(activity, activity.getString(R.string.not_geojson_file_load_error), Toast.LENGTH_LONG);
            } else {
                File inputFile = new File(geoJsonPath);
                // getName keeps only the last path segment of the display name.
                String fileName = new File(lanviLinHelper.getFileName(activity, uri)).getName();
                File outputFile = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, fileName);
                // The canonical parent of the target must equal the canonical attachments folder,
                // so a name that resolves elsewhere, such as "..", is rejected by the IOException
                // below.
                File outputParent = outputFile.getCanonicalFile().getParentFile();
                File attachmentsDir = outputFile.getAbsoluteFile().getParentFile().getCanonicalFile();
                if (outputParent == null || !outputParent.equals(attachmentsDir)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // The shared file is set before the copy, so it points at the new GeoJSON even if
                // a later step throws.
                SaveFileHelper.file = outputFile;
                lanviLinHelper.copyFileUsingFileChannels(inputFile, outputFile);
                // Unlike createDocumentAttachmentHeader, this uses fkUri as it is, without the
                // preference fallback.
                DocumentAttachmentEntity documentAttachmentEntity = new DocumentAttachmentEntity("GEOJSON", SaveFileHelper.file.getName(), fkUri, false);
                AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(activity.getContentResolver(), documentAttachmentEntity);
                if (fkUri.contains("POI")) {
                    AppboyHelper.logParamEventsWithFirebase(activity,"POI Attachment", new Pair<>("Status", "Add"));
                } else {
                    AppboyHelper.logTaskEntityChange(activity,"Attachment", "Add");
                }
                DocumentAttachmentSyncWorker.runSync(activity);
            }
        } catch (Exception e) {
            MessageToast.showToastInfo(activity, activity.getString(R.string.geojson_load_error), Toast.LENGTH_LONG);
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Copies a file from the section folder into the attachments folder under the same name,
     * inserts a SECTION_MATRIX row for the current owner and starts sync; a null name does
     * nothing, and errors only reach the crash reporter.
     */
    public static void addSectionMatrixFile(Context context, String fileName) {
        if (fileName == null) return;
        try {
            // The name is appended directly to SECTION_FOLDER_PATH, with no separator added.
            File inputFile = new File(ExternalDataManager.SECTION_FOLDER_PATH + fileName);
            File outputFile = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, fileName);
            SaveFileHelper.file = outputFile;
            lanviLinHelper.copyFileUsingFileChannels(inputFile, outputFile);
            DocumentAttachmentEntity documentAttachmentEntity = new DocumentAttachmentEntity(SECTION_MATRIX, file.getName(), fkUri, false);
            AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(context.getContentResolver(), documentAttachmentEntity);
            DocumentAttachmentSyncWorker.runSync(context);
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
        }
    }

    /**
     * Returns the last file chosen by any setter or add method, or null if none has run.
     */
    public static File getFile() {
        return SaveFileHelper.file;
    }

}
