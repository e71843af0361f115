/*
 * Declares the chainable setters a controller uses to configure one list row that shows an
 * OperationType. Each setter returns the builder, so the listeners, selection, click callback, id,
 * layout, span size and item can be set in one chained expression. The concrete model is
 * EpoxyOperationTypeModel_.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.implement.OperationType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to set attributes on a model.
 */
public interface EpoxyOperationTypeModelBuilder {
  EpoxyOperationTypeModelBuilder onBind(
      OnModelBoundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener);

  EpoxyOperationTypeModelBuilder onUnbind(
      OnModelUnboundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener);

  EpoxyOperationTypeModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener);

  EpoxyOperationTypeModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener);

  EpoxyOperationTypeModelBuilder selected(boolean selected);

  /**
   * The callback takes the clicked OperationType and returns Kotlin Unit, so a Kotlin lambda can
   * be passed as is.
   */
  EpoxyOperationTypeModelBuilder onItemClick(Function1<? super OperationType, Unit> onItemClick);

  EpoxyOperationTypeModelBuilder id(long id);

  EpoxyOperationTypeModelBuilder id(long id1, long id2);

  EpoxyOperationTypeModelBuilder id(CharSequence key);

  EpoxyOperationTypeModelBuilder id(CharSequence key1, long id2);

  /**
   * Overloads that take several parts merge them into a single identity, so a rebuilt row must
   * pass the same parts in the same order to keep its id.
   */
  EpoxyOperationTypeModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  EpoxyOperationTypeModelBuilder id(Number... ids);

  EpoxyOperationTypeModelBuilder layout(int layoutRes);

  EpoxyOperationTypeModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The OperationType this row shows; pass the same value on each rebuild to keep the row's
   * content unchanged.
   */
  EpoxyOperationTypeModelBuilder item(OperationType item);
}
