/*
 * Binds R.layout.item_upgrade_feature, a LinearLayout root with an ImageView and a TextView, to
 * typed fields. Inflation goes through bind, which finds both children by id and throws with the
 * name of the first one that is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemUpgradeFeatureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icCheck;

    @NonNull
    public final TextView tvFeature;

    private ItemUpgradeFeatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView icCheck,
            @NonNull TextView tvFeature) {
        this.rootView = rootView;
        this.icCheck = icCheck;
        this.tvFeature = tvFeature;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUpgradeFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUpgradeFeatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the root afterwards, so bind always gets the new
        // root; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_upgrade_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, or the cast at the return throws ClassCastException; only
     * ic_check and tv_feature are required.
     */
    @NonNull
    public static ItemUpgradeFeatureBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so the message after this block names whichever view was
        // missing first, checked in the order ic_check then tv_feature.
        missingId: {
            id = R.id.ic_check;
            ImageView icCheck = ViewBindings.findChildViewById(rootView, id);
            if (icCheck == null) {
                break missingId;
            }

            id = R.id.tv_feature;
            TextView tvFeature = ViewBindings.findChildViewById(rootView, id);
            if (tvFeature == null) {
                break missingId;
            }

            return new ItemUpgradeFeatureBinding((LinearLayout) rootView, icCheck, tvFeature);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
