/*
 * Binds the trial_package_dialog layout to typed fields: a ConstraintLayout root with two
 * MaterialButtons, an image and two text views. Instances come only from bind, called either on an
 * existing view tree or through inflate. inflate builds the layout detached and then calls bind.
 */
package com.alvorix.lanvilin.databinding;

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

import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class TrialPackageDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnTryTrial;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView tvPackageHeader;

  private TrialPackageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoBack, @NonNull MaterialButton btnTryTrial,
      @NonNull ImageView imageView3, @NonNull TextView textView10,
      @NonNull TextView tvPackageHeader) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.btnTryTrial = btnTryTrial;
    this.imageView3 = imageView3;
    this.textView10 = textView10;
    this.tvPackageHeader = tvPackageHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialPackageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialPackageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the returned view is the layout root itself. Attaching,
    // when asked, happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.trial_package_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialPackageDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent view. Because id is updated before
    // each findChildViewById call, the value left after break identifies exactly that view. For
    // example, a missing textView10 gives a message naming textView10, even though the three
    // earlier views resolved.
    missingId: {
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.btn_try_trial;
      MaterialButton btnTryTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnTryTrial == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.tv_package_header;
      TextView tvPackageHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageHeader == null) {
        break missingId;
      }

      // All five children have been found by this point. The only remaining step is the unchecked
      // cast of the root, which throws ClassCastException if the root is not a ConstraintLayout.
      return new TrialPackageDialogBinding((ConstraintLayout) rootView, btnGoBack, btnTryTrial,
          imageView3, textView10, tvPackageHeader);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
