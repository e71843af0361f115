/*
 * Binds R.layout.layout_actionbar_spinner, a LinearLayout holding one Spinner, to a typed field.
 * Inflation ends in bind, which requires that spinner by id and throws with its name if it is
 * absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class LayoutActionbarSpinnerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner actionBarSpinner;

    private LayoutActionbarSpinnerBinding(@NonNull LinearLayout rootView,
            @NonNull Spinner actionBarSpinner) {
        this.rootView = rootView;
        this.actionBarSpinner = actionBarSpinner;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActionbarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActionbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; with attachToParent true the
        // root is added to it afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.layout_actionbar_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActionbarSpinnerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // With a single lookup, id can only be action_bar_spinner when the block is left early.
        missingId: {
            id = R.id.action_bar_spinner;
            Spinner actionBarSpinner = ViewBindings.findChildViewById(rootView, id);
            if (actionBarSpinner == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here, so a view tree with a different root type
            // throws ClassCastException even when the spinner is found.
            return new LayoutActionbarSpinnerBinding((LinearLayout) rootView, actionBarSpinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
