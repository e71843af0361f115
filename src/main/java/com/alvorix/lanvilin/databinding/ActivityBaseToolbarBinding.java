/*
 * Binds activity_base_toolbar, whose root is a RelativeLayout. bind looks up five children in a
 * fixed order: bottombar, fl_main, fl_toast_container, task_container and toolbar_container. It
 * wraps fl_main and toolbar_container in their own bindings before building the object. Any
 * missing child stops the sequence and ends in a single NullPointerException that names its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityBaseToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottombar;

  /**
   * A nested binding for the fl_main view rather than the raw view.
   */
  @NonNull
  public final IncBaseFlMainBinding flMain;

  @NonNull
  public final FrameLayout flToastContainer;

  @NonNull
  public final RelativeLayout taskContainer;

  /**
   * A nested binding for the toolbar_container view, built by IncBaseToolbarContainerBinding.bind.
   */
  @NonNull
  public final IncBaseToolbarContainerBinding toolbarContainer;

  private ActivityBaseToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottombar, @NonNull IncBaseFlMainBinding flMain,
      @NonNull FrameLayout flToastContainer, @NonNull RelativeLayout taskContainer,
      @NonNull IncBaseToolbarContainerBinding toolbarContainer) {
    this.rootView = rootView;
    this.bottombar = bottombar;
    this.flMain = flMain;
    this.flToastContainer = flToastContainer;
    this.taskContainer = taskContainer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_base_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block carries id out of each failed lookup. Example: if every view except
    // toolbar_container exists, IncBaseFlMainBinding.bind has already run before the miss, and the
    // message names toolbar_container.
    missingId: {
      id = R.id.bottombar;
      LinearLayout bottombar = ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.fl_main;
      // Found as a plain View and then handed to IncBaseFlMainBinding.bind, so the field holds the
      // typed binding.
      View flMain = ViewBindings.findChildViewById(rootView, id);
      if (flMain == null) {
        break missingId;
      }
      IncBaseFlMainBinding binding_flMain = IncBaseFlMainBinding.bind(flMain);

      id = R.id.fl_toast_container;
      FrameLayout flToastContainer = ViewBindings.findChildViewById(rootView, id);
      if (flToastContainer == null) {
        break missingId;
      }

      id = R.id.task_container;
      RelativeLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      IncBaseToolbarContainerBinding binding_toolbarContainer = IncBaseToolbarContainerBinding.bind(toolbarContainer);

      // The root is cast to RelativeLayout only after all five lookups have succeeded.
      return new ActivityBaseToolbarBinding((RelativeLayout) rootView, bottombar, binding_flMain,
          flToastContainer, taskContainer, binding_toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses getResourceName, so it shows the resource name of the missing id rather
    // than its number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
