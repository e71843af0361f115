package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to be implemented by {@link SelectPatternModelGrid_} to allow for chaining
 * setter calls.
 */
public interface SelectPatternModelGridBuilder {

  /**
   * Each id overload returns the builder so setter calls can be chained. Two keys are combined
   * into a single model id.
   */
  SelectPatternModelGridBuilder id(long id);

  SelectPatternModelGridBuilder id(long id1, long id2);

  SelectPatternModelGridBuilder id(CharSequence id);

  /**
   * Takes at least one key, followed by any number of further keys.
   */
  SelectPatternModelGridBuilder id(CharSequence id1, CharSequence... idN);

  SelectPatternModelGridBuilder id(CharSequence id, long id1);

  /**
   * Varargs of boxed numbers, so differently typed numeric keys can make up one id.
   */
  SelectPatternModelGridBuilder id(Number... id);

  /**
   * Set the layout for this model.
   */
  SelectPatternModelGridBuilder layout(int layoutRes);

  /**
   * Set the values used in SpanSizeLookup for this model.
   * If you want to override the layout's default span size you can provide a SpanSizeCallback.
   */
  SelectPatternModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Set a OnModelBoundListener. Listener will be called every time a model is bound to a view.&lt;/br&gt;&lt;/br&gt;
   * If another call is made to a method that set a boundListener,
   * it means two models were built in the same controller and the corresponding views were not recycled,
   * so only the last listener will be used.
   */
  SelectPatternModelGridBuilder onBind(
      OnModelBoundListener<SelectPatternModelGrid_, SelectPatternHolder> boundListener);

  /**
   * Set a OnModelUnboundListener. Listener will be called every time a model is unbound from its view.&lt;/br&gt;&lt;/br&gt;
   * If another call is made to this method, it means two models were built in the same controller
   * and the corresponding views were not recycled, so only the last listener will be used.
   */
  SelectPatternModelGridBuilder onUnbind(
      OnModelUnboundListener<SelectPatternModelGrid_, SelectPatternHolder> unboundListener);

  /**
   * Set a OnModelVisibilityStateChangedListener. Called every time this model's view has visibility changes.&lt;/br&gt;&lt;/br&gt;
   * If another call is made to a method that sets a visibilityStateChangedListener,
   * it means two models were built in the same controller and the corresponding views were not recycled,
   * so only the last listener will be used.
   */
  SelectPatternModelGridBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectPatternModelGrid_, SelectPatternHolder> visibilityStateChangedListener);

  /**
   * Set a OnModelVisibilityChangedListener. Called every time this model's view visibility changes.&lt;/br&gt;&lt;/br&gt;
   * If another call is made to a method that sets a visibilityChangedListener,
   * it means two models were build in the same controller and the corresponding views were not recycled,
   * so only the last listener will be used.
   */
  SelectPatternModelGridBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectPatternModelGrid_, SelectPatternHolder> visibilityChangedListener);

  SelectPatternModelGridBuilder patternName(String patternName);

  /**
   * Integer rather than int, so null can be passed.
   */
  SelectPatternModelGridBuilder nameResId(Integer nameResId);

  /**
   * Integer rather than int, so null can be passed.
   */
  SelectPatternModelGridBuilder iconResId(Integer iconResId);

  SelectPatternModelGridBuilder canNavigateWithPattern(boolean canNavigateWithPattern);

  SelectPatternModelGridBuilder isEnabled(boolean isEnabled);

  /**
   * This form receives the model and its holder along with the click. The View.OnClickListener
   * overload below receives only the view.
   */
  SelectPatternModelGridBuilder patternClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternClick);

  SelectPatternModelGridBuilder patternClick(View.OnClickListener patternClick);

  /**
   * Same pair of overloads as patternClick, for the warning click.
   */
  SelectPatternModelGridBuilder patternWarningClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternWarningClick);

  SelectPatternModelGridBuilder patternWarningClick(View.OnClickListener patternWarningClick);

  /**
   * Same pair of overloads as patternClick, for the info click.
   */
  SelectPatternModelGridBuilder patternInfoClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternInfoClick);

  SelectPatternModelGridBuilder patternInfoClick(View.OnClickListener patternInfoClick);
}
