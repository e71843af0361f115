/*
 * Concrete Epoxy model for the pagination progress row. It adds optional bind, unbind,
 * visibility-state and visibility callbacks to PaginationLoaderModel and implements the chainable
 * builder. Each listener setter calls onMutation before storing its value, so Epoxy can catch
 * changes made after the model joined a controller. The bind hooks check that state has not
 * changed since the model was added. The default layout is R.layout.pagination_progress and each
 * view gets a new PaginationLoaderHolder. equals and hashCode count only whether each listener is
 * present, so replacing one callback with another is not treated as a change.
 */
package com.lanvilin.task_manager.utils.loader;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

public class PaginationLoaderModel_ extends PaginationLoaderModel
    implements GeneratedModel<PaginationLoaderHolder>, PaginationLoaderModelBuilder {
  private OnModelBoundListener<PaginationLoaderModel_, PaginationLoaderHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PaginationLoaderModel_, PaginationLoaderHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state on the controller so that later bind calls can detect a mutation.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final PaginationLoaderHolder object, final int position) {
    // Runs before binding and compares the model with its state when added. The message names the
    // phase in which a change was found.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PaginationLoaderHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs after the holder is bound and receives the adapter position.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked again after the listener runs, because the listener itself could have changed the
    // model.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PaginationLoaderModel_ onBind(
      OnModelBoundListener<PaginationLoaderModel_, PaginationLoaderHolder> listener) {
    // Lets Epoxy reject the change if the model has already been added to a controller, before the
    // listener is stored.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PaginationLoaderHolder object) {
    super.unbind(object);
    // The unbind listener runs after the parent's unbind has finished.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PaginationLoaderModel_ onUnbind(
      OnModelUnboundListener<PaginationLoaderModel_, PaginationLoaderHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public  void onVisibilityStateChanged(int visibilityState, PaginationLoaderHolder object) {
    // Unlike unbind, the visibility listeners run before the parent's handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PaginationLoaderModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public  void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, PaginationLoaderHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PaginationLoaderModel_ onVisibilityChanged(OnModelVisibilityChangedListener<PaginationLoaderModel_, PaginationLoaderHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Each id overload delegates to the parent and returns this, so chained calls keep this subclass
   * type.
   */
  @Override
  public PaginationLoaderModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PaginationLoaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PaginationLoaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PaginationLoaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PaginationLoaderModel_ id(CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public PaginationLoaderModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PaginationLoaderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PaginationLoaderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Show and hide are overridden only so that chaining returns this subclass type.
   */
  @Override
  public PaginationLoaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PaginationLoaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PaginationLoaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PaginationLoaderHolder createNewHolder() {
    return new PaginationLoaderHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.pagination_progress;
  }

  @Override
  public PaginationLoaderModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PaginationLoaderModel_)) return false;
    if (!super.equals(o)) return false;
    PaginationLoaderModel_ that = (PaginationLoaderModel_) o;
    // Compares only whether each listener is set on both models, never which listener it is.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when present and 0 when absent. With a parent hash of 1 and only the
    // bound listener set, the result is 32, then 992, 30752 and finally 953312.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Adds no fields of its own, so everything after the empty braces comes from the parent's
    // toString.
    return "PaginationLoaderModel_{"
        + "}"
        + super.toString();
  }
}
