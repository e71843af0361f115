/*
 * Binds the gps_dialog_preference_widget layout, a LinearLayout root with four children that carry
 * platform ids from android.R rather than app ids. inflate builds the view, adds it to the parent
 * only on request and passes it to bind. bind looks up the children in a fixed order, and the
 * first one absent stops it with an exception that names the id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class GpsDialogPreferenceWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton button1;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as the custom EditTextDecimalAdjust, so the view with android:id/input must be that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditTextDecimalAdjust input;

  @NonNull
  public final TextView text1;

  private GpsDialogPreferenceWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton button1, @NonNull ImageView icon, @NonNull EditTextDecimalAdjust input,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.icon = icon;
    this.input = input;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsDialogPreferenceWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsDialogPreferenceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gps_dialog_preference_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsDialogPreferenceWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because the ids come from android.R, a missing view is reported under a name such as
    // android:id/icon, not under the app package.
    missingId: {
      id = android.R.id.button1;
      ImageButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.input;
      EditTextDecimalAdjust input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // All four lookups succeeded by this point; the root cast still needs a LinearLayout.
      return new GpsDialogPreferenceWidgetBinding((LinearLayout) rootView, button1, icon, input,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
