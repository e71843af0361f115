/*
 * Binds R.layout.lat_lon_edit_dialog, a LinearLayout with two EditText fields for latitude and
 * longitude, to typed fields. Both inflate paths end in bind, which looks up et_latitude and
 * et_longitude and throws with the name of the first one missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class LatLonEditDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etLatitude;

    @NonNull
    public final EditText etLongitude;

    private LatLonEditDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etLatitude,
            @NonNull EditText etLongitude) {
        this.rootView = rootView;
        this.etLatitude = etLatitude;
        this.etLongitude = etLongitude;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LatLonEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LatLonEditDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added to parent only if attachToParent is true, which
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.lat_lon_edit_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Reports a missing id with NullPointerException rather than a return value, and throws
     * ClassCastException at the return if the root is not a LinearLayout.
     */
    @NonNull
    public static LatLonEditDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.et_latitude;
            EditText etLatitude = ViewBindings.findChildViewById(rootView, id);
            if (etLatitude == null) {
                break missingId;
            }

            id = R.id.et_longitude;
            EditText etLongitude = ViewBindings.findChildViewById(rootView, id);
            if (etLongitude == null) {
                break missingId;
            }

            return new LatLonEditDialogBinding((LinearLayout) rootView, etLatitude, etLongitude);
        }
        // Reached only through a break; id then holds the missing view's id, for example
        // et_longitude when only et_latitude was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
