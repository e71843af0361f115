/*
 * Binds R.layout.dialog_list_preference, whose root is itself a RecyclerView, so rvPrefList and
 * getRoot return the same object and no child lookup takes place.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class DialogListPreferenceBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same instance as rootView, so changes made through either reference affect the one view.
   */
  @NonNull
  public final RecyclerView rvPrefList;

  private DialogListPreferenceBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvPrefList) {
    this.rootView = rootView;
    this.rvPrefList = rvPrefList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching happens only through addView below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_list_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListPreferenceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself becomes the list field; a root that is not a RecyclerView fails here with
    // ClassCastException.
    RecyclerView rvPrefList = (RecyclerView) rootView;

    return new DialogListPreferenceBinding((RecyclerView) rootView, rvPrefList);
  }
}
