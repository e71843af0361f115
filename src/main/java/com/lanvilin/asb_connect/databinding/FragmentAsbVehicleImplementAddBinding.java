/*
 * Binds the fragment_asb_vehicle_implement_add layout, a ConstraintLayout holding a toolbar, a
 * state indicator, a nested fragment container and action buttons, to typed fields. inflate
 * creates the view tree and hands it to bind. bind looks up each child by id and stops on the
 * first required one that is missing. Otherwise it calls the private constructor, so the instance
 * holds every resolved view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleImplementAddBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton btnContinue;
    public final MaterialButton btnGetHelp;
    /**
     * May be null: bind looks this button up without a null check, so the layout can leave it out.
     */
    public final MaterialButton btnGoBack;

    /**
     * Not a child lookup: bind sets it to the root itself, so it is the same object getRoot()
     * returns.
     */
    public final ConstraintLayout clMainContainer;

    public final FragmentContainerView fcvMainNavHostController;

    public final MaterialToolbar toolbar;

    public final IndicatorView viewStateIndicator;

    private FragmentAsbVehicleImplementAddBinding(
        ConstraintLayout rootView,
        MaterialButton btnContinue,
        MaterialButton btnGetHelp,
        MaterialButton btnGoBack,
        ConstraintLayout clMainContainer,
        FragmentContainerView fcvMainNavHostController,
        MaterialToolbar toolbar,
        IndicatorView viewStateIndicator
    ) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.btnGetHelp = btnGetHelp;
        this.btnGoBack = btnGoBack;
        this.clMainContainer = clMainContainer;
        this.fcvMainNavHostController = fcvMainNavHostController;
        this.toolbar = toolbar;
        this.viewStateIndicator = viewStateIndicator;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentAsbVehicleImplementAddBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }


    public static FragmentAsbVehicleImplementAddBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    public static FragmentAsbVehicleImplementAddBinding bind(View rootView) {
        int id;
        // Each required lookup stores its id in id before searching. A break out of this block
        // therefore leaves id at the first missing view, and the message after the block names it.
        missingId:
        {
            id = R.id.btn_continue;
            MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.btn_get_help;
            MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnGetHelp == null) {
                break missingId;
            }

            // Optional view: a null result is kept and passed to the constructor instead of ending
            // the bind.
            MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, R.id.btn_go_back);

            ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

            id = R.id.fcv_main_nav_host_controller;
            FragmentContainerView fcvMainNavHostController = ViewBindings.findChildViewById(rootView, id);
            if (fcvMainNavHostController == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_state_indicator;
            IndicatorView viewStateIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewStateIndicator == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a ConstraintLayout.
            return new FragmentAsbVehicleImplementAddBinding(
                (ConstraintLayout) rootView,
                btnContinue,
                btnGetHelp,
                btnGoBack,
                clMainContainer,
                fcvMainNavHostController,
                toolbar,
                viewStateIndicator
            );
        }
        // Reached only through a break. The numeric id is turned into its full resource name, so a
        // missing toolbar gives a message ending in the toolbar's resource name rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
