/*
 * Extends the header model with chained setters for textId and iconId, optional bound, unbound and
 * visibility listeners, and overrides of the base id, layout, span and show methods that return
 * this type so chains keep it. The controller calls addTo, then handlePreBind, bind and
 * handlePostBind for each holder; the checks in those hooks fail if the model changed after it was
 * added. reset returns the model to defaults, and equals and hashCode decide during diffing
 * whether a row is rebound.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated Epoxy model for {@link DashboardHeaderEpoxyModel}. Dashboard section header: an icon and a title, both by resource id.
 * Every setter calls onMutation() before it writes, so a model already added to a controller
 * cannot change; listeners count in equals and hashCode only as set or not set.
 */
public class DashboardHeaderEpoxyModel_ extends DashboardHeaderEpoxyModel implements GeneratedModel<DashboardHeaderEpoxyModel.HeaderItemHolder>, DashboardHeaderEpoxyModelBuilder {
  /**
   * Set only through onBind; handlePostBind runs it after each bind, before its mutation check.
   */
  private OnModelBoundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds to the controller first, then registers the model for the mutation checks that
   * handlePreBind and handlePostBind perform.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DashboardHeaderEpoxyModel.HeaderItemHolder object,
      final int position) {
    // Throws if a setter ran after addTo, for example textId called on a model already in the
    // controller's list.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DashboardHeaderEpoxyModel.HeaderItemHolder object, int position) {
    // The listener runs before the check below, so a listener that changes the model makes
    // handlePostBind throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DashboardHeaderEpoxyModel_ onBind(OnModelBoundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DashboardHeaderEpoxyModel.HeaderItemHolder object) {
    // The base unbind runs first, and the unbound listener is notified after it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DashboardHeaderEpoxyModel_ onUnbind(OnModelUnboundListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final DashboardHeaderEpoxyModel.HeaderItemHolder object) {
    // Order is reversed from unbind: the listener hears the new visibility state before the base
    // model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DashboardHeaderEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final DashboardHeaderEpoxyModel.HeaderItemHolder object) {
    // Same order as onVisibilityStateChanged: listener first, then the base handler with the same
    // arguments.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DashboardHeaderEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DashboardHeaderEpoxyModel_, DashboardHeaderEpoxyModel.HeaderItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ textId(int textId) {
    onMutation();
    super.setTextId(textId);
    return this;
  }

  /**
   * Reading calls no onMutation, so this getter may be used after the model was added.
   */
  public int textId() {
    return super.getTextId();
  }

  @Override
  public DashboardHeaderEpoxyModel_ iconId(int iconId) {
    onMutation();
    super.setIconId(iconId);
    return this;
  }

  public int iconId() {
    return super.getIconId();
  }

  /**
   * The id, layout, span and show overrides only delegate and return this, keeping chained calls
   * on DashboardHeaderEpoxyModel_.
   */
  @Override
  public DashboardHeaderEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DashboardHeaderEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each view holder gets a fresh HeaderItemHolder; the model itself holds no views.
   */
  @Override
  protected DashboardHeaderEpoxyModel.HeaderItemHolder createNewHolder() {
    return new DashboardHeaderEpoxyModel.HeaderItemHolder();
  }

  @Override
  public DashboardHeaderEpoxyModel_ reset() {
    // Clears all four listeners and sets both ids back to 0 before the base reset, with no
    // onMutation call in this method.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTextId(0);
    super.setIconId(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any object that is not this class or a subclass is unequal, whatever its fields.
    if (!(o instanceof DashboardHeaderEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DashboardHeaderEpoxyModel_ that = (DashboardHeaderEpoxyModel_) o;
    // Listeners compare only by presence: two models with different listeners that are both set
    // are equal, so swapping one listener for another does not mark the row changed.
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
    // Resource ids compare by value; two headers differing only in iconId are unequal, so the row
    // is rebound.
    if (getTextId() != that.getTextId()) {
      return false;
    }
    if (getIconId() != that.getIconId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0, so hashCode agrees with the presence-only
    // comparison.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // With super.hashCode() = h, no listeners, textId t and iconId i, the result is 31^6·h + 31·t
    // + i, wrapping on int overflow.
    result = 31 * result + getTextId();
    result = 31 * result + getIconId();
    return result;
  }

  @Override
  public String toString() {
    // Shows textId and iconId, then appends the base toString; listeners are not printed.
    return "DashboardHeaderEpoxyModel_{"
        + "textId=" + getTextId()
        + ", iconId=" + getIconId()
        + "}" + super.toString();
  }
}
