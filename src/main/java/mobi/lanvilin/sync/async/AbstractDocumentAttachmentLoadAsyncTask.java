/*
 * Downloads a document attachment in parts on a background thread. setSession must be called
 * before execute. doInBackground opens a read session and pulls parts until the session reports
 * done or the task is cancelled, publishing percentage progress after each accepted part, then
 * returns the joined bytes. On cancellation the server session is invalidated and null is
 * returned; I/O and HTTP errors are handed to the subclass hooks and also yield null.
 */
package mobi.lanvilin.sync.async;

import android.os.AsyncTask;

import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.client.DocumentAttachmentClient;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;
import mobi.lanvilin.client.oauth.OAuthCredentials;

public abstract class AbstractDocumentAttachmentLoadAsyncTask extends AsyncTask<String, Integer, byte[]> {

    private DocumentAttachmentClient client;
    private DocumentAttachmentSession session;

    public AbstractDocumentAttachmentLoadAsyncTask(String serverUrl, OAuthCredentials credentials) {
        client = new DocumentAttachmentClient(serverUrl, credentials);
    }

    public void setSession(DocumentAttachmentSession session) {
        this.session = session;
    }

    @Override
    protected byte[] doInBackground(String[] params) {
        if (session != null) {
            byte[] result = null;
            try {
                client.startReadSession(session);
                while (!session.isDone() && !isCancelled()) {
                    if (client.loadContentPart(session)) {
                        publishProgress(session.progress());
                    } else {
                        // The loop does not stop on a checksum mismatch; after the hook it keeps
                        // requesting parts until done or cancelled.
                        invalidChecksum(session);
                    }
                }

                if (!isCancelled()) {
                    result = session.result();
                } else {
                    client.invalidateSession(session);
                }
            } catch (IOException e) {
                ioException(e);
            } catch (HttpException e) {
                httpException(e);
            }
            return result;
        } else {
            throw new IllegalArgumentException("session didn`t set");
        }
    }

    protected abstract void invalidChecksum(DocumentAttachmentSession session);

    protected abstract void httpException(HttpException e);

    protected abstract void ioException(IOException e);

}
