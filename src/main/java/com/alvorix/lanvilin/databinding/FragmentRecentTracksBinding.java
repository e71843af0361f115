/*
 * Binds the recent tracks layout, whose root is a LinearLayout, and exposes its list and toolbar
 * as typed fields. inflate builds the tree from R.layout.fragment_recent_tracks and passes it to
 * bind. bind looks up list first and then toolbar, and throws naming the first one it cannot find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentRecentTracksBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView list;

  public final Toolbar toolbar;

  private FragmentRecentTracksBinding(LinearLayout rootView, RecyclerView list, Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentRecentTracksBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRecentTracksBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps root as the layout itself.
    // If attachToParent is true while parent is null, addView throws.
    View root = inflater.inflate(R.layout.fragment_recent_tracks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecentTracksBinding bind(View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type ends in
      // ClassCastException even when both ids are present.
      return new FragmentRecentTracksBinding((LinearLayout) rootView, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
