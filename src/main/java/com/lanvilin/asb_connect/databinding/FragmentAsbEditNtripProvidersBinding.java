/*
 * Resolves the NTRIP-provider editing layout into typed fields: a toolbar, a provider recycler
 * view, a progress bar, an info message, a hint fragment container and several action buttons.
 * bind walks the ids in a fixed order. It requires nine of them and tolerates the absence of the
 * go-back button and the main container, then passes everything to the private constructor in the
 * same order. The inflate overloads only create the root before bind runs, and the root is stored
 * as an uncast View.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbEditNtripProvidersBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnNewProfile;

  @NonNull
  public final MaterialButton btnProceed;

  @NonNull
  public final MaterialButton btnRefreshList;

  @NonNull
  public final MaterialButton btnUseDgps;

  @NonNull
  public final FragmentContainerView fragmentHint;

  /**
   * Like btnGoBack, this is resolved without a check and may be null.
   */
  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EpoxyRecyclerView rvNtripProviders;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvInfoMessage;

  private FragmentAsbEditNtripProvidersBinding(@NonNull View rootView,
      @Nullable MaterialButton btnGoBack, @NonNull MaterialButton btnNewProfile,
      @NonNull MaterialButton btnProceed, @NonNull MaterialButton btnRefreshList,
      @NonNull MaterialButton btnUseDgps, @NonNull FragmentContainerView fragmentHint,
      @Nullable LinearLayoutCompat llMainContainer, @NonNull ProgressBar progress,
      @NonNull EpoxyRecyclerView rvNtripProviders, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvInfoMessage) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.btnNewProfile = btnNewProfile;
    this.btnProceed = btnProceed;
    this.btnRefreshList = btnRefreshList;
    this.btnUseDgps = btnUseDgps;
    this.fragmentHint = fragmentHint;
    this.llMainContainer = llMainContainer;
    this.progress = progress;
    this.rvNtripProviders = rvNtripProviders;
    this.toolbar = toolbar;
    this.tvInfoMessage = tvInfoMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbEditNtripProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbEditNtripProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the layout root; attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_asb_edit_ntrip_providers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbEditNtripProvidersBinding bind(@NonNull View rootView) {
    // Reassigned before each required lookup, so the value left after a break is the id whose view
    // was not found.
    int id;
    missingId: {
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, R.id.btn_go_back);

      // Required views are checked in declaration order. The first null ends the block and skips
      // every later lookup.
      id = R.id.btn_new_profile;
      MaterialButton btnNewProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnNewProfile == null) {
        break missingId;
      }

      id = R.id.btn_proceed;
      MaterialButton btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.btn_refresh_list;
      MaterialButton btnRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshList == null) {
        break missingId;
      }

      id = R.id.btn_use_dgps;
      MaterialButton btnUseDgps = ViewBindings.findChildViewById(rootView, id);
      if (btnUseDgps == null) {
        break missingId;
      }

      id = R.id.fragment_hint;
      FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHint == null) {
        break missingId;
      }

      // This lookup does not touch id, which still holds R.id.fragment_hint; the next required
      // check resets it before it is used.
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, R.id.ll_main_container);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_ntrip_providers;
      EpoxyRecyclerView rvNtripProviders = ViewBindings.findChildViewById(rootView, id);
      if (rvNtripProviders == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_info_message;
      TextView tvInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMessage == null) {
        break missingId;
      }

      // Reached only when all nine required lookups returned non-null. The two optional views go
      // in as found, possibly null.
      return new FragmentAsbEditNtripProvidersBinding(rootView, btnGoBack, btnNewProfile, btnProceed,
          btnRefreshList, btnUseDgps, fragmentHint, llMainContainer, progress, rvNtripProviders,
          toolbar, tvInfoMessage);
    }
    // Example: a layout without a progress bar leaves id at R.id.progress, and getResourceName
    // turns it into the package:id/progress name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
