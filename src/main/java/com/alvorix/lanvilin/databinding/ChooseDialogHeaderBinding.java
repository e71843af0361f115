/*
 * Holds typed references to the choose_dialog_header layout, whose LinearLayout root also serves
 * as the llChooseFields field. Its children are a search container, an EditText, a clear icon and
 * a header TextView. bind is the single point where the tree is checked, and both inflate
 * overloads pass through it. A missing child stops construction with a NullPointerException that
 * names the first absent ID.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ChooseDialogHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llChooseFields;

  @NonNull
  public final AppCompatImageView searchClear;

  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final TextView tvChooseHeader;

  /**
   * llChooseFields and rootView arrive here as the same object, so both refer to the root.
   */
  private ChooseDialogHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llChooseFields, @NonNull AppCompatImageView searchClear,
      @NonNull RelativeLayout searchContainer, @NonNull EditText searchView,
      @NonNull TextView tvChooseHeader) {
    this.rootView = rootView;
    this.llChooseFields = llChooseFields;
    this.searchClear = searchClear;
    this.searchContainer = searchContainer;
    this.searchView = searchView;
    this.tvChooseHeader = tvChooseHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root take layout params from it; attachment,
    // if requested, is a separate addView.
    View root = inflater.inflate(R.layout.choose_dialog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseDialogHeaderBinding bind(@NonNull View rootView) {
    // The root itself fills llChooseFields with no lookup or null check. Because this cast runs
    // before the labeled block, a root of the wrong type fails with ClassCastException before any
    // missing ID is detected.
    LinearLayout llChooseFields = (LinearLayout) rootView;

    int id;
    // Lookups run in the order below, and the first absent view ends the block, so only one
    // missing ID is ever reported.
    missingId: {
      id = R.id.search_clear;
      AppCompatImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_container;
      RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_view;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_choose_header;
      TextView tvChooseHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseHeader == null) {
        break missingId;
      }

      // rootView is cast again here; it already passed the same cast above, so this one cannot
      // fail.
      return new ChooseDialogHeaderBinding((LinearLayout) rootView, llChooseFields, searchClear,
          searchContainer, searchView, tvChooseHeader);
    }
    // id holds the ID of the view that was not found, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
