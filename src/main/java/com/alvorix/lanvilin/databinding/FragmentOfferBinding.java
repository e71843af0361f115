/*
 * Binds the fragment_offer layout, a LinearLayout root with two buttons, an Epoxy recycler list
 * and a toolbar, into typed fields. Callers either inflate through the overloads or bind an
 * existing root. bind checks all four children in order and creates the instance only when every
 * one is found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.alvorix.lanvilin.R;

public final class FragmentOfferBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final Button btnOfferInterested;

    @NonNull public final Button btnOfferSkip;

    /**
     * The generic lookup result is assigned to EpoxyRecyclerView, so a view of another class under
     * rv_offer_list fails with ClassCastException at that assignment rather than being reported as
     * missing.
     */
    @NonNull public final EpoxyRecyclerView rvOfferList;

    /**
     * This is the androidx.appcompat Toolbar, so the layout's toolbar id must resolve to that
     * class.
     */
    @NonNull public final Toolbar toolbar;

    private FragmentOfferBinding(@NonNull LinearLayout rootView,
        @NonNull Button btnOfferInterested, @NonNull Button btnOfferSkip,
        @NonNull EpoxyRecyclerView rvOfferList, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnOfferInterested = btnOfferInterested;
        this.btnOfferSkip = btnOfferSkip;
        this.rvOfferList = rvOfferList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. The root is added to parent only when attachToParent is
        // true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_offer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOfferBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run interested button, skip button, list, then toolbar. With both btn_offer_skip
        // and toolbar absent, the break happens at btn_offer_skip, and only that id is reported.
        missingId: {
            id = R.id.btn_offer_interested;
            Button btnOfferInterested = ViewBindings.findChildViewById(rootView, id);
            if (btnOfferInterested == null) {
                break missingId;
            }

            id = R.id.btn_offer_skip;
            Button btnOfferSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnOfferSkip == null) {
                break missingId;
            }

            id = R.id.rv_offer_list;
            EpoxyRecyclerView rvOfferList = ViewBindings.findChildViewById(rootView, id);
            if (rvOfferList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four lookups succeed.
            return new FragmentOfferBinding((LinearLayout) rootView, btnOfferInterested,
                btnOfferSkip, rvOfferList, toolbar);
        }
        // Reached only through a break, so id names the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
