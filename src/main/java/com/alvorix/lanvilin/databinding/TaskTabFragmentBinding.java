/*
 * Holds typed references into the task_tab_fragment layout. Under its FrameLayout root are an
 * importing panel with a circular progress indicator and its text, a TabLayout and a ViewPager.
 * inflate produces the view tree and forwards its root to bind. bind resolves the five children in
 * declaration order, stops at the first one that is absent, and otherwise calls the private
 * constructor. The instance keeps no state beyond these references.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.alvorix.lanvilin.R;

public final class TaskTabFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat llImporting;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView progressBarText;

  /**
   * Typed as TabLayout. If the view under tv_task_by_status has another type, the assignment in
   * bind throws ClassCastException rather than yielding null.
   */
  @NonNull
  public final TabLayout tvTaskByStatus;

  @NonNull
  public final ViewPager vpTaskByStatus;

  /**
   * Private, so bind's null checks cover every argument before an instance exists.
   */
  private TaskTabFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat llImporting,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView progressBarText,
      @NonNull TabLayout tvTaskByStatus, @NonNull ViewPager vpTaskByStatus) {
    this.rootView = rootView;
    this.llImporting = llImporting;
    this.progressBar = progressBar;
    this.progressBarText = progressBarText;
    this.tvTaskByStatus = tvTaskByStatus;
    this.vpTaskByStatus = vpTaskByStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static TaskTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the view is attached separately so that bind gets the
    // inflated root. attachToParent set to true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.task_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTabFragmentBinding bind(@NonNull View rootView) {
    // Always the ID of the most recent lookup, which the code after the block reports.
    int id;
    missingId: {
      id = R.id.ll_importing;
      LinearLayoutCompat llImporting = ViewBindings.findChildViewById(rootView, id);
      if (llImporting == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic result is cast to CircularProgressIndicator on assignment, so a view of the
      // wrong type fails here with ClassCastException.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_text;
      TextView progressBarText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarText == null) {
        break missingId;
      }

      id = R.id.tv_task_by_status;
      TabLayout tvTaskByStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskByStatus == null) {
        break missingId;
      }

      id = R.id.vp_task_by_status;
      ViewPager vpTaskByStatus = ViewBindings.findChildViewById(rootView, id);
      if (vpTaskByStatus == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new TaskTabFragmentBinding((FrameLayout) rootView, llImporting, progressBar,
          progressBarText, tvTaskByStatus, vpTaskByStatus);
    }
    // getResourceName expands the ID into its full resource name, so the message identifies which
    // of the five views broke the chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
