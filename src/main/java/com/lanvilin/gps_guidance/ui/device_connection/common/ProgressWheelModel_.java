/*
 * Wraps ProgressWheelModel as an Epoxy row model for the progress_row layout, with one bindable
 * flag, showProgress, and four optional lifecycle listeners. Each setter returns this for chaining
 * and calls onMutation before it writes, so Epoxy can flag changes made after the model was added
 * to a controller. A controller adds the model through addTo, which records its state, and the
 * bind hooks compare against that record before and after binding. Equality and hashing use
 * showProgress and whether each listener is set, so list diffing does not treat a new listener
 * instance as a change.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

/**
 * Acts both as the bound model and as the fluent ProgressWheelModelBuilder; every builder method
 * returns this concrete type so chained calls keep access to showProgress and the listener
 * setters.
 */
public class ProgressWheelModel_ extends ProgressWheelModel
    implements GeneratedModel<ProgressWheelHolder>, ProgressWheelModelBuilder {
  /**
   * This and the three listener fields below are optional, with null meaning no callback; only
   * whether each is set counts in equals and hashCode, not which object it is.
   */
  private OnModelBoundListener<ProgressWheelModel_, ProgressWheelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ProgressWheelModel_, ProgressWheelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ProgressWheelModel_, ProgressWheelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ProgressWheelModel_, ProgressWheelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ProgressWheelModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Adds the model to the controller, then addWithDebugValidation records its state so the bind
    // hooks can detect edits made after this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final ProgressWheelHolder object,
      final int position) {
    // Runs before the view is bound and fails if any setter changed the model after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ProgressWheelHolder object, int position) {
    // The listener runs before the second validation, so a listener that mutates the model during
    // binding is caught by the check below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ProgressWheelModel_ onBind(
      OnModelBoundListener<ProgressWheelModel_, ProgressWheelHolder> listener) {
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ProgressWheelHolder object) {
    super.unbind(object);
    // The base unbind has already run, so the listener is told last.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ProgressWheelModel_ onUnbind(
      OnModelUnboundListener<ProgressWheelModel_, ProgressWheelHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ProgressWheelHolder object) {
    // Here the listener is told before the base class handles the new state, the opposite order to
    // unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ProgressWheelModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProgressWheelModel_, ProgressWheelHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProgressWheelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ProgressWheelModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ProgressWheelModel_, ProgressWheelHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ProgressWheelModel_ showProgress(boolean showProgress) {
    // onMutation comes before the write so a change made after addTo is reported instead of going
    // unnoticed.
    onMutation();
    this.showProgress = showProgress;
    return this;
  }

  /**
   * Plain getter with no onMutation call, since reading leaves the model unchanged.
   */
  public boolean showProgress() {
    return showProgress;
  }

  @Override
  public ProgressWheelModel_ id(long id) {
    // Each id overload delegates to the base and only narrows the return type so chaining keeps
    // the ProgressWheelModel_ methods.
    super.id(id);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public ProgressWheelModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ProgressWheelModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ProgressWheelModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ProgressWheelModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ProgressWheelModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProgressWheelModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ProgressWheelHolder createNewHolder() {
    return new ProgressWheelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless layout(int) sets another one.
    return R.layout.progress_row;
  }

  @Override
  public ProgressWheelModel_ reset() {
    // Returns the model to its fresh state: every listener cleared and showProgress false before
    // the base clears its own fields.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    showProgress = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ProgressWheelModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ProgressWheelModel_ that = (ProgressWheelModel_) o;
    // Listeners are compared only as set or null, so two models holding different listener objects
    // but the same showProgress are equal, and passing a new lambda on each rebuild does not force
    // a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (showProgress != that.showProgress) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not. Example: with base hash h, only
    // the bound listener set and showProgress true, the result is
    // ((((h*31+1)*31+0)*31+0)*31+0)*31+1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (showProgress ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only showProgress, leaving the listeners out, followed by the base class string.
    return "ProgressWheelModel_{"
        + "showProgress=" + showProgress
        + "}"
        + super.toString();
  }
}
