/*
 * Shows a non-cancelable guide for drawing field boundaries, with a simulated pointer and a
 * sequence of images played each time it opens. shouldShowDialog keeps it showing until the
 * positive button has been pressed three times, counted in the default shared preferences. Once
 * the dialog is shown, a TouchSimulator clicks the image switcher at the points in pointerX and
 * pointerY; after each step the next image appears, and the first image comes back when the
 * animation ends. onStart then sizes the dialog's width from a resource coefficient.
 */
package com.lanvilin.task_manager.fields;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils;
import com.lanvilin.gps_guidance.utils.TouchSimulator;
import com.alvorix.lanvilin.R;

public class DrawFieldGuideDialogFragment extends BaseDialogFragment {

    /**
     * Counts presses of the positive button, not how many times the guide was shown.
     */
    private static final String PREF_HINT_SHOWN_COUNT = "draw_field_hint_shown_count";
    private static final int SHOW_HINT_MAX_TIMES = 3;

    /**
     * images[0] is the resting image and images[i + 1] follows step i, so the four pointer steps
     * use indices 1 to 4.
     */
    private static final int[] images = new int[]{
            R.drawable.boundaries0,
            R.drawable.boundaries1,
            R.drawable.boundaries2,
            R.drawable.boundaries3,
            R.drawable.boundaries4
    };
    /**
     * Paired by index: step k uses (pointerX[k], pointerY[k]), so both arrays need the same
     * length.
     */
    private static final float[] pointerX = new float[]{0.36f, 0.74f, 0.65f, 0.36f};
    private static final float[] pointerY = new float[]{0.21f, 0.21f, 0.84f, 0.92f};

    public static boolean shouldShowDialog(Context context) {
        int showedTimes = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_HINT_SHOWN_COUNT, 0);
        // Example: counts 0, 1 and 2 show the guide; 3 or more hide it.
        return showedTimes < SHOW_HINT_MAX_TIMES;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so the dialog can only be closed with the positive button, which also
        // raises the counter.
        setCancelable(false);
        @SuppressLint("InflateParams")
        View view = getThemedLayoutInflater().inflate(R.layout.draw_field_guide_dialog_fragment, null);
        final ImageSwitcher imageSwitcher = view.findViewById(R.id.image_switcher);
        // Landscape uses the wide dialog theme.
        final int theme = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? R.style.AppTheme_AlertDialog
                : R.style.AppTheme_AlertDialog_Wide;

        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), theme)
                .setIcon(R.drawable.ic_info_outline)
                .setTitle(translate(R.string.draw_field_guide_title))
                .setView(view)
                .setPositiveButton(translate(R.string.got_it),
                        (dialog1, which) -> {
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            int showCount = sp.getInt(PREF_HINT_SHOWN_COUNT, 0);
                            // Stores the count plus one; apply writes the change in the
                            // background.
                            sp.edit().putInt(PREF_HINT_SHOWN_COUNT, showCount + 1).apply();
                        })
                .create();
        // The simulation starts only once the dialog is shown, when its content view exists to
        // host the pointer.
        dialog.setOnShowListener(dialogInterface -> {
            final Dialog alertDialog = (Dialog) dialogInterface;
            final TouchSimulator touchSimulator = new TouchSimulator(getActivity(),
                    (ViewGroup) alertDialog.findViewById(android.R.id.content));
            touchSimulator.simulateClick(imageSwitcher, pointerX, pointerY, true, 500, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imageSwitcher.setImageResource(images[0]);
                }
            }, i -> imageSwitcher.setImageResource(images[i + 1]));
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Height wraps the content.
        DialogUtils.initDialogFragmentSize(this, R.integer.gps_status_width_coef, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
