/*
 * Gives typed access to the spinner_single_line layout, a LinearLayout root with one TextView
 * exposed as spinnerSingleText. Both inflate overloads end in bind, and bind can also be called on
 * a root inflated elsewhere. A missing text view stops binding with a NullPointerException whose
 * message holds the resource name of spinner_single_text.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SpinnerSingleLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView spinnerSingleText;

  private SpinnerSingleLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView spinnerSingleText) {
    this.rootView = rootView;
    this.spinnerSingleText = spinnerSingleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so that the addView below does the attaching.
    // Passing parent still lets the inflater give the root matching layout params. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.spinner_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerSingleLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner_single_text;
      TextView spinnerSingleText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSingleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the root isn't a LinearLayout, even though
      // the child was already found.
      return new SpinnerSingleLineBinding((LinearLayout) rootView, spinnerSingleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
