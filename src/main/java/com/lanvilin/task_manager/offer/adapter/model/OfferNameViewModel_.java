/*
 * Wraps OfferNameViewModel as an Epoxy row model that holds the name resource, like count, like
 * flag and like-area click action alongside four listener slots. Each setter calls onMutation
 * first so the base model can flag edits made after the model is added. addTo records the added
 * state, and handlePreBind and handlePostBind compare against it using hashCode, so every field
 * that equals checks is also hashed. Bind, unbind and visibility events pass through the optional
 * listeners around the base model's own handling, and reset returns every field to its default.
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
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.alvorix.lanvilin.R;

/**
 * Generated file. Do not modify! 
 */
public class OfferNameViewModel_ extends OfferNameViewModel implements GeneratedModel<OfferNameViewModel.Holder>, OfferNameViewModelBuilder {
  /**
   * These slots count in equals and hashCode only by being null or not, so swapping a listener for
   * a different one leaves the model looking unchanged.
   */
  private OnModelBoundListener<OfferNameViewModel_, OfferNameViewModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OfferNameViewModel_, OfferNameViewModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OfferNameViewModel_, OfferNameViewModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OfferNameViewModel_, OfferNameViewModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Attaches through the base class, then records the state that the two bind checks below
    // compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OfferNameViewModel.Holder object, final int position) {
    // Fails for a model whose state has moved since it was added, before the base bind runs.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OfferNameViewModel.Holder object, int position) {
    // The listener runs after the base bind, and the check after it also catches edits made by
    // that listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OfferNameViewModel_ onBind(OnModelBoundListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(OfferNameViewModel.Holder object) {
    // The base unbind runs before the listener, the reverse of the bind order.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OfferNameViewModel_ onUnbind(OnModelUnboundListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final OfferNameViewModel.Holder object) {
    // The listener runs first, then the base model's visibility handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public OfferNameViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final OfferNameViewModel.Holder object) {
    // Passes all four visibility measures straight to the listener before the base class sees
    // them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OfferNameViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferNameViewModel_, OfferNameViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OfferNameViewModel_ offerNameRes(int offerNameRes) {
    onMutation();
    super.setOfferNameRes(offerNameRes);
    return this;
  }

  public int offerNameRes() {
    return super.getOfferNameRes();
  }

  @Override
  public OfferNameViewModel_ offerLikeCount(int offerLikeCount) {
    onMutation();
    super.setOfferLikeCount(offerLikeCount);
    return this;
  }

  public int offerLikeCount() {
    return super.getOfferLikeCount();
  }

  @Override
  public OfferNameViewModel_ isUserLikeOffer(boolean isUserLikeOffer) {
    onMutation();
    // Unlike the other values, this flag is written to the base model's field directly rather than
    // through a setter.
    this.isUserLikeOffer = isUserLikeOffer;
    return this;
  }

  public boolean isUserLikeOffer() {
    return this.isUserLikeOffer;
  }

  @Override
  public OfferNameViewModel_ onLikeContainerClicked(Function0<Unit> onLikeContainerClicked) {
    // The click action is kept as given, including null, and reset also sets it to null.
    onMutation();
    super.setOnLikeContainerClicked(onLikeContainerClicked);
    return this;
  }

  public Function0<Unit> onLikeContainerClicked() {
    return super.getOnLikeContainerClicked();
  }

  @Override
  public OfferNameViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OfferNameViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OfferNameViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OfferNameViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OfferNameViewModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public OfferNameViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OfferNameViewModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OfferNameViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public OfferNameViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public OfferNameViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferNameViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OfferNameViewModel.Holder createNewHolder() {
    return new OfferNameViewModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not set a different one.
    return R.layout.view_offer_name;
  }

  @Override
  public OfferNameViewModel_ reset() {
    // Clears the listeners and sets the name, count, flag and click action to 0, 0, false and null
    // before the base class resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOfferNameRes(0);
    super.setOfferLikeCount(0);
    this.isUserLikeOffer = false;
    super.setOnLikeContainerClicked(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The class check precedes the base comparison, so only another OfferNameViewModel_ can be
    // equal.
    if (!(o instanceof OfferNameViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OfferNameViewModel_ that = (OfferNameViewModel_) o;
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
    if ((super.getOfferNameRes() != that.getOfferNameRes())) {
      return false;
    }
    if ((super.getOfferLikeCount() != that.getOfferLikeCount())) {
      return false;
    }
    // Boolean and int fields compare by value, while the click action, like the listeners,
    // compares only by presence.
    if ((this.isUserLikeOffer != that.isUserLikeOffer)) {
      return false;
    }
    if (((super.getOnLikeContainerClicked() == null) != (that.getOnLikeContainerClicked() == null))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is folded in with a factor of 31 and int wrap-around. For example, with no
    // listeners or click action, name n, count 5 and the flag set, the result is super.hashCode()
    // × 31^8 + n × 31^3 + 5 × 961 + 31.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + super.getOfferNameRes();
    _result = 31 * _result + super.getOfferLikeCount();
    _result = 31 * _result + (this.isUserLikeOffer ? 1 : 0);
    _result = 31 * _result + (super.getOnLikeContainerClicked() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The click action prints through its own toString, and the base model's text follows the
    // brace.
    return "OfferNameViewModel_{" +
        "offerNameRes=" + super.getOfferNameRes() +
        ", offerLikeCount=" + super.getOfferLikeCount() +
        ", isUserLikeOffer=" + this.isUserLikeOffer +
        ", onLikeContainerClicked=" + super.getOnLikeContainerClicked() +
        "}" + super.toString();
  }
}
