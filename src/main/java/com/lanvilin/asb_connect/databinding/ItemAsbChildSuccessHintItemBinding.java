/*
 * Binds the item_asb_child_success_hint_item layout to typed fields: the ConstraintLayout root,
 * kept both as rootView and as clMainView, plus an icon, three plain text views and a
 * StatusTextView. inflate creates the tree and calls bind, which casts the root first and then
 * resolves the five children by id in a fixed order. The first absent child stops binding with a
 * NullPointerException carrying its resource name.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;

public final class ItemAsbChildSuccessHintItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The root itself, so clMainView and getRoot() return the same object.
     */
    @NonNull
    public final ConstraintLayout clMainView;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final TextView tvGpsStatus;

    @NonNull
    public final TextView tvName;

    /**
     * StatusTextView is an app view class; the view with id tv_status must be of that type, or
     * assignment from the generic lookup throws ClassCastException.
     */
    @NonNull
    public final StatusTextView tvStatus;

    @NonNull
    public final TextView tvSubtitle;

    /**
     * bind passes the same root object for both rootView and clMainView.
     */
    private ItemAsbChildSuccessHintItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clMainView,
            @NonNull AppCompatImageView ivIcon,
            @NonNull TextView tvGpsStatus,
            @NonNull TextView tvName,
            @NonNull StatusTextView tvStatus,
            @NonNull TextView tvSubtitle
    ) {
        this.rootView = rootView;
        this.clMainView = clMainView;
        this.ivIcon = ivIcon;
        this.tvGpsStatus = tvGpsStatus;
        this.tvName = tvName;
        this.tvStatus = tvStatus;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAsbChildSuccessHintItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAsbChildSuccessHintItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that the returned view is the layout root that bind needs;
        // attaching happens on the next lines.
        View root = inflater.inflate(R.layout.item_asb_child_success_hint_item, parent, false);
        // A true attachToParent with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAsbChildSuccessHintItemBinding bind(@NonNull View rootView) {
        int id;
        id_missing: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException before a missing child can be reported.
            ConstraintLayout clMainView = (ConstraintLayout) rootView;

            // Lookup order is iv_icon, tv_gps_status, tv_name, tv_status, tv_subtitle; if iv_icon
            // is found but tv_gps_status is not, the break leaves id at R.id.tv_gps_status, and
            // the later views are not looked up.
            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break id_missing;
            }

            id = R.id.tv_gps_status;
            TextView tvGpsStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvGpsStatus == null) {
                break id_missing;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break id_missing;
            }

            id = R.id.tv_status;
            StatusTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break id_missing;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break id_missing;
            }

            // The repeated cast of rootView cannot fail here, because the same cast already
            // succeeded at the start of the block.
            return new ItemAsbChildSuccessHintItemBinding((ConstraintLayout) rootView, clMainView, ivIcon,
                    tvGpsStatus, tvName, tvStatus, tvSubtitle);
        }
        // Reached only through a break, with id set to the first missing view's id; the message
        // gives that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
