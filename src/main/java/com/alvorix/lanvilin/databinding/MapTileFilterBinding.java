/*
 * Binds the map_tile_filter layout: a LinearLayout root with four CheckBoxes and three
 * RadioButtons. inflate creates the tree and delegates to bind. bind resolves all seven children
 * in field order, then builds a holder with final fields or throws naming the first id it could
 * not find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class MapTileFilterBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCrop;

  @NonNull
  public final CheckBox cbPois;

  @NonNull
  public final CheckBox cbTasks;

  /**
   * Typed as CheckBox, so the view with id rb_2d_3d must be a CheckBox or the lookup in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CheckBox rb2d3d;

  @NonNull
  public final RadioButton rbHybrid;

  @NonNull
  public final RadioButton rbNormal;

  @NonNull
  public final RadioButton rbSatellite;

  private MapTileFilterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCrop,
      @NonNull CheckBox cbPois, @NonNull CheckBox cbTasks, @NonNull CheckBox rb2d3d,
      @NonNull RadioButton rbHybrid, @NonNull RadioButton rbNormal,
      @NonNull RadioButton rbSatellite) {
    this.rootView = rootView;
    this.cbCrop = cbCrop;
    this.cbPois = cbPois;
    this.cbTasks = cbTasks;
    this.rb2d3d = rb2d3d;
    this.rbHybrid = rbHybrid;
    this.rbNormal = rbNormal;
    this.rbSatellite = rbSatellite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTileFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTileFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only. addView below does the attach when requested and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.map_tile_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapTileFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. For example, if cb_crop and cb_pois exist but cb_tasks
    // does not, the break leaves id at cb_tasks and the four remaining lookups never run.
    missingId: {
      id = R.id.cb_crop;
      CheckBox cbCrop = ViewBindings.findChildViewById(rootView, id);
      if (cbCrop == null) {
        break missingId;
      }

      id = R.id.cb_pois;
      CheckBox cbPois = ViewBindings.findChildViewById(rootView, id);
      if (cbPois == null) {
        break missingId;
      }

      id = R.id.cb_tasks;
      CheckBox cbTasks = ViewBindings.findChildViewById(rootView, id);
      if (cbTasks == null) {
        break missingId;
      }

      id = R.id.rb_2d_3d;
      CheckBox rb2d3d = ViewBindings.findChildViewById(rootView, id);
      if (rb2d3d == null) {
        break missingId;
      }

      id = R.id.rb_hybrid;
      RadioButton rbHybrid = ViewBindings.findChildViewById(rootView, id);
      if (rbHybrid == null) {
        break missingId;
      }

      id = R.id.rb_normal;
      RadioButton rbNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbNormal == null) {
        break missingId;
      }

      id = R.id.rb_satellite;
      RadioButton rbSatellite = ViewBindings.findChildViewById(rootView, id);
      if (rbSatellite == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views. The root must be a LinearLayout for
      // the cast to succeed.
      return new MapTileFilterBinding((LinearLayout) rootView, cbCrop, cbPois, cbTasks, rb2d3d,
          rbHybrid, rbNormal, rbSatellite);
    }
    // Resolves the id left by the failed lookup to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
