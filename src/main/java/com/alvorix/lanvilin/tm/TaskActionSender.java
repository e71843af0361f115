/*
 * Sends a worker's accept or decline for one task to the sync server on a background thread and
 * reports the outcome to the calling activity. doInBackground fetches OAuth credentials, builds a
 * TaskClient for the sync URL and calls accept or decline according to the given status, keeping
 * any failure text in errorMessage. onPostExecute then runs on the main thread. It turns a false
 * result with no text into a default message and hands the string to the activity when that
 * activity is a DocumentLoaderListener, so an empty string means success.
 */
package com.alvorix.lanvilin.tm;

import android.app.Activity;
import android.os.AsyncTask;

import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.core.DocumentLoaderListener;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthCredentials;
import mobi.lanvilin.sync.client.TaskClient;

public class TaskActionSender extends AsyncTask {

    private Activity activity;
    private TaskClient client;
    private OAuthCredentials credentials;
    private String errorMessage = "";
    private String taskWorkerUri;
    private WorkerAssigneesStatus workerAssigneesStatus;

    public TaskActionSender(Activity activity, String taskWorkerUri, WorkerAssigneesStatus workerAssigneesStatus) {
        this.activity = activity;
        this.taskWorkerUri = taskWorkerUri;
        this.workerAssigneesStatus = workerAssigneesStatus;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean result = false;
        try {
            credentials = OAuthHelper.getInstance(activity).getCredentials();
            client = new TaskClient(ServerURLHelper.getSyncURL(), credentials);
            if (workerAssigneesStatus.equals(WorkerAssigneesStatus.ACCEPTED)) {
                result = client.accept(taskWorkerUri);
                // An accept result is returned only after a two-second pause.
                Thread.sleep(2000);
            } else if (workerAssigneesStatus.equals(WorkerAssigneesStatus.DECLINE)) {
                result = client.decline(taskWorkerUri);
            }
        } catch (IOException | HttpException e) {
            e.printStackTrace();
            // The message is the last colon-separated part of the exception text, so
            // "java.io.IOException: timeout" yields " timeout" with its leading space.
            final String[] tmpString = e.toString().split(":");

            errorMessage = tmpString[tmpString.length - 1];
            result = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onPostExecute(Object taskAccepted) {
        boolean result = (boolean) taskAccepted;
        if (!result && errorMessage.isEmpty()) {
            errorMessage = "Task status was not updated";
        }

        if (activity instanceof DocumentLoaderListener) {
            ((DocumentLoaderListener) activity).onUserAccept(errorMessage);
        }
    }
}
