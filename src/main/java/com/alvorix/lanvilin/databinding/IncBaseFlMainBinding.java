/*
 * Binds the inc_base_fl_main layout, whose FrameLayout root holds a floating action button and a
 * floating action menu, to typed fields. Inflation goes through bind, which requires both child
 * views and treats the root itself as flMain. A missing child makes bind throw
 * NullPointerException with that child's resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.alvorix.lanvilin.R;

public final class IncBaseFlMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton actionAdd;

  /**
   * Refers to the same object as rootView; both are the layout root.
   */
  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final FloatingActionMenu menuActionButton;

  private IncBaseFlMainBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton actionAdd, @NonNull FrameLayout flMain,
      @NonNull FloatingActionMenu menuActionButton) {
    this.rootView = rootView;
    this.actionAdd = actionAdd;
    this.flMain = flMain;
    this.menuActionButton = menuActionButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncBaseFlMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncBaseFlMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attachment, when asked for, happens in the
    // addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.inc_base_fl_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncBaseFlMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.action_add;
      FloatingActionButton actionAdd = ViewBindings.findChildViewById(rootView, id);
      if (actionAdd == null) {
        break missingId;
      }

      // flMain is the root itself, so it is cast rather than looked up and can never be the
      // missing view. The lookups around it search only the root's children.
      FrameLayout flMain = (FrameLayout) rootView;

      id = R.id.menu_action_button;
      FloatingActionMenu menuActionButton = ViewBindings.findChildViewById(rootView, id);
      if (menuActionButton == null) {
        break missingId;
      }

      return new IncBaseFlMainBinding((FrameLayout) rootView, actionAdd, flMain, menuActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
