/*
 * Declares the chaining setters that the Kotlin model DSL calls to configure an empty-list row
 * before it is added to a controller. The generated model implements each one by returning itself,
 * so the result of one call can take the next call.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface of the generated {@link EmptyListEpoxyModel_}: the calls the Kotlin model DSL makes.
 * Each returns the builder, so calls chain.
 */
public interface EmptyListEpoxyModelBuilder {
  /**
   * The id overloads all set the key the list uses to tell rows apart; they differ only in what
   * kind of key they accept.
   */
  EmptyListEpoxyModelBuilder id(long id);

  EmptyListEpoxyModelBuilder id(long id1, long id2);

  EmptyListEpoxyModelBuilder id(CharSequence key);

  EmptyListEpoxyModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  EmptyListEpoxyModelBuilder id(CharSequence key1, long id2);

  EmptyListEpoxyModelBuilder id(Number... ids);

  EmptyListEpoxyModelBuilder layout(int layoutRes);

  /**
   * The message as a string resource id, stored as an int and compared by value.
   */
  EmptyListEpoxyModelBuilder titleRes(int titleRes);

  /**
   * Listener types are tied to the generated model and its Holder, so callbacks receive those
   * exact types.
   */
  EmptyListEpoxyModelBuilder onBind(OnModelBoundListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener);

  EmptyListEpoxyModelBuilder onUnbind(OnModelUnboundListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener);

  EmptyListEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener);

  EmptyListEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener);

  /**
   * Passed on to the base model unchanged.
   */
  EmptyListEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
