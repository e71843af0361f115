/*
 * Shows a trial offer dialog that displays both GPS sources, internal and external, as selected
 * icons with titles. It offers Later, which logs an event, or Start trial, which logs a shop event
 * and opens the billing screen. Phones get the wide two-option style.
 */
package com.lanvilin.gps_guidance.ui.dialog.products;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.lanvilin.task_manager.billing.BillingActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.lanviLinApplication;

public class TrialOfferDialogFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater li = getThemedLayoutInflater();

        View view = li.inflate(R.layout.trial_offer_dialog_fragment, null);

        initGpsSourceView(view.findViewById(R.id.gps_source_internal), R.drawable.gps_source_internal,
                R.string.gps_source_internal_gps);
        initGpsSourceView(view.findViewById(R.id.gps_source_external), R.drawable.gps_source_external,
                R.string.gps_source_external_gps);

        int style = lanviLinApplication.isPhone ? R.style.AppTheme_AlertDialog_2Option_Wide : R.style.AppTheme_AlertDialog_2Option;
        return new AlertDialog.Builder(getActivity(), style)
                .setTitle(translate(R.string.trial_offer_title))
                .setView(view)
                .setNegativeButton(translate(R.string.later),
                        (dialog, which) -> AppboyHelper.TRIAL.later(getActivity()))
                .setPositiveButton(translate(R.string.start_trial), (dialogInterface, i) -> {
                    // The shop event is tagged with this class name, which sets it apart from the
                    // same event sent by the trial expiry dialog.
                    AppboyHelper.TRIAL.shop(getActivity(), TrialOfferDialogFragment.class.getSimpleName());
                    startActivity(new Intent(getActivity(), BillingActivity.class));
                })
                .create();
    }

    /**
     * Takes a view holding an icon child and a title child and marks both as checked, with clicks
     * disabled on the icon, so the item shows as chosen but cannot be toggled; titleRes is passed
     * through translate.
     */
    protected void initGpsSourceView(View v, int iconRes, int titleRes) {
        ToggleImageButton icon = (ToggleImageButton) v.findViewById(R.id.icon);
        icon.setClickable(false);
        icon.setChecked(true);
        icon.setImageResource(iconRes);
        CheckedTextView title = (CheckedTextView) v.findViewById(R.id.title);
        title.setChecked(true);
        title.setText(translate(titleRes));
    }
}
