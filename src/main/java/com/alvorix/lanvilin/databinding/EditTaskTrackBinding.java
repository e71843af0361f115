/*
 * Gives typed access to the edit_task_track layout: a LinearLayout root containing a tab indicator
 * LinearLayout and a ViewPager. bind looks up both children. The two inflate overloads inflate the
 * layout and then delegate to bind, so every instance has passed the same checks.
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
import androidx.viewpager.widget.ViewPager;

import com.alvorix.lanvilin.R;

public final class EditTaskTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTabIndicator;

  @NonNull
  public final ViewPager vpTaskTrack;

  private EditTaskTrackBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTabIndicator, @NonNull ViewPager vpTaskTrack) {
    this.rootView = rootView;
    this.llTabIndicator = llTabIndicator;
    this.vpTaskTrack = vpTaskTrack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_task_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskTrackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it names the lookup that
      // failed. With ll_tab_indicator missing, vp_task_track is never searched.
      id = R.id.ll_tab_indicator;
      LinearLayout llTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llTabIndicator == null) {
        break missingId;
      }

      id = R.id.vp_task_track;
      ViewPager vpTaskTrack = ViewBindings.findChildViewById(rootView, id);
      if (vpTaskTrack == null) {
        break missingId;
      }

      // llTabIndicator is a child found by id and is distinct from the LinearLayout root also
      // passed here.
      return new EditTaskTrackBinding((LinearLayout) rootView, llTabIndicator, vpTaskTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
