/*
 * Declares the chained setters for a failed-scan row bound to an EnableScanHolder. The row has an
 * image, a message, a black and a yellow button with their own text and click handlers, and the
 * same id, layout, span and lifecycle hooks as the other row builders. Every method returns the
 * builder so calls can be chained.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface FailedScanModelBuilder {

  FailedScanModelBuilder id(long id);

  FailedScanModelBuilder id(long id1, long id2);

  FailedScanModelBuilder id(CharSequence key);

  FailedScanModelBuilder id(CharSequence key, long id);

  /**
   * At least one key is required, because the first is a separate parameter from the varargs.
   */
  FailedScanModelBuilder id(CharSequence key1, CharSequence... key2);

  FailedScanModelBuilder id(Number... ids);

  FailedScanModelBuilder layout(int layoutRes);

  /**
   * The listener types pair FailedScanModel_ with EnableScanHolder, so callbacks receive that
   * holder.
   */
  FailedScanModelBuilder onBind(OnModelBoundListener<FailedScanModel_, EnableScanHolder> onModelBoundListener);

  FailedScanModelBuilder onUnbind(OnModelUnboundListener<FailedScanModel_, EnableScanHolder> onModelUnboundListener);

  FailedScanModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FailedScanModel_, EnableScanHolder> onModelVisibilityStateChangedListener);

  FailedScanModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FailedScanModel_, EnableScanHolder> onModelVisibilityChangedListener);

  /**
   * Takes an int rather than a drawable object.
   */
  FailedScanModelBuilder imageRes(int imageRes);

  FailedScanModelBuilder messageText(String messageText);

  FailedScanModelBuilder blackButtonText(String blackButtonText);

  FailedScanModelBuilder yellowButtonText(String yellowButtonText);

  /**
   * Each button has two overloads: a listener that also receives the model and position, or a
   * plain View listener.
   */
  FailedScanModelBuilder onBlackButtonClick(OnModelClickListener<FailedScanModel_, EnableScanHolder> onBlackButtonClick);

  FailedScanModelBuilder onBlackButtonClick(View.OnClickListener onBlackButtonClick);

  /**
   * The yellow button's handlers are separate from the black button's, so setting one does not
   * affect the other.
   */
  FailedScanModelBuilder onYellowButtonClick(OnModelClickListener<FailedScanModel_, EnableScanHolder> onYellowButtonClick);

  FailedScanModelBuilder onYellowButtonClick(View.OnClickListener onYellowButtonClick);

  FailedScanModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
