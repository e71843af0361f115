/*
 * Declares the chainable setters for the lets-start model. Every method returns the builder, so
 * calls such as letsStartHeader(title).letsStartBody(text) can be chained. It sets the header
 * text, image resource and body text, plus layout, identity, grid span, and listeners typed to
 * LetsStartModel_ and LetsStartHolder.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.LetsStartHolder;

/**
 * Builds models with a builder pattern using a fluent interface.
 */

public interface LetsStartModelBuilder {
    LetsStartModelBuilder layout(int layoutRes);

    LetsStartModelBuilder id(long id);

    /**
     * These id overloads let the id come from numbers, strings or a mix of both.
     */
    LetsStartModelBuilder id(long id1, long id2);

    LetsStartModelBuilder id(CharSequence key);

    LetsStartModelBuilder id(CharSequence key1, long id2);

    LetsStartModelBuilder id(CharSequence key, CharSequence... otherKeys);

    LetsStartModelBuilder id(Number... ids);

    LetsStartModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    LetsStartModelBuilder letsStartHeader(String letsStartHeader);

    /**
     * Takes an int resource id rather than an image object.
     */
    LetsStartModelBuilder letsStartImageRes(int letsStartImageRes);

    LetsStartModelBuilder letsStartBody(String letsStartBody);

    LetsStartModelBuilder onBind(OnModelBoundListener<LetsStartModel_, LetsStartHolder> onModelBoundListener);

    LetsStartModelBuilder onUnbind(OnModelUnboundListener<LetsStartModel_, LetsStartHolder> onModelUnboundListener);

    LetsStartModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LetsStartModel_, LetsStartHolder> onModelVisibilityStateChangedListener);

    LetsStartModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LetsStartModel_, LetsStartHolder> onModelVisibilityChangedListener);
}
