/*
 * Wraps the fragment_demonstration_track layout, whose root view is itself the RecyclerView.
 * inflate creates the tree, and bind only casts the root. This makes rootView and rvDemoTracks the
 * same object, and nothing is looked up by id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class FragmentDemonstrationTrackBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvDemoTracks;

  private FragmentDemonstrationTrackBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvDemoTracks) {
    this.rootView = rootView;
    this.rvDemoTracks = rvDemoTracks;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemonstrationTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemonstrationTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_demonstration_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemonstrationTrackBinding bind(@NonNull View rootView) {
    // An explicit check is needed because casting null succeeds in Java; without it a binding
    // holding null fields would be returned instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException, since the list is the whole layout
    // rather than a child of it.
    RecyclerView rvDemoTracks = (RecyclerView) rootView;

    return new FragmentDemonstrationTrackBinding((RecyclerView) rootView, rvDemoTracks);
  }
}
