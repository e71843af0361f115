/*
 * Asks the billing client to activate a trial for one service package code on a background thread,
 * then refreshes the stored service packages. The two outcomes are handled on separate paths. On
 * success it logs the activation event, leaves demo mode for the internal location provider and
 * clears the trial-expired-shown flag through UserFlow. On error it logs the exception, reports
 * the failure with its message and shows a translated error toast.
 */
package com.alvorix.lanvilin.trial;

import android.app.Activity;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.BillingApiClient;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.DialogExceptionHandlingAsyncTask;

import mobi.lanvilin.sync.billingsdk.BillingAPI;

public class ActivateTrialAsyncTask extends DialogExceptionHandlingAsyncTask<Void, Void, Void> {

    private String servicePackageCode;

    public ActivateTrialAsyncTask(Activity activity, int dialogRes, String servicePackageCode) {
        super(activity, dialogRes);
        this.servicePackageCode = servicePackageCode;
    }

    @Override
    protected Void doInBackgroundOrThrow(Void... params) throws Exception {
        BillingAPI client = BillingApiClient.getClient(activity);
        // With no billing client, neither the activation nor the package refresh runs, and the
        // method returns null without throwing.
        if (client != null) {
            client.activateTrial(servicePackageCode);
            // Reached only if activateTrial returned without throwing, so packages are refreshed
            // only after an activation call that succeeded.
            ServicePackagesUpdate.update(activity);
        }
        return null;
    }

    @Override
    protected void onError(Exception e) {
        CrashlyticsUtils.logThrowable(e);
        AppboyHelper.TRIAL.activateError(activity, servicePackageCode, e.getMessage());
        MessageToast.showToastError(activity,
                LocalizationUtilKt.translate(activity.getString(R.string.error_activate_trial)));
    }
    @Override
    protected void onSuccess(Void aVoid) {
        AppboyHelper.TRIAL.activated(activity, servicePackageCode);
        // exitDemo does nothing when demo mode is already off, so this is harmless for users who
        // never entered demo.
        DemoMode.exitDemo(activity, LocationProvider.ProviderType.INTERNAL);
        UserFlow.startTrial(activity);
    }
}
