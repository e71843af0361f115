/*
 * Static dialog helpers. One shows the GPS status dialog at most once per fragment manager, keyed
 * by a tag. Two overloads, for framework and AndroidX dialog fragments, size a dialog window as a
 * fraction of the display.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.view.Display;

import androidx.fragment.app.FragmentManager;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment;

public class DialogUtils {

    /**
     * Tag under which the status dialog is registered, and by which an existing copy is found.
     */
    public static final String GPS_STATUS_DIALOG_TAG = "dialog_status";

    public static void showProviderStatusDialog(FragmentManager fragmentManager) {
        // If a status dialog is already attached under the tag, a repeated call does nothing.
        if (fragmentManager.findFragmentByTag(GPS_STATUS_DIALOG_TAG) == null) {
            GpsStatusDialogFragment dialogFragment = new GpsStatusDialogFragment();
            dialogFragment.show(fragmentManager, GPS_STATUS_DIALOG_TAG);
        }
    }

    /**
     * percentWidth and percentHeight are integer resource ids, not percentages. A non-negative
     * value is read with getInteger and applied as a percent of the display size, so a resource
     * value of 80 on a 1080 px wide display gives 1080 * 0.80 = 864 px. A negative value goes to
     * setLayout unchanged, so constants such as MATCH_PARENT (-1) work.
     */
    public static void initDialogFragmentSize(DialogFragment dialogFragment,
                                              int percentWidth,
                                              int percentHeight) {
        // Without an activity, window manager or dialog window there is nothing to size, so the
        // call returns silently; it must therefore run after the dialog's window exists.
        if (dialogFragment.getActivity() == null) return;
        if (dialogFragment.getActivity().getWindowManager() == null) return;
        if (dialogFragment.getDialog().getWindow() == null) return;
        Display display = dialogFragment.getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        if(percentWidth >= 0) percentWidth = (int) (point.x * ((dialogFragment.getResources().getInteger(percentWidth))
                        / 100.0f));
        if(percentHeight >= 0) percentHeight = (int) (point.y * ((dialogFragment.getResources().getInteger(percentHeight))
                        / 100.0f));
        dialogFragment.getDialog().getWindow().setLayout(percentWidth, percentHeight);
    }

    /**
     * Same sizing rule as the framework overload: non-negative arguments are integer resource ids
     * holding percentages, and negative ones are passed to setLayout as is.
     */
    public static void initDialogFragmentSize(androidx.fragment.app.DialogFragment dialogFragment,
                                              int percentWidth,
                                              int percentHeight) {
        if (dialogFragment.getActivity() == null) return;
        if (dialogFragment.getActivity().getWindowManager() == null) return;
        if (dialogFragment.getDialog().getWindow() == null) return;
        Display display = dialogFragment.getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        if(percentWidth >= 0) percentWidth = (int) (point.x * ((dialogFragment.getResources().getInteger(percentWidth))
                / 100.0f));
        if(percentHeight >= 0) percentHeight = (int) (point.y * ((dialogFragment.getResources().getInteger(percentHeight))
                / 100.0f));
        dialogFragment.getDialog().getWindow().setLayout(percentWidth, percentHeight);
    }
}
