/*
 * Binds the fragment_asb_vehicle_implement_reverse_type layout, which offers two choices,
 * reversible and standard, each as an ItemAsbImplementHitchTypeBinding row above a required
 * message text. It looks up the same container ids as the hitch-type binding
 * (cl_main_hitch_container, ll_hint_hitch_container, ll_faq_container), along with the same
 * optional learn-more button and spreader. bind resolves each id once and either returns a binding
 * whose required fields are non-null or throws, naming the first required id it could not find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleImplementReverseTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final ConstraintLayout clMainHitchContainer;

  /**
   * Both choice rows share one binding type, so code that fills a row works for either.
   */
  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemReversible;

  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemStandard;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayout llHintHitchContainer;

  @NonNull
  public final TextView tvMessage;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementReverseTypeBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable ConstraintLayout clMainHitchContainer,
      @NonNull ItemAsbImplementHitchTypeBinding itemReversible,
      @NonNull ItemAsbImplementHitchTypeBinding itemStandard,
      @Nullable LinearLayoutCompat llFaqContainer,
      @Nullable LinearLayout llHintHitchContainer, @NonNull TextView tvMessage,
      @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.clMainHitchContainer = clMainHitchContainer;
    this.itemReversible = itemReversible;
    this.itemStandard = itemStandard;
    this.llFaqContainer = llFaqContainer;
    this.llHintHitchContainer = llHintHitchContainer;
    this.tvMessage = tvMessage;
    this.vSpreader = vSpreader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementReverseTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementReverseTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; when attachToParent is true the view is added to parent below,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_reverse_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementReverseTypeBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view aborts binding.
    int id;
    // Target for every failed required lookup; id is overwritten before each lookup so it names
    // the one that failed.
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_main_hitch_container;
      ConstraintLayout clMainHitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_reversible;
      View itemReversible = ViewBindings.findChildViewById(rootView, id);
      // Example: with item_reversible absent, the break leaves id as R.id.item_reversible, and
      // item_standard is never checked even if it is absent too.
      if (itemReversible == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeBinding binditemReversible = ItemAsbImplementHitchTypeBinding.bind(itemReversible);

      id = R.id.item_standard;
      View itemStandard = ViewBindings.findChildViewById(rootView, id);
      if (itemStandard == null) {
        break missingId;
      }
      // Reached only once both rows are present, so neither nested bind receives null.
      ItemAsbImplementHitchTypeBinding binditemStandard = ItemAsbImplementHitchTypeBinding.bind(itemStandard);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_hint_hitch_container;
      LinearLayout llHintHitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // The root is passed uncast as a View.
      return new FragmentAsbVehicleImplementReverseTypeBinding(rootView, btnLearnMore,
          clMainHitchContainer, binditemReversible, binditemStandard, llFaqContainer,
          llHintHitchContainer, tvMessage, vSpreader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the resource name of id, so the message identifies the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
