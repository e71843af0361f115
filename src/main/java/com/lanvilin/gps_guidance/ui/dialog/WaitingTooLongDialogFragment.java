/*
 * Shows an explanation dialog for a long wait, letting the user dismiss it or open the GPS source
 * picker as a new dialog fragment.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.alvorix.lanvilin.R;

public class WaitingTooLongDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null negative listener means that button only closes the dialog; the positive one
        // shows GpsSourceDialogFragment through the same fragment manager.
        return new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog_2Option)
                .setTitle(translate(R.string.waiting_long_title))
                .setView(getThemedLayoutInflater().inflate(R.layout.waiting_too_long_dialog_fragment, null))
                .setNegativeButton(translate(R.string.got_it), null)
                .setPositiveButton(translate(R.string.change_source), (dialog, which) -> new GpsSourceDialogFragment().show(getFragmentManager(), null))
                .create();
    }
}
