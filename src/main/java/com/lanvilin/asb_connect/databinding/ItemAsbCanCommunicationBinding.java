/*
 * Binds the item_asb_can_communication layout, a LinearLayoutCompat root with two text views, to
 * typed fields. inflate creates the tree and calls bind; bind finds tv_item_name and then
 * tv_item_status, and throws a NullPointerException naming the first one that is absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbCanCommunicationBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Both text views are children found by id under the root, not the root itself.
     */
    @NonNull
    public final TextView tvItemName;

    @NonNull
    public final TextView tvItemStatus;

    private ItemAsbCanCommunicationBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull TextView tvItemName,
            @NonNull TextView tvItemStatus
    ) {
        this.rootView = rootView;
        this.tvItemName = tvItemName;
        this.tvItemStatus = tvItemStatus;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAsbCanCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAsbCanCommunicationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the inflater returns the layout root rather than the parent.
        View root = inflater.inflate(R.layout.item_asb_can_communication, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAsbCanCommunicationBinding bind(@NonNull View rootView) {
        int id;
        id_missing: {
            // Checked first, so when both views are missing, only tv_item_name is named in the
            // exception.
            id = R.id.tv_item_name;
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break id_missing;
            }

            id = R.id.tv_item_status;
            TextView tvItemStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvItemStatus == null) {
                break id_missing;
            }

            // The cast runs only after both lookups succeed and throws ClassCastException if the
            // root is not a LinearLayoutCompat.
            return new ItemAsbCanCommunicationBinding((LinearLayoutCompat) rootView, tvItemName, tvItemStatus);
        }
        // id holds whichever of the two ids failed, and getResourceName turns it into its full
        // package:type/entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
