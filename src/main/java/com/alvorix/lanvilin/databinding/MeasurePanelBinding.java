/*
 * Holds typed references to the views of the measure_panel layout: a LinearLayout root, one
 * ImageView, a nested LinearLayout and eight TextViews. Both inflate overloads end in bind, which
 * can also be called on a view inflated elsewhere. bind resolves all ten children by id and builds
 * the binding only when every one is present; otherwise it throws with the first missing id.
 * Nothing in the instance changes after construction.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class MeasurePanelBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is the same view that was passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView titleText1;

  @NonNull
  public final TextView titleText2;

  @NonNull
  public final TextView titleText3;

  @NonNull
  public final TextView titleText4;

  private MeasurePanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView image1,
      @NonNull LinearLayout secondRow, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView titleText1,
      @NonNull TextView titleText2, @NonNull TextView titleText3, @NonNull TextView titleText4) {
    this.rootView = rootView;
    this.image1 = image1;
    this.secondRow = secondRow;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
    this.titleText3 = titleText3;
    this.titleText4 = titleText4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Telling the inflater not to attach makes it return the layout's own root rather than the
    // parent, which is the view bind needs. Attaching, when asked, is done by hand right after, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.measure_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasurePanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.image1;
      // findChildViewById searches only beneath rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup, so a non-group root fails here on the first id.
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.secondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.title_text1;
      TextView titleText1 = ViewBindings.findChildViewById(rootView, id);
      if (titleText1 == null) {
        break missingId;
      }

      id = R.id.title_text2;
      TextView titleText2 = ViewBindings.findChildViewById(rootView, id);
      if (titleText2 == null) {
        break missingId;
      }

      id = R.id.title_text3;
      TextView titleText3 = ViewBindings.findChildViewById(rootView, id);
      if (titleText3 == null) {
        break missingId;
      }

      id = R.id.title_text4;
      TextView titleText4 = ViewBindings.findChildViewById(rootView, id);
      if (titleText4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when every child was found.
      return new MeasurePanelBinding((LinearLayout) rootView, image1, secondRow, text1, text2,
          text3, text4, titleText1, titleText2, titleText3, titleText4);
    }
    // id still holds the lookup that failed. For example, if image1, secondRow, text1 and text2
    // are found but text3 is not, the block exits with id equal to R.id.text3. The title views are
    // never searched, and getResourceName turns the id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
