/*
 * Shows the state of a trial for one service package, looked up by code in the service packages
 * table. It displays the days left and a description, with buttons to send feedback or open the
 * billing screen. Whether the trial is active picks the title, the message, the title colour style
 * and the neutral button. The screen orientation picks stacked or side-by-side buttons. Button
 * presses also log an event through AppboyHelper before acting.
 */
package com.lanvilin.gps_guidance.ui.dialog.products;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.task_manager.billing.BillingActivity;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.alvorix.lanvilin.utils.ActivityUtils;

import mobi.lanvilin.i18n.LocalizationHelper;

import org.oshkimaadziig.george.androidutils.SpanFormatter;

public class TrialExpireDialogFragment extends BaseDialogFragment {

    private static final String ARG_SERVICE_PACKAGE_CODE = "service_package_code";

    /**
     * The code is both the database lookup key and the text, after translation, inserted into the
     * description.
     */
    public static TrialExpireDialogFragment newInstance(String servicePackageCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SERVICE_PACKAGE_CODE, servicePackageCode);
        TrialExpireDialogFragment trialExpireDialogFragment = new TrialExpireDialogFragment();
        trialExpireDialogFragment.setArguments(bundle);
        return trialExpireDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LocalizationHelper localizationHelper = LocalizationHelper.instance();
        LayoutInflater li = getThemedLayoutInflater();

        View view = li.inflate(R.layout.trial_expire_dialog_fragment, null);
        TextView tvTrialDaysNumber = (TextView) view.findViewById(R.id.tv_trial_days_number);
        TextView tvTrialDays = (TextView) view.findViewById(R.id.tv_trial_days);
        TextView tvDescription1 = (TextView) view.findViewById(R.id.tv_description1);

        String servicePackageCode = getArguments().getString(ARG_SERVICE_PACKAGE_CODE);
        Cursor cursor = SimpleDBHelper.query(getActivity().getContentResolver(), TABLES.SERVICE_PACKAGES,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE, servicePackageCode);
        // The entity is dereferenced below without a null check, so a package row with this code
        // must exist when the dialog is created.
        ServicePackageEntity entity = SimpleDBHelper.getEntity(cursor, ServicePackageEntity.ENTITY_CREATOR);

        boolean isPortrait = ActivityUtils.isPortrait(getActivity());
        int styleRes;
        // Four styles result: stacked buttons in portrait and regular ones in landscape, each with
        // a green title for an active trial and a red title for an expired one.
        if (isPortrait)
            styleRes = entity.isTrialActive() ? R.style.AppTheme_AlertDialog_StackedButtons_GreenTitle : R.style.AppTheme_AlertDialog_StackedButtons_RedTitle;
        else
            styleRes = entity.isTrialActive() ? R.style.AppTheme_AlertDialog_GreenTitle : R.style.AppTheme_AlertDialog_RedTitle;

        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity(), styleRes)
                .setView(view)
                .setNegativeButton(translate(R.string.send_feedback), (dialog, which) -> {
                    AppboyHelper.TRIAL.sendFeedback(getActivity(), servicePackageCode);
                    new FeedbackMaker(getActivity()).makeFeedback();
                })
                .setPositiveButton(translate(R.string.go_to_store), (dialogInterface, i) -> {
                    AppboyHelper.TRIAL.shop(getActivity(), TrialExpireDialogFragment.class.getSimpleName());
                    startActivity(new Intent(getActivity(), BillingActivity.class));
                });
        tvTrialDaysNumber.setText(String.valueOf(entity.getTrialDaysLeft()));
        // The plural form is chosen by the day count, translated, then placed into the days_left
        // format; with 3 days left, the quantity string for 3 is used.
        tvTrialDays.setText(String.format(translate(R.string.days_left), localizationHelper.translate
                (getResources().getQuantityString(R.plurals.days, entity.getTrialDaysLeft()))
        ));
        if (entity.isTrialActive()) {
            tvDescription1.setText(SpanFormatter.format(Html.fromHtml(translate(R.string.trial_expire_message)),
                    localizationHelper.translate(servicePackageCode)));
            ad.setTitle(translate(R.string.trial_expire_title));
            // An active trial gets exactly one neutral button, chosen in this order. In demo mode
            // it leaves demo for internal GPS and opens the source picker. Otherwise it requests a
            // trial extension if the user flow allows one. Failing both, a continue button only
            // logs an event.
            if (DemoMode.isEnabled()) {
                ad.setNeutralButton(translate(R.string.select_gps_source), (dialog, which) -> {
                    DemoMode.exitDemo(getActivity(), LocationProvider.ProviderType.INTERNAL);
                    new GpsSourceDialogFragment().show(getFragmentManager(), null);
                });
            } else if (UserFlow.isExtendTrialAvailable(entity)) {
                setNeutralButtonExtendTrial(ad, servicePackageCode);
            } else {
                ad.setNeutralButton(translate(R.string.continue_trial),
                        (dialog, which) -> AppboyHelper.TRIAL.continueTrial(getActivity(), servicePackageCode));
            }
        } else {
            tvDescription1.setText(SpanFormatter.format(Html.fromHtml(translate(R.string.trial_expired_message)),
                    localizationHelper.translate(servicePackageCode)));
            // Expired trials colour both the day count and its label with the low_gps colour
            // resource.
            int redColor = getResources().getColor(R.color.low_gps);
            tvTrialDaysNumber.setTextColor(redColor);
            tvTrialDays.setTextColor(redColor);
            ad.setTitle(translate(R.string.trial_expired_title));
            // Without an available extension, an expired trial shows only the feedback and store
            // buttons.
            if (UserFlow.isExtendTrialAvailable(entity)) {
                setNeutralButtonExtendTrial(ad, servicePackageCode);
            }
        }

        return ad.create();
    }

    /**
     * Shared by both branches, so the extension request button looks and behaves the same whether
     * the trial is active or expired.
     */
    private void setNeutralButtonExtendTrial(AlertDialog.Builder ad, String servicePackageCode) {
        ad.setNeutralButton(translate(R.string.request_trial_extension_btn),
                (dialog, which) ->
                        FeedbackMaker.requestTrialExtension(getActivity(), servicePackageCode)
        );
    }

}
