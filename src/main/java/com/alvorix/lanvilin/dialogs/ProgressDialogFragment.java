/*
 * Shows a retained, cancelable progress dialog with a translated message resource, and lets a
 * dismissal requested while the fragment is not resumed wait until onResume. Cancelling notifies
 * the hosting activity through ProgressDialogListener.
 */
package com.alvorix.lanvilin.dialogs;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;

public class ProgressDialogFragment extends BaseDialogFragment {

    private static final String ARG_MESSAGE = "message";

    private int messageId;
    private boolean dismissOnResume = false;

    public static ProgressDialogFragment newInstance(int message) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MESSAGE, message);
        progressDialogFragment.setArguments(bundle);
        return progressDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps messageId and the dismissOnResume flag across activity
        // recreation.
        setRetainInstance(true);
        setCancelable(true);
        messageId = getArguments().getInt(ARG_MESSAGE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getThemedLayoutInflater();
        View layout = inflater.inflate(R.layout.material_progress, null);

        TextView messageTextView = layout.findViewById(R.id.message);
        messageTextView.setText(translate(messageId));

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .create();
    }

    @Override
    public void onDestroyView() {
        try {
            if(getDialog()!= null && getRetainInstance()) {
                // With a retained instance, the dialog's dismiss listener is cleared before the
                // view goes away, so tearing down the dialog does not dismiss the fragment itself.
                getDialog().setOnDismissListener(null);
            }
        } catch (Exception e) {
            Log.e("setOnDismissListener", e.toString());
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dismissOnResume) {
            dismiss();
        }
    }

    @Override
    public void show (FragmentManager manager, String tag){
        // A fresh show clears any dismissal still pending from an earlier showing.
        dismissOnResume = false;
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        dismissOnResume = false;
        return super.show(transaction, tag);
    }

    public void dismissOnResume(){
        dismissOnResume = true;
    }

    @Override
    public void dismiss() {
        // Outside the resumed state the dismissal is only recorded and onResume performs it;
        // calling dismiss again before then just sets the flag again.
        if (isResumed()) {
            super.dismiss();
        } else {
            dismissOnResume();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Only an activity implementing ProgressDialogListener hears about the cancel; otherwise
        // cancelling just closes the dialog.
        if (getActivity() instanceof  ProgressDialogListener) {
            ((ProgressDialogListener) getActivity()).onCancelLoad(); // Cancel loading
        }
    }
}
