/*
 * An Epoxy model for one offer row. Its fluent setters write the background, icon and name
 * resource ids, the selected flag and the click callback into the parent's properties, and each
 * setter calls onMutation first so that a change made after the model was added to a controller
 * can be detected. Four fields hold optional bound, unbound and visibility listeners, which are
 * called around the parent's own lifecycle handling. equals and hashCode compare ids and the flag
 * by value, but compare listeners and the callback only by whether they are set.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class OfferViewModel_ extends OfferViewModel implements GeneratedModel<OfferViewModel.Holder>, OfferViewModelBuilder {
  /**
   * Null means no listener is registered. Each listener field is set only through its matching
   * fluent method and is cleared by reset.
   */
  private OnModelBoundListener<OfferViewModel_, OfferViewModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<OfferViewModel_, OfferViewModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<OfferViewModel_, OfferViewModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<OfferViewModel_, OfferViewModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent has added the model, so the model's current state is recorded and can
    // be checked again at bind time.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, OfferViewModel.Holder dataBindingHolder,
      final int position) {
    // Compares the model with the state recorded in addTo. The position is passed so that the
    // failure can name which item was changed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OfferViewModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so a listener that changes the model during
      // binding is caught by that check.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OfferViewModel_ onBind(
      OnModelBoundListener<OfferViewModel_, OfferViewModel.Holder> listener) {
    // Listener presence takes part in equals, so replacing a listener after the model was added
    // counts as a mutation just like a field change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(OfferViewModel.Holder object) {
    // The parent unbinds first, so the listener sees the holder only after that work is done.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OfferViewModel_ onUnbind(
      OnModelUnboundListener<OfferViewModel_, OfferViewModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, OfferViewModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // Unlike unbind, the listener runs before the parent's handling here.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public OfferViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferViewModel_, OfferViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, OfferViewModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Forwards all four measurements unchanged, with the model and holder placed first.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OfferViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferViewModel_, OfferViewModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OfferViewModel_ backgroundRes(int backgroundRes) {
    // Every setter below follows this pattern: onMutation, then the parent setter, then return
    // this for chaining.
    onMutation();
    super.setBackgroundRes(backgroundRes);
    return this;
  }

  /**
   * Plain getter with no mutation check, so reading a value never counts as a change.
   */
  public int backgroundRes() {
    return super.getBackgroundRes();
  }

  @Override
  public OfferViewModel_ iconRes(int iconRes) {
    onMutation();
    super.setIconRes(iconRes);
    return this;
  }

  public int iconRes() {
    return super.getIconRes();
  }

  @Override
  public OfferViewModel_ offerNameRes(int offerNameRes) {
    onMutation();
    super.setOfferNameRes(offerNameRes);
    return this;
  }

  public int offerNameRes() {
    return super.getOfferNameRes();
  }

  @Override
  public OfferViewModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public OfferViewModel_ onOfferClicked(Function0<Unit> onOfferClicked) {
    onMutation();
    super.setOnOfferClicked(onOfferClicked);
    return this;
  }

  public Function0<Unit> onOfferClicked() {
    return super.getOnOfferClicked();
  }

  @Override
  public OfferViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OfferViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OfferViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OfferViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OfferViewModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public OfferViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OfferViewModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OfferViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public OfferViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public OfferViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OfferViewModel.Holder createNewHolder() {
    // Returns a new holder each time one is requested, so no holder is shared between models.
    return new OfferViewModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used whenever layout() has not been called with another resource.
    return R.layout.view_model_offer;
  }

  @Override
  public OfferViewModel_ reset() {
    // Returns the model to its empty state: no listeners, ids 0, not selected and no callback. The
    // parent reset runs last, after these fields are cleared.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setBackgroundRes(0);
    super.setIconRes(0);
    super.setOfferNameRes(0);
    super.setSelected(false);
    super.setOnOfferClicked(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof OfferViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OfferViewModel_ that = (OfferViewModel_) o;
    // Only null-ness is compared. Two models that each have a bound listener are equal even when
    // the listeners differ.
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
    // Resource ids and the selected flag are compared by exact value.
    if (getBackgroundRes() != that.getBackgroundRes()) {
      return false;
    }
    if (getIconRes() != that.getIconRes()) {
      return false;
    }
    if (getOfferNameRes() != that.getOfferNameRes()) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    // As with the listeners, replacing one non-null click callback with another does not make the
    // models unequal.
    if ((getOnOfferClicked() == null) != (that.getOnOfferClicked() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, so equal models hash alike. For example, when only the unbound listener is
    // set, the first two steps give 31·h then 31·(31·h)+1, where h is the parent's hash.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getBackgroundRes();
    result = 31 * result + getIconRes();
    result = 31 * result + getOfferNameRes();
    // Folds in the flag as 1 or 0, consistent with the value comparison in equals.
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getOnOfferClicked() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the value fields, followed by the parent's text. Listeners and the callback are
    // left out.
    return "OfferViewModel_{"
        + "backgroundRes=" + getBackgroundRes()
        + ", iconRes=" + getIconRes()
        + ", offerNameRes=" + getOfferNameRes()
        + ", selected=" + getSelected()
        + "}"
        + super.toString();
  }
}
