/*
 * Builds a non-cancelable progress dialog showing the given message; the AlertDialog created from
 * it is stored back through setAlertDialog so the caller can later fetch and dismiss it.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvorix.lanvilin.R;

public class TaskAcceptDialog extends AlertDialog.Builder {

    private Activity activity;
    private AlertDialog alertDialog;

    public TaskAcceptDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.task_action_progress_dialog, null);
        TextView tvLoadMessage = (TextView) dialogView.findViewById(R.id.tv_load_message);
        tvLoadMessage.setText(message);
        // With cancelable false, back presses and outside taps do not close the dialog, so it
        // stays until code dismisses it.
        setCancelable(false);
        setView(dialogView);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
}
