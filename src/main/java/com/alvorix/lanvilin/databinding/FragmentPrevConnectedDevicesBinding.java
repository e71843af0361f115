/*
 * Binds the fragment_prev_connected_devices layout. Its root is itself the device-list
 * RecyclerView, so there are no children to look up. bind only checks the root for null and casts
 * it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class FragmentPrevConnectedDevicesBinding implements ViewBinding {
    @NonNull private final RecyclerView rootView;

    /**
     * Same object as rootView; both fields refer to the root view.
     */
    @NonNull public final RecyclerView rvDeviceList;

    private FragmentPrevConnectedDevicesBinding(@NonNull RecyclerView rootView,
        @NonNull RecyclerView rvDeviceList) {
        this.rootView = rootView;
        this.rvDeviceList = rvDeviceList;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrevConnectedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrevConnectedDevicesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. The root is added to parent only when attachToParent is
        // true, so that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_prev_connected_devices, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrevConnectedDevicesBinding bind(@NonNull View rootView) {
        // With no child lookups there is no id to report, so a null root is named directly in the
        // exception message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a RecyclerView fails here with ClassCastException.
        RecyclerView rvDeviceList = (RecyclerView) rootView;

        return new FragmentPrevConnectedDevicesBinding((RecyclerView) rootView, rvDeviceList);
    }
}
