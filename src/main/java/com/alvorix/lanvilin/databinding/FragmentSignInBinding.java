/*
 * Binds the fragment_sign_in layout to typed references for its background image, four buttons,
 * two containers and five TextViews. inflate builds the tree and calls bind. bind looks up each
 * required id in order, throws on the first one missing, and tolerates the absence of
 * ll_sign_in_1. The root ConstraintLayout is exposed twice, as getRoot() and as clSignIn.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView authBackground;

  @NonNull
  public final Button btnLogIn;

  @NonNull
  public final Button btnSignInFacebook;

  @NonNull
  public final Button btnSignInGoogle;

  @NonNull
  public final Button btnSignUpEmail;

  /**
   * Not looked up by id: bind assigns the root itself here, so clSignIn and getRoot() refer to the
   * same object.
   */
  @NonNull
  public final ConstraintLayout clSignIn;

  @NonNull
  public final LinearLayout llSignIn;

  /**
   * The only field that may be null; code using it must check for null first, as bind never fails
   * on its absence.
   */
  @Nullable
  public final LinearLayout llSignIn1;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvGetStarted;

  @NonNull
  public final TextView tvHaveAcc;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvPolicyTerms;

  /**
   * Parameters are matched by position; llSignIn and llSignIn1 share a type, as do the four
   * Buttons and five TextViews, so a swap in the call from bind would still compile.
   */
  private FragmentSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView authBackground, @NonNull Button btnLogIn,
      @NonNull Button btnSignInFacebook, @NonNull Button btnSignInGoogle,
      @NonNull Button btnSignUpEmail, @NonNull ConstraintLayout clSignIn,
      @NonNull LinearLayout llSignIn, @Nullable LinearLayout llSignIn1, @NonNull TextView tvExplain,
      @NonNull TextView tvGetStarted, @NonNull TextView tvHaveAcc, @NonNull TextView tvOr,
      @NonNull TextView tvPolicyTerms) {
    this.rootView = rootView;
    this.authBackground = authBackground;
    this.btnLogIn = btnLogIn;
    this.btnSignInFacebook = btnSignInFacebook;
    this.btnSignInGoogle = btnSignInGoogle;
    this.btnSignUpEmail = btnSignUpEmail;
    this.clSignIn = clSignIn;
    this.llSignIn = llSignIn;
    this.llSignIn1 = llSignIn1;
    this.tvExplain = tvExplain;
    this.tvGetStarted = tvGetStarted;
    this.tvHaveAcc = tvHaveAcc;
    this.tvOr = tvOr;
    this.tvPolicyTerms = tvPolicyTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it without a
   * check.
   */
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids mix snake_case (btn_log_in) and camelCase (btnSignInFacebook); each R.id constant
    // mirrors the layout's id spelling exactly.
    missingId: {
      id = R.id.auth_background;
      ImageView authBackground = ViewBindings.findChildViewById(rootView, id);
      if (authBackground == null) {
        break missingId;
      }

      id = R.id.btn_log_in;
      Button btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.btnSignInFacebook;
      Button btnSignInFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInFacebook == null) {
        break missingId;
      }

      id = R.id.btnSignInGoogle;
      Button btnSignInGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInGoogle == null) {
        break missingId;
      }

      id = R.id.btnSignUpEmail;
      Button btnSignUpEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpEmail == null) {
        break missingId;
      }

      // This cast runs after the first five lookups, so a root of another type fails here with
      // ClassCastException rather than with the missing-view exception.
      ConstraintLayout clSignIn = (ConstraintLayout) rootView;

      id = R.id.ll_sign_in;
      LinearLayout llSignIn = ViewBindings.findChildViewById(rootView, id);
      if (llSignIn == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants
      LinearLayout llSignIn1 = ViewBindings.findChildViewById(rootView, R.id.ll_sign_in_1);

      // The optional lookup just above passes its id directly instead of storing it in id, so its
      // absence can never become the id reported by the exception.
      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tvGetStarted;
      TextView tvGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (tvGetStarted == null) {
        break missingId;
      }

      id = R.id.tvHaveAcc;
      TextView tvHaveAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveAcc == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tvPolicyTerms;
      TextView tvPolicyTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyTerms == null) {
        break missingId;
      }

      // Passes the already-cast root twice, once as rootView and once as clSignIn.
      return new FragmentSignInBinding((ConstraintLayout) rootView, authBackground, btnLogIn,
          btnSignInFacebook, btnSignInGoogle, btnSignUpEmail, clSignIn, llSignIn, llSignIn1,
          tvExplain, tvGetStarted, tvHaveAcc, tvOr, tvPolicyTerms);
    }
    // id names the required view whose lookup broke out of the block, never ll_sign_in_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
