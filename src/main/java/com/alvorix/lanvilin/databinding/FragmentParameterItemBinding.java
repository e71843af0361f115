/*
 * Binds the fragment_parameter_item layout, a MaterialCardView holding a title TextView and a
 * value TextView. bind finds both by id, title first, and throws a NullPointerException naming the
 * first one absent. The inflate overloads inflate the layout and delegate to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

public final class FragmentParameterItemBinding implements ViewBinding {
    /**
     * Holds the root; bind casts it to MaterialCardView only after both text views are found.
     */
    @NonNull private final MaterialCardView rootView;

    @NonNull public final TextView tvTitle;

    @NonNull public final TextView tvValue;

    private FragmentParameterItemBinding(@NonNull MaterialCardView rootView,
        @NonNull TextView tvTitle, @NonNull TextView tvValue) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParameterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParameterItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. The root is added to parent only when attachToParent is
        // true, so that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_parameter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParameterItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // If both text views are absent, the break happens at tv_title, so only tv_title is named.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView tvValue = ViewBindings.findChildViewById(rootView, id);
            if (tvValue == null) {
                break missingId;
            }

            // A root of another type fails here with ClassCastException, after both lookups have
            // succeeded.
            return new FragmentParameterItemBinding((MaterialCardView) rootView, tvTitle, tvValue);
        }
        // id holds the id of the failed lookup, resolved to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
