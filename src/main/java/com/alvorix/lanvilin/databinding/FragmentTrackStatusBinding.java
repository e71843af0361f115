/*
 * Binds the eleven child views of the track-status layout to typed final fields: a ComposeView,
 * two ConstraintLayout containers, a ToggleImageButton, a progress bar and six text views. inflate
 * builds the layout and hands its root to bind. bind looks each view up by id in declaration order
 * and either builds the binding or throws, naming the first id it could not find. No public field
 * refers to the root itself, so the root is reachable only through getRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class FragmentTrackStatusBinding implements ViewBinding {
    /**
     * Root LinearLayout. bind casts the given view to this type, so binding a root of any other
     * type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * ComposeView that hosts composable content inside this view-based layout. bind only finds it
     * and sets no content on it.
     */
    @NonNull
    public final ComposeView composableLegendWidget;

    @NonNull
    public final ConstraintLayout containerIndicators;

    @NonNull
    public final ConstraintLayout containerProgress;

    /**
     * The lookup result is assigned as a ToggleImageButton, so the view with this id in the layout
     * must be of that class or the assignment fails.
     */
    @NonNull
    public final ToggleImageButton ibSwitchButton;

    @NonNull
    public final ProgressBar pbProgress;

    @NonNull
    public final TextView tvArea;

    @NonNull
    public final TextView tvDistance;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final TextView tvTrackInfo;

    /**
     * Private; only bind calls it, after every lookup has succeeded.
     */
    private FragmentTrackStatusBinding(@NonNull LinearLayout rootView,
            @NonNull ComposeView composableLegendWidget,
            @NonNull ConstraintLayout containerIndicators,
            @NonNull ConstraintLayout containerProgress,
            @NonNull ToggleImageButton ibSwitchButton, @NonNull ProgressBar pbProgress,
            @NonNull TextView tvArea, @NonNull TextView tvDistance, @NonNull TextView tvDuration,
            @NonNull TextView tvProgress, @NonNull TextView tvSpeed,
            @NonNull TextView tvTrackInfo) {
        this.rootView = rootView;
        this.composableLegendWidget = composableLegendWidget;
        this.containerIndicators = containerIndicators;
        this.containerProgress = containerProgress;
        this.ibSwitchButton = ibSwitchButton;
        this.pbProgress = pbProgress;
        this.tvArea = tvArea;
        this.tvDistance = tvDistance;
        this.tvDuration = tvDuration;
        this.tvProgress = tvProgress;
        this.tvSpeed = tvSpeed;
        this.tvTrackInfo = tvTrackInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating without a parent, so the root carries no parent layout params.
     */
    @NonNull
    public static FragmentTrackStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrackStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root rather than the parent, which bind's
        // LinearLayout cast relies on. The parent is still used for layout params.
        View root = inflater.inflate(R.layout.fragment_track_status, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step sets id first and then searches the views under rootView. The first null jumps out
     * of the labeled block, so later ids are never checked.
     */
    @NonNull
    public static FragmentTrackStatusBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name
        int id;
        missingId: {
            id = R.id.composable_legend_widget;
            ComposeView composableLegendWidget = ViewBindings.findChildViewById(rootView, id);
            if (composableLegendWidget == null) {
                break missingId;
            }

            id = R.id.container_indicators;
            ConstraintLayout containerIndicators = ViewBindings.findChildViewById(rootView, id);
            if (containerIndicators == null) {
                break missingId;
            }

            id = R.id.container_progress;
            ConstraintLayout containerProgress = ViewBindings.findChildViewById(rootView, id);
            if (containerProgress == null) {
                break missingId;
            }

            id = R.id.ib_switch_button;
            ToggleImageButton ibSwitchButton = ViewBindings.findChildViewById(rootView, id);
            if (ibSwitchButton == null) {
                break missingId;
            }

            id = R.id.pb_progress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.tv_area;
            TextView tvArea = ViewBindings.findChildViewById(rootView, id);
            if (tvArea == null) {
                break missingId;
            }

            id = R.id.tv_distance;
            TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
            if (tvDistance == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_track_info;
            TextView tvTrackInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvTrackInfo == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned non-null.
            return new FragmentTrackStatusBinding((LinearLayout) rootView, composableLegendWidget,
                    containerIndicators, containerProgress, ibSwitchButton, pbProgress, tvArea,
                    tvDistance, tvDuration, tvProgress, tvSpeed, tvTrackInfo);
        }
        // If ib_switch_button is absent, the three lookups before it succeed, id stays
        // R.id.ib_switch_button, and that id's full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as NullPointerException with the resource name appended to a fixed
        // prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
