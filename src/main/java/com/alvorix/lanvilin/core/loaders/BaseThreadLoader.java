/*
 * execute stores the params, then on the calling thread builds and shows the dialog and calls
 * OnBeforeExecute. It then starts a new Thread that calls OnExecute with the activity. Whatever
 * happens, that thread posts afterLoader to the activity's UI thread, which calls OnAfterExecute
 * with the result and dismisses the dialog. Cancelling the dialog interrupts the thread and calls
 * OnCancelExecute. The worker's finally still posts afterLoader, so OnAfterExecute can also run
 * after a cancel. loaderParams and loaderResult are fields shared by the caller, the worker and
 * the UI thread, and a second execute overwrites them.
 */
package com.alvorix.lanvilin.core.loaders;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.extension.ContextKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.viewcomp.CommonProgressBarDialog;

/**
 * Выполняет задачи используя класс Thread, после завершения запускает слушателя в
 * главном потоке и отображает ProgressBarDialog
 */
public class BaseThreadLoader {

    /**
     * Same tag string as BaseTaskLoader, so log lines from both loaders appear under one tag.
     */
    private String LOGTAG = "BaseTaskLoader";
    private BaseTaskLoader.OnTaskExecuteListeners listeners;
    private boolean isCancelable;
    private CommonProgressBarDialog loadDialog;
    private Activity activity;
    private String title;
    private String message;
    /**
     * Worker thread of the latest execute; the cancel listener interrupts it.
     */
    private Thread mainThread;
    /**
     * Written by the worker and read by afterLoader on the UI thread. It stays unchanged if
     * OnExecute throws.
     */
    private Object loaderResult;
    private Object[] loaderParams;

    public BaseThreadLoader(Activity activity, BaseTaskLoader.OnTaskExecuteListeners listeners) {
        this.listeners = listeners;
        this.activity = activity;
        // When ContextKt.isValid rejects the activity, the resource lookup is skipped and both
        // title and message default to empty strings.
        this.title =  ContextKt.isValid(activity) ? LocalizationUtilKt.translate(activity.getString(R.string.wait)) : "";
        this.message = ContextKt.isValid(activity) ? LocalizationUtilKt.translate(activity.getString(R.string.getdata)) : "";
        isCancelable = false;
        loaderResult = null;
        loaderParams = null;
    }

    public BaseThreadLoader(Activity activity, String title, String message, BaseTaskLoader.OnTaskExecuteListeners listeners) {
        this.listeners = listeners;
        this.activity = activity;
        this.title = title;
        this.message = message;
        isCancelable = false;
        loaderResult = null;
        loaderParams = null;
    }

    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    /**
     * Returns true only if the dialog was built and shown. execute ignores the result, so the
     * worker starts even if this step failed.
     */
    private boolean beforerun() {
        boolean result = false;
        try {
            loadDialog = new CommonProgressBarDialog(activity, title);
            loadDialog.setCancelable(isCancelable);
            loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // interrupt only sets the worker's flag; OnExecute stops early only if it
                    // checks for it.
                    if (mainThread != null)
                        mainThread.interrupt();
                    if (loadDialog.isShowing())
                        loadDialog.dismiss();
                    if (listeners != null)
                        listeners.OnCancelExecute();
                }
            });
            // Unlike in BaseTaskLoader, OnBeforeExecute is called before the dialog is shown.
            if (listeners != null)
                listeners.OnBeforeExecute();

            loadDialog.show();
            result = true;
        } catch (Exception e) {
            Log.e(LOGTAG, "error beforerun", e);
        }
        return result;
    }

    private Runnable loader = new Runnable() {
        public void run() {
            try {
                if (listeners != null) {
                    // Runs off the UI thread and receives the exact array given to execute.
                    loaderResult = listeners.OnExecute(activity, loaderParams);
                }
            } catch (Exception e) {
                // Exceptions are only logged, at debug level, and not kept; this class has no
                // counterpart to BaseTaskLoader's getException.
                Log.d(LOGTAG, "error in loader runnable", e);
            } finally {
                // The finally ensures the UI callback and dialog dismissal run even when OnExecute
                // throws or the thread is interrupted.
                afterrun();
            }
        }
    };
    private Runnable afterLoader = new Runnable() {

        public void run() {
            try {
                if (listeners != null)
                    listeners.OnAfterExecute(loaderResult);
            } catch (Exception e) {
                Log.d(LOGTAG, "error in after loader runnable", e);
            } finally {
                // Dismissed after OnAfterExecute, and also when it throws.
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
            }
        }
    };

    private void run() {
        // Each execute starts a fresh thread, and nothing waits for it to finish.
        mainThread = new Thread(loader);
        mainThread.start();
    }

    private void afterrun() {

        // Called from the worker, so afterLoader is queued to the activity's UI thread.
        activity.runOnUiThread(afterLoader);
    }

    /**
     * Must be called on the UI thread, because beforerun creates and shows the dialog directly.
     */
    public void execute(Object... params) {
        loaderParams = params;

        beforerun();
        try {
            run();
        } catch (Exception e) {
            Log.e(LOGTAG, "error execute", e);
        }
    }

}
