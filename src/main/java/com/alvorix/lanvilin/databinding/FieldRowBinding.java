/*
 * Holds typed references to a RelativeLayout-rooted row: a CheckBox, two AppCompatImageViews,
 * three LinearLayouts, a RoundedLayout and four TextViews. The root is also exposed as rlRow.
 * inflate builds the view and forwards to bind. bind checks eleven children in a fixed order,
 * casting the root after the seventh lookup, and throws naming the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class FieldRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbSelectFields;

  @NonNull
  public final AppCompatImageView ivFieldPreview;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llFieldPreview;

  /**
   * RoundedLayout is a view class from the app's own helper package. bind requires one with the
   * rl_holder id to be present like any other child.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  /**
   * Same object as the private root. bind fills it by casting rootView, not by a lookup, so it can
   * never be reported as missing.
   */
  @NonNull
  public final RelativeLayout rlRow;

  @NonNull
  public final TextView tvFieldArea;

  @NonNull
  public final TextView tvFieldCulture;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvSplitter;

  /**
   * Private, so every argument has already passed the lookups in bind.
   */
  private FieldRowBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbSelectFields,
      @NonNull AppCompatImageView ivFieldPreview, @NonNull AppCompatImageView ivPreview,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout ll,
      @NonNull LinearLayout llFieldPreview, @NonNull RoundedLayout rlHolder,
      @NonNull RelativeLayout rlRow, @NonNull TextView tvFieldArea,
      @NonNull TextView tvFieldCulture, @NonNull TextView tvFieldName, @NonNull TextView tvSplitter) {
    this.rootView = rootView;
    this.cbSelectFields = cbSelectFields;
    this.ivFieldPreview = ivFieldPreview;
    this.ivPreview = ivPreview;
    this.linearLayout = linearLayout;
    this.ll = ll;
    this.llFieldPreview = llFieldPreview;
    this.rlHolder = rlHolder;
    this.rlRow = rlRow;
    this.tvFieldArea = tvFieldArea;
    this.tvFieldCulture = tvFieldCulture;
    this.tvFieldName = tvFieldName;
    this.tvSplitter = tvSplitter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the row without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach forced to false. The parent then shapes the layout params,
    // while the returned view stays the RelativeLayout root.
    View root = inflater.inflate(R.layout.field_row, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so a missing child throws with the row already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FieldRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Eleven lookups run from cb_select_fields to tv_splitter. For example, if iv_preview and
      // tv_field_name are both absent, only iv_preview is reported.
      id = R.id.cb_select_fields;
      CheckBox cbSelectFields = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectFields == null) {
        break missingId;
      }

      id = R.id.iv_field_preview;
      // Typed as AppCompatImageView, so the view with this id must be of that class or a subclass.
      AppCompatImageView ivFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreview == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll_field_preview;
      LinearLayout llFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (llFieldPreview == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      // The cast comes after the first seven lookups. A missing one of those children is reported
      // even when the root is not a RelativeLayout. With all seven present, a wrong root type
      // throws ClassCastException here before the last four are checked.
      RelativeLayout rlRow = (RelativeLayout) rootView;

      id = R.id.tv_field_area;
      TextView tvFieldArea = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldArea == null) {
        break missingId;
      }

      id = R.id.tv_field_culture;
      TextView tvFieldCulture = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCulture == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_splitter;
      TextView tvSplitter = ViewBindings.findChildViewById(rootView, id);
      if (tvSplitter == null) {
        break missingId;
      }

      // rootView is cast a second time, so the root argument and rlRow refer to the same
      // RelativeLayout.
      return new FieldRowBinding((RelativeLayout) rootView, cbSelectFields, ivFieldPreview,
          ivPreview, linearLayout, ll, llFieldPreview, rlHolder, rlRow, tvFieldArea,
          tvFieldCulture, tvFieldName, tvSplitter);
    }
    // Reached only through a break. id still holds the id whose lookup returned null, and it
    // becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
