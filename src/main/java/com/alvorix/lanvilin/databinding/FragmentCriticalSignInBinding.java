/*
 * Gives typed access to the sign-in choice screen of the fragment_critical_sign_in layout: three
 * sign-in buttons and three text views. The inflate overloads create the tree and delegate to
 * bind. bind requires every child to be present and casts the root to FrameLayout. A missing child
 * makes bind throw a NullPointerException with that child's resource name, so a layout edit that
 * drops or renames an id fails on the first bind instead of leaving a null field. None of the
 * fields is the root itself, so each one is a separate view found under it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentCriticalSignInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSignInEmail;

  @NonNull
  public final Button btnSignInFacebook;

  @NonNull
  public final Button btnSignInGoogle;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvGetStarted;

  @NonNull
  public final TextView tvOr;

  private FragmentCriticalSignInBinding(@NonNull FrameLayout rootView, @NonNull Button btnSignInEmail,
      @NonNull Button btnSignInFacebook, @NonNull Button btnSignInGoogle,
      @NonNull TextView tvExplain, @NonNull TextView tvGetStarted, @NonNull TextView tvOr) {
    this.rootView = rootView;
    this.btnSignInEmail = btnSignInEmail;
    this.btnSignInFacebook = btnSignInFacebook;
    this.btnSignInGoogle = btnSignInGoogle;
    this.tvExplain = tvExplain;
    this.tvGetStarted = tvGetStarted;
    this.tvOr = tvOr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCriticalSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root has no container to build its LayoutParams from, and the caller
    // attaches the returned FrameLayout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCriticalSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false and done below so that the method always returns this layout's root;
    // the parent still supplies the LayoutParams type.
    View root = inflater.inflate(R.layout.fragment_critical_sign_in, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCriticalSignInBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Checks run email, Facebook, Google, then the three text views; id always names the view that
    // was just tried, so the error reports the earliest missing one in this order.
    missingId: {
      id = R.id.btnSignInEmail;
      Button btnSignInEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInEmail == null) {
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

      id = R.id.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      // The root cast comes only after all six lookups succeed, so a wrong root type surfaces as
      // ClassCastException only when every child id exists.
      return new FragmentCriticalSignInBinding((FrameLayout) rootView, btnSignInEmail,
          btnSignInFacebook, btnSignInGoogle, tvExplain, tvGetStarted, tvOr);
    }
    // The id from the failed lookup is resolved to its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
