/*
 * Shows an alert dialog with a title, an inflated layout and two buttons, and reports the user's
 * choice to the host activity. The positive button calls onContinueRecordingClick and the negative
 * button calls onExitNowClick. onAttach stores the host activity as the callback target, or throws
 * if the activity does not implement the callback interface. onCreateDialog's button listeners
 * rely on that stored callback. newInstance is the factory that puts the given duration into the
 * arguments bundle.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;

public class NoMovementDialogFragment extends BaseDialogFragment {

    /**
     * Set in onAttach, which runs before onCreateDialog, so the button listeners find it assigned.
     */
    private NoMovementDialogFragmentCallbacks callback;

    /**
     * Contract the host activity must implement; each method corresponds to exactly one dialog
     * button.
     */
    public interface NoMovementDialogFragmentCallbacks {
        void onExitNowClick();

        void onContinueRecordingClick();
    }

    /**
     * Create new instance with give duration value
     *
     * @param duration current recording duration
     * @return new instance
     */
    public static NoMovementDialogFragment newInstance(long duration) {
        NoMovementDialogFragment noMovementDialogFragment = new NoMovementDialogFragment();
        Bundle bundle = new Bundle();
        // Kept in the fragment arguments under the key "duration", which the framework restores
        // when it re-creates the fragment.
        bundle.putLong("duration", duration);
        noMovementDialogFragment.setArguments(bundle);
        return noMovementDialogFragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time with a RuntimeException naming both the activity class and the
        // interface, instead of failing later on a button click.
        if (activity instanceof NoMovementDialogFragmentCallbacks) {
            callback = (NoMovementDialogFragmentCallbacks) activity;
        } else {
            throw new RuntimeException(String.format("%s must implement %s",
                    activity.getClass().getSimpleName(), NoMovementDialogFragmentCallbacks.class.getSimpleName()));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = getThemedLayoutInflater();

        // Inflating with a null parent is deliberate because the AlertDialog supplies the
        // container; the annotation silences the lint warning about it.
        @SuppressLint("InflateParams") @LayoutRes int layoutId = R.layout.no_movement_fragment_vertical;
        View view = layoutInflater.inflate(layoutId, null);
        // Clicking either button also dismisses the dialog, which is standard AlertDialog
        // behaviour, after the callback has run.
        return new AlertDialog.Builder(getActivity())
                .setTitle(translate(R.string.no_movement_title))
                .setView(view)
                .setPositiveButton(translate(R.string.no_movement_continue), (dialog, which) -> callback.onContinueRecordingClick())
                .setNegativeButton(translate(R.string.exit_now), (dialog, which) -> callback.onExitNowClick())
                .create();
    }

}
