package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskMaterialHolder;

/**
 * Builder interface for {@link TaskMaterialModel_}.
 */
public interface TaskMaterialModelBuilder {
  /**
   * All id overloads set the stable id that diffing uses to match models across builds. Whatever
   * key combination is used must stay unique among the models in one controller.
   */
  TaskMaterialModelBuilder id(CharSequence key);

  TaskMaterialModelBuilder id(CharSequence key, long secondaryKey);

  TaskMaterialModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TaskMaterialModelBuilder id(long id);

  TaskMaterialModelBuilder id(long id1, long id2);

  TaskMaterialModelBuilder id(Number... ids);

  /**
   * Overrides the model's default layout resource. The resource must still suit the holder this
   * model creates.
   */
  TaskMaterialModelBuilder layout(int layoutRes);

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  TaskMaterialModelBuilder onBind(
      OnModelBoundListener<TaskMaterialModel_, TaskMaterialHolder> listener);

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  TaskMaterialModelBuilder onUnbind(
      OnModelUnboundListener<TaskMaterialModel_, TaskMaterialHolder> listener);

  /**
   * Register a listener that will be called when the visibility state of the model's view changes.
   */
  TaskMaterialModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskMaterialModel_, TaskMaterialHolder> listener);

  /**
   * Register a listener that will be called when a model's view visibility has changed.
   */
  TaskMaterialModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskMaterialModel_, TaskMaterialHolder> listener);

  TaskMaterialModelBuilder entityTypeColor(String entityTypeColor);

  TaskMaterialModelBuilder materialInfo(String materialInfo);

  TaskMaterialModelBuilder materialName(String materialName);

  TaskMaterialModelBuilder materialResId(int materialResId);

  /**
   * This overload's listener receives the model and holder as well as the view. The
   * View.OnClickListener overload below receives only the view.
   */
  TaskMaterialModelBuilder onMaterialClick(
      OnModelClickListener<TaskMaterialModel_, TaskMaterialHolder> onMaterialClick);

  TaskMaterialModelBuilder onMaterialClick(View.OnClickListener onMaterialClick);

  /**
   * Lets the model take a custom number of spans when shown in a grid layout.
   */
  TaskMaterialModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TaskMaterialModelBuilder showSplit(boolean showSplit);
}
