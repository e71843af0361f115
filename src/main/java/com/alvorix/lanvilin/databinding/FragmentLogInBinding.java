/*
 * Gives typed access to the log-in screen of the fragment_log_in layout: email and password fields
 * with their wrapping layouts, a log-in button, a toolbar and three text links. The inflate
 * overloads create the tree and call bind. bind treats the root LinearLayout as llLogIn and finds
 * each other view by id, in a fixed order. It throws a NullPointerException naming the first id
 * that has no matching view. The result is a holder whose final fields point into that single view
 * tree for as long as the caller keeps it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentLogInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogIn;

  /**
   * Same instance as rootView: bind assigns the cast root here rather than looking it up.
   */
  @NonNull
  public final LinearLayout llLogIn;

  /**
   * A nested LinearLayout found by its own id, distinct from the root llLogIn.
   */
  @NonNull
  public final LinearLayout llLogIn1;

  /**
   * The editable text view that the user types into, found separately from its TextInputLayout
   * wrapper tilEmail.
   */
  @NonNull
  public final TextInputEditText tietEmail;

  @NonNull
  public final TextInputEditText tietPassword;

  /**
   * The wrapping layout around the email field, held separately so callers can address the wrapper
   * and the text field independently.
   */
  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final Toolbar toolbarLogIn;

  @NonNull
  public final TextView tvCantSignIn;

  @NonNull
  public final TextView tvDontHaveAccount;

  @NonNull
  public final TextView tvForgotPassword;

  private FragmentLogInBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogIn,
      @NonNull LinearLayout llLogIn, @NonNull LinearLayout llLogIn1,
      @NonNull TextInputEditText tietEmail, @NonNull TextInputEditText tietPassword,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilPassword,
      @NonNull Toolbar toolbarLogIn, @NonNull TextView tvCantSignIn,
      @NonNull TextView tvDontHaveAccount, @NonNull TextView tvForgotPassword) {
    this.rootView = rootView;
    this.btnLogIn = btnLogIn;
    this.llLogIn = llLogIn;
    this.llLogIn1 = llLogIn1;
    this.tietEmail = tietEmail;
    this.tietPassword = tietPassword;
    this.tilEmail = tilEmail;
    this.tilPassword = tilPassword;
    this.toolbarLogIn = toolbarLogIn;
    this.tvCantSignIn = tvCantSignIn;
    this.tvDontHaveAccount = tvDontHaveAccount;
    this.tvForgotPassword = tvForgotPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to build LayoutParams
    // from, and the caller must attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attaching stays manual so the returned root is
    // this layout, not the parent.
    View root = inflater.inflate(R.layout.fragment_log_in, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogInBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Lookups follow the order below, and id is updated before each one. For example, if tietEmail
    // is found and tietPassword is not, the exception names tietPassword, even if views later in
    // the order are also missing.
    missingId: {
      id = R.id.btnLogIn;
      Button btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      // Cast rather than looked up: it throws ClassCastException when the root is not a
      // LinearLayout, and it does so after btnLogIn has already been found.
      LinearLayout llLogIn = (LinearLayout) rootView;

      id = R.id.ll_log_in_1;
      LinearLayout llLogIn1 = ViewBindings.findChildViewById(rootView, id);
      if (llLogIn1 == null) {
        break missingId;
      }

      id = R.id.tietEmail;
      TextInputEditText tietEmail = ViewBindings.findChildViewById(rootView, id);
      if (tietEmail == null) {
        break missingId;
      }

      id = R.id.tietPassword;
      TextInputEditText tietPassword = ViewBindings.findChildViewById(rootView, id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.toolbar_log_in;
      Toolbar toolbarLogIn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogIn == null) {
        break missingId;
      }

      id = R.id.tv_cant_sign_in;
      TextView tvCantSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCantSignIn == null) {
        break missingId;
      }

      id = R.id.tv_dont_have_account;
      TextView tvDontHaveAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDontHaveAccount == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      // The root is cast a second time here for the rootView field, so rootView and llLogIn refer
      // to the same object.
      return new FragmentLogInBinding((LinearLayout) rootView, btnLogIn, llLogIn, llLogIn1, tietEmail,
          tietPassword, tilEmail, tilPassword, toolbarLogIn, tvCantSignIn, tvDontHaveAccount,
          tvForgotPassword);
    }
    // Reached only through a break; id still holds the failing lookup's id, which is resolved to a
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
