/*
 * Binds the no_internet_map layout: a LinearLayout root with two TextViews, tv_map_message and
 * tv_map_message1. inflate creates the layout detached from any parent, optionally adds it, and
 * passes it to bind. bind returns a binding only when both text views are found.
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

public final class NoInternetMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMapMessage;

  @NonNull
  public final TextView tvMapMessage1;

  private NoInternetMapBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMapMessage,
      @NonNull TextView tvMapMessage1) {
    this.rootView = rootView;
    this.tvMapMessage = tvMapMessage;
    this.tvMapMessage1 = tvMapMessage1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the layout root, which bind needs. Attachment
    // happens separately and needs parent to be non-null.
    View root = inflater.inflate(R.layout.no_internet_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_map_message;
      TextView tvMapMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMapMessage == null) {
        break missingId;
      }

      id = R.id.tv_map_message1;
      // Checked only after tv_map_message was found, so when both are absent the exception names
      // tv_map_message.
      TextView tvMapMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMapMessage1 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other view type throws ClassCastException here.
      return new NoInternetMapBinding((LinearLayout) rootView, tvMapMessage, tvMapMessage1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
