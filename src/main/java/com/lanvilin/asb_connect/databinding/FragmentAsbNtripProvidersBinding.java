/*
 * Binds the views of the fragment_asb_ntrip_providers layout, whose root is a LinearLayoutCompat,
 * to typed final fields. inflate creates the layout and passes the root to bind. bind resolves
 * each child id in order, stops at the first required one that is missing and reports it by
 * resource name, and otherwise casts the root and constructs the holder. fragmentHint is the only
 * view allowed to be absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbNtripProvidersBinding implements ViewBinding {
    /**
     * Typed LinearLayoutCompat; bind casts the root to this type only after every lookup has
     * passed.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final MaterialButton btnNewProfile;

    @NonNull
    public final MaterialButton btnRefreshList;

    @NonNull
    public final MaterialButton btnUseDgps;

    /**
     * May be null, because bind stores the result of the fragment_hint lookup without checking it.
     */
    @Nullable
    public final FragmentContainerView fragmentHint;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final EpoxyRecyclerView rvNtripProviders;

    @NonNull
    public final TextView tvInfoMessage;

    private FragmentAsbNtripProvidersBinding(@NonNull final LinearLayoutCompat rootView,
            @NonNull final MaterialButton btnNewProfile, @NonNull final MaterialButton btnRefreshList,
            @NonNull final MaterialButton btnUseDgps,
            @Nullable final FragmentContainerView fragmentHint, @NonNull final ProgressBar progress,
            @NonNull final EpoxyRecyclerView rvNtripProviders,
            @NonNull final TextView tvInfoMessage) {
        this.rootView = rootView;
        this.btnNewProfile = btnNewProfile;
        this.btnRefreshList = btnRefreshList;
        this.btnUseDgps = btnUseDgps;
        this.fragmentHint = fragmentHint;
        this.progress = progress;
        this.rvNtripProviders = rvNtripProviders;
        this.tvInfoMessage = tvInfoMessage;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no container layout params and is left unattached.
     */
    @NonNull
    public static FragmentAsbNtripProvidersBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAsbNtripProvidersBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root itself, while parent
        // still shapes its layout params.
        final View root = inflater.inflate(R.layout.fragment_asb_ntrip_providers, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a complete binding or throws. It inflates nothing, so it can also bind a root that
     * was inflated elsewhere.
     */
    @NonNull
    public static FragmentAsbNtripProvidersBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // id is set before each lookup so that a break leaves the failing id in it; for
            // example, a missing btn_refresh_list leaves R.id.btn_refresh_list.
            id = R.id.btn_new_profile;
            final MaterialButton btnNewProfile = ViewBindings.findChildViewById(rootView, id);
            if (btnNewProfile == null) {
                break missingId;
            }

            id = R.id.btn_refresh_list;
            final MaterialButton btnRefreshList = ViewBindings.findChildViewById(rootView, id);
            if (btnRefreshList == null) {
                break missingId;
            }

            id = R.id.btn_use_dgps;
            final MaterialButton btnUseDgps = ViewBindings.findChildViewById(rootView, id);
            if (btnUseDgps == null) {
                break missingId;
            }

            // Optional: no break follows, so a null fragmentHint goes to the constructor as is.
            id = R.id.fragment_hint;
            final FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, id);

            id = R.id.progress;
            final ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.rv_ntrip_providers;
            final EpoxyRecyclerView rvNtripProviders = ViewBindings.findChildViewById(rootView, id);
            if (rvNtripProviders == null) {
                break missingId;
            }

            id = R.id.tv_info_message;
            final TextView tvInfoMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoMessage == null) {
                break missingId;
            }

            // The root is cast only here, after every required lookup, so a missing view is
            // reported before a root of the wrong type can raise ClassCastException.
            return new FragmentAsbNtripProvidersBinding((LinearLayoutCompat) rootView, btnNewProfile,
                    btnRefreshList, btnUseDgps, fragmentHint, progress, rvNtripProviders,
                    tvInfoMessage);
        }
        // Converts the failing id to its resource name so the exception text names the first
        // missing view.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
