package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Builder interface to ease constructing {@code TaskFieldMapLayerModel} instances.
 */
public interface TaskFieldMapLayerModelBuilder {
  /**
   * Sets the field map layer shown by this model.
   */
  TaskFieldMapLayerModelBuilder item(FieldMapLayerEntity item);

  /**
   * Called when the item clicked **/
  TaskFieldMapLayerModelBuilder onItemClick(Function1<? super FieldMapLayerEntity, Unit> onUsageClick);

  /**
   * Sets the listener for clicks on the menu.
   */
  TaskFieldMapLayerModelBuilder menuClick(View.OnClickListener clickListener);

  /**
   * Sets the listener for clicks on the menu.
   */
  TaskFieldMapLayerModelBuilder menuClick(
      OnModelClickListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> clickListener);

  /**
   * Add an id for the model.
   */
  TaskFieldMapLayerModelBuilder id(long id);

  /**
   * Add an id for the model.
   */
  TaskFieldMapLayerModelBuilder id(long id1, long id2);

  /**
   * Add an id for the model.
   */
  TaskFieldMapLayerModelBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * Add an id for the model.
   */
  TaskFieldMapLayerModelBuilder id(CharSequence id);

  /**
   * Add an id for the model.
   */
  TaskFieldMapLayerModelBuilder id(CharSequence id, long suffix);

  /**
   * Add an id for the model.
   */
  TaskFieldMapLayerModelBuilder id(Number... ids);

  /**
   * You can override the layout used for this view.
   */
  TaskFieldMapLayerModelBuilder layout(int layout);

  /**
   * Override default behavior for SpanSize lookup.
   */
  TaskFieldMapLayerModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Register a listener that will be called each time this model has become bound/attached to
   * a view.
   *
   * @see OnModelBoundListener
   */
  TaskFieldMapLayerModelBuilder onBind(
      OnModelBoundListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> onModelBoundListener
  );

  /**
   * Register a listener that will be called each time this model has become unbound/detached from
   * a view.
   *
   * @see OnModelUnboundListener
   */
  TaskFieldMapLayerModelBuilder onUnbind(
      OnModelUnboundListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> onModelUnboundListener
  );

  /**
   * Register a listener that will be called each time this model has reached a visibility state on
   * screen.
   *
   * @see OnModelVisibilityStateChangedListener
   */
  TaskFieldMapLayerModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> onVisibilityStateChanged
  );

  /**
   * Register a listener that will be called each time this model has had a visibility change on
   * screen.
   *
   * @see OnModelVisibilityChangedListener
   */
  TaskFieldMapLayerModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskFieldMapLayerModel_, TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder> onVisibilityChanged
  );
}
