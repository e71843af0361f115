/*
 * Gives typed access to the two image views of a gallery icon item under its LinearLayout root.
 * inflate builds the layout and passes the root to bind. bind looks up icon_item, then
 * icon_item_delete, and throws naming whichever is missing first.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GalleryIconItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconItem;

    /**
     * Looked up second, so it is reported as missing only when icon_item was found.
     */
    @NonNull
    public final ImageView iconItemDelete;

    private GalleryIconItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconItem,
            @NonNull ImageView iconItemDelete) {
        this.rootView = rootView;
        this.iconItem = iconItem;
        this.iconItemDelete = iconItemDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryIconItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryIconItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the returned view, and the parent only lends layout
        // params. Attaching happens below.
        View root = inflater.inflate(R.layout.gallery_icon_item, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryIconItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name
        int id;
        // If both images are missing, the error names icon_item, because its lookup runs first.
        missingId: {
            id = R.id.icon_item;
            ImageView iconItem = ViewBindings.findChildViewById(rootView, id);
            if (iconItem == null) {
                break missingId;
            }

            id = R.id.icon_item_delete;
            ImageView iconItemDelete = ViewBindings.findChildViewById(rootView, id);
            if (iconItemDelete == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout root is not a LinearLayout.
            return new GalleryIconItemBinding((LinearLayout) rootView, iconItem, iconItemDelete);
        }
        // id still refers to the failed lookup, so its resource name identifies the missing image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
