/*
 * Binds the views of the implement_on_off_param_dialog layout to typed fields, so callers reach
 * its buttons, radio controls and texts without doing their own lookups. A caller either inflates
 * the layout through one of the two inflate methods, which both end in bind, or passes an already
 * inflated root straight to bind. bind looks up each required child by id in a fixed order and
 * builds the object only when all nine are found. Otherwise it throws, naming the first missing
 * id. Every field is final and set once, so an instance stays tied to that one view tree.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class ImplementOnOffParamDialogBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot. bind casts the view it receives to
   * MaterialCardView, so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout llControlsGroup;

  @NonNull
  public final RadioButton rbAutoOff;

  @NonNull
  public final RadioButton rbByAsb;

  @NonNull
  public final RadioButton rbByFieldBoundary;

  @NonNull
  public final RadioGroup rgImplementOnOff;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so instances come only from bind, and only after it has checked that every argument
   * is non-null.
   */
  private ImplementOnOffParamDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout llControlsGroup, @NonNull RadioButton rbAutoOff,
      @NonNull RadioButton rbByAsb, @NonNull RadioButton rbByFieldBoundary,
      @NonNull RadioGroup rgImplementOnOff, @NonNull MaterialTextView tvSubtitle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.llControlsGroup = llControlsGroup;
    this.rbAutoOff = rbAutoOff;
    this.rbByAsb = rbByAsb;
    this.rbByFieldBoundary = rbByFieldBoundary;
    this.rgImplementOnOff = rgImplementOnOff;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImplementOnOffParamDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImplementOnOffParamDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, so parent only supplies
    // layout params. Any attaching is done by the addView below, which means bind receives the
    // inflated root and not the parent. A true attachToParent therefore needs a non-null parent,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.implement_on_off_param_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImplementOnOffParamDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id and leaves the block on the first null. The throw
    // after the block therefore names exactly the first missing view in this order, and reordering
    // the lookups changes which id is reported when several are missing.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ll_controls_group;
      LinearLayout llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
        break missingId;
      }

      id = R.id.rb_auto_off;
      RadioButton rbAutoOff = ViewBindings.findChildViewById(rootView, id);
      if (rbAutoOff == null) {
        break missingId;
      }

      id = R.id.rb_by_asb;
      RadioButton rbByAsb = ViewBindings.findChildViewById(rootView, id);
      if (rbByAsb == null) {
        break missingId;
      }

      id = R.id.rb_by_field_boundary;
      RadioButton rbByFieldBoundary = ViewBindings.findChildViewById(rootView, id);
      if (rbByFieldBoundary == null) {
        break missingId;
      }

      id = R.id.rg_implement_on_off;
      RadioGroup rgImplementOnOff = ViewBindings.findChildViewById(rootView, id);
      if (rgImplementOnOff == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ImplementOnOffParamDialogBinding((MaterialCardView) rootView, btnCancel, btnSave,
          llControlsGroup, rbAutoOff, rbByAsb, rbByFieldBoundary, rgImplementOnOff, tvSubtitle,
          tvTitle);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, for example
    // one ending in id/btn_cancel when the cancel button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
