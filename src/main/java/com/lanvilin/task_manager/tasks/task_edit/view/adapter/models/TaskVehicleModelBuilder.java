/*
 * Declares the chainable setters for a vehicle row model. Each returns TaskVehicleModelBuilder, so
 * calls can be strung together. It covers identity, layout and span, four lifecycle listeners
 * typed to TaskVehicleModel_ and TaskVehicleHolder, and the vehicle name, icon resource, coverage
 * width, split flag and click handler.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskVehicleHolder;

public interface TaskVehicleModelBuilder {
  /**
   * Several id overloads let a row be keyed by numbers, strings or a mix of both.
   */
  TaskVehicleModelBuilder id(long id);

  TaskVehicleModelBuilder id(long key1, long key2);

  TaskVehicleModelBuilder id(CharSequence key);

  TaskVehicleModelBuilder id(CharSequence key1, CharSequence... keys);

  TaskVehicleModelBuilder id(CharSequence key, long id);

  TaskVehicleModelBuilder id(Number... ids);

  TaskVehicleModelBuilder layout(int layoutRes);

  TaskVehicleModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TaskVehicleModelBuilder onBind(
      OnModelBoundListener<TaskVehicleModel_, TaskVehicleHolder> onModelBoundListener);

  TaskVehicleModelBuilder onUnbind(
      OnModelUnboundListener<TaskVehicleModel_, TaskVehicleHolder> onModelUnboundListener);

  TaskVehicleModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityStateChangedListener);

  TaskVehicleModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskVehicleModel_, TaskVehicleHolder> onModelVisibilityChangedListener);

  TaskVehicleModelBuilder vehicleName(String vehicleName);

  TaskVehicleModelBuilder vehicleResId(int vehicleResId);

  TaskVehicleModelBuilder coverageWidth(String coverageWidth);

  TaskVehicleModelBuilder showSplit(boolean showSplit);

  /**
   * Two overloads set the same click handler. One takes an Epoxy listener that receives the model
   * and holder, the other a plain View listener.
   */
  TaskVehicleModelBuilder onVehicleClick(OnModelClickListener<TaskVehicleModel_, TaskVehicleHolder> onVehicleClick);

  TaskVehicleModelBuilder onVehicleClick(View.OnClickListener onVehicleClick);
}
