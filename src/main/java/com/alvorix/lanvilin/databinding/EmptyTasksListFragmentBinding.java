/*
 * Binds the empty_tasks_list_fragment layout, a LinearLayout root with one TextView,
 * tvTracksListEmpty. inflate builds the view tree and passes its root to bind. bind looks up the
 * text view by id and returns a binding that exposes it and the root. If the lookup fails, bind
 * throws with the missing id's resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EmptyTasksListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTracksListEmpty;

  /**
   * The root and the single text view are stored as given; bind supplies both after checking the
   * text view is present.
   */
  private EmptyTasksListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTracksListEmpty) {
    this.rootView = rootView;
    this.tvTracksListEmpty = tvTracksListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyTasksListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyTasksListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params, because attachToRoot is false and the view is
    // returned unattached.
    View root = inflater.inflate(R.layout.empty_tasks_list_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyTasksListFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_tracks_list_empty;
      // The field name differs from the id, tv_tracks_list_empty; this id is the one that must
      // exist in the layout.
      TextView tvTracksListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvTracksListEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new EmptyTasksListFragmentBinding((LinearLayout) rootView, tvTracksListEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
