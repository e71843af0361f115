/*
 * Binds the fragment_asb_vehicle_implement_hitch_type layout, which offers three hitch choices as
 * nested row bindings. Drawbar and three-point share ItemAsbImplementHitchTypeBinding, while the
 * other choice uses ItemAsbImplementHitchTypeOtherBinding. Unlike the summary bindings, the root
 * is kept as a plain View with no cast, so a root of any class is accepted. bind resolves each id
 * once: the three choices and the message text are required, while the learn-more button, the
 * containers and the spreader may be absent and stay null.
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

public final class FragmentAsbVehicleImplementHitchTypeBinding implements ViewBinding {
  /**
   * Stored uncast, so getRoot returns it as a plain View.
   */
  @NonNull
  private final View rootView;

  /**
   * btnLearnMore, clMainHitchContainer, llFaqContainer, llHintHitchContainer and vSpreader are
   * null whenever the layout lacks them.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final ConstraintLayout clMainHitchContainer;

  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemDrawbar;

  /**
   * Uses a different binding type from the other two choices, so its children are reached through
   * different fields.
   */
  @NonNull
  public final ItemAsbImplementHitchTypeOtherBinding itemOther;

  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemThreePoint;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayout llHintHitchContainer;

  @NonNull
  public final TextView tvMessage;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementHitchTypeBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable ConstraintLayout clMainHitchContainer,
      @NonNull ItemAsbImplementHitchTypeBinding itemDrawbar,
      @NonNull ItemAsbImplementHitchTypeOtherBinding itemOther,
      @NonNull ItemAsbImplementHitchTypeBinding itemThreePoint,
      @Nullable LinearLayoutCompat llFaqContainer,
      @Nullable LinearLayout llHintHitchContainer, @NonNull TextView tvMessage,
      @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.clMainHitchContainer = clMainHitchContainer;
    this.itemDrawbar = itemDrawbar;
    this.itemOther = itemOther;
    this.itemThreePoint = itemThreePoint;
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
  public static FragmentAsbVehicleImplementHitchTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementHitchTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when a parent is given; attachToParent then adds it by hand and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_hitch_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementHitchTypeBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view aborts binding.
    int id;
    // A break jumps past the return to the throw, and id at that moment names the view that was
    // not found.
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_main_hitch_container;
      ConstraintLayout clMainHitchContainer = ViewBindings.findChildViewById(rootView, id);

      // Example: if item_drawbar is missing, id is R.id.item_drawbar at the break, and item_other,
      // item_three_point and the rest are never searched.
      id = R.id.item_drawbar;
      View itemDrawbar = ViewBindings.findChildViewById(rootView, id);
      if (itemDrawbar == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeBinding binditemDrawbar = ItemAsbImplementHitchTypeBinding.bind(itemDrawbar);

      id = R.id.item_other;
      View itemOther = ViewBindings.findChildViewById(rootView, id);
      if (itemOther == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeOtherBinding binditemOther = ItemAsbImplementHitchTypeOtherBinding.bind(itemOther);

      id = R.id.item_three_point;
      View itemThreePoint = ViewBindings.findChildViewById(rootView, id);
      if (itemThreePoint == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeBinding binditemThreePoint = ItemAsbImplementHitchTypeBinding.bind(itemThreePoint);

      id = R.id.ll_faq_container;
      // Optional, like the constraint container above: there is no null check, so it may be stored
      // as null.
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_hint_hitch_container;
      LinearLayout llHintHitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      // tv_message is the last required lookup; v_spreader after it is optional.
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // rootView is passed as given, with no type check on it.
      return new FragmentAsbVehicleImplementHitchTypeBinding(rootView, btnLearnMore,
          clMainHitchContainer, binditemDrawbar, binditemOther, binditemThreePoint, llFaqContainer,
          llHintHitchContainer, tvMessage, vSpreader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException rather than a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
