package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for InfoModel_. InfoModel_ narrows each return type to itself, so calls can be
 * strung together without casts. Listener setters accept null to clear a listener. Listeners take
 * part in equality only by whether they are set, so swapping one listener for another does not
 * make the model differ.
 */
public interface InfoModelBuilder {
  /**
   * Sets the model id.
   */
  InfoModelBuilder id(long id);

  /**
   * Sets the model id.
   */
  InfoModelBuilder id(long id1, long id2);

  /**
   * Sets the model id.
   */
  InfoModelBuilder id(CharSequence key);

  /**
   * Sets the model id.
   */
  InfoModelBuilder id(CharSequence key, long id);

  /**
   * Sets the model id.
   */
  InfoModelBuilder id(CharSequence key1, CharSequence... keys);

  /**
   * Sets the model id.
   */
  InfoModelBuilder id(Number... ids);

  /**
   * Set the layout that should be used for this model.
   *
   * Default: R.layout.info_row
   */
  InfoModelBuilder layout(int layoutRes);

  /**
   * Register a listener for when this model is bound to a view.
   */
  InfoModelBuilder onBind(OnModelBoundListener<InfoModel_, InfoHolder> listener);

  /**
   * Register a listener for when this model is unbound from a view.
   */
  InfoModelBuilder onUnbind(OnModelUnboundListener<InfoModel_, InfoHolder> listener);

  /**
   * Register a listener that will be called when the visible part of this model's view changes.
   */
  InfoModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<InfoModel_, InfoHolder> listener);

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   */
  InfoModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InfoModel_, InfoHolder> listener);

  /**
   * Sets how many columns of a grid view should this model use.
   */
  InfoModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Set the infoText
   */
  InfoModelBuilder infoText(String infoText);
}
