/*
 * Declares the chained setters a caller uses to set up one list-row model: its Epoxy identity,
 * layout and span size, its bind, unbind and visibility listeners, the row's name, info, image and
 * checkbox state, and its row-click and check callbacks. Each method returns the builder, so a
 * whole row can be described in one chain of calls before the model is added to a controller.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface UniversalModelBuilder {
  /**
   * Add a modifier to override the span size this view will use for the given span size lookup.
   */
  UniversalModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Implementations may return a narrower type; UniversalModel_ returns itself, so a chain stays
   * on the concrete model and its getters stay reachable.
   */
  UniversalModelBuilder id(long id);

  UniversalModelBuilder id(long id1, long id2);

  UniversalModelBuilder id(CharSequence key);

  UniversalModelBuilder id(CharSequence key1, long id2);

  /**
   * The first key is required and any number of further keys may follow, so id("a") and id("a",
   * "b", "c") both fit this signature.
   */
  UniversalModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  UniversalModelBuilder id(Number... ids);

  UniversalModelBuilder layout(int layoutRes);

  UniversalModelBuilder onBind(OnModelBoundListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder onUnbind(OnModelUnboundListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder entityName(String entityName);

  UniversalModelBuilder entityInfo(String entityInfo);

  /**
   * Boxed Integer rather than int, so the image may be null; UniversalModel_.reset sets it back to
   * null.
   */
  UniversalModelBuilder entityImage(Integer entityImage);

  UniversalModelBuilder showCheckBox(boolean showCheckBox);

  UniversalModelBuilder isSelected(boolean isSelected);

  /**
   * The row-click and check callbacks each come in two forms: one takes a listener that also
   * receives the model and its holder, the other a plain Android listener.
   */
  UniversalModelBuilder onRowClick(OnModelClickListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder onRowClick(View.OnClickListener listener);

  UniversalModelBuilder onCheck(OnModelCheckedChangeListener<UniversalModel_, UniversalHolder> listener);

  UniversalModelBuilder onCheck(CompoundButton.OnCheckedChangeListener listener);
}
