/*
 * Wraps the free-space row layout: a LinearLayout root with one bound child, v_splitter. inflate
 * builds the layout and bind looks up that child, throwing if it is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FreeSpaceRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so a view of any class with this id satisfies the lookup.
     */
    @NonNull
    public final View vSplitter;

    private FreeSpaceRowBinding(@NonNull LinearLayout rootView, @NonNull View vSplitter) {
        this.rootView = rootView;
        this.vSplitter = vSplitter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FreeSpaceRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FreeSpaceRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout's own root so bind can cast it. Attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.free_space_row, parent, false);
        // parent must be non-null here, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FreeSpaceRowBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name
        int id;
        // With a single lookup, the error path can only ever report v_splitter.
        missingId: {
            id = R.id.v_splitter;
            View vSplitter = ViewBindings.findChildViewById(rootView, id);
            if (vSplitter == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new FreeSpaceRowBinding((LinearLayout) rootView, vSplitter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
