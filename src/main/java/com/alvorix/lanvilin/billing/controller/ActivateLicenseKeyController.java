/*
 * Handles a license key typed into an EditText, from input restriction through server activation.
 * initView must run first, because it stores the field that the pattern check and activate read,
 * and it limits input to digits through ActivationCodeInputFilter. validateLicenseCode checks the
 * text format and then the network, showing a toast for whichever check fails. activate runs a
 * background task that sends the key to the billing client and refreshes service packages. The
 * task then either exits demo mode or turns server error replies into the public error codes it
 * hands to the caller's callback.
 */
package com.alvorix.lanvilin.billing.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActivationCodeInputFilter;
import com.alvorix.lanvilin.billing.BillingApiClient;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.controller.ActivityControllerCallback;
import com.alvorix.lanvilin.controller.ControllerCallback;
import com.alvorix.lanvilin.controller.FragmentControllerCallback;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.DialogExceptionHandlingAsyncTask;
import com.alvorix.lanvilin.utils.action.Action0;
import com.alvorix.lanvilin.utils.action.Action1;
import com.maximchuk.rest.api.client.http.HttpException;

import java.util.regex.Pattern;

import mobi.lanvilin.sync.billingsdk.BillingAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ContextWrapper so the controller itself can serve as the Context for toasts, string
 * lookups and the network check.
 */
public class ActivateLicenseKeyController extends ContextWrapper {
    /**
     * Codes passed to the onError callback; any failure these do not cover is reported as -1.
     */
    public static final int ERROR_INVALID_LICENSE_KEY = 0;
    public static final int ERROR_LICENSE_KEY_ALREADY_ACTIVATED = 1;

    /**
     * matches() needs the whole text to fit, so "1234-5678" passes while "12345678" or
     * "1234-56789" fail.
     */
    private final Pattern LICENSE_CODE_MATCHER = Pattern.compile("\\d{4}-\\d{4}");

    private final ControllerCallback callback;
    private EditText editText;

    public ActivateLicenseKeyController(Context base, ControllerCallback callback) {
        super(base);
        this.callback = callback;
    }

    /**
     * Must be called before the pattern check or activate, which both read editText and would hit
     * a null field otherwise.
     */
    public void initView(EditText editText) {
        this.editText = editText;
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new ActivationCodeInputFilter()});
    }

    public boolean isLicenseCodeMatchesPattern() {
        return LICENSE_CODE_MATCHER.matcher(editText.getText()).matches();
    }

    /**
     * A bad pattern takes precedence: when both the format and the network fail, only the
     * invalid-key toast appears.
     */
    public boolean validateLicenseCode() {
        boolean valid = isLicenseCodeMatchesPattern();

        if (valid && NetworkHelper.isNetworkConnected(this)) {
            return true;
        }

        if (!valid) {
            MessageToast.showToastError(this, translate(R.string.error_invalid_license_key));
        } else {
            MessageToast.showToastError(this, translate(R.string.no_internet_connection));
        }
        return false;
    }

    /**
     * Reads the text at call time and does not repeat the pattern or network check; the task shows
     * a wait dialog over the callback's activity.
     */
    public void activate(Action0 onSuccess, Action1<Integer> onError) {
        new ActivateKeyAsyncTask(callback.getActivity(), editText.getText().toString(), onSuccess, onError).execute();
    }


    public void cancelActivation() {
        AppboyHelper.SHOP.enterKeyCancel(ActivateLicenseKeyController.this);
    }


    private String translate(int resId) {
        return LocalizationUtilKt.translate(getString(resId));
    }

    public static ActivateLicenseKeyController forActivity(Activity activity) {
        return new ActivateLicenseKeyController(activity, new ActivityControllerCallback(activity));
    }

    public static ActivateLicenseKeyController forFragment(Fragment fragment) {
        // The fragment must be attached, because its activity becomes the base context used by
        // getString and toasts.
        return new ActivateLicenseKeyController(fragment.getActivity(), new FragmentControllerCallback(fragment));
    }


    /*******************************************************************************
     * Activate License Key Code.
     ******************************************************************************/

    private class ActivateKeyAsyncTask extends DialogExceptionHandlingAsyncTask<Void, Void, Void> {
        private final String licenseKey;
        private final Action0 onSuccess;
        private final Action1<Integer> onError;

        public ActivateKeyAsyncTask(Activity activity, String licenseKey, Action0 onSuccess, Action1<Integer> onError) {
            super(activity, R.string.billing_wait_activating);
            this.licenseKey = licenseKey;
            this.onSuccess = onSuccess;
            this.onError = onError;
        }

        @Override
        protected Void doInBackgroundOrThrow(Void... params) throws Exception {
            // When no client is returned nothing is sent, yet no exception is thrown, so the task
            // still finishes through onSuccess.
            BillingAPI billingClient = BillingApiClient.getClient(activity);
            if (billingClient != null) {
                billingClient.activateCode(licenseKey);
                // Runs only after activateCode returns normally; an exception from either call
                // ends up in onError.
                ServicePackagesUpdate.update(activity);
            }
            return null;
        }

        @Override
        protected void onError(Exception e) {
            // -1 marks an unrecognised failure. For example, a 406 whose message is
            // {"err":"already activated"} yields 1, while a 500, or a 406 with another err value
            // or a non-JSON message, stays -1.
            int errorCode = -1;
            if (e instanceof HttpException && ((HttpException) e).getErrorCode() == 406) {
                try {
                    // A 406 message is expected to be a JSON object with an "err" string; a parse
                    // failure or a missing key throws JSONException, which is ignored and leaves
                    // the code at -1.
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    switch (jsonObject.getString("err")) {
                        case "invalid activation code":
                            errorCode = ERROR_INVALID_LICENSE_KEY;
                            AppboyHelper.SHOP.enterKeyInvalidKey(activity, licenseKey);
                            MessageToast.showToastError(activity, translate(R.string.error_invalid_license_key));
                            break;
                        case "already activated":
                            errorCode = ERROR_LICENSE_KEY_ALREADY_ACTIVATED;
                            AppboyHelper.SHOP.enterKeyAlreadyActivated(activity, licenseKey);
                            MessageToast.showToastError(activity, translate(R.string.error_license_key_already_activated));
                            break;
                    }
                } catch (JSONException ignore) {
                }
            }

            // Only unrecognised failures are logged, and they get a generic toast, so known key
            // errors never show two toasts.
            if (errorCode == -1) {
                CrashlyticsUtils.logThrowable(e);
                MessageToast.showToastError(activity, translate(R.string.error_activate_license_key));
            }

            // The callback gets every failure, including -1, after the toast has been shown.
            if (onError != null) {
                onError.call(errorCode);
            }
        }

        @Override
        protected void onSuccess(Void v) {
            AppboyHelper.SHOP.enterKeyOk(activity);
            // A successful activation leaves demo mode and switches location to the internal
            // provider.
            DemoMode.exitDemo(activity, LocationProvider.ProviderType.INTERNAL);
            if (onSuccess != null) {
                onSuccess.call();
            }
        }
    }

}
