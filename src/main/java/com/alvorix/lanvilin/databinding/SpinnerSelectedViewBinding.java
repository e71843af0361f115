/*
 * Binds the spinner_selected_view layout: a LinearLayout root holding a single TextView, reached
 * through customDropDownText. inflate produces the view tree and passes it to bind, which does the
 * one lookup and either returns the holder or throws a NullPointerException carrying the missing
 * view's resource name. Attaching to a parent happens after inflation, and only when asked.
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

public final class SpinnerSelectedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customDropDownText;

  private SpinnerSelectedViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customDropDownText) {
    this.rootView = rootView;
    this.customDropDownText = customDropDownText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerSelectedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerSelectedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_selected_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerSelectedViewBinding bind(@NonNull View rootView) {
    int id;
    // Only one id can fail here, so a thrown message always names custom_drop_down_text.
    missingId: {
      id = R.id.custom_drop_down_text;
      TextView customDropDownText = ViewBindings.findChildViewById(rootView, id);
      if (customDropDownText == null) {
        break missingId;
      }

      // The root cast runs after the lookup; a root that is not a LinearLayout throws
      // ClassCastException.
      return new SpinnerSelectedViewBinding((LinearLayout) rootView, customDropDownText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
