/*
 * Describes one row of a crop history list for an Epoxy-driven RecyclerView. It extends
 * FieldCropHistoryModel with chainable setters for crop name, year, short text, color, a splitter
 * flag and a click handler. Each property setter and listener setter calls onMutation before
 * writing, so a change made after the model is added to a controller can be detected, and the pre-
 * and post-bind hooks check that state is still unchanged. Four optional listeners for bind,
 * unbind and visibility events are kept here and called around the base class's own callbacks.
 * equals and hashCode compare text values fully but compare listeners and the click handler only
 * by whether they are set.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model;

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
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.FieldCropHistoryHolder;
import com.alvorix.lanvilin.R;

public class FieldCropHistoryModel_ extends FieldCropHistoryModel implements GeneratedModel<FieldCropHistoryHolder>, FieldCropHistoryModelBuilder {
  /**
   * Set through onBind and called from handlePostBind once a holder is bound; while null, binding
   * calls nothing extra.
   */
  private OnModelBoundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model first, then addWithDebugValidation records its state, which
    // later validateStateHasNotChangedSinceAdded calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final FieldCropHistoryHolder object, final int position) {
    // Catches a setter call made between addTo and binding, reporting the given message with the
    // adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FieldCropHistoryHolder object, int position) {
    // The bound listener runs before the second check, so any change the listener itself makes to
    // the model is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FieldCropHistoryModel_ onBind(
      OnModelBoundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener
  ) {
    // onMutation comes before the field write, so a listener swap on a model that is already added
    // is reported rather than silently applied.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FieldCropHistoryHolder object) {
    // The base unbind runs first, so the unbound listener sees the holder only after the base
    // class is done with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FieldCropHistoryModel_ onUnbind(
      OnModelUnboundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener
  ) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, FieldCropHistoryHolder object) {
    // The order here is the reverse of unbind: the listener is told first, and the base handling
    // follows.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FieldCropHistoryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener
  ) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FieldCropHistoryHolder object) {
    // Passes the visible percentages and pixel sizes through unchanged, with this model and the
    // holder first.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FieldCropHistoryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener
  ) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FieldCropHistoryModel_ cropName(String cropName) {
    // The value is stored through the base setter, so cropName() and getCropName() read the same
    // value.
    onMutation();
    super.setCropName(cropName);
    return this;
  }

  public String cropName() {
    return super.getCropName();
  }

  @Override
  public FieldCropHistoryModel_ cropYear(String cropYear) {
    onMutation();
    super.setCropYear(cropYear);
    return this;
  }

  public String cropYear() {
    return super.getCropYear();
  }

  @Override
  public FieldCropHistoryModel_ shortText(String shortText) {
    // A null shortText is allowed; reset sets it to null, and equals and hashCode treat null as
    // its own value.
    onMutation();
    super.setShortText(shortText);
    return this;
  }

  public String shortText() {
    return super.getShortText();
  }

  @Override
  public FieldCropHistoryModel_ color(String color) {
    onMutation();
    super.setColor(color);
    return this;
  }

  public String color() {
    return super.getColor();
  }

  @Override
  public FieldCropHistoryModel_ showSplitter(boolean showSplitter) {
    onMutation();
    // Unlike the text properties, showSplitter is a field written directly with no base setter,
    // which is why reset assigns false to it.
    this.showSplitter = showSplitter;
    return this;
  }

  public boolean showSplitter() {
    return showSplitter;
  }

  @Override
  public FieldCropHistoryModel_ onClick(
          OnModelClickListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener) {
    onMutation();
    // Passing null clears the handler. Otherwise the typed listener is wrapped in
    // WrappedEpoxyModelClickListener, so it gets this model and its holder rather than just the
    // view.
    if (listener == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public FieldCropHistoryModel_ onClick(View.OnClickListener listener) {
    onMutation();
    // Stores a plain view listener as is, replacing any wrapped one set by the other overload.
    super.setOnClick(listener);
    return this;
  }

  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  @SuppressWarnings("unchecked")
  public FieldCropHistoryModel_ id(long id) {
    // Each id overload only hands off to the base class and returns this, so chains keep the
    // FieldCropHistoryModel_ type.
    super.id(id);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FieldCropHistoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FieldCropHistoryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FieldCropHistoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FieldCropHistoryModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FieldCropHistoryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FieldCropHistoryModel_ layout(int layoutRes) {
    // An explicit layout set here takes the place of the row layout that getDefaultLayout returns.
    super.layout(layoutRes);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FieldCropHistoryModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FieldCropHistoryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FieldCropHistoryModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected FieldCropHistoryHolder createNewHolder() {
    // Called when a new view needs a holder; each call returns a fresh FieldCropHistoryHolder.
    return new FieldCropHistoryHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.field_crop_history_row;
  }

  @Override
  public FieldCropHistoryModel_ reset() {
    // Every listener and property goes back to null or false before the base reset, so a reused
    // model keeps nothing from its earlier use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setCropName(null);
    super.setCropYear(null);
    super.setShortText(null);
    super.setColor(null);
    showSplitter = false;
    super.setOnClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FieldCropHistoryModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FieldCropHistoryModel_ that = (FieldCropHistoryModel_) o;
    // Listeners count only by presence: two models with different non-null bound listeners are
    // still equal here, so swapping one for another does not change the equality result.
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
    // Null-safe match: two null names are equal, while null against a non-null name gives false.
    if (getCropName() != null ? !getCropName().equals(that.getCropName()) : that.getCropName() != null) {
      return false;
    }
    if (getCropYear() != null ? !getCropYear().equals(that.getCropYear()) : that.getCropYear() != null) {
      return false;
    }
    if (getShortText() != null ? !getShortText().equals(that.getShortText()) : that.getShortText() != null) {
      return false;
    }
    if (getColor() != null ? !getColor().equals(that.getColor()) : that.getColor() != null) {
      return false;
    }
    if (showSplitter != that.showSplitter) {
      return false;
    }
    // Like the listeners, the click handler is compared only by whether it is set.
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field by field, so models that are equal always hash alike. For example, with
    // the base hash h and no listeners set, the four presence steps leave 31^4 times h before the
    // crop name is mixed in.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getCropName() != null ? getCropName().hashCode() : 0);
    result = 31 * result + (getCropYear() != null ? getCropYear().hashCode() : 0);
    result = 31 * result + (getShortText() != null ? getShortText().hashCode() : 0);
    result = 31 * result + (getColor() != null ? getColor().hashCode() : 0);
    result = 31 * result + (showSplitter ? 1 : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four lifecycle listeners are left out of the text, and onClick shows the handler's own
    // toString.
    return "FieldCropHistoryModel_{"
        + "cropName=" + getCropName()
        + ", cropYear=" + getCropYear()
        + ", shortText=" + getShortText()
        + ", color=" + getColor()
        + ", showSplitter=" + showSplitter
        + ", onClick=" + getOnClick()
        + "}"
        + super.toString();
  }
}
