/*
 * Binds the fragment_new_bottom_widget layout. Its ConstraintLayout root holds two included
 * widgets, a GPS status widget and a track-parameter widget. The inflate overloads end in bind,
 * which finds each included view and wraps it in its own nested binding before building the
 * instance.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentNewBottomWidgetBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    /**
     * Same object as rootView. bind casts the root to this type before any lookup, so a root that
     * is not a ConstraintLayout fails with ClassCastException before any missing-view check.
     */
    @NonNull public final ConstraintLayout containerStatus;

    /**
     * Nested binding built by WidgetGpsStatusBinding.bind from the view under the gps id.
     */
    @NonNull public final WidgetGpsStatusBinding gps;

    @NonNull public final WidgetTrackParamBinding pattern;

    private FragmentNewBottomWidgetBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout containerStatus, @NonNull WidgetGpsStatusBinding gps,
        @NonNull WidgetTrackParamBinding pattern) {
        this.rootView = rootView;
        this.containerStatus = containerStatus;
        this.gps = gps;
        this.pattern = pattern;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewBottomWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewBottomWidgetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The root is added to parent afterwards only when
        // attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_new_bottom_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewBottomWidgetBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run gps first, then pattern. If gps is absent, the break skips the pattern
        // lookup and the gps id is the one reported.
        missingId: {
            ConstraintLayout containerStatus = (ConstraintLayout) rootView;

            id = R.id.gps;
            View gps = ViewBindings.findChildViewById(rootView, id);
            if (gps == null) {
                break missingId;
            }
            WidgetGpsStatusBinding gpsBinding = WidgetGpsStatusBinding.bind(gps);

            id = R.id.pattern;
            View pattern = ViewBindings.findChildViewById(rootView, id);
            if (pattern == null) {
                break missingId;
            }
            // Built only after both included views are found; the nested bindings come from those
            // views.
            WidgetTrackParamBinding patternBinding = WidgetTrackParamBinding.bind(pattern);

            return new FragmentNewBottomWidgetBinding((ConstraintLayout) rootView,
                containerStatus, gpsBinding, patternBinding);
        }
        // Reached only through a break, with id naming the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
