/*
 * Starts the demo, trial, trial-extension and purchase flows for a billing entity through a
 * ControllerCallback that wraps either an activity or a fragment. Most actions first send an
 * analytics event and then act. startTrial either opens a request form for a result or, when the
 * network is up, runs an activation task whose success calls the caller's callback. Purchases open
 * a link in a custom tab, using a request code the caller chooses.
 */
package com.alvorix.lanvilin.billing.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.Toast;

import com.lanvilin.gps_guidance.ui.StartTrialActivity;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.BillingEntity;
import com.alvorix.lanvilin.controller.ActivityControllerCallback;
import com.alvorix.lanvilin.controller.ControllerCallback;
import com.alvorix.lanvilin.controller.FragmentControllerCallback;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.trial.ActivateTrialAsyncTask;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.action.Action0;

public class BillingActionController {
    /**
     * Request code for launching StartTrialActivity; callers' buy request codes should differ from
     * 101 so the results can be told apart.
     */
    public static final int REQUEST_START_TRIAL = 101;

    private final ControllerCallback callback;

    public BillingActionController(ControllerCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess runs only when demo mode was not already on; otherwise an info toast appears and
     * the callback is skipped.
     */
    public void startDemo(BillingEntity serviceInfo, Action0 onSuccess) {
        if (!DemoMode.isEnabled()) {
            DemoMode.startDemo(callback.getActivity(), serviceInfo.getCode());
            if (onSuccess != null) {
                onSuccess.call();
            }
        } else {
            MessageToast.showToastInfo(callback.getActivity(), translate(R.string.start_demo_warning_already_in_demo), Toast.LENGTH_LONG);
        }
    }


    public void startTrial(BillingEntity serviceInfo, Action0 onSuccess) {
        // Sent for both branches before the form-or-activate decision, with the host activity's
        // simple class name as the source.
        AppboyHelper.TRIAL.beginActivation(callback.getActivity(), serviceInfo.getCode(), callback.getActivity().getClass().getSimpleName());
        // In the form branch onSuccess is never called here; the outcome comes back through the
        // activity result.
        if (serviceInfo.isRequestFormNeeded()) {
            // region Show request form
            Intent intent = new Intent(callback.getActivity(), StartTrialActivity.class);
            intent.putExtra("service_package_code", serviceInfo.getCode());
            callback.startActivityForResult(intent, REQUEST_START_TRIAL);
            // endregion
        } else {
            // region Start trial
            if (NetworkHelper.isNetworkConnected(callback.getActivity())) {
                AppboyHelper.TRIAL.activate(callback.getActivity(), serviceInfo.getCode());
                new LocalActivateTrialAsyncTask(callback.getActivity(), R.string.wait, serviceInfo.getCode(), onSuccess).execute();
            } else {
                AppboyHelper.TRIAL.activateError(callback.getActivity(), serviceInfo.getCode(), "no_internet_connection");
                MessageToast.showToastInfo(callback.getActivity(), LocalizationUtilKt.translate(callback.getResources().getString(R.string.start_trial_error_no_internet)), Toast.LENGTH_LONG);
            }
            //endregion
        }
    }

    public void extendTrial(BillingEntity serviceInfo) {
        FeedbackMaker.requestTrialExtension(callback.getActivity(), serviceInfo.getCode());
    }

    public void buy(BillingEntity serviceInfo, int requestCode) {
        // With a null buy link nothing happens: no event, no tab and no message.
        if (serviceInfo.getBuyLink() != null) {
            AppboyHelper.SHOP.buy(callback.getActivity(), serviceInfo.getCode());
            ActivityUtils.openLinkInCustomTab(callback.getActivity(), serviceInfo.getBuyLink(), requestCode);
        }
    }

    public void buyAntenna(int requestCode) {
        AppboyHelper.SHOP.buyAntenna(callback.getActivity());
        // The link comes from a string resource passed through translate, like the other
        // user-visible text.
        ActivityUtils.openLinkInCustomTab(callback.getActivity(), translate(R.string.buy_antenna_link), requestCode);
    }

    /**
     * Looks the string up through the callback's activity and then passes it through the
     * localization translate.
     */
    private String translate(int resId) {
        return LocalizationUtilKt.translate(callback.getActivity().getString(resId));
    }

    public static BillingActionController forActivity(Activity activity) {
        return new BillingActionController(new ActivityControllerCallback(activity));
    }

    public static BillingActionController forFragment(Fragment fragment) {
        return new BillingActionController(new FragmentControllerCallback(fragment));
    }

    private class LocalActivateTrialAsyncTask extends ActivateTrialAsyncTask {
        private Action0 onSuccess;

        public LocalActivateTrialAsyncTask(Activity activity, int wait, String serviceCode, Action0 onSuccess) {
            super(activity, wait, serviceCode);
            this.onSuccess = onSuccess;
        }

        @Override
        protected void onSuccess(Void aVoid) {
            // The base success handling runs before the caller's callback, so anything the base
            // class does is finished when onSuccess is called.
            super.onSuccess(aVoid);
            if (onSuccess != null) {
                onSuccess.call();
            }
        }
    }
}
