/*
 * Declares chainable setters for one row of the sort list. Each method returns the builder, so a
 * single expression can set the row's header and type labels, sort direction, field id, click
 * handler, list id, layout, span size and lifecycle listeners.
 */
package com.lanvilin.task_manager.utils.sort_list;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for the row model used to sort the task list.
 */
public interface SortModelBuilder {
  SortModelBuilder fieldId(int fieldId);

  SortModelBuilder fromAtoZ(boolean fromAtoZ);

  SortModelBuilder id(long id);

  /**
   * The id overloads that take more than one argument build a row's id from several keys, not from
   * one long.
   */
  SortModelBuilder id(long id1, long id2);

  SortModelBuilder id(CharSequence key);

  SortModelBuilder id(CharSequence key1, long key2);

  SortModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SortModelBuilder id(Number... ids);

  SortModelBuilder layout(int layout);

  SortModelBuilder onBind(OnModelBoundListener<SortModel_, SortHolder> listener);

  /**
   * There are two click overloads: a plain view listener, or a listener that is also given this
   * model and its holder.
   */
  SortModelBuilder onSortClick(View.OnClickListener onSortClick);

  SortModelBuilder onSortClick(OnModelClickListener<SortModel_, SortHolder> onSortClick);

  SortModelBuilder onUnbind(OnModelUnboundListener<SortModel_, SortHolder> listener);

  SortModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SortModel_, SortHolder> listener);

  SortModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SortModel_, SortHolder> listener);

  /**
   * The header label and the type label are separate strings, so a row can show both.
   */
  SortModelBuilder sortHeaderName(String sortHeaderName);

  SortModelBuilder sortTypeName(String sortTypeName);

  SortModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
