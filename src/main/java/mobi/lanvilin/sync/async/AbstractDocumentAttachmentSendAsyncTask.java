/*
 * Uploads a document attachment in parts on a background thread and returns the string the server
 * gives on commit. setSession must be called before execute. Each part the server acknowledges
 * with a matching MD5 advances the session cursor and publishes progress; a mismatch calls
 * invalidChecksum and the same part is sent again, since the cursor stays put. After the last part
 * the session is committed; on cancellation it is invalidated instead, and errors route to the
 * abstract hooks, leaving the result null.
 */
package mobi.lanvilin.sync.async;

import android.os.AsyncTask;

import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.client.DocumentAttachmentClient;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;
import mobi.lanvilin.sync.exception.SyncSystemException;
import mobi.lanvilin.client.oauth.OAuthCredentials;

public abstract class AbstractDocumentAttachmentSendAsyncTask extends AsyncTask<Object, Integer, String> {

    private DocumentAttachmentClient client;
    private DocumentAttachmentSession session;

    public AbstractDocumentAttachmentSendAsyncTask(String serverUrl, OAuthCredentials credentials) {
        client = new DocumentAttachmentClient(serverUrl, credentials);
    }

    public void setSession(DocumentAttachmentSession session) {
        this.session = session;
    }

    @Override
    protected String doInBackground(Object[] params) {
        if (session != null) {
            String attachmentUri = null;
            try {
                client.startWriteSession(session);
                while (!session.isDone() && !isCancelled()) {
                    if (client.sendContentPart(session)) {
                        // Advancing only after a verified part is what makes a failed part repeat;
                        // after the last part this sets the session done and ends the loop.
                        session.nextContentPart();
                        publishProgress(session.progress());
                    } else {
                        invalidChecksum(session);
                    }
                }

                if (!isCancelled()) {
                    attachmentUri = client.commitSession(session);
                } else {
                    client.invalidateSession(session);
                }
            } catch (IOException e) {
                ioException(e);
            } catch (HttpException e) {
                httpException(e);
            } catch (SyncSystemException e) {
                systemException(e);
            }

            return attachmentUri;
        } else {
            throw new IllegalArgumentException("session didn`t set");
        }
    }

    protected abstract void invalidChecksum(DocumentAttachmentSession session);

    protected abstract void systemException(SyncSystemException e);

    protected abstract void httpException(HttpException e);

    protected abstract void ioException(IOException e);

}
