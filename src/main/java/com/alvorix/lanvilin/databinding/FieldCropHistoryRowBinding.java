/*
 * Binds the field_crop_history_row layout, a ConstraintLayout row showing a colour swatch, a name,
 * a short label and a year, with a splitter view. bind casts the root directly and then looks up
 * six child views by id in a fixed order. It either returns a binding with all of them or throws,
 * naming the first missing id. The row's root is exposed twice: through getRoot and through the
 * cvFieldCropHistoryRow field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Both rootView and cvFieldCropHistoryRow refer to the same ConstraintLayout object, so changes
 * made through either affect the same view.
 */
public final class FieldCropHistoryRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself rather than a child, so it is never looked up by id and can never be
   * reported as missing.
   */
  @NonNull
  public final ConstraintLayout cvFieldCropHistoryRow;

  @NonNull
  public final FrameLayout flFieldCropHistoryColor;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvFieldCropHistoryName;

  @NonNull
  public final TextView tvFieldCropHistoryShort;

  @NonNull
  public final TextView tvFieldCropHistoryYear;

  @NonNull
  public final View vSplitter;

  /**
   * All seven views arrive already checked for null by bind; the first two arguments are the same
   * object.
   */
  private FieldCropHistoryRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvFieldCropHistoryRow,
      @NonNull FrameLayout flFieldCropHistoryColor, @NonNull LinearLayout linearLayout7,
      @NonNull TextView tvFieldCropHistoryName, @NonNull TextView tvFieldCropHistoryShort,
      @NonNull TextView tvFieldCropHistoryYear, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.cvFieldCropHistoryRow = cvFieldCropHistoryRow;
    this.flFieldCropHistoryColor = flFieldCropHistoryColor;
    this.linearLayout7 = linearLayout7;
    this.tvFieldCropHistoryName = tvFieldCropHistoryName;
    this.tvFieldCropHistoryShort = tvFieldCropHistoryShort;
    this.tvFieldCropHistoryYear = tvFieldCropHistoryYear;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldCropHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldCropHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; with attachToRoot false the inflater returns
    // the row root that bind casts.
    View root = inflater.inflate(R.layout.field_crop_history_row, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldCropHistoryRowBinding bind(@NonNull View rootView) {
    // The root view itself is the cvFieldCropHistoryRow view.
    ConstraintLayout cvFieldCropHistoryRow = (ConstraintLayout) rootView;

    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Six lookups follow in a fixed order, and the first null ends the block. If, say, both the
      // name and year text views are absent, the error names tv_field_crop_history_name only.
      id = R.id.fl_field_crop_history_color;
      FrameLayout flFieldCropHistoryColor = ViewBindings.findChildViewById(rootView, id);
      if (flFieldCropHistoryColor == null) {
        break missingId;
      }

      // The id is linearLayout7, written as it appears in the layout, so this lookup depends on
      // that exact id.
      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.tv_field_crop_history_name;
      TextView tvFieldCropHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCropHistoryName == null) {
        break missingId;
      }

      id = R.id.tv_field_crop_history_short;
      TextView tvFieldCropHistoryShort = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCropHistoryShort == null) {
        break missingId;
      }

      id = R.id.tv_field_crop_history_year;
      TextView tvFieldCropHistoryYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCropHistoryYear == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      // v_splitter is also bound by EmptyBottomSpaceBinding. Each bind searches only under its own
      // root, so the shared id does not clash between the two layouts.
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // The root is cast a second time here for the rootView field, giving the same object as
      // cvFieldCropHistoryRow.
      return new FieldCropHistoryRowBinding((ConstraintLayout) rootView, cvFieldCropHistoryRow,
          flFieldCropHistoryColor, linearLayout7, tvFieldCropHistoryName, tvFieldCropHistoryShort,
          tvFieldCropHistoryYear, vSplitter);
    }
    // id holds the failing lookup's id, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
