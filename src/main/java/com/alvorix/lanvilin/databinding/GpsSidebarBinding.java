/*
 * Binds the gps_sidebar layout, whose root must be a DrawerLayout, to typed fields for a
 * container, the drawer panel, its list and a shadow view. inflate builds the view and passes it
 * to bind. bind takes the drawer layout field from the root itself and looks up the four children
 * in order. It throws as soon as one is missing, naming that child's id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GpsSidebarBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout gpsContainer;

  @NonNull
  public final LinearLayout gpsDrawer;

  /**
   * The same object as the root, because bind casts the root view rather than searching for it.
   */
  @NonNull
  public final DrawerLayout gpsDrawerLayout;

  @NonNull
  public final ListView gpsLv;

  @NonNull
  public final View shadow;

  private GpsSidebarBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout gpsContainer,
      @NonNull LinearLayout gpsDrawer, @NonNull DrawerLayout gpsDrawerLayout,
      @NonNull ListView gpsLv, @NonNull View shadow) {
    this.rootView = rootView;
    this.gpsContainer = gpsContainer;
    this.gpsDrawer = gpsDrawer;
    this.gpsDrawerLayout = gpsDrawerLayout;
    this.gpsLv = gpsLv;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent set layout parameters without attaching; the attach
    // step that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gps_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSidebarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves the failing id ready for the error
    // message below.
    missingId: {
      id = R.id.gps_container;
      RelativeLayout gpsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gpsContainer == null) {
        break missingId;
      }

      id = R.id.gps_drawer;
      LinearLayout gpsDrawer = ViewBindings.findChildViewById(rootView, id);
      if (gpsDrawer == null) {
        break missingId;
      }

      // A cast instead of a lookup, so a root of the wrong type throws ClassCastException and
      // never reaches the missing-view error.
      DrawerLayout gpsDrawerLayout = (DrawerLayout) rootView;

      id = R.id.gps_lv;
      ListView gpsLv = ViewBindings.findChildViewById(rootView, id);
      if (gpsLv == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      return new GpsSidebarBinding((DrawerLayout) rootView, gpsContainer, gpsDrawer,
          gpsDrawerLayout, gpsLv, shadow);
    }
    // Reached only by a break, and gives the full resource name of the first missing child, e.g.
    // one ending in id/gps_lv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
