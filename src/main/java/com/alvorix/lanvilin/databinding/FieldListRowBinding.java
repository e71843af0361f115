/*
 * Holds typed references to a ConstraintLayout-rooted list row: a Barrier, a CheckBox, three
 * ImageViews, two TextViews and a plain View. The root is also exposed as cvFieldRow. inflate
 * builds the view and forwards to bind. bind checks eight children in order, casting the root
 * partway through, and throws on the first missing child.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FieldListRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper. The lookup still requires a view with this id to be
   * present among the root's descendants.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckBox cbSelectField;

  /**
   * Same instance as the private root. It is filled by casting rootView, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout cvFieldRow;

  @NonNull
  public final ImageView ivAdditionalMenuIcon;

  @NonNull
  public final ImageView ivFieldPreview;

  @NonNull
  public final ImageView ivFieldWarning;

  @NonNull
  public final TextView tvFieldInfo;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final View vSplitter;

  /**
   * Private, so instances exist only after every check in bind has passed.
   */
  private FieldListRowBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull CheckBox cbSelectField, @NonNull ConstraintLayout cvFieldRow,
      @NonNull ImageView ivAdditionalMenuIcon, @NonNull ImageView ivFieldPreview,
      @NonNull ImageView ivFieldWarning, @NonNull TextView tvFieldInfo,
      @NonNull TextView tvFieldName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cbSelectField = cbSelectField;
    this.cvFieldRow = cvFieldRow;
    this.ivAdditionalMenuIcon = ivAdditionalMenuIcon;
    this.ivFieldPreview = ivFieldPreview;
    this.ivFieldWarning = ivFieldWarning;
    this.tvFieldInfo = tvFieldInfo;
    this.tvFieldName = tvFieldName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. The row is added below, so the returned view is
    // always the row root.
    View root = inflater.inflate(R.layout.field_list_row, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldListRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookup order is barrier, cb_select_field, then six more. For example, if barrier and
      // tv_field_name are both absent, the message names barrier.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cb_select_field;
      CheckBox cbSelectField = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectField == null) {
        break missingId;
      }

      // The cast runs only after barrier and cb_select_field are found. A missing one of those is
      // therefore reported as a missing view even when the root is not a ConstraintLayout.
      // Otherwise, a wrong root type fails here with ClassCastException.
      ConstraintLayout cvFieldRow = (ConstraintLayout) rootView;

      id = R.id.iv_additional_menu_icon;
      ImageView ivAdditionalMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAdditionalMenuIcon == null) {
        break missingId;
      }

      id = R.id.iv_field_preview;
      ImageView ivFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreview == null) {
        break missingId;
      }

      id = R.id.iv_field_warning;
      ImageView ivFieldWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldWarning == null) {
        break missingId;
      }

      id = R.id.tv_field_info;
      TextView tvFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldInfo == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      // Typed as plain View, so any view class carrying v_splitter satisfies the lookup.
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // rootView is cast again, so the root argument and cvFieldRow are the same object.
      return new FieldListRowBinding((ConstraintLayout) rootView, barrier, cbSelectField,
          cvFieldRow, ivAdditionalMenuIcon, ivFieldPreview, ivFieldWarning, tvFieldInfo, tvFieldName,
          vSplitter);
    }
    // Reached only by a break, with id still set to the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
