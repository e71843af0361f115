/*
 * Wraps the library's attachment-send task and only decides what happens when a send fails. HTTP
 * and I/O errors are logged to Crashlytics, a checksum mismatch is logged as a new exception, and
 * system exceptions are dropped. The constructor passes the URL and credentials straight to the
 * base class.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthCredentials;
import mobi.lanvilin.sync.async.AbstractDocumentAttachmentSendAsyncTask;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;
import mobi.lanvilin.sync.exception.SyncSystemException;

public class AttachmentSender extends AbstractDocumentAttachmentSendAsyncTask
{
    
    public AttachmentSender(String url, OAuthCredentials credentials)
    {
        super(url, credentials);
    }

    @Override
    protected void httpException(HttpException e)
    {
        CrashlyticsUtils.logThrowable(e);
    }

    @Override
    protected void ioException(IOException e)
    {
        CrashlyticsUtils.logThrowable(e);
    }

    @Override
    protected void invalidChecksum(DocumentAttachmentSession session)
    {
        // No exception exists for a checksum mismatch, so one is created just to be logged; the
        // session argument is not used.
        CrashlyticsUtils.logThrowable(new Exception("invalidChecksum"));
    }

    @Override
    protected void systemException(SyncSystemException e)
    {
        // пропустить
    }

}
