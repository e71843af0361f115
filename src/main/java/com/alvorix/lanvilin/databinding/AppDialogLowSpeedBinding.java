/*
 * Binds the app_dialog_low_speed layout: a done button, two included switcher rows exposed as
 * nested CoreItemSwitcherBinding objects, and an optional title. inflate builds the tree and
 * passes its root to bind. bind requires the button and both rows and throws naming the first
 * missing one, while the title may be absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.core.ui.databinding.CoreItemSwitcherBinding;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class AppDialogLowSpeedBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any view type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnDone;

  /**
   * Holds the binding built over the included row, not the row view itself.
   */
  @NonNull
  public final CoreItemSwitcherBinding layoutDisengage;

  @NonNull
  public final CoreItemSwitcherBinding layoutLowSpeed;

  /**
   * Null when the inflated layout has no tv_title view, so callers must check before using it.
   */
  @Nullable
  public final AppCompatTextView tvTitle;

  private AppDialogLowSpeedBinding(@NonNull View rootView, @NonNull MaterialButton btnDone,
      @NonNull CoreItemSwitcherBinding layoutDisengage,
      @NonNull CoreItemSwitcherBinding layoutLowSpeed, @Nullable AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.layoutDisengage = layoutDisengage;
    this.layoutLowSpeed = layoutLowSpeed;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogLowSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogLowSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the root is then added with
    // parent.addView.
    View root = inflater.inflate(R.layout.app_dialog_low_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogLowSpeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.layout_disengage;
      View layoutDisengage = ViewBindings.findChildViewById(rootView, id);
      if (layoutDisengage == null) {
        break missingId;
      }
      // The row is wrapped only after its null check, so CoreItemSwitcherBinding.bind never
      // receives null here.
      CoreItemSwitcherBinding binding_layoutDisengage = CoreItemSwitcherBinding.bind(layoutDisengage);

      id = R.id.layout_low_speed;
      View layoutLowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutLowSpeed == null) {
        break missingId;
      }
      CoreItemSwitcherBinding binding_layoutLowSpeed = CoreItemSwitcherBinding.bind(layoutLowSpeed);

      // The title is optional and may be null.
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);

      return new AppDialogLowSpeedBinding(rootView, btnDone, binding_layoutDisengage,
          binding_layoutLowSpeed, tvTitle);
    }
    // id names the last required view tried and is never tv_title, because the title lookup does
    // not assign id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
