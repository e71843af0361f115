/*
 * Epoxy model for one GPS status row: it adds fluent setters, four lifecycle listeners and value
 * equality on top of GpsStatusModel, which holds the text, subtext, icon position and click
 * listener. Each setter for those values or a listener calls onMutation before changing state, so
 * Epoxy can flag changes made after the model was handed to a controller. Control runs through
 * addTo, which records the state, then handlePreBind and handlePostBind around each bind, both
 * checking that the state still matches, then unbind and the visibility callbacks, each forwarding
 * to its listener if one is set. equals and hashCode cover every shown value but treat listeners
 * only as set or unset.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.adapter;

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

public class GpsStatusModel_ extends GpsStatusModel implements GeneratedModel<GpsStatusHolder>, GpsStatusModelBuilder {
  /**
   * A null field means no listener; none of the four is ever invoked when null.
   */
  private OnModelBoundListener<GpsStatusModel_, GpsStatusHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<GpsStatusModel_, GpsStatusHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<GpsStatusModel_, GpsStatusHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<GpsStatusModel_, GpsStatusHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first, then addWithDebugValidation records its state so the bind-time
    // checks have something to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final GpsStatusHolder object,
      final int position) {
    // Runs before the view is bound, so a model changed after it was added fails here rather than
    // showing stale data.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final GpsStatusHolder object, int position) {
    // The bound listener runs after binding but before the second check, so a listener that
    // changes the model is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GpsStatusModel_ onBind(
      OnModelBoundListener<GpsStatusModel_, GpsStatusHolder> listener) {
    // Changing a listener is a mutation too, because whether it is set counts in equals and
    // hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(GpsStatusHolder object) {
    // The superclass unbinds first, so the listener sees a holder that is already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public GpsStatusModel_ onUnbind(
      OnModelUnboundListener<GpsStatusModel_, GpsStatusHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      GpsStatusHolder object) {
    // The listener is told first, then the superclass handles the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public GpsStatusModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GpsStatusModel_, GpsStatusHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GpsStatusHolder object) {
    // Forwards all four measurements unchanged: two visible fractions and two visible sizes.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public GpsStatusModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GpsStatusModel_, GpsStatusHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public GpsStatusModel_ gpsStatusText(String gpsStatusText) {
    // onMutation must come before the setter so a forbidden change is reported before the value is
    // overwritten.
    onMutation();
    super.setGpsStatusText(gpsStatusText);
    return this;
  }

  /**
   * The getters only read the superclass field and do not count as a mutation.
   */
  public String gpsStatusText() {
    return super.getGpsStatusText();
  }

  @Override
  public GpsStatusModel_ gpsStatusItemSubtext(String gpsStatusItemSubtext) {
    onMutation();
    super.setGpsStatusItemSubtext(gpsStatusItemSubtext);
    return this;
  }

  public String gpsStatusItemSubtext() {
    return super.getGpsStatusItemSubtext();
  }

  @Override
  public GpsStatusModel_ iconPos(int iconPos) {
    onMutation();
    super.setIconPos(iconPos);
    return this;
  }

  public int iconPos() {
    return super.getIconPos();
  }

  @Override
  public GpsStatusModel_ onItemClick(OnModelClickListener<GpsStatusModel_, GpsStatusHolder> listener) {
    onMutation();
    // null clears the handler; otherwise the model-aware listener is wrapped into a plain
    // View.OnClickListener, so both overloads store the same field type.
    if (listener == null) {
      super.setOnItemClick(null);
    } else {
      super.setOnItemClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public GpsStatusModel_ onItemClick(View.OnClickListener onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public GpsStatusModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overrides delegate to EpoxyModel and return
    // this type, so chaining keeps the GPS-specific setters available.
    super.id(id);
    return this;
  }

  @Override
  public GpsStatusModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GpsStatusModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GpsStatusModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GpsStatusModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public GpsStatusModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GpsStatusModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GpsStatusModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public GpsStatusModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GpsStatusModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GpsStatusModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GpsStatusHolder createNewHolder() {
    // A fresh holder is made for each view Epoxy creates for this model.
    return new GpsStatusHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not been given another resource.
    return R.layout.gps_status_item;
  }

  @Override
  public GpsStatusModel_ reset() {
    // Returns every field to its default, including all four listeners, with iconPos back to 0,
    // then lets the superclass reset its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setGpsStatusText(null);
    super.setGpsStatusItemSubtext(null);
    super.setIconPos(0);
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Only another GpsStatusModel_ can be equal, and the superclass fields must match first.
    if (!(o instanceof GpsStatusModel_)) return false;
    if (!super.equals(o)) return false;
    GpsStatusModel_ that = (GpsStatusModel_) o;
    // Listeners are compared only by whether they are set
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // A null-safe string compare: two nulls are equal, but null and "" are not.
    if (getGpsStatusText() != null ? !getGpsStatusText().equals(that.getGpsStatusText()) : that.getGpsStatusText() != null) return false;
    if (getGpsStatusItemSubtext() != null ? !getGpsStatusItemSubtext().equals(that.getGpsStatusItemSubtext()) : that.getGpsStatusItemSubtext() != null) return false;
    if (getIconPos() != that.getIconPos()) return false;
    // Two models that differ only in which click handler they hold still compare equal.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so equal models hash alike: each listener adds 1 if set, 0 if not, at each
    // 31-step. For example, if result is 2 before the iconPos step and iconPos is 3, it becomes 31
    // * 2 + 3 = 65.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getGpsStatusText() != null ? getGpsStatusText().hashCode() : 0);
    result = 31 * result + (getGpsStatusItemSubtext() != null ? getGpsStatusItemSubtext().hashCode() : 0);
    result = 31 * result + getIconPos();
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The superclass text is appended after the closing brace, so its fields follow this model's
    // fields.
    return "GpsStatusModel_{" +
        "gpsStatusText=" + getGpsStatusText() +
        ", gpsStatusItemSubtext=" + getGpsStatusItemSubtext() +
        ", iconPos=" + getIconPos() +
        ", onItemClick=" + getOnItemClick() +
        "}" + super.toString();
  }
}
