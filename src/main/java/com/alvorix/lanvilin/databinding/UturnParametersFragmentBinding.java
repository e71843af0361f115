/*
 * Binds the uturn_parameters_fragment layout to typed fields, combining direct child views with
 * three nested bindings for included sub-layouts. inflate builds the tree and hands its root to
 * bind. bind resolves views in field order and turns each included root into its own binding
 * object. Only the hint group is allowed to be absent. Because the root is kept as a plain View,
 * any root type is accepted, and views inside the included layouts are reached through the nested
 * binding fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class UturnParametersFragmentBinding implements ViewBinding {
  /**
   * Kept as a View rather than a concrete layout type, so bind never casts the root and getRoot
   * returns it as a View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnResolve;

  @NonNull
  public final MaterialButton ctvAdvancedParams;

  @NonNull
  public final FrameLayout flUnabledOvelay;

  /**
   * A nested binding, not a view. bind creates it from the included layout's root, and its own
   * fields give access to the views inside that layout.
   */
  @NonNull
  public final ItemUTurnTurnRangeBinding inTurnControllersContainer;

  @NonNull
  public final ItemUTurnAdvancedParamsBinding inUTurnAdvancedParams;

  @NonNull
  public final ItemUTurnParamsBinding inUTurnRadius;

  @NonNull
  public final AppCompatImageView ivUTurnIcon;

  @NonNull
  public final LinearLayout llAdvancedSettings;

  @NonNull
  public final LinearLayoutCompat llContainerControllerGroup;

  /**
   * The only nullable reference. It is null when the inflated layout has no
   * ll_container_hint_group, so code using it must check before each access.
   */
  @Nullable
  public final ConstraintLayout llContainerHintGroup;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final SwitchCompat swEnable;

  @NonNull
  public final TextView tvHintBottom;

  @NonNull
  public final TextView tvHintTop;

  @NonNull
  public final TextView tvUturnUnavailableMsg;

  /**
   * Private. Called only from bind after every non-null argument has been checked;
   * llContainerHintGroup is passed through as the lookup returned it.
   */
  private UturnParametersFragmentBinding(@NonNull View rootView, @NonNull MaterialButton btnResolve,
      @NonNull MaterialButton ctvAdvancedParams, @NonNull FrameLayout flUnabledOvelay,
      @NonNull ItemUTurnTurnRangeBinding inTurnControllersContainer,
      @NonNull ItemUTurnAdvancedParamsBinding inUTurnAdvancedParams,
      @NonNull ItemUTurnParamsBinding inUTurnRadius, @NonNull AppCompatImageView ivUTurnIcon,
      @NonNull LinearLayout llAdvancedSettings,
      @NonNull LinearLayoutCompat llContainerControllerGroup,
      @Nullable ConstraintLayout llContainerHintGroup, @NonNull ScrollView svContainer,
      @NonNull SwitchCompat swEnable, @NonNull TextView tvHintBottom,
      @NonNull TextView tvHintTop, @NonNull TextView tvUturnUnavailableMsg) {
    this.rootView = rootView;
    this.btnResolve = btnResolve;
    this.ctvAdvancedParams = ctvAdvancedParams;
    this.flUnabledOvelay = flUnabledOvelay;
    this.inTurnControllersContainer = inTurnControllersContainer;
    this.inUTurnAdvancedParams = inUTurnAdvancedParams;
    this.inUTurnRadius = inUTurnRadius;
    this.ivUTurnIcon = ivUTurnIcon;
    this.llAdvancedSettings = llAdvancedSettings;
    this.llContainerControllerGroup = llContainerControllerGroup;
    this.llContainerHintGroup = llContainerHintGroup;
    this.svContainer = svContainer;
    this.swEnable = swEnable;
    this.tvHintBottom = tvHintBottom;
    this.tvHintTop = tvHintTop;
    this.tvUturnUnavailableMsg = tvUturnUnavailableMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UturnParametersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UturnParametersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns this layout's root. When attachToParent is true, the
    // root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.uturn_parameters_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UturnParametersFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each required lookup, so a break leaves it naming the view that was not
    // found. For example, if iv_u_turn_icon is missing, the three nested bindings have already
    // been built and the message names iv_u_turn_icon.
    missingId: {
      id = R.id.btn_resolve;
      MaterialButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.ctv_advanced_params;
      MaterialButton ctvAdvancedParams = ViewBindings.findChildViewById(rootView, id);
      if (ctvAdvancedParams == null) {
        break missingId;
      }

      id = R.id.fl_unabled_ovelay;
      FrameLayout flUnabledOvelay = ViewBindings.findChildViewById(rootView, id);
      if (flUnabledOvelay == null) {
        break missingId;
      }

      id = R.id.in_turn_controllers_container;
      View inTurnControllersContainer = ViewBindings.findChildViewById(rootView, id);
      if (inTurnControllersContainer == null) {
        break missingId;
      }
      // Only the included root's presence is checked here. Checking the views inside it is left to
      // ItemUTurnTurnRangeBinding.bind, and whatever that call does happens before any later
      // lookup in this method.
      ItemUTurnTurnRangeBinding binding_inTurnControllersContainer = ItemUTurnTurnRangeBinding.bind(inTurnControllersContainer);

      id = R.id.in_u_turn_advanced_params;
      View inUTurnAdvancedParams = ViewBindings.findChildViewById(rootView, id);
      if (inUTurnAdvancedParams == null) {
        break missingId;
      }
      // As above, the view found under in_u_turn_advanced_params becomes the root passed to
      // ItemUTurnAdvancedParamsBinding.bind.
      ItemUTurnAdvancedParamsBinding binding_inUTurnAdvancedParams = ItemUTurnAdvancedParamsBinding.bind(inUTurnAdvancedParams);

      id = R.id.in_u_turn_radius;
      View inUTurnRadius = ViewBindings.findChildViewById(rootView, id);
      if (inUTurnRadius == null) {
        break missingId;
      }
      ItemUTurnParamsBinding binding_inUTurnRadius = ItemUTurnParamsBinding.bind(inUTurnRadius);

      id = R.id.iv_u_turn_icon;
      AppCompatImageView ivUTurnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUTurnIcon == null) {
        break missingId;
      }

      id = R.id.ll_advanced_settings;
      LinearLayout llAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (llAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.ll_container_controller_group;
      LinearLayoutCompat llContainerControllerGroup = ViewBindings.findChildViewById(rootView, id);
      if (llContainerControllerGroup == null) {
        break missingId;
      }

      // Optional: absent in some layout variants.
      ConstraintLayout llContainerHintGroup = ViewBindings.findChildViewById(rootView, R.id.ll_container_hint_group);

      // id is not updated for the optional hint group just before this, so a null hint group never
      // reaches the error path. This assignment resumes id tracking for the required views that
      // follow.
      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.sw_enable;
      SwitchCompat swEnable = ViewBindings.findChildViewById(rootView, id);
      if (swEnable == null) {
        break missingId;
      }

      id = R.id.tv_hint_bottom;
      TextView tvHintBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvHintBottom == null) {
        break missingId;
      }

      id = R.id.tv_hint_top;
      TextView tvHintTop = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTop == null) {
        break missingId;
      }

      id = R.id.tv_uturn_unavailable_msg;
      TextView tvUturnUnavailableMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvUturnUnavailableMsg == null) {
        break missingId;
      }

      // rootView is passed uncast, and llContainerHintGroup may be null. Every other argument has
      // passed a null check above.
      return new UturnParametersFragmentBinding(rootView, btnResolve, ctvAdvancedParams,
          flUnabledOvelay, binding_inTurnControllersContainer, binding_inUTurnAdvancedParams,
          binding_inUTurnRadius, ivUTurnIcon, llAdvancedSettings, llContainerControllerGroup,
          llContainerHintGroup, svContainer, swEnable, tvHintBottom, tvHintTop,
          tvUturnUnavailableMsg);
    }
    // Reached only via break. getResourceName converts the last required id tried into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
