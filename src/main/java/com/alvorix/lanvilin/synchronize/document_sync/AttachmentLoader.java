/*
 * Reports attachment-download failures to Crashlytics as non-fatal exceptions. Each of the three
 * failure hooks of the base async task only logs and does not retry or notify the user. A checksum
 * mismatch arrives without an exception, so one is created to carry the message.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

import com.crashlytics.android.Crashlytics;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthCredentials;
import mobi.lanvilin.sync.async.AbstractDocumentAttachmentLoadAsyncTask;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;

public class AttachmentLoader extends AbstractDocumentAttachmentLoadAsyncTask {

    public AttachmentLoader(String uri, OAuthCredentials credentials) {
        super(uri, credentials);
    }

    @Override
    protected void invalidChecksum(DocumentAttachmentSession session) {
        Crashlytics.logException(new Exception("invalidChecksum"));
    }

    @Override
    protected void httpException(HttpException e) {
        Crashlytics.logException(e);
    }

    @Override
    protected void ioException(IOException e) {
        Crashlytics.logException(e);
    }
}
