package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.WorkerHolder;

/**
 * A builder interface to generate {@link com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.WorkerModel} models.
 */
public interface WorkerModelBuilder {

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder onBind(
      OnModelBoundListener<WorkerModel_, WorkerHolder>
          onModelBoundListener);

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder onUnbind(
      OnModelUnboundListener<WorkerModel_, WorkerHolder>
          onModelUnboundListener);

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorkerModel_, WorkerHolder>
          onModelVisibilityStateChangedListener);

  /**
   * Register a listener that will be called when the visibility of this model changes.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorkerModel_, WorkerHolder>
          onModelVisibilityChangedListener);

  /**
   * Passed straight to the model. Use it to change how many grid spans the row takes.
   */
  WorkerModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);

  /**
   * Null is accepted. Two models with null names compare equal; after reset() the name is null.
   */
  WorkerModelBuilder workerName(String workerName);

  /**
   * Set and compared apart from workerName, so changing only the short name still triggers a
   * rebind.
   */
  WorkerModelBuilder workerShortName(String workerShortName);

  /**
   * False after reset(). Like the names, it is part of equals(), so toggling it rebinds the row.
   */
  WorkerModelBuilder showSplit(boolean showSplit);

  /**
   * Set an id for this model to help with diffing and state restoration.
   *
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder id(long id);

  /**
   * Set an id for this model to help with diffing and state restoration.
   *
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder id(Number... p0);

  /**
   * Set an id for this model to help with diffing and state restoration.
   *
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder id(long p0, long p1);

  /**
   * Set an id for this model to help with diffing and state restoration.
   *
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder id(CharSequence p0);

  /**
   * Set an id for this model to help with diffing and state restoration.
   *
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder id(CharSequence p0, CharSequence... p1);

  /**
   * Set an id for this model to help with diffing and state restoration.
   *
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder id(CharSequence p0, long p1);

  /**
   * Change the layout to be used for this model.
   *
   * @param layoutRes The new layout to use instead of the default.
   * @return This builder to continue configuring the model.
   */
  WorkerModelBuilder layout(int layoutRes);
}
