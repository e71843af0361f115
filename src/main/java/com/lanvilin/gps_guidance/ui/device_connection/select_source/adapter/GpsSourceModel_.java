/*
 * Epoxy list-item model for one GPS source choice. It adds fluent, chainable setters to
 * GpsSourceModel, optional bound, unbound and visibility listeners, and the holder and default
 * layout Epoxy needs to create the row. Every data or listener setter calls onMutation before
 * writing, so Epoxy can report a model changed after it was added to a controller. The state
 * snapshot taken in addTo is checked again before and after binding. equals and hashCode compare
 * the data values but only whether each listener is present, which is what Epoxy's diffing uses to
 * decide whether a row must be rebound.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

/**
 * Generated file, do not modify.
 */
public class GpsSourceModel_ extends GpsSourceModel implements GeneratedModel<GpsSourceHolder>, GpsSourceModelBuilder {
  /**
   * Optional callbacks, each null when unset. Only whether they are null, never which instance
   * they hold, affects equals and hashCode.
   */
  private OnModelBoundListener<GpsSourceModel_, GpsSourceHolder> boundListener;
  private OnModelUnboundListener<GpsSourceModel_, GpsSourceHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<GpsSourceModel_, GpsSourceHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<GpsSourceModel_, GpsSourceHolder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at the moment it is added, so handlePreBind and handlePostBind can
    // detect later changes.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, GpsSourceHolder dataBindingHolder,
      int position) {
    // Runs before the holder is bound and compares the current state with the snapshot taken in
    // addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound."
      , position);
  }

  @Override
  public void handlePostBind(GpsSourceHolder object, int position) {
    // The bound listener runs before the second validation, so a listener that mutates the model
    // also fails this check.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GpsSourceModel_ onBind(
      OnModelBoundListener<GpsSourceModel_, GpsSourceHolder> listener) {
    // Setting a listener counts as a mutation, like any data setter, because listener presence
    // takes part in equals.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(GpsSourceHolder object) {
    // The base class unbinds the holder first; the listener is notified afterwards.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public GpsSourceModel_ onUnbind(
      OnModelUnboundListener<GpsSourceModel_, GpsSourceHolder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GpsSourceHolder object) {
    // The listener is told before the base class handles the visibility change.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public GpsSourceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GpsSourceModel_, GpsSourceHolder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GpsSourceHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public GpsSourceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GpsSourceModel_, GpsSourceHolder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  /**
   * Nullable Integer; reset sets it back to null, and equals handles the null case explicitly.
   */
  @Override
  public GpsSourceModel_ gpsSourceName(Integer gpsSourceName) {
    onMutation();
    super.setGpsSourceName(gpsSourceName);
    return this;
  }

  public Integer gpsSourceName() {
    return super.getGpsSourceName();
  }

  @Override
  public GpsSourceModel_ gpsSourceValue(String gpsSourceValue) {
    onMutation();
    super.setGpsSourceValue(gpsSourceValue);
    return this;
  }

  public String gpsSourceValue() {
    return super.getGpsSourceValue();
  }

  @Override
  public GpsSourceModel_ icon(int icon) {
    onMutation();
    super.setIcon(icon);
    return this;
  }

  public int icon() {
    return super.getIcon();
  }

  @Override
  public GpsSourceModel_ isPurchased(boolean isPurchased) {
    onMutation();
    // These three flags are written to the inherited fields directly, not through super setters,
    // but still after onMutation.
    this.isPurchased = isPurchased;
    return this;
  }

  public boolean isPurchased() {
    return isPurchased;
  }

  @Override
  public GpsSourceModel_ isLockInFree(boolean isLockInFree) {
    onMutation();
    this.isLockInFree = isLockInFree;
    return this;
  }

  public boolean isLockInFree() {
    return isLockInFree;
  }

  @Override
  public GpsSourceModel_ showIsSelected(boolean showIsSelected) {
    onMutation();
    this.showIsSelected = showIsSelected;
    return this;
  }

  public boolean showIsSelected() {
    return showIsSelected;
  }

  @Override
  public GpsSourceModel_ onItemClick(OnModelClickListener<GpsSourceModel_, GpsSourceHolder> l) {
    onMutation();
    if (l == null) {
      super.setOnItemClick(null);
    } else {
      super.setOnItemClick(new WrappedEpoxyModelClickListener<>(l));
    }
    return this;
  }

  @Override
  public GpsSourceModel_ onItemClick(View.OnClickListener l) {
    // A plain View listener is stored unwrapped; equals sees either form only as present or
    // absent.
    onMutation();
    super.setOnItemClick(l);
    return this;
  }


  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public GpsSourceModel_ id(long id) {
    // Each id, layout, spanSizeOverride, show and hide overload delegates to EpoxyModel and
    // returns this typed model so builder calls can keep chaining.
    super.id(id);
    return this;
  }

  @Override
  public GpsSourceModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GpsSourceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GpsSourceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GpsSourceModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public GpsSourceModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GpsSourceModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GpsSourceModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public GpsSourceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GpsSourceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GpsSourceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GpsSourceHolder createNewHolder() {
    return new GpsSourceHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used only when layout() was not called with another resource.
    return R.layout.select_gps_item;
  }

  @Override
  public GpsSourceModel_ reset() {
    // Clears every listener and data field back to its default (null, 0 or false) before the base
    // class resets, so a reused model keeps no earlier values.
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    super.setGpsSourceName(null);
    super.setGpsSourceValue(null);
    super.setIcon(0);
    this.isPurchased = false;
    this.isLockInFree = false;
    this.showIsSelected = false;
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The type check is on GpsSourceModel_, so a plain GpsSourceModel is never equal to this one.
    if (!(o instanceof GpsSourceModel_)) return false;
    if (!super.equals(o)) return false;
    GpsSourceModel_ that = (GpsSourceModel_) o;
    // Two models whose only difference is a different non-null listener instance are equal; for
    // example, a new click lambda with the same name, value, icon and flags does not force a
    // rebind.
    if ((boundListener == null) != (that.boundListener == null)) return false;
    if ((unboundListener == null) != (that.unboundListener == null)) return false;
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
    // Null-safe comparison: both null counts as equal, while one null and one set counts as
    // different.
    if (getGpsSourceName() != null ? !getGpsSourceName().equals(that.getGpsSourceName()) : that.getGpsSourceName() != null) return false;
    if (getGpsSourceValue() != null ? !getGpsSourceValue().equals(that.getGpsSourceValue()) : that.getGpsSourceValue() != null) return false;
    if (getIcon() != that.getIcon()) return false;
    if (isPurchased != that.isPurchased) return false;
    if (isLockInFree != that.isLockInFree) return false;
    if (showIsSelected != that.showIsSelected) return false;
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Built in the same order and by the same rules as equals, so equal models always hash alike.
    // Each listener adds 1 if set and 0 if not, and every step multiplies the running value by 31
    // first.
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateChangedListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (getGpsSourceName() != null ? getGpsSourceName().hashCode() : 0);
    _result = 31 * _result + (getGpsSourceValue() != null ? getGpsSourceValue().hashCode() : 0);
    // The icon resource id is added as its raw int value.
    _result = 31 * _result + getIcon();
    _result = 31 * _result + (isPurchased ? 1 : 0);
    _result = 31 * _result + (isLockInFree ? 1 : 0);
    _result = 31 * _result + (showIsSelected ? 1 : 0);
    _result = 31 * _result + (getOnItemClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the data fields and the click listener, then appends the base class's own string.
    return "GpsSourceModel_{" +
        "gpsSourceName=" + getGpsSourceName() +
        ", gpsSourceValue=" + getGpsSourceValue() +
        ", icon=" + getIcon() +
        ", isPurchased=" + isPurchased +
        ", isLockInFree=" + isLockInFree +
        ", showIsSelected=" + showIsSelected +
        ", onItemClick=" + getOnItemClick() +
        "}" + super.toString();
  }
}
