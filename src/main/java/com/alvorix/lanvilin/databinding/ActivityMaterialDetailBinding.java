/*
 * Provides typed access to the activity_material_detail layout: a RelativeLayout root and a
 * FrameLayout named fl_container. The inflate overloads build the views and hand them to bind.
 * bind resolves the child and constructs the holder, throwing with the resource name if the child
 * cannot be found under the root.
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

public final class ActivityMaterialDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  private ActivityMaterialDetailBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityMaterialDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but stays detached here, and is added below only
    // when attachToParent is set. In that case parent must not be null.
    View root = inflater.inflate(R.layout.activity_material_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing the id first means a null result can be reported by name after breaking out of the
      // block.
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // ClassCastException follows if the tree's root is not a RelativeLayout.
      return new ActivityMaterialDetailBinding((RelativeLayout) rootView, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
