/*
 * Binds a single parameter row made of an image, a name label and an editable value field wrapped
 * in a TextInputLayout. inflate creates the row and bind looks up all four children. All four are
 * required, so a successful bind leaves no field null. The holder keeps only these references,
 * with the ConstraintLayout root returned by getRoot.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AsbAdjustmentParamViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  /**
   * Uses the same ID name, til_adjust_name, as a field in AsbAdjustmentParamFragmentBinding. Each
   * binding resolves it under its own root.
   */
  @NonNull
  public final TextInputLayout tilAdjustName;

  /**
   * Typed as TextInputEditText, so the value can be edited and read back through this field.
   */
  @NonNull
  public final TextInputEditText tvAdjustParamValue;

  @NonNull
  public final TextView tvSteerAdjustParamName;

  private AsbAdjustmentParamViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2, @NonNull TextInputLayout tilAdjustName,
      @NonNull TextInputEditText tvAdjustParamValue,
      @NonNull TextView tvSteerAdjustParamName) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.tilAdjustName = tilAdjustName;
    this.tvAdjustParamValue = tvAdjustParamValue;
    this.tvSteerAdjustParamName = tvSteerAdjustParamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsbAdjustmentParamViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsbAdjustmentParamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Precondition: when attachToParent is true, parent must be non-null, because the root is
    // added with addView after inflation.
    View root = inflater.inflate(R.layout.asb_adjustment_param_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsbAdjustmentParamViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, and all four checks break to the same throw. The order
    // here decides which view is named when several are absent.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.til_adjust_name;
      TextInputLayout tilAdjustName = ViewBindings.findChildViewById(rootView, id);
      if (tilAdjustName == null) {
        break missingId;
      }

      id = R.id.tv_adjust_param_value;
      TextInputEditText tvAdjustParamValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustParamValue == null) {
        break missingId;
      }

      id = R.id.tv_steer_adjust_param_name;
      TextView tvSteerAdjustParamName = ViewBindings.findChildViewById(rootView, id);
      if (tvSteerAdjustParamName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Otherwise ClassCastException is
      // thrown here, after all children were found.
      return new AsbAdjustmentParamViewBinding((ConstraintLayout) rootView, imageView2, tilAdjustName,
          tvAdjustParamValue, tvSteerAdjustParamName);
    }
    // Reports the resource name rather than the number, e.g. the name of R.id.imageView when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
