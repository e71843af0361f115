/*
 * Binds R.layout.lets_start_fragment to typed fields: the LinearLayout root, exposed again as
 * clMainContainer, plus an AppCompatImageView and two TextViews. The inflate overloads hand the
 * new root to bind, which casts it, looks up the three children by id and throws with the name of
 * the first absent one.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class LetsStartFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Although a separate field, this refers to the root itself, the same object getRoot()
     * returns.
     */
    @NonNull
    public final LinearLayout clMainContainer;

    @NonNull
    public final AppCompatImageView ivTypeIcon;

    @NonNull
    public final TextView tvJustTap;

    @NonNull
    public final TextView tvLetsStartText;

    private LetsStartFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout clMainContainer, @NonNull AppCompatImageView ivTypeIcon,
            @NonNull TextView tvJustTap, @NonNull TextView tvLetsStartText) {
        this.rootView = rootView;
        this.clMainContainer = clMainContainer;
        this.ivTypeIcon = ivTypeIcon;
        this.tvJustTap = tvJustTap;
        this.tvLetsStartText = tvLetsStartText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LetsStartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LetsStartFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and then adds the root when attachToParent is true, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.lets_start_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a LinearLayout fails at the first statement of the block with
     * ClassCastException, before any id is checked.
     */
    @NonNull
    public static LetsStartFragmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            LinearLayout clMainContainer = (LinearLayout) rootView;

            // Lookups run in the order iv_type_icon, tv_just_tap, tv_lets_start_text; the first
            // null leaves id at that view for the message below.
            id = R.id.iv_type_icon;
            AppCompatImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeIcon == null) {
                break missingId;
            }

            id = R.id.tv_just_tap;
            TextView tvJustTap = ViewBindings.findChildViewById(rootView, id);
            if (tvJustTap == null) {
                break missingId;
            }

            id = R.id.tv_lets_start_text;
            TextView tvLetsStartText = ViewBindings.findChildViewById(rootView, id);
            if (tvLetsStartText == null) {
                break missingId;
            }

            // The private root field and clMainContainer both get the same LinearLayout.
            return new LetsStartFragmentBinding((LinearLayout) rootView, clMainContainer, ivTypeIcon,
                    tvJustTap, tvLetsStartText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
