/*
 * Implements the saved-route grid model that an Epoxy controller adds, binds and diffs. Each
 * chained setter first calls onMutation and then stores its value, either in an inherited field or
 * through a superclass setter, so Epoxy can report a change made after the model was added. addTo,
 * handlePreBind and handlePostBind check that the model still matches its state when it was added,
 * both before and after the bind. Four optional listeners hook into bind, unbind and visibility
 * events. equals and hashCode compare value fields exactly but listeners, click handlers and
 * geometry only by whether they are set, and reset puts every field back to its default.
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

public class SavedRouteModelGrid_ extends SavedRouteModelGrid
        implements GeneratedModel<SavedRouteHolder>, SavedRouteModelGridBuilder {
  /**
   * Called from handlePostBind after each bind; null means no callback. This and the three
   * listener fields below are compared only by null-ness in equals and hashCode.
   */
  private OnModelBoundListener<SavedRouteModelGrid_, SavedRouteHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SavedRouteModelGrid_, SavedRouteHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SavedRouteModelGrid_, SavedRouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SavedRouteModelGrid_, SavedRouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SavedRouteModelGrid_() {
    super();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) sets another resource.
    return R.layout.saved_routes_grid;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first; the validation step then records the state that
    // handlePreBind and handlePostBind compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SavedRouteHolder dataBindingHolder, final int position) {
    // A model changed between addTo and this bind fails here, before any views are filled in.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SavedRouteHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model is
    // also reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SavedRouteModelGrid_ onBind(
      OnModelBoundListener<SavedRouteModelGrid_, SavedRouteHolder> listener) {
    // onMutation is called before the field changes, so Epoxy can flag a model changed after it
    // was added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SavedRouteHolder object) {
    // The superclass unbind runs before the listener, so the listener sees a holder that has
    // already been unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SavedRouteModelGrid_ onUnbind(
      OnModelUnboundListener<SavedRouteModelGrid_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SavedRouteHolder object) {
    // The order here is the reverse of unbind: the listener is told first and the superclass
    // handles the state change after it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SavedRouteModelGrid_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedRouteModelGrid_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SavedRouteHolder object) {
    // The listener gets the same four values that are passed to the superclass: visible height and
    // width as percentages and as sizes.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SavedRouteModelGrid_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedRouteModelGrid_, SavedRouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SavedRouteModelGrid_ routeId(int routeId) {
    onMutation();
    // The route id, name, date, field text and both click handlers go through superclass setters,
    // while the flags, geometry, thumbnail strings and width are assigned to fields directly.
    super.setRouteId(routeId);
    return this;
  }

  /**
   * Overloads the setter by arity, so routeId() reads and routeId(5) writes.
   */
  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public SavedRouteModelGrid_ isFavorite(boolean isFavorite) {
    onMutation();
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public SavedRouteModelGrid_ isImported(boolean isImported) {
    onMutation();
    this.isImported = isImported;
    return this;
  }

  public boolean isImported() {
    return isImported;
  }

  @Override
  public SavedRouteModelGrid_ isNewlyAdded(boolean isNewlyAdded) {
    onMutation();
    this.isNewlyAdded = isNewlyAdded;
    return this;
  }

  public boolean isNewlyAdded() {
    return isNewlyAdded;
  }

  @Override
  public SavedRouteModelGrid_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public SavedRouteModelGrid_ routeInfoDate(String routeInfoDate) {
    onMutation();
    super.setRouteInfoDate(routeInfoDate);
    return this;
  }

  public String routeInfoDate() {
    return super.getRouteInfoDate();
  }

  @Override
  public SavedRouteModelGrid_ routeInfoField(String routeInfoField) {
    onMutation();
    super.setRouteInfoField(routeInfoField);
    return this;
  }

  public String routeInfoField() {
    return super.getRouteInfoField();
  }

  @Override
  public SavedRouteModelGrid_ routeClick(OnModelClickListener<SavedRouteModelGrid_, SavedRouteHolder> routeClick) {
    onMutation();
    // A null argument clears the handler. Otherwise the listener is wrapped so that a view click
    // reaches it with this model and its holder.
    if (routeClick == null) {
      super.setRouteClick(null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<SavedRouteModelGrid_, SavedRouteHolder>(routeClick));
    }
    return this;
  }

  @Override
  public SavedRouteModelGrid_ routeClick(View.OnClickListener routeClick) {
    onMutation();
    // A plain listener is stored as given, so it replaces any wrapped listener set earlier.
    super.setRouteClick(routeClick);
    return this;
  }

  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public SavedRouteModelGrid_ menuClick(OnModelClickListener<SavedRouteModelGrid_, SavedRouteHolder> menuClick) {
    onMutation();
    if (menuClick == null) {
      super.setMenuClick(null);
    } else {
      // The menu handler follows the same null or wrap rule as routeClick.
      super.setMenuClick(new WrappedEpoxyModelClickListener<SavedRouteModelGrid_, SavedRouteHolder>(menuClick));
    }
    return this;
  }

  @Override
  public SavedRouteModelGrid_ menuClick(View.OnClickListener menuClick) {
    onMutation();
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return super.getMenuClick();
  }

  @Override
  public SavedRouteModelGrid_ trackLine(LineString trackLine) {
    onMutation();
    // Only whether trackLine is null counts in equals and hashCode, so putting one non-null
    // LineString in place of another leaves the model equal.
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public SavedRouteModelGrid_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public SavedRouteModelGrid_ isShifted(boolean isShifted) {
    onMutation();
    this.isShifted = isShifted;
    return this;
  }

  public boolean isShifted() {
    return isShifted;
  }

  @Override
  public SavedRouteModelGrid_ tramLineThumbnailName(String tramLineThumbnailName) {
    onMutation();
    this.tramLineThumbnailName = tramLineThumbnailName;
    return this;
  }

  public String tramLineThumbnailName() {
    return tramLineThumbnailName;
  }

  @Override
  public SavedRouteModelGrid_ tramLineThumbnailUri(String tramLineThumbnailUri) {
    onMutation();
    this.tramLineThumbnailUri = tramLineThumbnailUri;
    return this;
  }

  public String tramLineThumbnailUri() {
    return tramLineThumbnailUri;
  }

  @Override
  public SavedRouteModelGrid_ displayWidth(Double displayWidth) {
    onMutation();
    // Double is boxed, so null is allowed here and is what reset restores.
    this.displayWidth = displayWidth;
    return this;
  }

  public Double displayWidth() {
    return displayWidth;
  }

  @Override
  public SavedRouteModelGrid_ id(long id) {
    // The id, layout, span and visibility overrides only hand off to the superclass and narrow the
    // return type for chaining; this class adds no onMutation call of its own to them.
    super.id(id);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ show() {
    // show(), show(boolean) and hide() return this subtype so chaining can go on with the setters
    // of this class.
    super.show();
    return this;
  }

  @Override
  public SavedRouteModelGrid_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SavedRouteModelGrid_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SavedRouteHolder createNewHolder() {
    // Each new holder starts empty and is filled in by the bind code.
    return new SavedRouteHolder();
  }

  @Override
  public SavedRouteModelGrid_ reset() {
    // Listeners are cleared first, then each value goes back to its default (0 for routeId, false
    // for flags, null for objects). super.reset() runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    this.isFavorite = false;
    this.isImported = false;
    this.isNewlyAdded = false;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteInfoField(null);
    super.setRouteClick(null);
    super.setMenuClick(null);
    this.trackLine = null;
    this.fieldPolygon = null;
    this.isShifted = false;
    this.tramLineThumbnailName = null;
    this.tramLineThumbnailUri = null;
    this.displayWidth = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SavedRouteModelGrid_)) return false;
    // The superclass comparison runs before any field of this class is read.
    if (!super.equals(o)) return false;

    SavedRouteModelGrid_ that = (SavedRouteModelGrid_) o;

    // For listeners only whether each one is set is compared: two models with different bound
    // listeners that are both set are still equal.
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
    // Ints and booleans are compared with == and strings by null-safe equals, so two null route
    // names match.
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
    // Click handlers, trackLine and fieldPolygon are compared only by presence, so changing the
    // geometry alone does not make the model differ.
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
    // Double.equals treats two NaN values as equal and 0.0 and -0.0 as different, unlike the ==
    // operator.
    if (displayWidth != null ? !displayWidth.equals(that.displayWidth) : that.displayWidth != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each term below matches one check in equals, so equal models give equal hashes. For example,
    // a superclass hash h with only a bound listener set gives 31*h+1 after the first step.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The route id is added as it is; an id of 7 adds 7 after the multiply by 31.
    result = 31 * result + (getRouteId());
    result = 31 * result + (isFavorite ? 1 : 0);
    result = 31 * result + (isImported ? 1 : 0);
    result = 31 * result + (isNewlyAdded ? 1 : 0);
    result = 31 * result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    result = 31 * result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    result = 31 * result + (getRouteInfoField() != null ? getRouteInfoField().hashCode() : 0);
    result = 31 * result + (getRouteClick() != null ? 1 : 0);
    result = 31 * result + (getMenuClick() != null ? 1 : 0);
    // Presence flags give 1 or 0, which is the same null-only rule that equals uses.
    result = 31 * result + (trackLine != null ? 1 : 0);
    result = 31 * result + (fieldPolygon != null ? 1 : 0);
    result = 31 * result + (isShifted ? 1 : 0);
    result = 31 * result + (tramLineThumbnailName != null ? tramLineThumbnailName.hashCode() : 0);
    result = 31 * result + (tramLineThumbnailUri != null ? tramLineThumbnailUri.hashCode() : 0);
    result = 31 * result + (displayWidth != null ? displayWidth.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four listener fields are left out; the superclass text is appended after the closing
    // brace.
    return "SavedRouteModelGrid_{"
        + "routeId=" + getRouteId()
        + ", isFavorite=" + isFavorite
        + ", isImported=" + isImported
        + ", isNewlyAdded=" + isNewlyAdded
        + ", routeName=" + getRouteName()
        + ", routeInfoDate=" + getRouteInfoDate()
        + ", routeInfoField=" + getRouteInfoField()
        + ", routeClick=" + getRouteClick()
        + ", menuClick=" + getMenuClick()
        + ", trackLine=" + trackLine
        + ", fieldPolygon=" + fieldPolygon
        + ", isShifted=" + isShifted
        + ", tramLineThumbnailName=" + tramLineThumbnailName
        + ", tramLineThumbnailUri=" + tramLineThumbnailUri
        + ", displayWidth=" + displayWidth
        + "}"
        + super.toString();
  }
}
