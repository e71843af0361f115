/*
 * Tells the user that a service package trial has started and sends them on to track recording.
 * onCreateDialog looks up the package by the code stored by newInstance and builds the title from
 * its trial day count. The dialog cannot be cancelled, so the continue button is the only way out.
 * That button finishes the host activity and starts RecordTrackActivity.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class TrialMsgDialogFragment extends BaseDialogFragment {

    public static final String PACKAGE_ID = "PACKAGE_ID";

    private ServicePackageEntity servicePackage;

    public static TrialMsgDialogFragment newInstance(String entityId){
        TrialMsgDialogFragment dialog = new TrialMsgDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE_ID, entityId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must come from newInstance; the stored code is matched against the CODE column
        // of the service packages table.
        String packageId = getArguments().getString(PACKAGE_ID);
        Cursor cursor = SimpleDBHelper.query(getActivity().getContentResolver(), TABLES.SERVICE_PACKAGES, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE, packageId);
        servicePackage = SimpleDBHelper.getEntity(cursor, ServicePackageEntity.ENTITY_CREATOR);

        // The title fills the trial subtitle format with the day count and the plural day word
        // chosen for that same count, then appends the activated text after a space.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog_GreenTitle)
                .setTitle(String.format(translate(R.string.start_trial_subtitle), servicePackage.getTrialDays(), LocalizationUtilKt.translate(getResources().getQuantityString(R.plurals.days, servicePackage.getTrialDays())))
                        + " " + translate(R.string.has_been_activated))
                .setMessage(translate(R.string.guidance_trial_activated_content))
                .setPositiveButton(translate(R.string.common_continue), (dialog1, which) -> {
                    // The host activity is finished before the next one starts, so going back does
                    // not return to it.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), RecordTrackActivity.class);
                    intent.putExtra("START_GPS_SOURCE", true);
                    startActivity(intent);
                })
                .setCancelable(false)
                .show();
        return dialog;
    }
}
