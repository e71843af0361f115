/*
 * Builds and binds one route row for an Epoxy-driven list. It extends RouteModel with chainable
 * setters, declared by RouteModelBuilder, that each return this. Every value setter calls
 * onMutation before storing, which lets Epoxy's checks catch a model changed after it was handed
 * to a controller. The bound, unbound and visibility listeners are kept here and run around the
 * base class's own handling. equals and hashCode compare the id, name, date and preview URL by
 * content. They compare the click handlers, menu callback and the two geometries only by whether
 * each is null. reset returns every property to its default.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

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
import com.alvorix.lanvilin.fragments.pattern.OnRouteMenuClick;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Stores the four lifecycle listeners itself, while route data lives in RouteModel's fields
 * reached through its getters and setters.
 */
public class RouteModel_ extends RouteModel implements GeneratedModel<RouteHolder>, RouteModelBuilder {
  /**
   * Each listener is optional. A null field skips the call, and equality treats two listeners as
   * alike whenever both are set, whatever their instances.
   */
  private OnModelBoundListener<RouteModel_, RouteHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<RouteModel_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<RouteModel_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<RouteModel_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model first. The validation call that follows records the state that
    // the pre-bind and post-bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final RouteHolder object,
      final int position) {
    // Fails if hashCode now differs from the value recorded when the model was added, which
    // catches any setter called after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final RouteHolder object, int position) {
    // The listener runs before the second validation, so a listener that changes the model during
    // binding is caught by it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RouteModel_ onBind(
      OnModelBoundListener<RouteModel_, RouteHolder> listener) {
    // Even replacing a listener counts as a mutation, because listener presence is part of equals
    // and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(RouteHolder object) {
    // Base unbinding runs before the unbound listener, so the listener sees the holder after
    // RouteModel has released it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public RouteModel_ onUnbind(
      OnModelUnboundListener<RouteModel_, RouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RouteHolder object) {
    // The listener is told first, then the base class gets the same state change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public RouteModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RouteModel_, RouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RouteHolder object) {
    // The four size and percentage values pass to the listener unchanged, then to the base class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public RouteModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RouteModel_, RouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public RouteModel_ routeId(int routeId) {
    onMutation();
    super.setRouteId(routeId);
    return this;
  }

  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public RouteModel_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public RouteModel_ roteDate(String roteDate) {
    onMutation();
    super.setRoteDate(roteDate);
    return this;
  }

  public String roteDate() {
    return super.getRoteDate();
  }

  @Override
  public RouteModel_ routePreviewImageUrl(String routePreviewImageUrl) {
    onMutation();
    super.setRoutePreviewImageUrl(routePreviewImageUrl);
    return this;
  }

  public String routePreviewImageUrl() {
    return super.getRoutePreviewImageUrl();
  }

  @Override
  public RouteModel_ routeClick(OnModelClickListener<RouteModel_, RouteHolder> listener) {
    onMutation();
    // Passing null clears the handler instead of wrapping nothing, so getRouteClick then returns
    // null.
    if (listener == null) {
      super.setRouteClick(null);
    } else {
      // Wraps the Epoxy-style listener, which receives this model and its holder, into a plain
      // View.OnClickListener so RouteModel stores a single handler type.
      super.setRouteClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public RouteModel_ routeClick(View.OnClickListener routeClick) {
    onMutation();
    super.setRouteClick(routeClick);
    return this;
  }

  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public RouteModel_ onRouteMenuClick(OnRouteMenuClick onRouteMenuClick) {
    onMutation();
    super.setOnRouteMenuClick(onRouteMenuClick);
    return this;
  }

  public OnRouteMenuClick onRouteMenuClick() {
    return super.getOnRouteMenuClick();
  }

  @Override
  public RouteModel_ trackLine(LineString trackLine) {
    onMutation();
    // trackLine is a field inherited from RouteModel and written directly, since no base setter is
    // used for it.
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public RouteModel_ fieldPolygon(MultiPolygon fieldPolygon) {
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public RouteModel_ id(long id) {
    // The id overloads only forward and narrow the return type to RouteModel_ so chained calls
    // keep this class.
    super.id(id);
    return this;
  }

  @Override
  public RouteModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public RouteModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RouteModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public RouteModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RouteModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected RouteHolder createNewHolder() {
    return new RouteHolder();
  }

  @Override
  public RouteModel_ reset() {
    // Listeners are cleared before the route properties, and routeId returns to 0, the int
    // default.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    super.setRouteName(null);
    super.setRoteDate(null);
    super.setRoutePreviewImageUrl(null);
    super.setRouteClick(null);
    super.setOnRouteMenuClick(null);
    this.trackLine = null;
    this.fieldPolygon = null;
    // Base reset runs last so it can clear EpoxyModel's own state, such as the id and layout,
    // after this class's fields.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteModel_)) return false;
    // The base comparison covers EpoxyModel state first. The checks below then add this model's
    // properties.
    if (!super.equals(o)) return false;
    RouteModel_ that = (RouteModel_) o;
    // Only the presence of the listener is compared, so two models holding different listener
    // instances still count as equal.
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
    if (getRouteId() != that.getRouteId()) return false;
    // Text properties are compared by content with null-safe equals. A null name matches only
    // another null name.
    if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null) {
      return false;
    }
    if (getRoteDate() != null ? !getRoteDate().equals(that.getRoteDate()) : that.getRoteDate() != null) {
      return false;
    }
    if (getRoutePreviewImageUrl() != null ? !getRoutePreviewImageUrl().equals(that.getRoutePreviewImageUrl()) : that.getRoutePreviewImageUrl() != null) {
      return false;
    }
    // Click handler, menu callback, track line and field polygon are compared by nullness alone.
    // Replacing one geometry with a different non-null one therefore leaves the model equal.
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) {
      return false;
    }
    if ((getOnRouteMenuClick() == null) != (that.getOnRouteMenuClick() == null)) {
      return false;
    }
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    return (fieldPolygon == null) == (that.fieldPolygon == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each optional object adds 1 if present and 0 if absent, matching equals. With a base hash of
    // 7, a present bound listener gives 31*7+1 = 218, and an absent one gives 217.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // routeId is added as its int value, so ids 3 and 4 give hashes one apart at this step.
    result = 31 * result + getRouteId();
    result = 31 * result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    result = 31 * result + (getRoteDate() != null ? getRoteDate().hashCode() : 0);
    result = 31 * result + (getRoutePreviewImageUrl() != null ? getRoutePreviewImageUrl().hashCode() : 0);
    // Geometry and callbacks again contribute only their nullness, keeping hashCode consistent
    // with equals.
    result = 31 * result + (getRouteClick() != null ? 1 : 0);
    result = 31 * result + (getOnRouteMenuClick() != null ? 1 : 0);
    result = 31 * result + (trackLine != null ? 1 : 0);
    result = 31 * result + (fieldPolygon != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints every route property through its own toString, then appends the base class's text.
    return "RouteModel_{" +
        "routeId=" + getRouteId() +
        ", routeName=" + getRouteName() +
        ", roteDate=" + getRoteDate() +
        ", routePreviewImageUrl=" + getRoutePreviewImageUrl() +
        ", routeClick=" + getRouteClick() +
        ", onRouteMenuClick=" + getOnRouteMenuClick() +
        ", trackLine=" + trackLine +
        ", fieldPolygon=" + fieldPolygon +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the row layout unless layout(int) set another.
    return R.layout.recent_routes;
  }
}
