/*
 * Holds typed references to a ConstraintLayout-rooted row: a FrameLayout, an ImageView, a
 * LinearLayout, three TextViews and a plain View. The root is also exposed as cvFieldHeadlendRow,
 * so one view is reachable through two names. inflate builds the view hierarchy and hands it to
 * bind. bind casts the root, then checks seven children in a fixed order and throws on the first
 * one that is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FieldHeadlendRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root. bind fills it by casting rootView, not by looking up a child
   * with that id.
   */
  @NonNull
  public final ConstraintLayout cvFieldHeadlendRow;

  @NonNull
  public final FrameLayout flFieldCropHistoryColor;

  @NonNull
  public final ImageView ivHeadlandThumb;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvFieldCropHistoryShort;

  @NonNull
  public final TextView tvFieldHeadlendDescription;

  @NonNull
  public final TextView tvFieldHeadnlendName;

  @NonNull
  public final View vSplitter;

  /**
   * Private, so instances come only from bind, after every child lookup has succeeded.
   */
  private FieldHeadlendRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvFieldHeadlendRow,
      @NonNull FrameLayout flFieldCropHistoryColor, @NonNull ImageView ivHeadlandThumb,
      @NonNull LinearLayout linearLayout7, @NonNull TextView tvFieldCropHistoryShort,
      @NonNull TextView tvFieldHeadlendDescription, @NonNull TextView tvFieldHeadnlendName,
      @NonNull View vSplitter) {
    this.rootView = rootView;
    this.cvFieldHeadlendRow = cvFieldHeadlendRow;
    this.flFieldCropHistoryColor = flFieldCropHistoryColor;
    this.ivHeadlandThumb = ivHeadlandThumb;
    this.linearLayout7 = linearLayout7;
    this.tvFieldCropHistoryShort = tvFieldCropHistoryShort;
    this.tvFieldHeadlendDescription = tvFieldHeadlendDescription;
    this.tvFieldHeadnlendName = tvFieldHeadnlendName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldHeadlendRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the row root carries no container layout params until one is
    // assigned later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldHeadlendRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape layout params. Attaching is always left to the step
    // below, so the returned view is the row root, not the parent.
    View root = inflater.inflate(R.layout.field_headlend_row, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast to ConstraintLayout runs before any lookup. A root of another type therefore
   * fails with ClassCastException before any child is checked, even if children are also missing.
   */
  @NonNull
  public static FieldHeadlendRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    ConstraintLayout cvFieldHeadlendRow = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // Seven lookups run from fl_field_crop_history_color to v_splitter. If only
      // tv_field_crop_history_short and v_splitter are missing, the message names
      // tv_field_crop_history_short, because the block exits on the first null.
      id = R.id.fl_field_crop_history_color;
      FrameLayout flFieldCropHistoryColor = ViewBindings.findChildViewById(rootView, id);
      if (flFieldCropHistoryColor == null) {
        break missingId;
      }

      id = R.id.iv_headland_thumb;
      ImageView ivHeadlandThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadlandThumb == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.tv_field_crop_history_short;
      TextView tvFieldCropHistoryShort = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCropHistoryShort == null) {
        break missingId;
      }

      id = R.id.tv_field_headlend_description;
      TextView tvFieldHeadlendDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldHeadlendDescription == null) {
        break missingId;
      }

      id = R.id.tv_field_headnlend_name;
      TextView tvFieldHeadnlendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldHeadnlendName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      // The lookup result is typed as plain View, so any view class carrying this id satisfies it.
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // rootView is cast again here. This argument and cvFieldHeadlendRow end up as the same
      // ConstraintLayout instance.
      return new FieldHeadlendRowBinding((ConstraintLayout) rootView, cvFieldHeadlendRow,
          flFieldCropHistoryColor, ivHeadlandThumb, linearLayout7, tvFieldCropHistoryShort,
          tvFieldHeadlendDescription, tvFieldHeadnlendName, vSplitter);
    }
    // id keeps the value set just before the failing lookup. That is why each lookup assigns id
    // first instead of passing a literal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
