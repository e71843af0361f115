/*
 * Binds R.layout.lat_lng_panel, a LinearLayout with latitude and longitude TextViews, to typed
 * fields. The inflate overloads inflate the layout without attaching it, optionally add it to the
 * parent, and pass the root to bind, which requires both text views by id.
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

public final class LatLngPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLatitude;

    @NonNull
    public final TextView tvLongitude;

    private LatLngPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLatitude,
            @NonNull TextView tvLongitude) {
        this.rootView = rootView;
        this.tvLatitude = tvLatitude;
        this.tvLongitude = tvLongitude;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LatLngPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LatLngPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets it supply layout params; attachToParent true then adds the root
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.lat_lng_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated view tree whose root is a LinearLayout containing tv_latitude
     * and tv_longitude.
     */
    @NonNull
    public static LatLngPanelBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // If tv_latitude is absent, the block exits with id still at tv_latitude, so the thrown
        // message names it and tv_longitude is never looked up.
        missingId: {
            id = R.id.tv_latitude;
            TextView tvLatitude = ViewBindings.findChildViewById(rootView, id);
            if (tvLatitude == null) {
                break missingId;
            }

            id = R.id.tv_longitude;
            TextView tvLongitude = ViewBindings.findChildViewById(rootView, id);
            if (tvLongitude == null) {
                break missingId;
            }

            return new LatLngPanelBinding((LinearLayout) rootView, tvLatitude, tvLongitude);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
