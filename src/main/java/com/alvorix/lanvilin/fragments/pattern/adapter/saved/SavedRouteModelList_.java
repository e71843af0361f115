/*
 * Builds an Epoxy list model for one saved route: each fluent setter records the route's id, name,
 * info strings, flags, click handlers, track geometry and thumbnail data on the inherited state,
 * and returns the same instance so a controller can chain calls before addTo. Every setter first
 * calls onMutation, so values should be set before the model is added. addTo registers the model
 * with debug validation, and the pre- and post-bind hooks then check that its state has not
 * changed since. Bind, unbind and visibility events are passed to optional listeners kept here.
 * equals and hashCode decide whether Epoxy's diffing sees the row as changed, and reset returns
 * every field to its default for reuse.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved;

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
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Builder methods return this concrete type rather than the superclass so chained calls keep
 * access to every setter declared by SavedRouteModelListBuilder.
 */
public class SavedRouteModelList_ extends SavedRouteModelList
implements GeneratedModel<SavedRouteHolder>, SavedRouteModelListBuilder {
  /**
   * Set through onBind and called from handlePostBind after the holder is filled; only whether it
   * is null takes part in equals and hashCode.
   */
  private OnModelBoundListener<SavedRouteModelList_, SavedRouteHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Set through onUnbind and called from unbind only after the superclass has released the holder.
   */
  private OnModelUnboundListener<SavedRouteModelList_, SavedRouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Receives the raw visibility state before the superclass handles it; null means no callback.
   */
  private OnModelVisibilityStateChangedListener<SavedRouteModelList_, SavedRouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Receives visible percentages and pixel sizes before the superclass sees them; null means no
   * callback.
   */
  private OnModelVisibilityChangedListener<SavedRouteModelList_, SavedRouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SavedRouteModelList_() {
    super();
  }

  /**
   * The superclass adds the model first, then addWithDebugValidation records its state so later
   * bind-time checks can compare against it.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding and fails if any tracked field was changed after the model was handed to
   * the controller, which would make Epoxy's diff result stale.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SavedRouteHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener runs first, and the same validation follows it, so a listener that changes the
   * model during bind is caught here.
   */
  @Override
  public void handlePostBind(final SavedRouteHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Replaces any earlier bound listener, and null removes it; onMutation runs before the
   * assignment so a change after adding is reported rather than silently applied.
   */
  @Override
  public SavedRouteModelList_ onBind(
      OnModelBoundListener<SavedRouteModelList_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The superclass unbinds before the listener is told, so the listener sees the holder after the
   * model has released it.
   */
  @Override
  public void unbind(SavedRouteHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SavedRouteModelList_ onUnbind(
      OnModelUnboundListener<SavedRouteModelList_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener is notified before the superclass's own handling of the same state change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, SavedRouteHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SavedRouteModelList_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedRouteModelList_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Percentages and pixel sizes are passed to the listener unchanged, in the same order, before
   * the superclass receives them.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SavedRouteHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SavedRouteModelList_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedRouteModelList_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Stored through the superclass setter, so the value read by routeId() and compared in equals is
   * whatever getRouteId returns.
   */
  @Override
  public SavedRouteModelList_ routeId(int routeId) {
    onMutation();
    super.setRouteId(routeId);
    return this;
  }

  /**
   * Reads from the superclass getter rather than a local field, matching how routeId(int) stores
   * the value.
   */
  public int routeId() {
    return super.getRouteId();
  }

  /**
   * Writes the inherited field directly; the same pattern holds for isImported, isNewlyAdded and
   * isShifted.
   */
  @Override
  public SavedRouteModelList_ isFavorite(boolean isFavorite) {
    onMutation();
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public SavedRouteModelList_ isImported(boolean isImported) {
    onMutation();
    this.isImported = isImported;
    return this;
  }

  public boolean isImported() {
    return isImported;
  }

  @Override
  public SavedRouteModelList_ isNewlyAdded(boolean isNewlyAdded) {
    onMutation();
    this.isNewlyAdded = isNewlyAdded;
    return this;
  }

  public boolean isNewlyAdded() {
    return isNewlyAdded;
  }

  /**
   * routeName, routeInfoDate and routeInfoField all go through superclass setters, and their
   * string values, not just null-ness, are compared in equals.
   */
  @Override
  public SavedRouteModelList_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public SavedRouteModelList_ routeInfoDate(String routeInfoDate) {
    onMutation();
    super.setRouteInfoDate(routeInfoDate);
    return this;
  }

  public String routeInfoDate() {
    return super.getRouteInfoDate();
  }

  @Override
  public SavedRouteModelList_ routeInfoField(String routeInfoField) {
    onMutation();
    super.setRouteInfoField(routeInfoField);
    return this;
  }

  public String routeInfoField() {
    return super.getRouteInfoField();
  }

  /**
   * A null listener clears the click handler; otherwise the listener is wrapped into a
   * View.OnClickListener, so routeClick() later returns the wrapper, not the listener passed in.
   */
  @Override
  public SavedRouteModelList_ routeClick(
      OnModelClickListener<SavedRouteModelList_, SavedRouteHolder> routeClick) {
    onMutation();
    if (routeClick == null) {
      super.setRouteClick(null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<>(routeClick));
    }
    return this;
  }

  /**
   * Stores the plain view listener as given, replacing any wrapped listener set by the other
   * overload.
   */
  @Override
  public SavedRouteModelList_ routeClick(View.OnClickListener routeClick) {
    onMutation();
    super.setRouteClick(routeClick);
    return this;
  }

  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  /**
   * Works like routeClick: null clears the handler, and a non-null listener is wrapped before
   * being stored.
   */
  @Override
  public SavedRouteModelList_ menuClick(
      OnModelClickListener<SavedRouteModelList_, SavedRouteHolder> menuClick) {
    onMutation();
    if (menuClick == null) {
      super.setMenuClick(null);
    } else {
      super.setMenuClick(new WrappedEpoxyModelClickListener<>(menuClick));
    }
    return this;
  }

  @Override
  public SavedRouteModelList_ menuClick(View.OnClickListener menuClick) {
    onMutation();
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return super.getMenuClick();
  }

  /**
   * Only whether trackLine is null affects equals and hashCode, so swapping one non-null line for
   * another does not make the diff see a change.
   */
  @Override
  public SavedRouteModelList_ trackLine(LineString trackLine) {
    onMutation();
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  /**
   * As with trackLine, a new non-null polygon in place of an old one leaves equals and hashCode
   * unchanged.
   */
  @Override
  public SavedRouteModelList_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public SavedRouteModelList_ isShifted(boolean isShifted) {
    onMutation();
    this.isShifted = isShifted;
    return this;
  }

  public boolean isShifted() {
    return isShifted;
  }

  @Override
  public SavedRouteModelList_ tramLineThumbnailName(String tramLineThumbnailName) {
    onMutation();
    this.tramLineThumbnailName = tramLineThumbnailName;
    return this;
  }

  public String tramLineThumbnailName() {
    return tramLineThumbnailName;
  }

  @Override
  public SavedRouteModelList_ tramLineThumbnailUri(String tramLineThumbnailUri) {
    onMutation();
    this.tramLineThumbnailUri = tramLineThumbnailUri;
    return this;
  }

  public String tramLineThumbnailUri() {
    return tramLineThumbnailUri;
  }

  /**
   * Compared with Double.equals, so a null width differs from any set width, and 1.0 equals
   * another 1.0.
   */
  @Override
  public SavedRouteModelList_ displayWidth(Double displayWidth) {
    onMutation();
    this.displayWidth = displayWidth;
    return this;
  }

  public Double displayWidth() {
    return displayWidth;
  }

  /**
   * Every id overload passes to the superclass and only narrows the return type for chaining.
   */
  @Override
  public SavedRouteModelList_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SavedRouteModelList_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Overrides the resource returned by getDefaultLayout for this instance.
   */
  @Override
  public SavedRouteModelList_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SavedRouteModelList_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SavedRouteModelList_ show() {
    super.show();
    return this;
  }

  @Override
  public SavedRouteModelList_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SavedRouteModelList_ hide() {
    super.hide();
    return this;
  }

  /**
   * Gives Epoxy a fresh SavedRouteHolder whenever it needs one for a new view.
   */
  @Override
  protected SavedRouteHolder createNewHolder() {
    return new SavedRouteHolder();
  }

  /**
   * Used when no layout was set through layout(int).
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.saved_routes_list;
  }

  /**
   * Clears listeners and route fields before super.reset, so a reused instance starts from default
   * values: routeId 0, flags false and references null.
   */
  @Override
  public SavedRouteModelList_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    isFavorite = false;
    isImported = false;
    isNewlyAdded = false;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteInfoField(null);
    super.setRouteClick(null);
    super.setMenuClick(null);
    trackLine = null;
    fieldPolygon = null;
    isShifted = false;
    tramLineThumbnailName = null;
    tramLineThumbnailUri = null;
    displayWidth = null;
    super.reset();
    return this;
  }

  /**
   * Epoxy diffing uses this to decide whether to rebind a row; after the superclass check, strings
   * and displayWidth are compared by value, while listeners, click handlers and geometry are
   * compared only by whether they are set.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Rejects any other class, even another subclass of SavedRouteModelList, so two different
    // model types are never treated as equal.
    if (!(o instanceof SavedRouteModelList_)) return false;
    if (!super.equals(o)) return false;
    SavedRouteModelList_ that = (SavedRouteModelList_) o;
    // A model with a bound listener and one without are unequal, but two models holding different
    // listener instances compare equal.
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
    if (getRouteId() != that.getRouteId()) {
      return false;
    }
    if (isFavorite != that.isFavorite) {
      return false;
    }
    if (isImported != that.isImported) {
      return false;
    }
    if (isNewlyAdded != that.isNewlyAdded) {
      return false;
    }
    if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null) {
      return false;
    }
    if (getRouteInfoDate() != null ? !getRouteInfoDate().equals(that.getRouteInfoDate()) : that.getRouteInfoDate() != null) {
      return false;
    }
    if (getRouteInfoField() != null ? !getRouteInfoField().equals(that.getRouteInfoField()) : that.getRouteInfoField() != null) {
      return false;
    }
    // Click handlers count only by presence, so replacing one handler with another does not
    // trigger a rebind by itself.
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) {
      return false;
    }
    if ((getMenuClick() == null) != (that.getMenuClick() == null)) {
      return false;
    }
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    if ((fieldPolygon == null) != (that.fieldPolygon == null)) {
      return false;
    }
    if (isShifted != that.isShifted) {
      return false;
    }
    if (tramLineThumbnailName != null ? !tramLineThumbnailName.equals(that.tramLineThumbnailName) : that.tramLineThumbnailName != null) {
      return false;
    }
    if (tramLineThumbnailUri != null ? !tramLineThumbnailUri.equals(that.tramLineThumbnailUri) : that.tramLineThumbnailUri != null) {
      return false;
    }
    if (displayWidth != null ? !displayWidth.equals(that.displayWidth) : that.displayWidth != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals field by field in the same order, so any two models equal under equals get the
   * same hash.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence-only field contributes 1 when set and 0 when null; for example, a result of 5
    // becomes 31*5+1 = 156 with a bound listener and 155 without.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The int id is added directly, so a running result r becomes 31*r+7 for routeId 7; overflow
    // wraps silently, which is harmless for a hash.
    result = 31 * result + getRouteId();
    result = 31 * result + (isFavorite ? 1 : 0);
    result = 31 * result + (isImported ? 1 : 0);
    result = 31 * result + (isNewlyAdded ? 1 : 0);
    result = 31 * result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    result = 31 * result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    result = 31 * result + (getRouteInfoField() != null ? getRouteInfoField().hashCode() : 0);
    result = 31 * result + (getRouteClick() != null ? 1 : 0);
    result = 31 * result + (getMenuClick() != null ? 1 : 0);
    result = 31 * result + (trackLine != null ? 1 : 0);
    result = 31 * result + (fieldPolygon != null ? 1 : 0);
    result = 31 * result + (isShifted ? 1 : 0);
    result = 31 * result + (tramLineThumbnailName != null ? tramLineThumbnailName.hashCode() : 0);
    result = 31 * result + (tramLineThumbnailUri != null ? tramLineThumbnailUri.hashCode() : 0);
    result = 31 * result + (displayWidth != null ? displayWidth.hashCode() : 0);
    return result;
  }

  /**
   * Lists every route field and ends with the superclass's text; listener fields are left out.
   */
  @Override
  public String toString() {
    return "SavedRouteModelList_{" +
        "routeId=" + getRouteId() +
        ", isFavorite=" + isFavorite +
        ", isImported=" + isImported +
        ", isNewlyAdded=" + isNewlyAdded +
        ", routeName=" + getRouteName() +
        ", routeInfoDate=" + getRouteInfoDate() +
        ", routeInfoField=" + getRouteInfoField() +
        ", routeClick=" + getRouteClick() +
        ", menuClick=" + getMenuClick() +
        ", trackLine=" + trackLine +
        ", fieldPolygon=" + fieldPolygon +
        ", isShifted=" + isShifted +
        ", tramLineThumbnailName=" + tramLineThumbnailName +
        ", tramLineThumbnailUri=" + tramLineThumbnailUri +
        ", displayWidth=" + displayWidth +
        "}" + super.toString();
  }
}
