/*
 * Binds the sections turn-on/off layout, whose two required entries are included sub-layouts, each
 * wrapped in its own ItemAsbImplementHitchTypeBinding. Both inflate overloads delegate to bind.
 * bind finds each child view under the root and builds the nested bindings from the included
 * views; if a required view is absent, it throws with that view's resource name. The nested
 * bindings are created before the outer one, so any failure inside their own bind surfaces from
 * this bind as well.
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

@SuppressWarnings("ALL")
public final class FragmentAsbVehicleImplementSectionsTurnOnOffBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Nullable fields here are looked up unchecked, so null stands for an absent view.
   */
  @Nullable
  public final ConstraintLayout clMainContainer;

  /**
   * Binding for the included item_section_off view, created by that type's bind; itemSectionsOn is
   * built the same way from item_sections_on.
   */
  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemSectionOff;

  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemSectionsOn;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayout llHintHitchContainer;

  @NonNull
  public final TextView tvMessage;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementSectionsTurnOnOffBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable ConstraintLayout clMainContainer,
      @NonNull ItemAsbImplementHitchTypeBinding itemSectionOff,
      @NonNull ItemAsbImplementHitchTypeBinding itemSectionsOn,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayout llHintHitchContainer,
      @NonNull TextView tvMessage, @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.clMainContainer = clMainContainer;
    this.itemSectionOff = itemSectionOff;
    this.itemSectionsOn = itemSectionsOn;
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
  public static FragmentAsbVehicleImplementSectionsTurnOnOffBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsTurnOnOffBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params during inflation. The root is attached only through addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_sections_turn_on_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsTurnOnOffBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports its id below.
    int id;
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_main_container;
      ConstraintLayout clMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_section_off;
      // Found as a plain View because it is the root of the included layout. The null check must
      // come before the nested bind so that an absence is reported here with this id.
      View itemSectionOff = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionOff == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeBinding binditemSectionOff = ItemAsbImplementHitchTypeBinding.bind(itemSectionOff);

      id = R.id.item_sections_on;
      View itemSectionsOn = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionsOn == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeBinding binditemSectionsOn = ItemAsbImplementHitchTypeBinding.bind(itemSectionsOn);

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

      // The outer binding stores the nested binding objects, not the raw included views.
      return new FragmentAsbVehicleImplementSectionsTurnOnOffBinding(rootView, btnLearnMore,
          clMainContainer, binditemSectionOff, binditemSectionsOn, llFaqContainer,
          llHintHitchContainer, tvMessage, vSpreader);
    }
    // id still holds the required id whose lookup failed, for example item_sections_on when only
    // that include is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
