/*
 * Binds the inc_base_toolbar_container layout, a LinearLayout root holding a toolbar and a search
 * area with a text field and a clear icon, to typed fields. The inflate methods end in bind, which
 * looks up the four child views in order and uses the root itself as toolbarContainer. If any
 * lookup returns null, bind throws NullPointerException with the resource name of the first one
 * missing. A layout change that drops or renames one of these ids therefore fails at bind time
 * rather than on later use.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class IncBaseToolbarContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the same object as rootView, set in bind by casting the root.
   */
  @NonNull
  public final LinearLayout toolbarContainer;

  private IncBaseToolbarContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView searchClear, @NonNull LinearLayout searchContainer,
      @NonNull EditText searchView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout toolbarContainer) {
    this.rootView = rootView;
    this.searchClear = searchClear;
    this.searchContainer = searchContainer;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncBaseToolbarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncBaseToolbarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and is attached by addView only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.inc_base_toolbar_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncBaseToolbarContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id tried last, so when a lookup breaks out of this block, the code after
    // it reports that id. The search view, for example, is reported only if the clear icon and the
    // container were both found.
    missingId: {
      id = R.id.search_clear;
      ImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_view;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      LinearLayout toolbarContainer = (LinearLayout) rootView;

      return new IncBaseToolbarContainerBinding((LinearLayout) rootView, searchClear,
          searchContainer, searchView, toolbar, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
