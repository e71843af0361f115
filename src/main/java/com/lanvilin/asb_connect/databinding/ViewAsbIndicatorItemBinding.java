/*
 * Binds the indicator item layout by inflating it, finding a title TextView, an indicator View and
 * a line View by id, and keeping typed references to them with the root LinearLayoutCompat. Both
 * inflate overloads pass the inflated view to bind. bind stops at the first absent child and
 * throws with that child's resource name.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

/**
 * The constructor is private, so instances come only from bind, and each field is non-null once a
 * binding exists.
 */
public final class ViewAsbIndicatorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewIndicator;

  @NonNull
  public final View viewLine;

  private ViewAsbIndicatorItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView tvTitle, @NonNull View viewIndicator, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.viewIndicator = viewIndicator;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsbIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's own layout_* attributes on the root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsbIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so inflate returns the inflated root and not the parent.
    // The parent is still passed so layout params are built from it.
    View root = inflater.inflate(R.layout.view_asb_indicator_item, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsbIndicatorItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves "id" holding the first view id that was not found.
    int id;
    missingId: {
      // Lookups run in the order title, indicator, line. For example, if only view_line is absent,
      // the first two succeed and the error names view_line.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      View viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat, or a ClassCastException is
      // thrown.
      return new ViewAsbIndicatorItemBinding((LinearLayoutCompat) rootView, tvTitle, viewIndicator,
          viewLine);
    }
    // getResourceName turns the int id into its full "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
