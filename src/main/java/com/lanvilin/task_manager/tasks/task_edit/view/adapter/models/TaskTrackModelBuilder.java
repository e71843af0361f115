/*
 * Declares the chainable setup API for track rows, in which each method sets one property or
 * callback and returns the builder so that calls can be strung together. The id overloads, layout,
 * spanSizeOverride and the four lifecycle listeners match those on the material row model. The
 * other methods set track data: name, info, a LineString geometry, a preview URL, rename and
 * delete callbacks, and a memory-cache flag.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskTrackHolder;
import com.vividsolutions.jts.geom.LineString;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TaskTrackModelBuilder {
  TaskTrackModelBuilder id(long id);

  TaskTrackModelBuilder id(long id1, long id2);

  TaskTrackModelBuilder id(CharSequence key);

  TaskTrackModelBuilder id(CharSequence key1, CharSequence... keys);

  TaskTrackModelBuilder id(CharSequence key, long id);

  TaskTrackModelBuilder id(Number... ids);

  TaskTrackModelBuilder layout(int layoutRes);

  TaskTrackModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TaskTrackModelBuilder onBind(OnModelBoundListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder onUnbind(OnModelUnboundListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder showSplit(boolean showSplit);

  TaskTrackModelBuilder trackName(String trackName);

  TaskTrackModelBuilder trackInfo(String trackInfo);

  /**
   * The first overload receives the model typed as TaskTrackModel_ together with its holder. The
   * second takes a plain View listener.
   */
  TaskTrackModelBuilder onTrackClick(OnModelClickListener<TaskTrackModel_, TaskTrackHolder> listener);

  TaskTrackModelBuilder onTrackClick(View.OnClickListener clickListener);

  TaskTrackModelBuilder trackLine(LineString trackLine);

  TaskTrackModelBuilder trackPreviewURL(String trackPreviewURL);

  /**
   * Both callbacks are Kotlin Function0 values that take no arguments and return Unit, so the
   * caller gets no track data through them.
   */
  TaskTrackModelBuilder onRenameClicked(Function0<Unit> onRenameClicked);

  TaskTrackModelBuilder onDeleteClicked(Function0<Unit> onDeleteClicked);

  TaskTrackModelBuilder skipMemoryCache(boolean skipMemoryCache);
}
