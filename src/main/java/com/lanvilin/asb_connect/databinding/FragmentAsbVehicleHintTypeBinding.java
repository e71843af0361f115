/*
 * Wraps the inflated fragment_asb_vehicle_hint_type layout, whose root is itself a TextView, in
 * typed fields. Both inflate overloads end in bind, which checks the root and builds the instance.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleHintTypeBinding implements ViewBinding {
    private final TextView rootView;

    /**
     * Same object as rootView, because bind casts the root to TextView for both, so text set here
     * changes the root view.
     */
    public final TextView tvMessage;

    private FragmentAsbVehicleHintTypeBinding(
        TextView rootView,
        TextView tvMessage
    ) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static FragmentAsbVehicleHintTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static FragmentAsbVehicleHintTypeBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed only so the root gets matching layout params; addView attaches it,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_asb_vehicle_hint_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    public static FragmentAsbVehicleHintTypeBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView textView = (TextView) rootView;

        return new FragmentAsbVehicleHintTypeBinding((TextView) rootView, textView);
    }
}
