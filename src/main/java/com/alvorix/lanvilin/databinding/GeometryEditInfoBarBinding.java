/*
 * Binds the area and perimeter text views of the geometry edit info bar to final fields under a
 * LinearLayout root. inflate builds the layout and bind looks up tv_area, then tv_perimeter,
 * throwing with the name of the first one missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GeometryEditInfoBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * R.id.tv_area is also looked up by the track-status binding. Ids are shared across layouts,
     * but each lookup searches only under its own root view.
     */
    @NonNull
    public final TextView tvArea;

    @NonNull
    public final TextView tvPerimeter;

    private GeometryEditInfoBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvArea,
            @NonNull TextView tvPerimeter) {
        this.rootView = rootView;
        this.tvArea = tvArea;
        this.tvPerimeter = tvPerimeter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeometryEditInfoBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GeometryEditInfoBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as this layout's root, which bind casts. Attaching is done
        // below.
        View root = inflater.inflate(R.layout.geometry_edit_info_bar, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeometryEditInfoBarBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name
        int id;
        // If both text views are missing, only tv_area is reported, because it is checked first.
        missingId: {
            id = R.id.tv_area;
            TextView tvArea = ViewBindings.findChildViewById(rootView, id);
            if (tvArea == null) {
                break missingId;
            }

            id = R.id.tv_perimeter;
            TextView tvPerimeter = ViewBindings.findChildViewById(rootView, id);
            if (tvPerimeter == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new GeometryEditInfoBarBinding((LinearLayout) rootView, tvArea, tvPerimeter);
        }
        // Converts the failed id to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
