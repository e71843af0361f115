/*
 * Runs a listener's work on an AsyncTask, with an optional progress dialog. onPreExecute shows the
 * dialog and calls OnBeforeExecute on the UI thread. doInBackground then calls OnExecute on the
 * worker thread and stores any exception instead of rethrowing it. onPostExecute calls
 * OnAfterExecute and always dismisses the dialog. After a cancel, onCancelled runs instead and
 * only dismisses the dialog. setCancelable and setShowProgressBar matter only when called before
 * execute, since both are read in onPreExecute.
 */
package com.alvorix.lanvilin.core.loaders;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.viewcomp.CommonProgressBarDialog;

public class BaseTaskLoader extends AsyncTask<Object, Object, Object> {

    private String LOGTAG = "BaseTaskLoader";
    private OnTaskExecuteListeners listeners;
    private boolean isCancelable;
    private CommonProgressBarDialog loadDialog;
    private Context context;
    private String title;
    private String message;
    /**
     * Set when OnExecute throws. The result is then null, and OnAfterExecute still receives that
     * null, so getException is the way to tell a failure from an empty result.
     */
    private Exception exception;
    /**
     * When false, no dialog is created, and the cancel listener that calls OnCancelExecute never
     * exists.
     */
    private boolean isShowProgressBar = true;

    public BaseTaskLoader(Context context, OnTaskExecuteListeners listeners) {
        this.listeners = listeners;
        this.context = context;
        // Default title and message come from string resources passed through translate.
        this.title = LocalizationUtilKt.translate(context.getString(R.string.wait));
        this.message = LocalizationUtilKt.translate(context.getString(R.string.getdata));
        isCancelable = false;
    }

    public BaseTaskLoader(Context context, String title, String message, OnTaskExecuteListeners listeners) {
        this.listeners = listeners;
        this.context = context;
        this.title = title;
        this.message = message;
        isCancelable = false;
    }

    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public void setShowProgressBar(boolean isShowProgressBar) {
        this.isShowProgressBar = isShowProgressBar;
    }

    @Override
    protected void onPreExecute() {
        try {
            if (isShowProgressBar) {
                loadDialog = new CommonProgressBarDialog(context, title);
                loadDialog.setCancelable(isCancelable);
                loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // cancel(false) does not interrupt running work. It only marks the task
                        // cancelled, so onCancelled replaces onPostExecute and OnAfterExecute is
                        // skipped.
                        BaseTaskLoader.this.cancel(false);
                        if (listeners != null)
                            listeners.OnCancelExecute();
                    }
                });
                loadDialog.show();
            }
            // Runs even when no dialog is shown. If dialog setup throws, the error is logged,
            // OnBeforeExecute is skipped, and the task still proceeds.
            if (listeners != null)
                listeners.OnBeforeExecute();

        } catch (Exception e) {
            Log.e(LOGTAG, "error preexecute", e);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result = null;
        try {
            // Cancellation is checked only once, before starting; a cancel arriving later lets
            // OnExecute run to completion.
            if (listeners != null && !this.isCancelled())
                result = listeners.OnExecute(context, params);

        } catch (Exception e) {
            exception = e;
            Log.e(LOGTAG, "error executing", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            if (listeners != null && !this.isCancelled())
                listeners.OnAfterExecute(result);

        } catch (Exception e) {
            Log.e(LOGTAG, "error post execute", e);
        } finally {
            // Dismissal sits in finally, so a throwing OnAfterExecute cannot leave the dialog up.
            if (loadDialog != null && loadDialog.isShowing())
                loadDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled(Object result) {
        // Runs on the UI thread in place of onPostExecute after a cancel. It does not call
        // OnCancelExecute, which only the dialog's cancel listener calls.
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Overwrites any exception stored by doInBackground.
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * OnBeforeExecute, OnAfterExecute and OnCancelExecute are called on the UI thread, and
     * OnExecute on the worker.
     */
    public interface OnTaskExecuteListeners {
        public void OnBeforeExecute();

        public Object OnExecute(Context context, Object... params);

        public void onURLError();

        public void OnAfterExecute(Object result);

        public void OnCancelExecute();
    }
}
