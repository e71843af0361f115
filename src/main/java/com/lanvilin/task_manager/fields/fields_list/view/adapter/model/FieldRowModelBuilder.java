/*
 * Declares the chained setter API for one row of the field list. Each method sets one row
 * property, listener or identity value and returns the builder, so calls can be strung together
 * before the row is added to an Epoxy controller. The row carries a name, an info text, a preview
 * URL, flags for geometry validity, checkbox display and selection, two click callbacks, a JTS
 * MultiPolygon and a crop color, which are later shown through a FieldRowHolder.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FieldRowHolder;
import com.vividsolutions.jts.geom.MultiPolygon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface FieldRowModelBuilder {
  /**
   * The listener type parameters name the concrete FieldRowModel_, so a callback receives the
   * model with its full set of getters.
   */
  FieldRowModelBuilder onBind(OnModelBoundListener<FieldRowModel_, FieldRowHolder> listener);

  FieldRowModelBuilder onUnbind(OnModelUnboundListener<FieldRowModel_, FieldRowHolder> listener);

  FieldRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FieldRowModel_, FieldRowHolder> listener);

  FieldRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FieldRowModel_, FieldRowHolder> listener);

  FieldRowModelBuilder fieldName(String fieldName);

  FieldRowModelBuilder fieldInfo(String fieldInfo);

  FieldRowModelBuilder fieldPreviewUrl(String fieldPreviewUrl);

  FieldRowModelBuilder fieldGeometryValid(boolean fieldGeometryIsValid);

  FieldRowModelBuilder showCheckBox(boolean showCheckBox);

  FieldRowModelBuilder selectedItem(boolean isSelectedItem);

  /**
   * Click actions are Kotlin no-argument functions returning Unit, so a Java lambda passed here
   * must return Unit.INSTANCE.
   */
  FieldRowModelBuilder onRowClicked(Function0<Unit> onRowClicked);

  FieldRowModelBuilder onDeleteClicked(Function0<Unit> onDeleteClicked);

  FieldRowModelBuilder fieldPolygon(MultiPolygon fieldPolygon);

  FieldRowModelBuilder cropColor(int cropColor);

  /**
   * The id overloads accept a number, several numbers, a string key, or a key mixed with numbers
   * or more keys. Epoxy uses the resulting identity to match this row across rebuilds of the list.
   */
  FieldRowModelBuilder id(long id);

  FieldRowModelBuilder id(Number... ids);

  FieldRowModelBuilder id(long id, long id2);

  FieldRowModelBuilder id(CharSequence key);

  FieldRowModelBuilder id(CharSequence key, long id2);

  FieldRowModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FieldRowModelBuilder layout(int layoutRes);

  FieldRowModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
