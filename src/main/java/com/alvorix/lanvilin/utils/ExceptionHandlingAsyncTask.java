package com.alvorix.lanvilin.utils;

import android.os.AsyncTask;

/**
 * An AsyncTask that allows the background task to throw exceptions.
 * A thrown exception is passed to the onError() callback,
 * otherwise the result is passed to the onSuccess() callback.
 * onPostExecute() is always called first.
 *
 * Note onError and onSuccess are not called off the main thread.
 */
public abstract class ExceptionHandlingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, AsyncTaskResult<Result>> {
    /**
     * Runs off the main thread; any Exception it throws becomes onError's argument.
     */
    protected abstract Result doInBackgroundOrThrow(Params... params) throws Exception;

    protected void onError(Exception error) {}
    protected void onSuccess(Result result) {}
    protected void onPostExecute() {}


    /* These methods are final so that onError or onSuccess
     * is always called after the background work finishes.
     */
    @Override
    protected final AsyncTaskResult<Result> doInBackground(Params... params) {
        // Only Exception is caught, so an Error still escapes the background work.
        try {
            return new AsyncTaskResult<>(doInBackgroundOrThrow(params));
        } catch (Exception e) {
            return new AsyncTaskResult<>(e);
        }
    }

    /**
     * onPostExecute() runs first, then exactly one of onError or onSuccess; success with a null
     * result still goes to onSuccess.
     */
    @Override final protected void onPostExecute(AsyncTaskResult<Result> result) {
        onPostExecute();
        if (result.exception != null) {
            onError(result.exception);
        } else {
            onSuccess(result.result);
        }
    }
}
