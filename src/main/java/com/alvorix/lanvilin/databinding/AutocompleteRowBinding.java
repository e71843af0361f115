/*
 * Binds autocomplete_row, a LinearLayout root with one required TextView at tv_autocomplete_name.
 * Both inflate overloads end in bind, which checks that child, casts the root and returns a holder
 * whose two references never change.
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

public final class AutocompleteRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Any view class other than TextView or a subclass under this id makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final TextView tvAutocompleteName;

  private AutocompleteRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAutocompleteName) {
    this.rootView = rootView;
    this.tvAutocompleteName = tvAutocompleteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without parent-derived layout parameters and is
    // left for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.autocomplete_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteRowBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.tv_autocomplete_name;
      TextView tvAutocompleteName = ViewBindings.findChildViewById(rootView, id);
      if (tvAutocompleteName == null) {
        break missingId;
      }

      return new AutocompleteRowBinding((LinearLayout) rootView, tvAutocompleteName);
    }
    // Reached only when tv_autocomplete_name is absent, since that single lookup holds the only
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
