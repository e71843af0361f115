/*
 * Extends OfferSpecViewModel into a chainable Epoxy model that holds an accuracy text resource, an
 * optional hands text resource and four optional lifecycle listeners. Controllers fill it through
 * the builder setters and add it with addTo; Epoxy then drives handlePreBind, unbind and the
 * visibility callbacks, each forwarding to its listener when one is set. Every setter of model
 * state calls onMutation before writing, and the bind hooks check that the state has not changed
 * since the model was added. equals and hashCode cover the two resources and whether each listener
 * is set, so the adapter can tell changed models apart.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

public class OfferSpecViewModel_ extends OfferSpecViewModel
        implements GeneratedModel<OfferSpecViewModel.Holder>, OfferSpecViewModelBuilder {
  /**
   * Set through onBind and fired from handlePostBind; null means no callback.
   */
  private OnModelBoundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds the model to the controller and then records its state, so the checks in the bind hooks
   * can detect changes made after adding.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding; fails if any setter changed the model after it was added.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final OfferSpecViewModel.Holder dataBindingHolder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener runs before the check, so a listener that changes this model during binding is
   * caught by the second validation.
   */
  @Override
  public void handlePostBind(final OfferSpecViewModel.Holder object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OfferSpecViewModel_ onBind(
      OnModelBoundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener) {
    // Called first so that changing a model already added to a controller is rejected before the
    // field is written.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The parent's unbind runs before the listener, which therefore sees the holder already unbound.
   */
  @Override
  public void unbind(OfferSpecViewModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public OfferSpecViewModel_ onUnbind(
      OnModelUnboundListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Notifies the listener before the parent's own handling, passing this model, the holder and the
   * state.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      OfferSpecViewModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public OfferSpecViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Forwards the visible percentages and pixel sizes to the listener unchanged, then lets the
   * parent handle them.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, OfferSpecViewModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OfferSpecViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferSpecViewModel_, OfferSpecViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OfferSpecViewModel_ accuracyTextRes(int accuracyTextRes) {
    onMutation();
    super.setAccuracyTextRes(accuracyTextRes);
    return this;
  }

  /**
   * Read-only accessor with the same name as the setter; it does not call onMutation.
   */
  public int accuracyTextRes() {
    return super.getAccuracyTextRes();
  }

  /**
   * Null is accepted and stored, and equals and hashCode treat it as a distinct value.
   */
  @Override
  public OfferSpecViewModel_ handsTextRes(Integer handsTextRes) {
    onMutation();
    super.setHandsTextRes(handsTextRes);
    return this;
  }

  public Integer handsTextRes() {
    return super.getHandsTextRes();
  }

  /**
   * The id overloads only delegate and return this, keeping the chain typed as
   * OfferSpecViewModel_.
   */
  @Override
  public OfferSpecViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(Number... idNumbers) {
    super.id(idNumbers);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OfferSpecViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OfferSpecViewModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OfferSpecViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public OfferSpecViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferSpecViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public OfferSpecViewModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Gives Epoxy a fresh holder for each new view.
   */
  @Override
  protected OfferSpecViewModel.Holder createNewHolder() {
    return new OfferSpecViewModel.Holder();
  }

  /**
   * Used when no layout was set through layout().
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.view_model_offer_spec;
  }

  /**
   * Clears every listener and returns the resources to 0 and null before the parent's reset, so a
   * reused model carries no earlier state.
   */
  @Override
  public OfferSpecViewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setAccuracyTextRes(0);
    super.setHandsTextRes(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof OfferSpecViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    OfferSpecViewModel_ that = (OfferSpecViewModel_) o;
    // Listeners are compared by presence only: two models whose listeners are different objects
    // still compare equal, so swapping one listener for another is not seen as a change.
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
    if (getAccuracyTextRes() != that.getAccuracyTextRes()) {
      return false;
    }
    // Null-safe comparison: two nulls match, while null against any value differs.
    if (getHandsTextRes() != null ? !getHandsTextRes().equals(that.getHandsTextRes()) : that.getHandsTextRes() != null) {
      return false;
    }
    return true;
  }

  /**
   * Each listener adds 1 if set and 0 if not, matching equals. For example, with only the bound
   * listener set, accuracyTextRes 5 and handsTextRes null, the steps after the parent hash h are
   * 31h+1, then three steps multiplying by 31 and adding 0, then adding 5, then multiplying by 31
   * and adding 0.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getAccuracyTextRes();
    result = 31 * result + (getHandsTextRes() != null ? getHandsTextRes().hashCode() : 0);
    return result;
  }

  /**
   * Lists only the two resources; the listeners are left out.
   */
  @Override
  public String toString() {
    return "OfferSpecViewModel_{" +
        "accuracyTextRes=" + getAccuracyTextRes() +
        ", handsTextRes=" + getHandsTextRes() +
        "}" + super.toString();
  }
}
