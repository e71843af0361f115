/*
 * Downloads one attachment's content through the sync library's async task and shows a horizontal
 * progress dialog until it finishes. The result is decoded as a bitmap and written as JPEG into
 * the attachments folder under the entity's name, and then the optional listener is told. Only the
 * five-argument constructor sets the entity, listener, context and session that the callbacks
 * read. Exceptions thrown while saving are caught in onPostExecute. Network, HTTP and checksum
 * failures arrive through the three error hooks, which only record them.
 */
package com.lanvilin.task_manager.utils.attaches;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.lanvilin.sync.async.AbstractDocumentAttachmentLoadAsyncTask;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;
import mobi.lanvilin.client.oauth.OAuthCredentials;

public class AttachmentLoader extends AbstractDocumentAttachmentLoadAsyncTask {

    private final static String LOGTAG = "AttachmentLoader";
    /**
     * Field name passed to the session together with the entity URI, so that the download targets
     * this field of the remote attachment.
     */
    private final static String FIELD_NAME = "content";

    private DocumentAttachmentEntity documentAttachmentEntity;
    private DocumentAttachmentSession documentAttachmentSession;
    private ProgressDialog barProgressDialog;
    private AttachmentLoadListener attachmentLoadListener;
    private Context context;

    /**
     * Sets no entity, listener, context or session. onPreExecute and onPostExecute both read those
     * fields.
     */
    public AttachmentLoader(String endpointUrl, OAuthCredentials credentials) {
        super(endpointUrl, credentials);
    }

    public AttachmentLoader(String endpointUrl, OAuthCredentials credentials,
                            DocumentAttachmentEntity documentAttachmentEntity, AttachmentLoadListener attachmentLoadListener, Context context) {
        super(endpointUrl, credentials);
        this.documentAttachmentEntity = documentAttachmentEntity;
        this.attachmentLoadListener = attachmentLoadListener;
        this.context = context;
        // The session names the remote attachment by the entity's URI and the "content" field, and
        // is set before the task can run.
        setSession(new DocumentAttachmentSession(
                documentAttachmentEntity.getUri(),
                FIELD_NAME));
    }

    @Override
    protected void onPreExecute() {
        // Runs before the background work, so the dialog is already showing when the first
        // progress value arrives.
        barProgressDialog = new ProgressDialog(context);
        barProgressDialog.setTitle(LocalizationUtilKt.translate(context.getString(R.string.download_attacment)));
        barProgressDialog.setMessage(LocalizationUtilKt.translate(context.getString(R.string.download_in_progress)));
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgressDialog.setProgress(0);
        // With a maximum of 100, progress values act as percentages: a value of 45 fills the bar
        // 45 percent.
        barProgressDialog.setMax(100);
        barProgressDialog.show();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first reported value is used. Any further values in the same call are ignored.
        barProgressDialog.setProgress(values[0]);

    }

    @Override
    protected void onPostExecute(byte[] body) {
        super.onPostExecute(body);
        try {
            DocumentAttachmentEntity.checkAttachmentFile();
            // The file name is the entity's name inside the attachments folder, and the same path
            // is read back later when a page is built from the local file.
            File file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, documentAttachmentEntity.getName());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Whatever the downloaded format, the image is re-encoded as JPEG at quality 100.
                // If the bytes do not decode, decodeByteArray returns null, compress throws, and
                // the outer catch logs the error and closes the dialog without calling the
                // listener.
                Bitmap loadedBitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // Closing in finally releases the file handle even when decoding or compressing
                // throws.
                fileOutputStream.close();
            }
            // The listener is optional. It is called only after the file has been closed
            // successfully.
            if(attachmentLoadListener != null){
                attachmentLoadListener.onAttachmentLoad(documentAttachmentEntity);
            }

            barProgressDialog.dismiss();
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.getMessage());
            barProgressDialog.dismiss();
        }
    }

    /**
     * An I/O failure during the download is reported to Crashlytics and the log.
     */
    @Override
    protected void ioException(IOException e) {
        CrashlyticsUtils.logThrowable(e);
        LOG.e(LOGTAG, e.getMessage());
    }

    @Override
    protected void httpException(HttpException e) {
        CrashlyticsUtils.logThrowable(e);
        LOG.e(LOGTAG, e.getMessage());
    }

    /**
     * A checksum mismatch is written to the log only and is not sent to Crashlytics.
     */
    @Override
    protected void invalidChecksum(DocumentAttachmentSession session) {
        LOG.e(LOGTAG, "Invalid attachment checksum");
    }
}
