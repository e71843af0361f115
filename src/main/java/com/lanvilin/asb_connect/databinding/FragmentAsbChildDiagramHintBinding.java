/*
 * Binds the connections-diagram hint layout, rooted in a ScrollView, to five text views that are
 * all required. Both inflate overloads call bind, which looks up the views in a fixed order and
 * throws with the resource name of the first one missing. Unlike the diagram binding, none of
 * these fields may be null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbChildDiagramHintBinding implements ViewBinding {
  /**
   * Kept as a ScrollView so getRoot returns the concrete type; bind casts the root, which fails
   * with ClassCastException for any other root type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvConnections;

  @NonNull
  public final TextView tvController;

  @NonNull
  public final TextView tvNtrip;

  @NonNull
  public final TextView tvPowerWheel;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbChildDiagramHintBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvConnections, @NonNull TextView tvController, @NonNull TextView tvNtrip,
      @NonNull TextView tvPowerWheel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvConnections = tvConnections;
    this.tvController = tvController;
    this.tvNtrip = tvNtrip;
    this.tvPowerWheel = tvPowerWheel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChildDiagramHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChildDiagramHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout parameters; addView attaches it on
    // request and then needs a non-null parent.
    View view = inflater.inflate(R.layout.fragment_asb_child_diagram_hint, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAsbChildDiagramHintBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    missingId: {
      // Order matters only for reporting: e.g. with tv_ntrip and tv_title both missing, the break
      // at tv_ntrip fires first and only tv_ntrip is named.
      id = R.id.tv_connections;
      TextView tvConnections = ViewBindings.findChildViewById(rootView, id);
      if (tvConnections == null) {
        break missingId;
      }

      id = R.id.tv_controller;
      TextView tvController = ViewBindings.findChildViewById(rootView, id);
      if (tvController == null) {
        break missingId;
      }

      id = R.id.tv_ntrip;
      TextView tvNtrip = ViewBindings.findChildViewById(rootView, id);
      if (tvNtrip == null) {
        break missingId;
      }

      id = R.id.tv_power_wheel;
      TextView tvPowerWheel = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerWheel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAsbChildDiagramHintBinding((ScrollView) rootView, tvConnections,
          tvController, tvNtrip, tvPowerWheel, tvTitle);
    }
    // id holds the last ID tried, which is the missing one, because each lookup sets it just
    // before its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
