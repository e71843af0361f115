/*
 * Binds R.layout.l2_device_row to typed fields: the ConstraintLayout root, exposed again as
 * clDevice, plus an ImageView and two TextViews. Inflation always finishes in bind, which casts
 * the root, looks up the three children by id and throws with the name of the first one not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class L2DeviceRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView and getRoot(); it is filled by casting the root, not by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout clDevice;

    @NonNull
    public final ImageView ivDeviceType;

    @NonNull
    public final TextView tvDeviceId;

    @NonNull
    public final TextView tvDeviceIp;

    private L2DeviceRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clDevice, @NonNull ImageView ivDeviceType,
            @NonNull TextView tvDeviceId, @NonNull TextView tvDeviceIp) {
        this.rootView = rootView;
        this.clDevice = clDevice;
        this.ivDeviceType = ivDeviceType;
        this.tvDeviceId = tvDeviceId;
        this.tvDeviceIp = tvDeviceIp;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static L2DeviceRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static L2DeviceRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.l2_device_row, parent, false);
        // With attachToParent true, the root is added to parent after inflation, so parent must
        // not be null in that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout: the cast that fills clDevice runs before any lookup, so
     * a wrong root type fails with ClassCastException ahead of any missing-id error.
     */
    @NonNull
    public static L2DeviceRowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is not yet assigned here; that is allowed because the first break comes only
            // after id is set below, so the message after the block always has an id.
            ConstraintLayout clDevice = (ConstraintLayout) rootView;

            id = R.id.iv_device_type;
            ImageView ivDeviceType = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceType == null) {
                break missingId;
            }

            id = R.id.tv_device_id;
            TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceId == null) {
                break missingId;
            }

            id = R.id.tv_device_ip;
            TextView tvDeviceIp = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceIp == null) {
                break missingId;
            }

            // Passing the cast root twice gives rootView and clDevice the same reference.
            return new L2DeviceRowBinding((ConstraintLayout) rootView, clDevice, ivDeviceType,
                    tvDeviceId, tvDeviceIp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
