/*
 * Declares chainable setters for a pattern list item, covering its identity, layout and span, its
 * display fields, its click handler and its lifecycle listeners. Each method returns the builder,
 * so calls can be strung together, and PatternModel_ implements it by returning itself.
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
 * A fluent builder to create a model for the given element.
 */
public interface PatternModelBuilder {

    PatternModelBuilder id(CharSequence key);

    PatternModelBuilder id(long id);

    PatternModelBuilder id(CharSequence key, long id);

    /**
     * The id overloads give alternative ways to derive the model's id from keys, numbers or both.
     */
    PatternModelBuilder id(CharSequence key, CharSequence... otherKeys);

    PatternModelBuilder id(long id1, long id2);

    PatternModelBuilder id(Number... ids);

    PatternModelBuilder isEnabled(boolean isEnabled);

    PatternModelBuilder isSelected(boolean isSelected);

    PatternModelBuilder layout(int layoutRes);

    PatternModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * The lifecycle listeners receive the concrete PatternModel_ and its PatternHolder.
     */
    PatternModelBuilder onBind(OnModelBoundListener<PatternModel_, PatternHolder> listener);

    PatternModelBuilder onUnbind(OnModelUnboundListener<PatternModel_, PatternHolder> listener);

    PatternModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PatternModel_, PatternHolder> listener);

    PatternModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PatternModel_, PatternHolder> listener);

    PatternModelBuilder bigIconResId(Integer resId);

    PatternModelBuilder nameResId(Integer resId);

    PatternModelBuilder patternName(String patternName);

    PatternModelBuilder canNavigateWithPattern(boolean canNavigateWithPattern);

    /**
     * Takes a listener that also receives the model and its holder; the overload below takes a
     * plain view listener.
     */
    PatternModelBuilder patternClick(OnModelClickListener<PatternModel_, PatternHolder> patternClick);

    PatternModelBuilder patternClick(View.OnClickListener patternClick);
}
