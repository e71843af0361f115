/*
 * Lets the user pick a navigation pattern from one tile per NavPattern value and reports the
 * choice to the host activity. onAttach requires the activity to implement SelectPatternCallback
 * and keeps it as the callback; onCreateDialog builds the tiles, each tagged with its pattern;
 * onClick reads the tag, calls back and dismisses; onDismiss then tries to restore immersive mode
 * on the activity.
 */
package com.alvorix.lanvilin.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.ui.dialog.BaseSupportDialogFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.utils.FragmentUtils;

public class SelectPatternDialogFragment extends BaseSupportDialogFragment implements View.OnClickListener {


    public interface SelectPatternCallback {

        void onPatternSelected(NavPattern navPattern);
    }

    private SelectPatternCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The check runs before the cast below, which would otherwise throw ClassCastException for
        // a host without the interface.
        FragmentUtils.ensureImplements(activity, SelectPatternCallback.class);

        callback = (SelectPatternCallback) activity;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getThemedLayoutInflater();

        LinearLayout root = new LinearLayout(getActivity());

        Configuration configuration = getResources().getConfiguration();
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Tiles stack vertically in portrait and sit side by side in landscape.
        root.setOrientation(!isLandscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        for (NavPattern navPattern : NavPattern.values()) {
            PatternDisplayValues display = PatternDisplayValues.getDisplayValues(navPattern);
            View view = inflater.inflate(R.layout.pattern_widget, null);
            // The tag carries the pattern so the one shared click handler can tell the tiles
            // apart.
            view.setTag(navPattern);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(display.bigIconResId);
            ((TextView) view.findViewById(R.id.title)).setText(getString(display.nameResId));
            view.setOnClickListener(this);

            // Zero size on the main axis with weight 1 gives every tile an equal share, e.g. three
            // patterns would each take a third of the width.
            if (isLandscape){
                root.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            } else {
                root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
        }

        // Phones get the wide dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), lanviLinApplication.isPhone ?
            R.style.AppTheme_AlertDialog_Wide : R.style.AppTheme_AlertDialog);

        builder.setTitle(getString(R.string.dlg_select_pattern_title)).setView(root);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Set in onResume, once the window exists, so the dialog spans the full width while
            // its height follows the content; the null check covers a fragment shown without a
            // dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        NavPattern navPattern = (NavPattern) view.getTag();

        callback.onPatternSelected(navPattern);

        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, after a pick or a cancel, to try to return the activity to
        // immersive mode.
        ImmersiveActivity.RestoreImmersive.tryRestore(getActivity());
    }
}
