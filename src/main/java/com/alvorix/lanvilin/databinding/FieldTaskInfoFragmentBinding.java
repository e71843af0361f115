/*
 * Ties the views of the field_task_info_fragment layout to typed fields: an ExpandableListView,
 * two LinearLayouts, a ViewPager, a RecyclerView and a nested CropRowBinding. Callers either use
 * an inflate overload, which ends in bind, or pass an existing root view to bind directly. bind
 * looks up each id in turn and throws at the first one it cannot find, so a built instance holds a
 * found view in every field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alvorix.lanvilin.R;

public final class FieldTaskInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elvTaskInfo;

  @NonNull
  public final LinearLayout llCropInfo;

  @NonNull
  public final LinearLayout llTaskInfo;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RecyclerView rvCropInfo;

  @NonNull
  public final CropRowBinding vAddCropHistory;

  /**
   * Private, so instances come from bind, after every child view has been found.
   */
  private FieldTaskInfoFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView elvTaskInfo, @NonNull LinearLayout llCropInfo,
      @NonNull LinearLayout llTaskInfo, @NonNull ViewPager pager,
      @NonNull RecyclerView rvCropInfo, @NonNull CropRowBinding vAddCropHistory) {
    this.rootView = rootView;
    this.elvTaskInfo = elvTaskInfo;
    this.llCropInfo = llCropInfo;
    this.llTaskInfo = llTaskInfo;
    this.pager = pager;
    this.rvCropInfo = rvCropInfo;
    this.vAddCropHistory = vAddCropHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldTaskInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldTaskInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so inflation can take layout parameters from
    // it. Attaching happens below. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.field_task_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldTaskInfoFragmentBinding bind(@NonNull View rootView) {
    // id keeps the id being tried, so after a break it names the missing view. For example, if
    // ll_task_info is absent, the pager and later lookups never run and the message names
    // ll_task_info.
    int id;
    missingId: {
      id = R.id.elv_task_info;
      ExpandableListView elvTaskInfo = ViewBindings.findChildViewById(rootView, id);
      if (elvTaskInfo == null) {
        break missingId;
      }

      id = R.id.ll_crop_info;
      LinearLayout llCropInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCropInfo == null) {
        break missingId;
      }

      id = R.id.ll_task_info;
      LinearLayout llTaskInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTaskInfo == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rv_crop_info;
      RecyclerView rvCropInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvCropInfo == null) {
        break missingId;
      }

      id = R.id.v_add_crop_history;
      View vAddCropHistory = ViewBindings.findChildViewById(rootView, id);
      if (vAddCropHistory == null) {
        break missingId;
      }
      // Wraps the found row view in its own binding, so its children are reached through
      // vAddCropHistory.
      CropRowBinding binding_vAddCropHistory = CropRowBinding.bind(vAddCropHistory);

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new FieldTaskInfoFragmentBinding((LinearLayout) rootView, elvTaskInfo, llCropInfo,
          llTaskInfo, pager, rvCropInfo, binding_vAddCropHistory);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
