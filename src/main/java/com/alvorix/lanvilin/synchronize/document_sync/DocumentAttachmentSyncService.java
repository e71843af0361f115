/*
 * Uploads stored document attachments to the sync server as a GCM Network Manager task. runSync
 * enqueues a one-off run within a minute and scheduleSync a daily one, both under the same tag.
 * onRunTask loads the attachment rows, then for each one opens a write session, sends its content
 * parts and commits. Afterwards it either deletes the file and row or stores the returned URI on
 * the row. If any attachment fails, the whole run asks to be rescheduled.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

import android.content.Context;

import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.client.oauth.OAuthCredentials;
import mobi.lanvilin.sync.client.DocumentAttachmentClient;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;
import mobi.lanvilin.sync.exception.SyncSystemException;

public class DocumentAttachmentSyncService extends GcmTaskService
{
    private static final String TAG = DocumentAttachmentSyncService.class.getSimpleName();

    @Override
    public int onRunTask(TaskParams taskParams)
    {
        // While track recording is running, nothing is read or sent; the task only asks to be run
        // again later.
        if (TrackRecorderService.isRunning())
        {
            return GcmNetworkManager.RESULT_RESCHEDULE;
        }
        // The whole work list is loaded up front. Each attachment is handled in its own try block,
        // so one failure does not stop the others.
        ArrayList<DocumentAttachmentEntity> queue = SimpleDBHelper.getEntityList(SimpleDBHelper.query(getContentResolver(),
                TABLES.DOCUMENT_ATTACHMENTS, SynchronizableTable.URI_COLUMN, ""), DocumentAttachmentEntity.ENTITY_CREATOR);
        OAuthCredentials credentials = OAuthHelper.getInstance(this).getCredentials();
        // One client, built on one credentials object, serves every attachment in this run.
        DocumentAttachmentClient attachmentClient = new DocumentAttachmentClient(ServerURLHelper.getSyncURL() + "/RESTService", credentials);
        int errorCount = 0;
        for (DocumentAttachmentEntity attachment : queue)
        {
            try
            {
                DocumentAttachmentSession session = new DocumentAttachmentSession(attachment.createAttachment());
                try {
                    attachmentClient.startWriteSession(session);
                }catch (HttpException e) {
                    // A 401 gets one credentials refresh and one retry. A second failure or any
                    // other status falls through to the catch blocks below and counts as an error
                    // for this attachment.
                    if (e.getErrorCode() == 401) {
                        credentials.refresh();
                        attachmentClient.startWriteSession(session);
                    } else {
                        throw e;
                    }
                }
                // The session advances only when sendContentPart returns true. Otherwise the same
                // part is sent again; after 3 rejections in a row this attachment fails and counts
                // as an error, so the task is rescheduled.
                int rejections = 0;
                while (!session.isDone())
                {
                    if (attachmentClient.sendContentPart(session))
                    {
                        session.nextContentPart();
                        rejections = 0;
                    } else if (++rejections == 3)
                    {
                        throw new IOException("Content part rejected: " + attachment.getFile().getAbsolutePath());
                    }
                }
                // The string returned by commit is only kept when the row stays, as that row's
                // URI.
                String uri = attachmentClient.commitSession(session);
                // Delete-after-send attachments lose both the local file and the DB row. A failed
                // file delete is only logged, so the row is removed anyway.
                if (attachment.isDeleteAfterSend())
                {
                    if (!attachment.getFile().delete()) {
                        CrashlyticsUtils.logThrowable(new IOException("Can't delete file: " + attachment.getFile().getAbsolutePath()));
                    }
                    SimpleDBHelper.delete(getContentResolver(), attachment);
                } else
                {
                    attachment.setUri(uri);
                    SimpleDBHelper.update(getContentResolver(), attachment);
                }
            }
            catch (FileNotFoundException e)
            {
                // A missing local file marks the owning record through updateForDelete and is not
                // counted as an error. This catch has to come before the IOException one, because
                // FileNotFoundException is an IOException.
                lanviLinDBHelper.updateForDelete(getContentResolver(), attachment.getTableEntity().getUri(), attachment.getFoId());
            }
            catch (IOException | HttpException e)
            {
                // Network and HTTP failures are printed and counted but not sent to Crashlytics.
                errorCount++;
                e.printStackTrace();
            }
            catch (Exception e)
            {
                // Any other exception is wrapped with the attachment's text form, logged to
                // Crashlytics and counted.
                SyncSystemException ex = new SyncSystemException("Attachment sync error: " + attachment.toString(), e);
                CrashlyticsUtils.logThrowable(ex);
                ex.printStackTrace();
                errorCount++;
            }
        }
        // Example: three attachments where one upload throws an IOException give errorCount 1 and
        // RESULT_RESCHEDULE. A run whose only problem is a missing file returns RESULT_SUCCESS.
        return errorCount > 0 ? GcmNetworkManager.RESULT_RESCHEDULE : GcmNetworkManager.RESULT_SUCCESS;
    }

    public static void runSync(Context context)
    {
        // The execution window is 0 to 60 seconds. setUpdateCurrent with the shared TAG replaces a
        // pending task of that tag rather than adding a second one. Because the task is not
        // persisted, it does not survive a device reboot.
        GcmNetworkManager.getInstance(context).schedule(new OneoffTask.Builder()
                .setExecutionWindow(0, TimeUnit.MINUTES.toSeconds(1))
                .setPersisted(false)
                .setService(DocumentAttachmentSyncService.class)
                .setTag(TAG)
                .setUpdateCurrent(true)
                .build());
    }

    public static void scheduleSync(Context context)
    {
        // The period is 86400 seconds, one day. Like runSync, it is not persisted, so it must be
        // scheduled again after a reboot.
        GcmNetworkManager.getInstance(context).schedule(new PeriodicTask.Builder()
                .setPeriod(TimeUnit.SECONDS.convert(1, TimeUnit.DAYS))
                .setPersisted(false)
                .setService(DocumentAttachmentSyncService.class)
                .setTag(TAG)
                .setUpdateCurrent(true)
                .build());
    }
}
