/*
 * Binds the search_data_view layout, a LinearLayout holding three FilterItemView children and one
 * text view. inflate builds the tree and hands it to bind, which finds each child by id in order
 * and constructs the binding only when all four are present.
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
import com.alvorix.lanvilin.filters.FilterItemView;

public final class SearchDataViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterItemView fiCancel;

  @NonNull
  public final FilterItemView fiSave;

  @NonNull
  public final FilterItemView fiSelectedItem;

  @NonNull
  public final TextView tvSelectedName;

  private SearchDataViewBinding(@NonNull LinearLayout rootView, @NonNull FilterItemView fiCancel,
      @NonNull FilterItemView fiSave, @NonNull FilterItemView fiSelectedItem,
      @NonNull TextView tvSelectedName) {
    this.rootView = rootView;
    this.fiCancel = fiCancel;
    this.fiSave = fiSave;
    this.fiSelectedItem = fiSelectedItem;
    this.tvSelectedName = tvSelectedName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so root is the inflated layout; attaching happens below only on
    // request.
    View root = inflater.inflate(R.layout.search_data_view, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDataViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before each lookup so the code after the block reports the first missing
    // view.
    missingId: {
      id = R.id.fi_cancel;
      // A view with this id of a class other than FilterItemView throws ClassCastException at this
      // assignment.
      FilterItemView fiCancel = ViewBindings.findChildViewById(rootView, id);
      if (fiCancel == null) {
        break missingId;
      }

      id = R.id.fi_save;
      FilterItemView fiSave = ViewBindings.findChildViewById(rootView, id);
      if (fiSave == null) {
        break missingId;
      }

      id = R.id.fi_selected_item;
      FilterItemView fiSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (fiSelectedItem == null) {
        break missingId;
      }

      id = R.id.tv_selected_name;
      TextView tvSelectedName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new SearchDataViewBinding((LinearLayout) rootView, fiCancel, fiSave, fiSelectedItem,
          tvSelectedName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
