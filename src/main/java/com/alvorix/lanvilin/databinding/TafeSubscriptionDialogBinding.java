/*
 * Binds the tafe_subscription_dialog layout into typed fields: a MaterialButton, an image view and
 * three text views, all required. inflate creates the tree and calls bind, which checks each id in
 * order. bind then either returns the holder or throws NullPointerException naming the first
 * missing view. A root that is not a ConstraintLayout fails at the cast.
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

public final class TafeSubscriptionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the Material Components MaterialButton, so a view of another class under
   * btn_subscription_got_it fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final MaterialButton btnSubscriptionGotIt;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView tvTafeMail;

  private TafeSubscriptionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubscriptionGotIt, @NonNull ImageView imageView4,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView tvTafeMail) {
    this.rootView = rootView;
    this.btnSubscriptionGotIt = btnSubscriptionGotIt;
    this.imageView4 = imageView4;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.tvTafeMail = tvTafeMail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TafeSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TafeSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here; attaching is left to the step below, so the
    // inflated view is what gets bound.
    View root = inflater.inflate(R.layout.tafe_subscription_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TafeSubscriptionDialogBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    int id;
    // The only way out of this block other than the return is a break caused by a null lookup,
    // which leads to the exception below.
    missingId: {
      id = R.id.btn_subscription_got_it;
      MaterialButton btnSubscriptionGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscriptionGotIt == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.tv_tafe_mail;
      TextView tvTafeMail = ViewBindings.findChildViewById(rootView, id);
      if (tvTafeMail == null) {
        break missingId;
      }

      return new TafeSubscriptionDialogBinding((ConstraintLayout) rootView, btnSubscriptionGotIt,
          imageView4, textView12, textView13, tvTafeMail);
    }
    // getResourceName turns id into its full package:type/entry name, so the message names the
    // view. For example, a missing textView13 is the id reported, and tv_tafe_mail is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
