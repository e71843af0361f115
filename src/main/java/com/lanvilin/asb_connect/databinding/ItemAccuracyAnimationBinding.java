/*
 * Binds the item_accuracy_animation layout: a ConstraintLayout root, a LottieAnimationView and
 * four TextViews named by side. inflate creates the view tree and calls bind; bind takes the root
 * as clContainer, then resolves the five children by id in order and passes them all to the
 * private constructor. Only the first missing child is reported, as a NullPointerException
 * carrying its resource name.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;

public final class ItemAccuracyAnimationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The root itself rather than a child, so clContainer and getRoot() return the same object.
     */
    @NonNull
    public final ConstraintLayout clContainer;

    /**
     * An animation view from the Lottie library; it is required by bind like the text views.
     */
    @NonNull
    public final LottieAnimationView lvCalibration;

    /**
     * The four measure text views (bottom, left, right, top) are resolved in that order in bind,
     * not in the order top, left, right, bottom.
     */
    @NonNull
    public final TextView tvBottomMeasure;

    @NonNull
    public final TextView tvLeftMeasure;

    @NonNull
    public final TextView tvRightMeasure;

    @NonNull
    public final TextView tvTopMeasure;

    /**
     * The constructor receives the root twice, once as rootView and once as clContainer, since
     * bind passes the same object for both.
     */
    private ItemAccuracyAnimationBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clContainer,
            @NonNull LottieAnimationView lvCalibration,
            @NonNull TextView tvBottomMeasure,
            @NonNull TextView tvLeftMeasure,
            @NonNull TextView tvRightMeasure,
            @NonNull TextView tvTopMeasure
    ) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.lvCalibration = lvCalibration;
        this.tvBottomMeasure = tvBottomMeasure;
        this.tvLeftMeasure = tvLeftMeasure;
        this.tvRightMeasure = tvRightMeasure;
        this.tvTopMeasure = tvTopMeasure;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAccuracyAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAccuracyAnimationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that the inflater returns the layout root; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.item_accuracy_animation, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAccuracyAnimationBinding bind(@NonNull View rootView) {
        int id;
        id_missing: {
            // The cast happens before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException before any missing child could be reported.
            ConstraintLayout clContainer = (ConstraintLayout) rootView;

            // If lv_calibration is present but tv_left_measure is missing, the break leaves id at
            // R.id.tv_left_measure, and tv_right_measure and tv_top_measure are never looked up.
            id = R.id.lv_calibration;
            LottieAnimationView lvCalibration = ViewBindings.findChildViewById(rootView, id);
            if (lvCalibration == null) {
                break id_missing;
            }

            id = R.id.tv_bottom_measure;
            TextView tvBottomMeasure = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomMeasure == null) {
                break id_missing;
            }

            id = R.id.tv_left_measure;
            TextView tvLeftMeasure = ViewBindings.findChildViewById(rootView, id);
            if (tvLeftMeasure == null) {
                break id_missing;
            }

            id = R.id.tv_right_measure;
            TextView tvRightMeasure = ViewBindings.findChildViewById(rootView, id);
            if (tvRightMeasure == null) {
                break id_missing;
            }

            id = R.id.tv_top_measure;
            TextView tvTopMeasure = ViewBindings.findChildViewById(rootView, id);
            if (tvTopMeasure == null) {
                break id_missing;
            }

            // rootView is cast again here, but the cast already succeeded above, so it cannot fail
            // at this point.
            return new ItemAccuracyAnimationBinding((ConstraintLayout) rootView, clContainer, lvCalibration,
                    tvBottomMeasure, tvLeftMeasure, tvRightMeasure, tvTopMeasure);
        }
        // The message holds the package:type/entry name of the id that broke the block, for
        // example one ending in id/tv_left_measure.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
