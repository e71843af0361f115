/*
 * Binds the include_tip layout, whose root is a MaterialCardView, to typed fields. inflate builds
 * the tree and calls bind, which checks for the one required child, tv_tip, before constructing
 * the instance.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class IncludeTipBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView mcvItemInternet;

    @NonNull
    public final TextView tvTip;

    private IncludeTipBinding(
            @NonNull MaterialCardView rootView,
            @NonNull MaterialCardView mcvItemInternet,
            @NonNull TextView tvTip
    ) {
        this.rootView = rootView;
        this.mcvItemInternet = mcvItemInternet;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeTipBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false keeps the inflater returning the card itself rather than the parent; attaching is
        // done separately below.
        View root = inflater.inflate(R.layout.include_tip, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeTipBinding bind(@NonNull View rootView) {
        int id;
        id_missing: {
            // No id lookup is done here because the root doubles as this field; the cast throws
            // ClassCastException when the root is not a MaterialCardView, before tv_tip is
            // checked.
            MaterialCardView mcvItemInternet = (MaterialCardView) rootView;

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break id_missing;
            }

            return new IncludeTipBinding((MaterialCardView) rootView, mcvItemInternet, tvTip);
        }
        // Reached only when tv_tip is absent, since that is the only lookup in the block that can
        // break out.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
