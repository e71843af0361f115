/*
 * A list row for Epoxy that carries a file name and a click handler, inflated from
 * R.layout.adapter_item_geojson_model. Every fluent setter calls onMutation() before it writes.
 * This lets Epoxy flag a change made after the model was added to a controller. addTo records the
 * model's state, and the pre-bind and post-bind hooks check against that record, so equals and
 * hashCode must cover every property. Four optional listeners are called around the matching
 * base-model callbacks, and reset clears them together with the row's own data.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
 * Generated file. Do not modify! 
 */
public class GeoJsonItemModel_ extends GeoJsonItemModel implements GeneratedModel<GeoJsonItemModel.Holder>, GeoJsonItemModelBuilder {
  /**
   * These four optional callbacks stay null until their fluent setters run, and reset clears them.
   * Only whether each one is null counts in equals and hashCode. Swapping one non-null lambda for
   * another therefore does not make two models differ.
   */
  private OnModelBoundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after super.addTo, so the model is already registered. When Epoxy's debug
    // validation is on, the model's hash is recorded here so the two bind hooks can compare
    // against it.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_, final GeoJsonItemModel.Holder holder,
      final int position) {
    // When debug validation is on, this throws if the current hash no longer matches the one
    // recorded in addTo. That happens when a setter ran after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final GeoJsonItemModel.Holder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // The check runs after the bound listener, so a change made by bind or by that listener is
    // caught as well.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GeoJsonItemModel_ onBind(
      OnModelBoundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener) {
    // Setting this counts as a mutation because whether a listener is present is part of hashCode.
    // Setting it after the model was added would break the bind check.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(GeoJsonItemModel.Holder holder) {
    // The base unbind runs first and the listener second, so the listener is called after the base
    // model's unbind has finished.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public GeoJsonItemModel_ onUnbind(
      OnModelUnboundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GeoJsonItemModel.Holder holder) {
    // The listener runs before the base model here, which is the reverse of the order in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public GeoJsonItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GeoJsonItemModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public GeoJsonItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public GeoJsonItemModel_ fileName(String fileName) {
    // The name is compared by value in equals and hashCode, so Epoxy's diff treats a changed name
    // as a changed model.
    onMutation();
    super.setFileName(fileName);
    return this;
  }

  /**
   * This no-argument overload only reads the current name back and does not call onMutation.
   */
  public String fileName() {
    return super.getFileName();
  }

  @Override
  public GeoJsonItemModel_ onItemClick(
      OnModelClickListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> clickListener) {
    onMutation();
    // Passing null clears the handler. Otherwise the model-aware listener is wrapped into a
    // View.OnClickListener so it can be stored in the same property the plain overload below uses.
    if (clickListener == null) {
      super.setOnItemClick(null);
    } else {
      super.setOnItemClick(new WrappedEpoxyModelClickListener<GeoJsonItemModel_, GeoJsonItemModel.Holder>(clickListener));
    }
    return this;
  }

  @Override
  public GeoJsonItemModel_ onItemClick(View.OnClickListener onItemClick) {
    onMutation();
    // Each onItemClick overload replaces whatever the other set. equals only checks whether a
    // handler exists.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  /**
   * The id, layout, span and visibility overrides only narrow the return type to this class so
   * calls can be chained. Any checking is left to the base model.
   */
  @Override
  public GeoJsonItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public GeoJsonItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GeoJsonItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GeoJsonItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public GeoJsonItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GeoJsonItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GeoJsonItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GeoJsonItemModel.Holder createNewHolder() {
    return new GeoJsonItemModel.Holder();
  }

  @Override
  public GeoJsonItemModel_ reset() {
    // This clears every property added in this class before super.reset clears the base state. The
    // file name goes back to null.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setFileName(null);
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GeoJsonItemModel_)) return false;
    // The base check, which covers id and other base state, runs before the properties added here
    // are compared.
    if (!super.equals(o)) return false;
    GeoJsonItemModel_ that = (GeoJsonItemModel_) o;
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
    // This is a null-safe comparison: two null names are equal, but a null name and a non-null
    // name are not.
    if (getFileName() != null ? !getFileName().equals(that.getFileName()) : that.getFileName() != null) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each property is folded in as 31 * result + value, in the same order as equals. The click
    // handler is folded in last. So a model with only a handler set hashes exactly 1 higher than
    // the same model without one.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getFileName() != null ? getFileName().hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The string lists this model's properties first, then the base model's string.
    return "GeoJsonItemModel_{"
        + "fileName=" + getFileName()
        + ", onItemClick=" + getOnItemClick()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when no layout was passed to layout().
    return R.layout.adapter_item_geojson_model;
  }
}
