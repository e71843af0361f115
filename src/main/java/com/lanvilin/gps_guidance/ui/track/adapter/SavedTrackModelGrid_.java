/*
 * Epoxy model for one saved-track cell in a grid, holding the track's id, favourite flag, name,
 * date and height text, map URL, preview bitmap and click callbacks. Each fluent setter calls
 * onMutation before changing state, so Epoxy can detect a change made after the model was added to
 * a controller. The bound, unbound and visibility listeners are kept in fields and called around
 * the superclass hooks. equals and hashCode compare the data values but only whether each listener
 * is present, so Epoxy's diffing rebinds for data changes and not for a new listener instance.
 * reset puts every field back to its default.
 */
package com.lanvilin.gps_guidance.ui.track.adapter;

import android.graphics.Bitmap;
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
public class SavedTrackModelGrid_ extends SavedTrackModelGrid implements GeneratedModel<Holder>, SavedTrackModelGridBuilder {
  private OnModelBoundListener<SavedTrackModelGrid_, Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SavedTrackModelGrid_, Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SavedTrackModelGrid_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SavedTrackModelGrid_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // After the normal add, it records the model's state so the validate calls in the bind hooks
    // can spot later changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    // Fails fast if a setter ran between adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The bound listener runs after the view was bound, and validation follows so that changes
    // made by the listener itself are caught too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SavedTrackModelGrid_ onBind(
      OnModelBoundListener<SavedTrackModelGrid_, Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The superclass unbind runs before the listener, so the listener sees a holder that is
    // already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SavedTrackModelGrid_ onUnbind(
      OnModelUnboundListener<SavedTrackModelGrid_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // Here the listener is told before the superclass, unlike unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SavedTrackModelGrid_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedTrackModelGrid_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SavedTrackModelGrid_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedTrackModelGrid_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SavedTrackModelGrid_ trackId(int trackId) {
    onMutation();
    super.setTrackId(trackId);
    return this;
  }

  public int trackId() {
    return super.getTrackId();
  }

  @Override
  public SavedTrackModelGrid_ isFavorite(boolean isFavorite) {
    onMutation();
    // Written to the field directly, while the other properties go through the superclass setters.
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public SavedTrackModelGrid_ trackName(String trackName) {
    onMutation();
    super.setTrackName(trackName);
    return this;
  }

  public String trackName() {
    return super.getTrackName();
  }

  @Override
  public SavedTrackModelGrid_ trackInfoDate(String trackInfoDate) {
    onMutation();
    super.setTrackInfoDate(trackInfoDate);
    return this;
  }

  public String trackInfoDate() {
    return super.getTrackInfoDate();
  }

  @Override
  public SavedTrackModelGrid_ trackInfoHeight(String trackInfoHeight) {
    onMutation();
    super.setTrackInfoHeight(trackInfoHeight);
    return this;
  }

  public String trackInfoHeight() {
    return super.getTrackInfoHeight();
  }

  @Override
  public SavedTrackModelGrid_ mapUrl(String mapUrl) {
    onMutation();
    super.setMapUrl(mapUrl);
    return this;
  }

  public String mapUrl() {
    return super.getMapUrl();
  }

  @Override
  public SavedTrackModelGrid_ onItemClicked(
      OnModelClickListener<SavedTrackModelGrid_, Holder> onItemClicked) {
    onMutation();
    // A null clears the click handler. Otherwise the model-aware listener is wrapped into a plain
    // View.OnClickListener, which passes this model and its holder back to the callback when the
    // view is clicked.
    if (onItemClicked == null) {
      super.setOnItemClicked(null);
    } else {
      super.setOnItemClicked(new WrappedEpoxyModelClickListener<SavedTrackModelGrid_, Holder>(onItemClicked));
    }
    return this;
  }

  @Override
  public SavedTrackModelGrid_ onItemClicked(View.OnClickListener onItemClicked) {
    onMutation();
    // Stores the plain listener as it is, with no wrapping.
    super.setOnItemClicked(onItemClicked);
    return this;
  }

  public View.OnClickListener onItemClicked() {
    return super.getOnItemClicked();
  }

  @Override
  public SavedTrackModelGrid_ onTrackMenuClick(
      SavedTrackController.OnTrackMenuClick onTrackMenuClick) {
    onMutation();
    super.setOnTrackMenuClick(onTrackMenuClick);
    return this;
  }

  public SavedTrackController.OnTrackMenuClick onTrackMenuClick() {
    return super.getOnTrackMenuClick();
  }

  @Override
  public SavedTrackModelGrid_ previewBitmap(Bitmap previewBitmap) {
    onMutation();
    super.setPreviewBitmap(previewBitmap);
    return this;
  }

  public Bitmap previewBitmap() {
    return super.getPreviewBitmap();
  }

  @Override
  public SavedTrackModelGrid_ id(long id) {
    // The id, layout, span and show/hide overrides only delegate and narrow the return type so
    // that chained calls keep this model's builder methods.
    super.id(id);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ show() {
    super.show();
    return this;
  }

  @Override
  public SavedTrackModelGrid_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SavedTrackModelGrid_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder() {
    // A fresh, empty Holder for each view Epoxy creates for this model.
    return new Holder();
  }

  @Override
  public SavedTrackModelGrid_ reset() {
    // Every listener and property goes back to its default. trackName becomes an empty string,
    // while the other strings become null.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTrackId(0);
    isFavorite = false;
    super.setTrackName("");
    super.setTrackInfoDate(null);
    super.setTrackInfoHeight(null);
    super.setMapUrl(null);
    super.setOnItemClicked(null);
    super.setOnTrackMenuClick(null);
    super.setPreviewBitmap(null);
    // The superclass reset runs last, after this class's own fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SavedTrackModelGrid_)) return false;
    if (!super.equals(o)) return false;
    SavedTrackModelGrid_ that = (SavedTrackModelGrid_) o;
    // Listeners are compared only by being null or not. Two models with different non-null click
    // handlers count as equal, so swapping a callback alone does not cause a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (getTrackId() != that.getTrackId()) return false;
    if (isFavorite != that.isFavorite) return false;
    if (getTrackName() != null ? !getTrackName().equals(that.getTrackName()) : that.getTrackName() != null) return false;
    if (getTrackInfoDate() != null ? !getTrackInfoDate().equals(that.getTrackInfoDate()) : that.getTrackInfoDate() != null) return false;
    if (getTrackInfoHeight() != null ? !getTrackInfoHeight().equals(that.getTrackInfoHeight()) : that.getTrackInfoHeight() != null) return false;
    if (getMapUrl() != null ? !getMapUrl().equals(that.getMapUrl()) : that.getMapUrl() != null) return false;
    if ((getOnItemClicked() == null) != (that.getOnItemClicked() == null)) return false;
    if ((getOnTrackMenuClick() == null) != (that.getOnTrackMenuClick() == null)) return false;
    // The preview bitmap is compared with Bitmap's own equals, not only by presence like the
    // listeners.
    if (getPreviewBitmap() != null ? !getPreviewBitmap().equals(that.getPreviewBitmap()) : that.getPreviewBitmap() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0, so models that equals treats as equal also hash
    // alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The int track id is folded in directly, with no hashing.
    result = 31 * result + getTrackId();
    result = 31 * result + (isFavorite ? 1 : 0);
    result = 31 * result + (getTrackName() != null ? getTrackName().hashCode() : 0);
    result = 31 * result + (getTrackInfoDate() != null ? getTrackInfoDate().hashCode() : 0);
    result = 31 * result + (getTrackInfoHeight() != null ? getTrackInfoHeight().hashCode() : 0);
    result = 31 * result + (getMapUrl() != null ? getMapUrl().hashCode() : 0);
    result = 31 * result + (getOnItemClicked() != null ? 1 : 0);
    result = 31 * result + (getOnTrackMenuClick() != null ? 1 : 0);
    result = 31 * result + (getPreviewBitmap() != null ? getPreviewBitmap().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four bind and visibility listeners are not printed. The superclass description is
    // appended after the closing brace.
    return "SavedTrackModelGrid_{"
        + "trackId=" + getTrackId()
        + ", isFavorite=" + isFavorite
        + ", trackName=" + getTrackName()
        + ", trackInfoDate=" + getTrackInfoDate()
        + ", trackInfoHeight=" + getTrackInfoHeight()
        + ", mapUrl=" + getMapUrl()
        + ", onItemClicked=" + getOnItemClicked()
        + ", onTrackMenuClick=" + getOnTrackMenuClick()
        + ", previewBitmap=" + getPreviewBitmap()
        + "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when no layout is set through layout(int).
    return R.layout.adapter_saved_track_grid;
  }
}
