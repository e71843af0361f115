/*
 * Holds typed references to the root and ten child views of the
 * include_what_does_it_mean_rtk_frtk_dialog_message layout: two Guidelines, four ImageViews and
 * four TextViews. inflate creates the view tree and passes its root to bind, and bind resolves
 * every child by id before calling the private constructor. A missing child stops binding with a
 * NullPointerException that names the first id that was not found.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The two Guideline views are required like every other child, so a layout variant without
     * them cannot be bound.
     */
    @NonNull
    public final Guideline glCenterHorizontal;

    @NonNull
    public final Guideline glCenterVertical;

    /**
     * The image views and text views pair up by suffix (dgps, frtk, gps, rtk), and each group is
     * stored and looked up in the same order.
     */
    @NonNull
    public final ImageView ivDgps;

    @NonNull
    public final ImageView ivFrtk;

    @NonNull
    public final ImageView ivGps;

    @NonNull
    public final ImageView ivRtk;

    @NonNull
    public final TextView tvDgps;

    @NonNull
    public final TextView tvFrtk;

    @NonNull
    public final TextView tvGps;

    @NonNull
    public final TextView tvRtk;

    /**
     * The constructor only assigns fields; bind guarantees that every argument is non-null.
     */
    private IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Guideline glCenterHorizontal,
            @NonNull Guideline glCenterVertical,
            @NonNull ImageView ivDgps,
            @NonNull ImageView ivFrtk,
            @NonNull ImageView ivGps,
            @NonNull ImageView ivRtk,
            @NonNull TextView tvDgps,
            @NonNull TextView tvFrtk,
            @NonNull TextView tvGps,
            @NonNull TextView tvRtk
    ) {
        // The root is stored separately from the children and returned by getRoot.
        this.rootView = rootView;
        this.glCenterHorizontal = glCenterHorizontal;
        this.glCenterVertical = glCenterVertical;
        this.ivDgps = ivDgps;
        this.ivFrtk = ivFrtk;
        this.ivGps = ivGps;
        this.ivRtk = ivRtk;
        this.tvDgps = tvDgps;
        this.tvFrtk = tvFrtk;
        this.tvGps = tvGps;
        this.tvRtk = tvRtk;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent with attachToParent false, so the returned root is
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that the inflater returns the layout root rather than the
        // parent, which bind requires.
        View root = inflater.inflate(R.layout.include_what_does_it_mean_rtk_frtk_dialog_message, parent, false);
        // A true attachToParent with a null parent fails here, because addView is called on parent
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved, so the throw below can name whichever lookup broke out of
        // the block.
        int id;
        // Lookups run in order: guidelines, then images, then texts. If both iv_gps and tv_rtk
        // were absent, iv_gps would be reported because it is checked first, and the later lookups
        // would not run.
        id_missing: {
            id = R.id.gl_center_horizontal;
            Guideline glCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (glCenterHorizontal == null) {
                break id_missing;
            }

            id = R.id.gl_center_vertical;
            Guideline glCenterVertical = ViewBindings.findChildViewById(rootView, id);
            if (glCenterVertical == null) {
                break id_missing;
            }

            id = R.id.iv_dgps;
            ImageView ivDgps = ViewBindings.findChildViewById(rootView, id);
            if (ivDgps == null) {
                break id_missing;
            }

            id = R.id.iv_frtk;
            ImageView ivFrtk = ViewBindings.findChildViewById(rootView, id);
            if (ivFrtk == null) {
                break id_missing;
            }

            id = R.id.iv_gps;
            ImageView ivGps = ViewBindings.findChildViewById(rootView, id);
            if (ivGps == null) {
                break id_missing;
            }

            id = R.id.iv_rtk;
            ImageView ivRtk = ViewBindings.findChildViewById(rootView, id);
            if (ivRtk == null) {
                break id_missing;
            }

            id = R.id.tv_dgps;
            TextView tvDgps = ViewBindings.findChildViewById(rootView, id);
            if (tvDgps == null) {
                break id_missing;
            }

            id = R.id.tv_frtk;
            TextView tvFrtk = ViewBindings.findChildViewById(rootView, id);
            if (tvFrtk == null) {
                break id_missing;
            }

            id = R.id.tv_gps;
            TextView tvGps = ViewBindings.findChildViewById(rootView, id);
            if (tvGps == null) {
                break id_missing;
            }

            id = R.id.tv_rtk;
            TextView tvRtk = ViewBindings.findChildViewById(rootView, id);
            if (tvRtk == null) {
                break id_missing;
            }

            // The root cast happens only after every child is found and throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new IncludeWhatDoesItMeanRtkFrtkDialogMessageBinding((ConstraintLayout) rootView,
                    glCenterHorizontal, glCenterVertical, ivDgps, ivFrtk, ivGps, ivRtk, tvDgps, tvFrtk, tvGps, tvRtk);
        }
        // The message carries the full package:type/entry resource name of the missing id, for
        // example one ending in id/iv_gps.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
