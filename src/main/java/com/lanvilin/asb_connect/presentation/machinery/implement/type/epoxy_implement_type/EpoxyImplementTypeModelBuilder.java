/*
 * Declares the chainable setters a controller uses to configure one list row that shows an
 * ImplementType. Each setter returns the builder, so calls can be chained in one expression.
 * EpoxyImplementTypeModel_ implements these setters, records the values and checks them again at
 * bind time.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.implement.ImplementType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to set attributes on a model.
 */
public interface EpoxyImplementTypeModelBuilder {
  EpoxyImplementTypeModelBuilder onBind(
      OnModelBoundListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> listener);

  EpoxyImplementTypeModelBuilder onUnbind(
      OnModelUnboundListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> listener);

  EpoxyImplementTypeModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> listener);

  EpoxyImplementTypeModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> listener);

  EpoxyImplementTypeModelBuilder selected(boolean selected);

  /**
   * The callback takes the clicked ImplementType and returns Kotlin Unit, so a Kotlin lambda can
   * be passed as is. After reset the model holds a no-op callback rather than null.
   */
  EpoxyImplementTypeModelBuilder onItemClick(Function1<? super ImplementType, Unit> onItemClick);

  EpoxyImplementTypeModelBuilder id(long id);

  EpoxyImplementTypeModelBuilder id(long id1, long id2);

  EpoxyImplementTypeModelBuilder id(CharSequence key);

  EpoxyImplementTypeModelBuilder id(CharSequence key1, long id2);

  /**
   * Overloads that take several parts merge them into a single identity, so a rebuilt row must
   * pass the same parts in the same order to keep its id.
   */
  EpoxyImplementTypeModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  EpoxyImplementTypeModelBuilder id(Number... ids);

  EpoxyImplementTypeModelBuilder layout(int layoutRes);

  EpoxyImplementTypeModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The row's data; the model compares it with equals when deciding whether two models match.
   */
  EpoxyImplementTypeModelBuilder item(ImplementType item);
}
