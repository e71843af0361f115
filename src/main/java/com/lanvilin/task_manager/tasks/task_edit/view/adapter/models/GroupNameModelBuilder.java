/*
 * A fluent builder contract that GroupNameModel_ implements. Each method returns the builder so
 * calls can be chained while a controller builds its models. The listener types name
 * GroupNameModel_ and GroupNameHolder, so callbacks receive the concrete model and holder.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.GroupNameHolder;

/**
 * Generated file. Do not modify! 
 */
public interface GroupNameModelBuilder {
  GroupNameModelBuilder id(long id);

  GroupNameModelBuilder id(Number... ids);

  GroupNameModelBuilder id(long id1, long id2);

  GroupNameModelBuilder id(CharSequence key);

  GroupNameModelBuilder id(CharSequence key, CharSequence... otherKeys);

  GroupNameModelBuilder id(CharSequence key, long id);

  GroupNameModelBuilder layout(int layoutRes);

  GroupNameModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  GroupNameModelBuilder onBind(OnModelBoundListener<GroupNameModel_, GroupNameHolder> onBind);

  GroupNameModelBuilder onUnbind(OnModelUnboundListener<GroupNameModel_, GroupNameHolder> onUnbind);

  GroupNameModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GroupNameModel_, GroupNameHolder> onVisibilityStateChanged);

  GroupNameModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<GroupNameModel_, GroupNameHolder> onVisibilityChanged);

  /**
   * The last three methods set the row's own data: the name text and the two split flags.
   */
  GroupNameModelBuilder groupName(String groupName);

  GroupNameModelBuilder showTopSplit(boolean showTopSplit);

  GroupNameModelBuilder showBottomSplit(boolean showBottomSplit);
}
