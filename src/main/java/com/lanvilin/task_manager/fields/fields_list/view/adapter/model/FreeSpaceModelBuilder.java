/*
 * Declares the chained setter API for a free-space row in the field list. The row has no data
 * properties of its own: only lifecycle listeners, identity, layout and span size can be set. Each
 * method returns the builder, and the listener types name FreeSpaceModel_ and FreeSpaceHolder, so
 * callbacks get the concrete model and holder.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FreeSpaceHolder;

public interface FreeSpaceModelBuilder {
  FreeSpaceModelBuilder onBind(OnModelBoundListener<FreeSpaceModel_, FreeSpaceHolder> listener);

  FreeSpaceModelBuilder onUnbind(OnModelUnboundListener<FreeSpaceModel_, FreeSpaceHolder> listener);

  FreeSpaceModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FreeSpaceModel_, FreeSpaceHolder> listener);

  FreeSpaceModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FreeSpaceModel_, FreeSpaceHolder> listener);

  FreeSpaceModelBuilder id(long id);

  FreeSpaceModelBuilder id(Number... ids);

  FreeSpaceModelBuilder id(long id, long id2);

  FreeSpaceModelBuilder id(CharSequence key);

  FreeSpaceModelBuilder id(CharSequence key, long id2);

  FreeSpaceModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FreeSpaceModelBuilder layout(int layoutRes);

  /**
   * A span size callback lets this row take a different number of grid columns from the rows
   * around it.
   */
  FreeSpaceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
