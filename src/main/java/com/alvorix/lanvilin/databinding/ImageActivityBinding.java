/*
 * Binds image_activity, a LinearLayout holding an ImageViewPager, and exposes the pager as
 * ivpPager. Both inflate forms end in bind, which requires ivp_pager to be present and otherwise
 * throws a NullPointerException naming it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.utils.attaches.ImageViewPager;
import com.alvorix.lanvilin.R;

public final class ImageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageViewPager ivpPager;

  private ImageActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageViewPager ivpPager) {
    this.rootView = rootView;
    this.ivpPager = ivpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent; the explicit
    // attach needs parent non-null.
    View root = inflater.inflate(R.layout.image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivp_pager;
      // The lookup's generic result is cast on assignment, so a view with this id of another type
      // fails with ClassCastException here.
      ImageViewPager ivpPager = ViewBindings.findChildViewById(rootView, id);
      if (ivpPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException only after the
      // pager was found.
      return new ImageActivityBinding((LinearLayout) rootView, ivpPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
