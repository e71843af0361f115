/*
 * Shows a dialog offered when a recording has no movement, displaying zero area, distance and
 * speed in the user's units alongside the elapsed duration, and lets the host activity choose to
 * save anyway or keep recording. The duration travels in the fragment arguments from newInstance
 * to onCreateDialog. The host activity is captured as the callback in onAttach, which runs before
 * the dialog is built, so both buttons can forward to it.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.utils.ActivityUtils;

public class NoMovementDialogFragment extends BaseDialogFragment {

    /**
     * Duration is in milliseconds; onCreateDialog divides it by 1000 before formatting, so 125000
     * becomes 125 seconds, shown as 02:05.
     */
    public static NoMovementDialogFragment newInstance(long duration) {
        NoMovementDialogFragment fragment = new NoMovementDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("duration", duration);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface NoMovementDialogFragmentCallbacks {

        void onSaveAnywayClick();

        void onContinueRecordingClick();
    }

    private NoMovementDialogFragmentCallbacks callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing fast here means a host that lacks the callbacks crashes on attach rather than
        // when a button is pressed.
        if (!(activity instanceof NoMovementDialogFragmentCallbacks)) {
            throw new RuntimeException(String.format("%s must implement %s", activity.getClass()
                    .getSimpleName(), NoMovementDialogFragmentCallbacks.class.getSimpleName()));
        }
        callback = (NoMovementDialogFragmentCallbacks) activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater li = getThemedLayoutInflater();
        boolean isPhone = lanviLinApplication.isPhone;
        // The horizontal layout is used only on phones in landscape; tablets get the vertical
        // layout in either orientation.
        @LayoutRes int layoutResId = isPhone && ActivityUtils.isLandscape(getActivity()) ? R.layout.no_movement_fragment_horizontal : R.layout.no_movement_fragment_vertical;
        View view = li.inflate(layoutResId, null);
        ((TextView) view.findViewById(R.id.track_params_area)).setText(MetricConverter.getArea(getActivity()).toUserSystemStr(0.0));
        ((TextView) view.findViewById(R.id.track_params_distance)).setText(MetricConverter.getLength(getActivity()).toUserSystemStr(0.0));
        ((TextView) view.findViewById(R.id.track_params_duration)).setText(DateUtils.formatElapsedTime(getArguments().getLong("duration") / 1000));
        ((TextView) view.findViewById(R.id.track_params_speed)).setText(MetricConverter.getSpeed(getActivity()).toUserSystemStr(0.0));

        return new AlertDialog.Builder(getActivity())
                .setTitle(translate(R.string.no_movement_title))
                .setView(view)
                .setPositiveButton(translate(R.string.common_save), (dialog, which) -> callback.onSaveAnywayClick())
                .setNegativeButton(translate(R.string.no_movement_continue), (dialog, which) -> callback.onContinueRecordingClick()).create();
    }
}
