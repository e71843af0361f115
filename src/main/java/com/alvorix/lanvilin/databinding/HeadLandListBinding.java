/*
 * Binds the head_land_list layout, a FrameLayout root, to its one required RecyclerView child. The
 * inflate methods build the view tree and then call bind, and callers may also pass an already
 * inflated view straight to bind. bind looks the list up by id and, if it is absent, throws a
 * NullPointerException carrying that id's resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class HeadLandListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvHeadlendList;

  private HeadLandListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvHeadlendList) {
    this.rootView = rootView;
    this.rvHeadlendList = rvHeadlendList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadLandListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadLandListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view; attaching happens below only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.head_land_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadLandListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.rv_headlend_list;
      RecyclerView rvHeadlendList = ViewBindings.findChildViewById(rootView, id);
      if (rvHeadlendList == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here, after
      // the list was found.
      return new HeadLandListBinding((FrameLayout) rootView, rvHeadlendList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
