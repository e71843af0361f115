/*
 * Decorates a Checkout RequestListener with UI. It posts a progress dialog 100 ms after
 * construction, removes or dismisses that dialog when the request ends, and then forwards the
 * result. On error, the wrapped listener is told first. Unless the user canceled, the failure is
 * then logged to Crashlytics, except for NO_INTERNET, and shown in a dialog whose message depends
 * on the response code. A static helper turns numeric codes into their constant names by
 * reflection over ResponseCodes and ServicePackageVerifier.
 */
package com.alvorix.lanvilin.billing;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Handler;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.lang.reflect.Field;

import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;

public class ErrorHandlerRequestListener<T> implements RequestListener<T> {

    private static final String DIALOG_TAG = ErrorHandlerRequestListener.class.getSimpleName();
    /**
     * Delay in milliseconds; a request that finishes within it never shows the progress dialog
     * because its runnable is removed first.
     */
    private static final int DIALOG_DELAY = 100;

    private Activity activity;
    private ActivityCheckoutHelper checkoutHelper;
    private RequestListener<T> requestListener;
    private Handler dialogHandler;
    private Runnable dialogRunnable;


    public ErrorHandlerRequestListener(ActivityCheckoutHelper checkoutHelper,
                                       RequestListener<T> listener, final int resDialogMessage) {
        activity = checkoutHelper.getActivity();
        this.checkoutHelper = checkoutHelper;
        this.requestListener = listener;
        // Handler() binds to the constructing thread's Looper, so the listener must be created on
        // a thread that has one, normally the main thread.
        dialogHandler = new Handler();
        // Progress dialog will be appear with delay
        dialogRunnable = new Runnable() {
            @Override
            public void run() {
                ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(resDialogMessage);
                dialogFragment.show(activity.getFragmentManager(), DIALOG_TAG);
            }
        };
        // The delay starts here, at construction, not when the request is actually sent.
        dialogHandler.postDelayed(dialogRunnable, DIALOG_DELAY);
    }


    @Override
    public void onSuccess(T result) {
        cancelOrDismissDialog();
        requestListener.onSuccess(result);
    }

    @Override
    public void onError(final int response, final Exception e) {
        // Dismisses before forwarding, so the wrapped listener's own UI is not covered by the
        // progress dialog.
        cancelOrDismissDialog();
        requestListener.onError(response, e);
        if (response != ResponseCodes.USER_CANCELED) {
            final String responseString = responseCodeToString(response);
            // NO_INTERNET is an expected offline case, so only the other codes are sent to
            // Crashlytics.
            if (response != ServicePackageVerifier.NO_INTERNET) {
                CrashlyticsUtils.logThrowable(new Exception(responseString, e));
            }

            if (response == ServicePackageVerifier.NO_INTERNET) {
                checkoutHelper.showOkDialog(LocalizationUtilKt.translate(activity.getString(R.string.billing_verify_error_no_internet)));
            } else if (response == ServicePackageVerifier.ACTIVATION_ERROR) {
                checkoutHelper.showOkDialog(LocalizationUtilKt.translate(activity.getString(R.string.billing_verify_error)));
            } else {
                checkoutHelper.showOkDialog(LocalizationUtilKt.translate(
                      activity.getString(R.string.billing_purchase_error))
                      + (responseString != null ? " " + responseString : ""));
            }
        }
    }

    private void cancelOrDismissDialog() {
        // Covers both timings: a pending runnable is dropped before it shows anything, and an
        // already shown dialog is found by its tag and dismissed.
        dialogHandler.removeCallbacks(dialogRunnable);
        DialogFragment dialog
                = (DialogFragment) activity.getFragmentManager().findFragmentByTag(DIALOG_TAG);
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Returns null when neither class has a constant with that value.
     */
    public static String responseCodeToString(int responseCode) {
        String responseName = responseCodeToString(responseCode, ResponseCodes.class);
        // There can be conflicts in ResponseCodes, we search first in ResponseCodes, then
        // in ServicePackageVerifier (it's codes >= 100)
        if (responseName == null) {
            // A value such as 100 resolves to NO_INTERNET only when no ResponseCodes constant also
            // equals 100.
            responseName = responseCodeToString(responseCode, ServicePackageVerifier.class);
        }
        return responseName;
    }

    static String responseCodeToString(int responseCode, Class clazz) {
        String responseName = null;
        final Field[] fields = clazz.getFields();
        try {
            for (Field field : fields) {
                // The mask is PUBLIC, STATIC and FINAL (1, 8, 16), and the check passes when any
                // one of them is set. Because the loop never breaks, several constants with the
                // same value yield the last one found.
                if (field.getType() == Integer.TYPE && (field.getModifiers() & (16 | 8 | 1)) > 0) {
                    if (field.getInt(null) == responseCode) {
                        responseName = field.getName();
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return responseName;
    }
}
