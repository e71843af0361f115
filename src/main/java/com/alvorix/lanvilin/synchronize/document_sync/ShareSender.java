/*
 * Accepts a task-worker URI on the server through the task client, off the main thread. The task's
 * result is a Boolean that is false whenever the call fails with an IO or HTTP error, which is
 * logged instead. The class defines no onPostExecute, so the result is not used here.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

import android.content.Context;
import android.os.AsyncTask;

import com.alvorix.lanvilin.core.LOG;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

public class ShareSender extends AsyncTask {

    private String taskWorkerUri;
    private Context context;

    private static String LOGTAG = ShareSender.class.getName();

    public ShareSender(String uri, Context context) {
        this.taskWorkerUri = uri;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Stays false when the request throws, so a failure and a server refusal return the same
        // value.
        boolean accepted = false;

        try {
            accepted = DocumentSyncClientHelper.getTaskClient(context).accept(this.taskWorkerUri);
        } catch (IOException | HttpException e) {
            LOG.e(LOGTAG, e.toString());
            e.printStackTrace();
        }

        // Autoboxed to Boolean to fit the raw AsyncTask's Object result.
        return accepted;
    }
}
