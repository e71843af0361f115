/*
 * Declares the chainable setters a caller uses to configure a list-style pattern model, and every
 * method returns the builder so calls can be strung together. It covers the model's identity,
 * layout, span size, the four lifecycle and visibility listeners, the pattern's icon, name and two
 * flags, and three click handlers.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to ease constructing {@link SelectPatternModelList}.
 */
public interface SelectPatternModelListBuilder {
  /**
   * The id overloads accept numbers, character sequences or a mix of the two as the model's
   * identity.
   */
  SelectPatternModelListBuilder id(long id);

  SelectPatternModelListBuilder id(long id1, long id2);

  SelectPatternModelListBuilder id(CharSequence key);

  SelectPatternModelListBuilder id(CharSequence key1, CharSequence... key2);

  SelectPatternModelListBuilder id(CharSequence key1, long key2);

  SelectPatternModelListBuilder id(Number... ids);

  SelectPatternModelListBuilder layout(int layoutRes);

  /**
   * The listener types are parameterised with SelectPatternModelList_, so callbacks receive that
   * concrete model type rather than the builder.
   */
  SelectPatternModelListBuilder onBind(
      OnModelBoundListener<SelectPatternModelList_, SelectPatternHolder> listener);

  SelectPatternModelListBuilder onUnbind(
      OnModelUnboundListener<SelectPatternModelList_, SelectPatternHolder> listener);

  SelectPatternModelListBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectPatternModelList_, SelectPatternHolder> listener);

  SelectPatternModelListBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectPatternModelList_, SelectPatternHolder> listener);

  /**
   * iconResId and nameResId take a boxed Integer, so callers can pass null.
   */
  SelectPatternModelListBuilder iconResId(Integer iconResId);

  SelectPatternModelListBuilder nameResId(Integer nameResId);

  SelectPatternModelListBuilder patternName(String patternName);

  SelectPatternModelListBuilder canNavigateWithPattern(boolean canNavigateWithPattern);

  SelectPatternModelListBuilder isEnabled(boolean isEnabled);

  /**
   * Each click handler has two overloads: one takes a plain View listener, and the other takes a
   * model-aware listener typed on SelectPatternModelList_ and its holder.
   */
  SelectPatternModelListBuilder patternClick(View.OnClickListener patternClick);

  SelectPatternModelListBuilder patternClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternClick);

  SelectPatternModelListBuilder patternInfoClick(View.OnClickListener patternInfoClick);

  SelectPatternModelListBuilder patternInfoClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternInfoClick);

  SelectPatternModelListBuilder patternWarningClick(View.OnClickListener patternWarningClick);

  SelectPatternModelListBuilder patternWarningClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternWarningClick);

  SelectPatternModelListBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
