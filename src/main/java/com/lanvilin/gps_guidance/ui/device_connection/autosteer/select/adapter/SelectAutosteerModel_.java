/*
 * Epoxy model for one autosteer device row. It adds the listener fields, chainable setters,
 * lifecycle hooks and value equality that Epoxy uses to compare rows. Every setter here calls
 * onMutation before changing state, and binding checks that the state has not changed since the
 * model was added to a controller. Bind, unbind and visibility callbacks are forwarded to optional
 * listeners. Equality compares the ssid by value but each listener only by whether it is set.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter;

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

public class SelectAutosteerModel_ extends SelectAutosteerModel implements GeneratedModel<AutosteerHolder>, SelectAutosteerModelBuilder  {
  /**
   * Optional callbacks set through the builder methods below; null means none, and reset clears
   * all four.
   */
  private OnModelBoundListener<SelectAutosteerModel_, AutosteerHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectAutosteerModel_, AutosteerHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SelectAutosteerModel_, AutosteerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SelectAutosteerModel_, AutosteerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SelectAutosteerModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state right after it is added; handlePreBind and handlePostBind later
    // compare against that record.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, AutosteerHolder object, final int position) {
    // Runs before the holder is filled, catching any setter called after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final AutosteerHolder object, int position) {
    // The listener runs before the second check, so a listener that mutates the model is caught by
    // that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public SelectAutosteerModel_ onBind(OnModelBoundListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AutosteerHolder object) {
    // The base unbind runs first, and only then does the listener see the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public SelectAutosteerModel_ onUnbind(OnModelUnboundListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AutosteerHolder object) {
    // Unlike unbind, the listener here runs before the base class handles the change; the same
    // order holds for onVisibilityChanged.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public SelectAutosteerModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, AutosteerHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public SelectAutosteerModel_ onVisibilityChanged(OnModelVisibilityChangedListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectAutosteerModel_ ssid(String ssid) {
    // onMutation is called before each change so Epoxy can check whether the model may still be
    // modified.
    onMutation();
    super.setSsid(ssid);
    return this;
  }

  /**
   * A no-argument read that does not call onMutation.
   */
  public String ssid() {
    return super.getSsid();
  }

  @Override
  public SelectAutosteerModel_ onSsidClick(OnModelClickListener<SelectAutosteerModel_, AutosteerHolder> listener) {
    onMutation();
    // A listener that expects the model is wrapped so it can be stored as a plain
    // View.OnClickListener; null clears the handler instead of wrapping null.
    if (listener == null) {
      super.setOnSsidClick(null);
    } else {
      super.setOnSsidClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public SelectAutosteerModel_ onSsidClick(View.OnClickListener listener) {
    onMutation();
    // Stored as given, null included, with no wrapping.
    super.setOnSsidClick(listener);
    return this;
  }

  public View.OnClickListener onSsidClick() {
    return super.getOnSsidClick();
  }

  @Override
  public SelectAutosteerModel_ id(long id) {
    // These id, layout, span and show overrides only narrow the return type so chained calls keep
    // this class; any checks happen in the base methods.
    super.id(id);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SelectAutosteerModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectAutosteerModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectAutosteerModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public SelectAutosteerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectAutosteerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectAutosteerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AutosteerHolder createNewHolder() {
    return new AutosteerHolder();
  }

  @Override
  public SelectAutosteerModel_ reset() {
    // Clears every listener to null and the ssid to empty before the base reset, so a reused
    // model starts from a blank state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSsid("");
    super.setOnSsidClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SelectAutosteerModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SelectAutosteerModel_ that = (SelectAutosteerModel_) o;
    // Listeners count only by presence, so two models with different non-null listeners compare
    // equal and swapping a listener alone does not mark the row as changed.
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
    // The ssid is compared null-safely by value: two null ssids match, but null against "" does
    // not.
    if (getSsid() != null ? !getSsid().equals(that.getSsid()) : that.getSsid() != null) {
      return false;
    }
    // The click handler, like the listeners, is compared only by whether it is set.
    if ((getOnSsidClick() == null) != (that.getOnSsidClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals so that equal models hash equally: each listener adds 1 or 0 and the ssid
    // adds its own hash; with nothing set, each of these steps only multiplies the running value
    // by 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getSsid() != null ? getSsid().hashCode() : 0);
    result = 31 * result + (getOnSsidClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the ssid and click handler, then appends the base class's text.
    return "SelectAutosteerModel_{" +
        "ssid=" + getSsid() +
        ", onSsidClick=" + getOnSsidClick() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Each instance uses holder_autosteer unless layout() sets another resource.
    return R.layout.holder_autosteer;
  }
}
