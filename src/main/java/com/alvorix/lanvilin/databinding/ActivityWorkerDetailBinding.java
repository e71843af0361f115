/*
 * Binds the worker-detail layout, a RelativeLayout root with one required FrameLayout,
 * flContainer. inflate builds R.layout.activity_worker_detail, and bind looks up fl_container,
 * throwing NullPointerException with its resource name if it is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityWorkerDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child field. It is found under fl_container by searching from the root.
   */
  @NonNull
  public final FrameLayout flContainer;

  private ActivityWorkerDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout's own root is returned. A parent only supplies layout
    // params, and attaching with addView needs it to be non-null.
    View root = inflater.inflate(R.layout.activity_worker_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkerDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fl_container;
      // A view under fl_container that is not a FrameLayout throws ClassCastException on
      // assignment rather than being reported as missing.
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after the child lookup succeeds, so a wrong root
      // type surfaces here.
      return new ActivityWorkerDetailBinding((RelativeLayout) rootView, flContainer);
    }
    // Reached only when fl_container was not found. The message carries that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
