/*
 * Inflates the view_poi_fragment layout, rooted at a LinearLayout, and binds ten text views to
 * final fields. Seven of them are required: bind checks them in a fixed order and throws naming
 * the first one absent. The other three, view2, view4 and view5, are looked up without a null
 * check, so their fields may hold null and callers must test them before use. Both inflate
 * overloads end in bind.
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

/**
 * Built only through inflate or bind. The fields keep the views found at bind time.
 */
public final class ViewPoiFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvAreaRadius;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvPoiDesc;

  @NonNull
  public final TextView tvPoiName;

  @NonNull
  public final TextView tvSteerAdjustParamName;

  /**
   * Nullable because bind stores whatever the lookup returns. A layout without this ID leaves the
   * field null instead of failing.
   */
  @Nullable
  public final TextView view2;

  /**
   * Same as view2: null when the layout has no view with this ID.
   */
  @Nullable
  public final TextView view4;

  /**
   * Same as view2: null when the layout has no view with this ID.
   */
  @Nullable
  public final TextView view5;

  private ViewPoiFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView textView3,
      @NonNull TextView tvAreaRadius, @NonNull TextView tvGroup, @NonNull TextView tvPath,
      @NonNull TextView tvPoiDesc, @NonNull TextView tvPoiName,
      @NonNull TextView tvSteerAdjustParamName, @Nullable TextView view2, @Nullable TextView view4,
      @Nullable TextView view5) {
    this.rootView = rootView;
    this.textView3 = textView3;
    this.tvAreaRadius = tvAreaRadius;
    this.tvGroup = tvGroup;
    this.tvPath = tvPath;
    this.tvPoiDesc = tvPoiDesc;
    this.tvPoiName = tvPoiName;
    this.tvSteerAdjustParamName = tvSteerAdjustParamName;
    this.view2 = view2;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPoiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPoiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent. The actual
    // attaching is deferred to the addView below.
    View root = inflater.inflate(R.layout.view_poi_fragment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPoiFragmentBinding bind(@NonNull View rootView) {
    // On the first missing required view, the block breaks out and its ID is reported.
    int id;
    missingId: {
      // Required lookups run in this order. If tv_group and tv_poi_name are both absent, the
      // exception names tv_group because it is checked first.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_area_radius;
      TextView tvAreaRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaRadius == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_poi_desc;
      TextView tvPoiDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiDesc == null) {
        break missingId;
      }

      id = R.id.tv_poi_name;
      TextView tvPoiName = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiName == null) {
        break missingId;
      }

      id = R.id.tv_steer_adjust_param_name;
      TextView tvSteerAdjustParamName = ViewBindings.findChildViewById(rootView, id);
      if (tvSteerAdjustParamName == null) {
        break missingId;
      }

      // These views are optional and may be absent in some layout variants.
      id = R.id.view2;
      // id is still assigned here, but no break follows, so a missing optional view never reaches
      // the exception below.
      TextView view2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view4;
      TextView view4 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view5;
      TextView view5 = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the root to be a LinearLayout; otherwise it throws ClassCastException.
      return new ViewPoiFragmentBinding((LinearLayout) rootView, textView3, tvAreaRadius, tvGroup,
          tvPath, tvPoiDesc, tvPoiName, tvSteerAdjustParamName, view2, view4, view5);
    }
    // At this point id is the failing required ID. The message appends its full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
