/*
 * Binds the option_selector_dialog_radio layout, a LinearLayout root with a RadioGroup and two
 * text views, to a class whose public final fields reference those views. Inflating always goes
 * through bind, which finds each view by id in turn and throws if one is missing, so no field can
 * be null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class OptionSelectorDialogRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvDescription2;

  /**
   * Private so that instances come only from bind or inflate, which have already checked all three
   * views.
   */
  private OptionSelectorDialogRadioBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroup, @NonNull TextView tvDescription1,
      @NonNull TextView tvDescription2) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionSelectorDialogRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionSelectorDialogRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by hand so that bind gets the
    // inflated root, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.option_selector_dialog_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionSelectorDialogRadioBinding bind(@NonNull View rootView) {
    int id;
    // The block ends with a return, so control leaves it only through a break, and then id holds
    // the first missing view's id.
    missingId: {
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.tv_description1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_description2;
      TextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2 == null) {
        break missingId;
      }

      return new OptionSelectorDialogRadioBinding((LinearLayout) rootView, radioGroup,
          tvDescription1, tvDescription2);
    }
    // For a layout without tv_description2 the message reads "Missing required view with ID:
    // <package>:id/tv_description2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
