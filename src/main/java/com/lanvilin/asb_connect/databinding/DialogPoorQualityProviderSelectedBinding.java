/*
 * Binds a dialog layout whose continue and dismiss buttons are required while a tips container and
 * a learn-more button are optional. bind looks up the optional views without recording their IDs,
 * so their absence just leaves null fields, then checks the two required buttons and throws naming
 * the first one missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_poor_quality_provider_selected. The root must be a ConstraintLayout.
 */
public final class DialogPoorQualityProviderSelectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null when the inflated layout has no ll_tips_container; callers must check before use.
   */
  @Nullable
  public final LinearLayoutCompat llTipsContainer;

  /**
   * Null when the layout lacks btn_learn_more; bind never fails over it.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnDismiss;

  private DialogPoorQualityProviderSelectedBinding(@NonNull ConstraintLayout rootView, @Nullable LinearLayoutCompat llTipsContainer, @Nullable MaterialButton btnLearnMore, @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnDismiss) {
    this.rootView = rootView;
    this.llTipsContainer = llTipsContainer;
    this.btnLearnMore = btnLearnMore;
    this.btnContinue = btnContinue;
    this.btnDismiss = btnDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPoorQualityProviderSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPoorQualityProviderSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_poor_quality_provider_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPoorQualityProviderSelectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional lookup: id is not assigned, so a null here neither breaks nor could appear in the
      // exception message.
      LinearLayoutCompat llTipsContainer = ViewBindings.findChildViewById(rootView, R.id.ll_tips_container);

      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, R.id.btn_learn_more);

      // From here on misses are fatal; only btn_continue or btn_dismiss can ever be named in the
      // error.
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      MaterialButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      // Optional fields may be passed as null; the two required buttons are non-null at this
      // point.
      return new DialogPoorQualityProviderSelectedBinding((ConstraintLayout) rootView, llTipsContainer, btnLearnMore, btnContinue, btnDismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Worked case: a layout with no tips container and no btn_continue fails naming btn_continue,
    // the missing tips container being ignored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
