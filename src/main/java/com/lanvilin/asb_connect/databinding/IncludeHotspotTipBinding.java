/*
 * Binds the hotspot tip card, a MaterialCardView with a title plus name and password label-value
 * pairs, to typed fields. inflate builds the layout and passes its root to bind. bind casts the
 * root, then requires five text views in order and throws on the first one it cannot find. The
 * root card is returned by getRoot() and also held as mcvItemCredentials.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class IncludeHotspotTipBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as the private root, because bind passes the cast root for both.
   */
  @NonNull
  public final MaterialCardView mcvItemCredentials;

  @NonNull
  public final TextView tvHotspotNameLabel;

  @NonNull
  public final TextView tvHotspotNameValue;

  @NonNull
  public final TextView tvHotspotPasswordLabel;

  @NonNull
  public final TextView tvHotspotPasswordValue;

  @NonNull
  public final TextView tvHotspotTitle;

  private IncludeHotspotTipBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView mcvItemCredentials, @NonNull TextView tvHotspotNameLabel,
      @NonNull TextView tvHotspotNameValue, @NonNull TextView tvHotspotPasswordLabel,
      @NonNull TextView tvHotspotPasswordValue, @NonNull TextView tvHotspotTitle) {
    this.rootView = rootView;
    this.mcvItemCredentials = mcvItemCredentials;
    this.tvHotspotNameLabel = tvHotspotNameLabel;
    this.tvHotspotNameValue = tvHotspotNameValue;
    this.tvHotspotPasswordLabel = tvHotspotPasswordLabel;
    this.tvHotspotPasswordValue = tvHotspotPasswordValue;
    this.tvHotspotTitle = tvHotspotTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHotspotTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHotspotTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If the root is not a MaterialCardView, bind fails on its very first statement.
    View root = inflater.inflate(R.layout.include_hotspot_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHotspotTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before id is assigned, which the compiler allows because every break below
      // comes after an assignment to id. A root of the wrong type throws a ClassCastException, not
      // the missing-view error.
      MaterialCardView mcvItemCredentials = (MaterialCardView) rootView;

      id = R.id.tv_hotspot_name_label;
      TextView tvHotspotNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_name_value;
      TextView tvHotspotNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotNameValue == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_password_label;
      TextView tvHotspotPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_password_value;
      TextView tvHotspotPasswordValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPasswordValue == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_title;
      TextView tvHotspotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotTitle == null) {
        break missingId;
      }

      return new IncludeHotspotTipBinding((MaterialCardView) rootView, mcvItemCredentials,
          tvHotspotNameLabel, tvHotspotNameValue, tvHotspotPasswordLabel, tvHotspotPasswordValue,
          tvHotspotTitle);
    }
    // If tv_hotspot_title is the only missing view, the four label and value lookups succeed
    // first. The message then names tv_hotspot_title, the last ID checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
