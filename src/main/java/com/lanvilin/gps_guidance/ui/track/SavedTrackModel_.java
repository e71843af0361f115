/*
 * Holds the data for one saved-track row in an Epoxy list and lets a controller set it through
 * chained setters. Each setter calls onMutation before storing the value in the parent class, so
 * Epoxy can catch a change made after the model was added. Four optional bind, unbind and
 * visibility listeners are kept here and run around the parent's own hooks. equals and hashCode
 * compare the row's values so Epoxy's diffing can tell whether a row needs rebinding, while
 * callbacks count only by whether they are set. reset clears all of this so an instance can be
 * reused.
 */
package com.lanvilin.gps_guidance.ui.track;

import android.graphics.Bitmap;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Subclass of SavedTrackModel that adds the builder interface, the listener slots and the
 * value-based equality Epoxy needs for diffing; the row fields themselves live in the parent.
 */
public class SavedTrackModel_ extends SavedTrackModel implements GeneratedModel<Holder>, SavedTrackModelBuilder {
  /**
   * Listener slots start as null, and each hook below checks for null before calling; they are
   * cleared by reset and compared only by presence in equals and hashCode.
   */
  private OnModelBoundListener<SavedTrackModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SavedTrackModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SavedTrackModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SavedTrackModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent's addTo registers the model with the controller first; addWithDebugValidation
    // then records the model's state so later bind steps can check that it was not changed.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    // Runs before the bind. It fails if any setter changed the model after addTo, because the row
    // would otherwise show data the controller's diff never saw.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @SuppressWarnings("unchecked")
  @Override
  public void handlePostBind(final Holder object, int position) {
    // The bound listener runs after the parent's bind. The check that follows also catches a
    // listener that mutates the model during binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SavedTrackModel_ onBind(
      OnModelBoundListener<SavedTrackModel_, Holder> listener) {
    // onMutation comes before the assignment, so setting a listener on a model already added to a
    // controller is reported rather than silently applied.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The parent's unbind runs first, so the listener sees the holder after the parent has
    // released it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SavedTrackModel_ onUnbind(
      OnModelUnboundListener<SavedTrackModel_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // The listener is called before the parent's handler, which is the reverse of the order used
    // in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SavedTrackModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedTrackModel_, Holder> listener) {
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
  public SavedTrackModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedTrackModel_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SavedTrackModel_ trackDate(String trackDate) {
    // Every property setter follows this order: onMutation, then the parent's setter, then return
    // this so calls can be chained in a controller's build code.
    onMutation();
    super.setTrackDate(trackDate);
    return this;
  }

  /**
   * The no-argument accessors only read the parent's value and skip onMutation, so they can be
   * called at any time, even after the model is added.
   */
  public String trackDate() {
    return super.getTrackDate();
  }

  @Override
  public SavedTrackModel_ trackUri(String trackUri) {
    onMutation();
    super.setTrackUri(trackUri);
    return this;
  }

  public String trackUri() {
    return super.getTrackUri();
  }

  @Override
  public SavedTrackModel_ latLngBounds(LatLngBounds latLngBounds) {
    onMutation();
    super.setLatLngBounds(latLngBounds);
    return this;
  }

  public LatLngBounds latLngBounds() {
    return super.getLatLngBounds();
  }

  @Override
  public SavedTrackModel_ trackName(String trackName) {
    onMutation();
    super.setTrackName(trackName);
    return this;
  }

  public String trackName() {
    return super.getTrackName();
  }

  @Override
  public SavedTrackModel_ localTime(String localTime) {
    onMutation();
    super.setLocalTime(localTime);
    return this;
  }

  public String localTime() {
    return super.getLocalTime();
  }

  @Override
  public SavedTrackModel_ onItemClicked(Function0<Unit> onItemClicked) {
    onMutation();
    super.setOnItemClicked(onItemClicked);
    return this;
  }

  public Function0<Unit> onItemClicked() {
    return super.getOnItemClicked();
  }

  @Override
  public SavedTrackModel_ onDeleteClicked(Function0<Unit> onDeleteClicked) {
    onMutation();
    super.setOnDeleteClicked(onDeleteClicked);
    return this;
  }

  public Function0<Unit> onDeleteClicked() {
    return super.getOnDeleteClicked();
  }

  @Override
  public SavedTrackModel_ previewBitmap(Bitmap previewBitmap) {
    onMutation();
    super.setPreviewBitmap(previewBitmap);
    return this;
  }

  public Bitmap previewBitmap() {
    return super.getPreviewBitmap();
  }

  @Override
  public SavedTrackModel_ trackPreviewURL(String trackPreviewURL) {
    onMutation();
    super.setTrackPreviewURL(trackPreviewURL);
    return this;
  }

  public String trackPreviewURL() {
    return super.getTrackPreviewURL();
  }

  @Override
  public SavedTrackModel_ id(long id) {
    // The id, layout, span and show/hide overloads delegate to EpoxyModel unchanged and only
    // narrow the return type to SavedTrackModel_ so chaining keeps this type.
    super.id(id);
    return this;
  }

  @Override
  public SavedTrackModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SavedTrackModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SavedTrackModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SavedTrackModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SavedTrackModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SavedTrackModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SavedTrackModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SavedTrackModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SavedTrackModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SavedTrackModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder() {
    // Epoxy calls this to make the view holder for each new row view; Holder is defined elsewhere
    // in this package.
    return new Holder();
  }

  /**
   * Every listener and nullable property goes back to null, and each text to empty, before
   * super.reset(). A reused instance then carries nothing over from its earlier use.
   */
  @Override
  public SavedTrackModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Text fields reset to empty strings rather than null. Because equals compares them
    // null-safely, a reset model with "" does not equal one whose text is null.
    super.setTrackDate("");
    super.setTrackUri("");
    super.setLatLngBounds(null);
    super.setTrackName("");
    super.setLocalTime("");
    super.setOnItemClicked(null);
    super.setOnDeleteClicked(null);
    super.setPreviewBitmap(null);
    super.setTrackPreviewURL(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SavedTrackModel_)) {
      return false;
    }
    // The parent's equals runs first; this type's checks only narrow the result further.
    if (!super.equals(o)) {
      return false;
    }
    SavedTrackModel_ that = (SavedTrackModel_) o;
    // Listeners are compared only by whether they are set. Two models holding different non-null
    // listener instances still count as equal, so a new lambda on each build does not force a
    // rebind.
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
    // Each value field uses a null-safe comparison: two nulls match, and one null against a
    // non-null value does not.
    if (getTrackDate() != null ? !getTrackDate().equals(that.getTrackDate()) : that.getTrackDate() != null) {
      return false;
    }
    if (getTrackUri() != null ? !getTrackUri().equals(that.getTrackUri()) : that.getTrackUri() != null) {
      return false;
    }
    if (getLatLngBounds() != null ? !getLatLngBounds().equals(that.getLatLngBounds()) : that.getLatLngBounds() != null) {
      return false;
    }
    if (getTrackName() != null ? !getTrackName().equals(that.getTrackName()) : that.getTrackName() != null) {
      return false;
    }
    if (getLocalTime() != null ? !getLocalTime().equals(that.getLocalTime()) : that.getLocalTime() != null) {
      return false;
    }
    // Click callbacks count only by presence. A changed callback alone therefore does not make the
    // diff rebind the row, and the holder keeps whichever callback was bound last.
    if ((getOnItemClicked() == null) != (that.getOnItemClicked() == null)) {
      return false;
    }
    if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
      return false;
    }
    // The preview bitmap is compared with its own equals, like the other value fields.
    if (getPreviewBitmap() != null ? !getPreviewBitmap().equals(that.getPreviewBitmap()) : that.getPreviewBitmap() != null) {
      return false;
    }
    if (getTrackPreviewURL() != null ? !getTrackPreviewURL().equals(that.getTrackPreviewURL()) : that.getTrackPreviewURL() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the parent's hash and folds in each field as result = 31 * result + term. Set
    // listeners and callbacks add 1 and unset ones add 0; for example, a parent hash h with only
    // the bound listener set becomes 31h + 1 after the first step. This keeps the hash in line
    // with equals, which also ignores listener identity.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTrackDate() != null ? getTrackDate().hashCode() : 0);
    result = 31 * result + (getTrackUri() != null ? getTrackUri().hashCode() : 0);
    result = 31 * result + (getLatLngBounds() != null ? getLatLngBounds().hashCode() : 0);
    result = 31 * result + (getTrackName() != null ? getTrackName().hashCode() : 0);
    result = 31 * result + (getLocalTime() != null ? getLocalTime().hashCode() : 0);
    result = 31 * result + (getOnItemClicked() != null ? 1 : 0);
    result = 31 * result + (getOnDeleteClicked() != null ? 1 : 0);
    result = 31 * result + (getPreviewBitmap() != null ? getPreviewBitmap().hashCode() : 0);
    result = 31 * result + (getTrackPreviewURL() != null ? getTrackPreviewURL().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the value fields are printed; listeners and click callbacks are left out, and the
    // parent's string is appended after the closing brace.
    return "SavedTrackModel_{"
        + "trackDate=" + getTrackDate()
        + ", trackUri=" + getTrackUri()
        + ", latLngBounds=" + getLatLngBounds()
        + ", trackName=" + getTrackName()
        + ", localTime=" + getLocalTime()
        + ", previewBitmap=" + getPreviewBitmap()
        + ", trackPreviewURL=" + getTrackPreviewURL()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Epoxy uses this layout when layout(int) has not been called on the model.
    return R.layout.adapter_saved_track_model;
  }
}
