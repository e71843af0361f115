/*
 * Binds the mapmeasureparams layout: a LinearLayout root holding a nested LinearLayout row and
 * eight text views, four numbered value texts and four numbered title texts. The two inflate
 * overloads end in bind, which looks up all nine children by id in the order the fields are
 * declared and throws with the resource name of the first one missing. The binding keeps only
 * final view references and holds no other state, so callers set text on the fields directly.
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

public final class MapmeasureparamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout, so the view with this id must be a LinearLayout; it is the first
   * lookup, so a layout without it reports secondRow before any text view.
   */
  @NonNull
  public final LinearLayout secondRow;

  /**
   * All eight text fields are required; removing any one from the layout makes bind throw rather
   * than leave the field null.
   */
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

  private MapmeasureparamsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout secondRow, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView titleText1,
      @NonNull TextView titleText2, @NonNull TextView titleText3, @NonNull TextView titleText4) {
    this.rootView = rootView;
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
  public static MapmeasureparamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root starts without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapmeasureparamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that a parent only supplies layout params; addView below
    // attaches, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.mapmeasureparams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapmeasureparamsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The id keeps the camelCase spelling secondRow while the title ids use underscores, so both
      // forms must match the layout exactly.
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

      // A root that is not a LinearLayout throws ClassCastException here after all nine lookups
      // succeed.
      return new MapmeasureparamsBinding((LinearLayout) rootView, secondRow, text1, text2, text3,
          text4, titleText1, titleText2, titleText3, titleText4);
    }
    // id is the first lookup that broke out; with text3 and title_text2 both missing, text3 is
    // checked first, so the message ends with id/text3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
