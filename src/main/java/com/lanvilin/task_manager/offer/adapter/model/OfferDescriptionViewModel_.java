/*
 * Wraps OfferDescriptionViewModel as an Epoxy row model that a controller adds, binds and diffs.
 * Setters call onMutation before storing, so the base model can flag edits made after the model
 * was added. addTo records the added state, and handlePreBind and handlePostBind compare against
 * it, which is why equals and hashCode must cover every setting. Callbacks held in the four
 * listener fields run around the base model's own bind, unbind and visibility handling, and reset
 * returns all of them and the resource to their defaults.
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

/**
 * Generated file. Do not modify! 
 */
public class OfferDescriptionViewModel_ extends OfferDescriptionViewModel implements GeneratedModel<OfferDescriptionViewModel.Holder>, OfferDescriptionViewModelBuilder {
  /**
   * Held listeners are compared only by whether they are null in equals and hashCode, so replacing
   * one non-null listener with another does not count as a change.
   */
  private OnModelBoundListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class attaches the model first, and the debug step then records the current state
    // for the checks in handlePreBind and handlePostBind.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OfferDescriptionViewModel.Holder object, final int position) {
    // Runs before the base bind, and a model edited after being added fails this comparison with
    // the recorded state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OfferDescriptionViewModel.Holder object, int position) {
    // The bound listener runs after the base bind, and the check that follows also catches a
    // listener that edits this model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OfferDescriptionViewModel_ onBind(OnModelBoundListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener) {
    // onMutation comes before the store so that a model already added is flagged before its state
    // moves.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(OfferDescriptionViewModel.Holder object) {
    // Unlike binding, the base class unbinds first and the listener is told afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OfferDescriptionViewModel_ onUnbind(OnModelUnboundListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final OfferDescriptionViewModel.Holder object) {
    // The listener hears the new state before the base model's own handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public OfferDescriptionViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final OfferDescriptionViewModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OfferDescriptionViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferDescriptionViewModel_, OfferDescriptionViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Stores the description resource reference, which is part of equals, hashCode and toString.
   */
  @Override
  public OfferDescriptionViewModel_ offerDescriptionRes(int offerDescriptionRes) {
    onMutation();
    super.setOfferDescriptionRes(offerDescriptionRes);
    return this;
  }

  /**
   * Getter paired with the setter above, reading the base model's value.
   */
  public int offerDescriptionRes() {
    return super.getOfferDescriptionRes();
  }

  @Override
  public OfferDescriptionViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Overrides the layout from getDefaultLayout for this model.
   */
  @Override
  public OfferDescriptionViewModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferDescriptionViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OfferDescriptionViewModel.Holder createNewHolder() {
    return new OfferDescriptionViewModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout(int) set another one.
    return R.layout.view_offer_description;
  }

  @Override
  public OfferDescriptionViewModel_ reset() {
    // Listeners are cleared and the resource is set to 0 before the base reset handles its own
    // fields.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOfferDescriptionRes(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The type test comes first, so a model of another class never counts as equal, even with the
    // same base settings.
    if (!(o instanceof OfferDescriptionViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OfferDescriptionViewModel_ that = (OfferDescriptionViewModel_) o;
    if (((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if ((super.getOfferDescriptionRes() != that.getOfferDescriptionRes())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes in each field with a factor of 31. With no listeners and resource r, the result is
    // super.hashCode() × 31^5 + r, wrapping on int overflow. The result feeds the change checks,
    // so it must move with every field that equals compares.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + super.getOfferDescriptionRes();
    return _result;
  }

  @Override
  public String toString() {
    // The base model's own text is appended after the closing brace.
    return "OfferDescriptionViewModel_{" +
        "offerDescriptionRes=" + super.getOfferDescriptionRes() +
        "}" + super.toString();
  }
}
