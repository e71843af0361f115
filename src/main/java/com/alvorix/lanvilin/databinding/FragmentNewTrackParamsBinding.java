/*
 * Binds the fragment_new_track_params layout: a CoordinatorLayout root holding a content view, a
 * confirm floating action button and eight included parameter widgets. Every widget is wrapped in
 * the same WidgetTrackParamBinding type, so callers reach the inner views of field, headland,
 * vehicle and the rest in the same way. bind resolves the ten children in declaration order and
 * stops at the first one absent, naming it in a NullPointerException. The inflate overloads only
 * inflate the layout and then delegate to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class FragmentNewTrackParamsBinding implements ViewBinding {
    @NonNull private final CoordinatorLayout rootView;

    /**
     * Kept as a plain View, so a caller that needs a specific type must cast it.
     */
    @NonNull public final View content;

    @NonNull public final FloatingActionButton fabConfirm;

    /**
     * Eight fields share this type, from field through vehicle. Each wraps a different included
     * view, found under its own id in bind.
     */
    @NonNull public final WidgetTrackParamBinding field;

    @NonNull public final WidgetTrackParamBinding fieldMapLayer;

    @NonNull public final WidgetTrackParamBinding headland;

    @NonNull public final WidgetTrackParamBinding implement;

    @NonNull public final WidgetTrackParamBinding pattern;

    @NonNull public final WidgetTrackParamBinding task;

    @NonNull public final WidgetTrackParamBinding uturnParameters;

    @NonNull public final WidgetTrackParamBinding vehicle;

    /**
     * Stores the already resolved views and nested bindings; argument order must match the field
     * order bind passes.
     */
    private FragmentNewTrackParamsBinding(@NonNull CoordinatorLayout rootView,
        @NonNull View content, @NonNull FloatingActionButton fabConfirm,
        @NonNull WidgetTrackParamBinding field, @NonNull WidgetTrackParamBinding fieldMapLayer,
        @NonNull WidgetTrackParamBinding headland, @NonNull WidgetTrackParamBinding implement,
        @NonNull WidgetTrackParamBinding pattern, @NonNull WidgetTrackParamBinding task,
        @NonNull WidgetTrackParamBinding uturnParameters,
        @NonNull WidgetTrackParamBinding vehicle) {
        this.rootView = rootView;
        this.content = content;
        this.fabConfirm = fabConfirm;
        this.field = field;
        this.fieldMapLayer = fieldMapLayer;
        this.headland = headland;
        this.implement = implement;
        this.pattern = pattern;
        this.task = task;
        this.uturnParameters = uturnParameters;
        this.vehicle = vehicle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the root exactly as bind received it, typed as CoordinatorLayout.
        return rootView;
    }

    @NonNull
    public static FragmentNewTrackParamsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewTrackParamsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. The root is added to parent afterwards only when
        // attachToParent is true, so that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_new_track_params, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewTrackParamsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookup order is content, fabConfirm, field, field_map_layer, headland, implement,
        // pattern, task, uturnParameters, vehicle. If both headland and vehicle are absent, the
        // break happens at headland, so the message names headland and vehicle is never searched.
        missingId: {
            id = R.id.content;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.fabConfirm;
            FloatingActionButton fabConfirm = ViewBindings.findChildViewById(rootView, id);
            if (fabConfirm == null) {
                break missingId;
            }

            id = R.id.field;
            View field = ViewBindings.findChildViewById(rootView, id);
            if (field == null) {
                break missingId;
            }
            // Each included view is bound right after it is found. If a later lookup fails, the
            // nested bindings built so far are local and are dropped with the exception.
            WidgetTrackParamBinding fieldBinding = WidgetTrackParamBinding.bind(field);

            id = R.id.field_map_layer;
            View fieldMapLayer = ViewBindings.findChildViewById(rootView, id);
            if (fieldMapLayer == null) {
                break missingId;
            }
            WidgetTrackParamBinding fieldMapLayerBinding = WidgetTrackParamBinding.bind(fieldMapLayer);

            id = R.id.headland;
            View headland = ViewBindings.findChildViewById(rootView, id);
            if (headland == null) {
                break missingId;
            }
            WidgetTrackParamBinding headlandBinding = WidgetTrackParamBinding.bind(headland);

            id = R.id.implement;
            View implement = ViewBindings.findChildViewById(rootView, id);
            if (implement == null) {
                break missingId;
            }
            WidgetTrackParamBinding implementBinding = WidgetTrackParamBinding.bind(implement);

            id = R.id.pattern;
            View pattern = ViewBindings.findChildViewById(rootView, id);
            if (pattern == null) {
                break missingId;
            }
            WidgetTrackParamBinding patternBinding = WidgetTrackParamBinding.bind(pattern);

            id = R.id.task;
            View task = ViewBindings.findChildViewById(rootView, id);
            if (task == null) {
                break missingId;
            }
            WidgetTrackParamBinding taskBinding = WidgetTrackParamBinding.bind(task);

            id = R.id.uturnParameters;
            View uturnParameters = ViewBindings.findChildViewById(rootView, id);
            if (uturnParameters == null) {
                break missingId;
            }
            WidgetTrackParamBinding uturnParametersBinding = WidgetTrackParamBinding.bind(uturnParameters);

            id = R.id.vehicle;
            View vehicle = ViewBindings.findChildViewById(rootView, id);
            if (vehicle == null) {
                break missingId;
            }
            WidgetTrackParamBinding vehicleBinding = WidgetTrackParamBinding.bind(vehicle);

            // The root is cast to CoordinatorLayout only here, after all ten lookups succeed. A
            // root of another type therefore reports any missing view before the
            // ClassCastException.
            return new FragmentNewTrackParamsBinding((CoordinatorLayout) rootView, content,
                fabConfirm, fieldBinding, fieldMapLayerBinding, headlandBinding,
                implementBinding, patternBinding, taskBinding, uturnParametersBinding,
                vehicleBinding);
        }
        // id holds the id of the lookup that returned null; getResourceName turns it into the full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
