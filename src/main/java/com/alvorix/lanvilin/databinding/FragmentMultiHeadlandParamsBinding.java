/*
 * Gives typed access to the views of the fragment_multi_headland_params layout: a decimal field
 * with plus and minus buttons, a rounded-corners switch, an inner-pattern list with a message,
 * separators, and save and cancel buttons inside a scroll view. The inflate overloads create the
 * tree and call bind. bind looks up every field by id under the root LinearLayout, none of which
 * is the root itself. It throws a NullPointerException naming the first absent id, so all twelve
 * children must exist in every variant of the layout. The resulting holder is immutable, and
 * callers use its fields to wire listeners and read values.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjustSimple;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.alvorix.lanvilin.R;

public final class FragmentMultiHeadlandParamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelMhRingCount;

  /**
   * This layout reuses the btn_minus and btn_plus id names found in the controls-start layout.
   * That causes no clash, because each binding searches only under its own root.
   */
  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final MaterialButton btnPlus;

  @NonNull
  public final MaterialButton btnSaveMhRingCount;

  /**
   * Typed as the project's custom EditTextDecimalAdjustSimple, so the layout must declare that
   * exact class for this id; a different class at this id would fail the assignment in bind.
   */
  @NonNull
  public final EditTextDecimalAdjustSimple etHeadlands;

  @NonNull
  public final RecyclerView rvMhlpInnerPatterns;

  @NonNull
  public final ScrollView svMhlp;

  @NonNull
  public final SwitchMaterial swRoundedCorners;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMhlpInnerPatternMessage;

  /**
   * Stored as a plain View, so any view class declared at this id satisfies the binding.
   */
  @NonNull
  public final View v2Separator;

  @NonNull
  public final View vSeparator;

  private FragmentMultiHeadlandParamsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelMhRingCount, @NonNull MaterialButton btnMinus,
      @NonNull MaterialButton btnPlus, @NonNull MaterialButton btnSaveMhRingCount,
      @NonNull EditTextDecimalAdjustSimple etHeadlands,
      @NonNull RecyclerView rvMhlpInnerPatterns, @NonNull ScrollView svMhlp,
      @NonNull SwitchMaterial swRoundedCorners, @NonNull TextView title,
      @NonNull TextView tvMhlpInnerPatternMessage, @NonNull View v2Separator,
      @NonNull View vSeparator) {
    this.rootView = rootView;
    this.btnCancelMhRingCount = btnCancelMhRingCount;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.btnSaveMhRingCount = btnSaveMhRingCount;
    this.etHeadlands = etHeadlands;
    this.rvMhlpInnerPatterns = rvMhlpInnerPatterns;
    this.svMhlp = svMhlp;
    this.swRoundedCorners = swRoundedCorners;
    this.title = title;
    this.tvMhlpInnerPatternMessage = tvMhlpInnerPatternMessage;
    this.v2Separator = v2Separator;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiHeadlandParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to build LayoutParams
    // from, and the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiHeadlandParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams; attachment is done manually below so the method
    // returns this layout's root.
    View root = inflater.inflate(R.layout.fragment_multi_headland_params, parent, false);
    // If attachToParent is true, parent must not be null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiHeadlandParamsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // The twelve lookups run in the order below, and id is updated before each one. If both
    // sw_rounded_corners and title are missing, only sw_rounded_corners is reported, because the
    // first break ends the block.
    missingId: {
      id = R.id.btn_cancel_mh_ring_count;
      MaterialButton btnCancelMhRingCount = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelMhRingCount == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      MaterialButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      MaterialButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_save_mh_ring_count;
      MaterialButton btnSaveMhRingCount = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveMhRingCount == null) {
        break missingId;
      }

      id = R.id.et_headlands;
      EditTextDecimalAdjustSimple etHeadlands = ViewBindings.findChildViewById(rootView, id);
      if (etHeadlands == null) {
        break missingId;
      }

      id = R.id.rv_mhlp_inner_patterns;
      RecyclerView rvMhlpInnerPatterns = ViewBindings.findChildViewById(rootView, id);
      if (rvMhlpInnerPatterns == null) {
        break missingId;
      }

      id = R.id.sv_mhlp;
      ScrollView svMhlp = ViewBindings.findChildViewById(rootView, id);
      if (svMhlp == null) {
        break missingId;
      }

      id = R.id.sw_rounded_corners;
      SwitchMaterial swRoundedCorners = ViewBindings.findChildViewById(rootView, id);
      if (swRoundedCorners == null) {
        break missingId;
      }

      // Looked up by the generic id name title, under this root only.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_mhlp_inner_pattern_message;
      TextView tvMhlpInnerPatternMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMhlpInnerPatternMessage == null) {
        break missingId;
      }

      id = R.id.v2_separator;
      View v2Separator = ViewBindings.findChildViewById(rootView, id);
      if (v2Separator == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a non-LinearLayout root throws
      // ClassCastException only when every child is present.
      return new FragmentMultiHeadlandParamsBinding((LinearLayout) rootView,
          btnCancelMhRingCount, btnMinus, btnPlus, btnSaveMhRingCount, etHeadlands,
          rvMhlpInnerPatterns, svMhlp, swRoundedCorners, title, tvMhlpInnerPatternMessage,
          v2Separator, vSeparator);
    }
    // Converts the failing int id into its package:id/name form so the exception identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
