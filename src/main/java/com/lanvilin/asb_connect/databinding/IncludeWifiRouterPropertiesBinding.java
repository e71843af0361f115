/*
 * Binds the include_wifi_router_properties layout, a ConstraintLayout root holding a Group and two
 * text views, to typed fields. inflate creates the tree and calls bind; bind resolves
 * group_password, tv_wifi_password and tv_wifi_password_title in that order and fails on the first
 * one it cannot find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeWifiRouterPropertiesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group; setting its visibility applies to every view it references in the
     * layout.
     */
    @NonNull
    public final Group groupPassword;

    /**
     * Declared as AppCompatTextView, so the view with id tv_wifi_password must be of that type, or
     * assignment from the generic lookup in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView tvWifiPassword;

    @NonNull
    public final TextView tvWifiPasswordTitle;

    private IncludeWifiRouterPropertiesBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Group groupPassword,
            @NonNull AppCompatTextView tvWifiPassword,
            @NonNull TextView tvWifiPasswordTitle
    ) {
        this.rootView = rootView;
        this.groupPassword = groupPassword;
        this.tvWifiPassword = tvWifiPassword;
        this.tvWifiPasswordTitle = tvWifiPasswordTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeWifiRouterPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeWifiRouterPropertiesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the returned view is the layout root that bind expects, not the
        // parent.
        View root = inflater.inflate(R.layout.include_wifi_router_properties, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeWifiRouterPropertiesBinding bind(@NonNull View rootView) {
        int id;
        id_missing: {
            // The first id checked; if the group is absent, this is the id the exception names.
            id = R.id.group_password;
            Group groupPassword = ViewBindings.findChildViewById(rootView, id);
            if (groupPassword == null) {
                break id_missing;
            }

            id = R.id.tv_wifi_password;
            AppCompatTextView tvWifiPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiPassword == null) {
                break id_missing;
            }

            id = R.id.tv_wifi_password_title;
            TextView tvWifiPasswordTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiPasswordTitle == null) {
                break id_missing;
            }

            // The root cast is checked only after all three lookups succeed.
            return new IncludeWifiRouterPropertiesBinding((ConstraintLayout) rootView, groupPassword, tvWifiPassword,
                    tvWifiPasswordTitle);
        }
        // Reached through any of the three breaks; id holds the one that failed, so
        // getResourceName gives the name of that view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
