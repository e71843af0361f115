/*
 * Binds the map_controls_fragment layout: a RelativeLayout root with seven ImageButtons, a
 * ToggleImageButton, a FrameLayout container and a LinearLayout. inflate produces the view tree
 * and passes it to bind. bind looks up all ten children one after another and either returns a
 * holder with every field set or throws, naming the first id it could not find. Fields are final
 * and were all checked for null in bind, so callers can use them without checks for as long as
 * they hold the binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class MapControlsFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to RelativeLayout, so the layout's top element must
   * be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnAdjust;

  @NonNull
  public final ImageButton btnBack2Pass;

  /**
   * Typed as ToggleImageButton, so the view with id btn_implement must be of that class or the
   * lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final ToggleImageButton btnImplement;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPass2Loc;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ImageButton btnSwitchImplement;

  @NonNull
  public final FrameLayout containerSecond;

  @NonNull
  public final LinearLayout llCollisionButtons;

  private MapControlsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnAdjust, @NonNull ImageButton btnBack2Pass,
      @NonNull ToggleImageButton btnImplement, @NonNull ImageButton btnLocation,
      @NonNull ImageButton btnMinus, @NonNull ImageButton btnPass2Loc,
      @NonNull ImageButton btnPlus, @NonNull ImageButton btnSwitchImplement,
      @NonNull FrameLayout containerSecond, @NonNull LinearLayout llCollisionButtons) {
    this.rootView = rootView;
    this.btnAdjust = btnAdjust;
    this.btnBack2Pass = btnBack2Pass;
    this.btnImplement = btnImplement;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPass2Loc = btnPass2Loc;
    this.btnPlus = btnPlus;
    this.btnSwitchImplement = btnSwitchImplement;
    this.containerSecond = containerSecond;
    this.llCollisionButtons = llCollisionButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapControlsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapControlsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root for that parent. The attach
    // itself is the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.map_controls_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapControlsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if btn_adjust and btn_back_2_pass are found
    // but btn_implement is not, the break leaves id at btn_implement and the exception names it.
    missingId: {
      id = R.id.btn_adjust;
      ImageButton btnAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.btn_back_2_pass;
      ImageButton btnBack2Pass = ViewBindings.findChildViewById(rootView, id);
      if (btnBack2Pass == null) {
        break missingId;
      }

      id = R.id.btn_implement;
      // The lookup's result type comes from the assignment target, so a plain ImageButton declared
      // under this id makes this line throw ClassCastException rather than return null.
      ToggleImageButton btnImplement = ViewBindings.findChildViewById(rootView, id);
      if (btnImplement == null) {
        break missingId;
      }

      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_pass_2_loc;
      ImageButton btnPass2Loc = ViewBindings.findChildViewById(rootView, id);
      if (btnPass2Loc == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_switch_implement;
      ImageButton btnSwitchImplement = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchImplement == null) {
        break missingId;
      }

      id = R.id.container_second;
      FrameLayout containerSecond = ViewBindings.findChildViewById(rootView, id);
      if (containerSecond == null) {
        break missingId;
      }

      id = R.id.ll_collision_buttons;
      LinearLayout llCollisionButtons = ViewBindings.findChildViewById(rootView, id);
      if (llCollisionButtons == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views, and the cast requires a
      // RelativeLayout root.
      return new MapControlsFragmentBinding((RelativeLayout) rootView, btnAdjust, btnBack2Pass,
          btnImplement, btnLocation, btnMinus, btnPass2Loc, btnPlus, btnSwitchImplement,
          containerSecond, llCollisionButtons);
    }
    // Builds the message from the id left by the failed lookup, in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
