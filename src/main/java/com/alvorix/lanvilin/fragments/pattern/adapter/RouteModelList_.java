/*
 * Defines the Epoxy model for one route row in a list, built on RouteModelList, with chainable
 * setters and listener hooks. A controller configures it through the fluent setters, each of which
 * calls onMutation before writing so Epoxy can reject changes to a model already added; addTo then
 * registers it with the controller. During binding, handlePreBind and handlePostBind check that
 * the state has not changed since it was added, and the bound listener runs between those two
 * checks. The equals and hashCode methods define which changes count as a content difference when
 * Epoxy compares models.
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
 * The class is the concrete, buildable form of RouteModelList; its setters return RouteModelList_
 * so calls can be chained while keeping the route-specific setters available.
 */
public class RouteModelList_ extends RouteModelList implements GeneratedModel<RouteHolder>, RouteModelListBuilder {
  /**
   * The four listener fields are optional and default to null; equals and hashCode only look at
   * whether each is set, not at which listener it is.
   */
  private OnModelBoundListener<RouteModelList_, RouteHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<RouteModelList_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added to the controller first, and then addWithDebugValidation runs so that the
    // later validateStateHasNotChangedSinceAdded calls have an added state to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final RouteHolder routeHolder, final int position) {
    // Runs before the view is bound and fails if any setter changed the model after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final RouteHolder object, int position) {
    // The bound listener is called before the second validation, so a listener that mutates the
    // model during the bind is caught by the check below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RouteModelList_ onBind(
      OnModelBoundListener<RouteModelList_, RouteHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the field is replaced, so a model that is already added is rejected
    // before its state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(RouteHolder object) {
    super.unbind(object);
    // The superclass unbind runs first, so the unbound listener sees the holder only after that
    // cleanup.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public RouteModelList_ onUnbind(
      OnModelUnboundListener<RouteModelList_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RouteHolder object) {
    // The registered listener is notified before the superclass handles the same visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public RouteModelList_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RouteHolder object) {
    // As with the state variant, the listener sees the percentages and pixel sizes before the
    // superclass handling runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public RouteModelList_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public RouteModelList_ routeId(int routeId) {
    onMutation();
    // routeId, routeName, routeInfoDate and both click handlers are stored through superclass
    // setters, while isFavorite and the other flags are written straight to inherited fields.
    super.setRouteId(routeId);
    return this;
  }

  /**
   * The parameterless overloads read back the current value without marking a mutation.
   */
  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public RouteModelList_ isFavorite(boolean isFavorite) {
    onMutation();
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public RouteModelList_ isHaveInnerPattern(boolean isHaveInnerPattern) {
    onMutation();
    this.isHaveInnerPattern = isHaveInnerPattern;
    return this;
  }

  public boolean isHaveInnerPattern() {
    return isHaveInnerPattern;
  }

  @Override
  public RouteModelList_ innerPatternName(String innerPatternName) {
    onMutation();
    this.innerPatternName = innerPatternName;
    return this;
  }

  public String innerPatternName() {
    return innerPatternName;
  }

  @Override
  public RouteModelList_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public RouteModelList_ routeInfoDate(String routeInfoDate) {
    onMutation();
    super.setRouteInfoDate(routeInfoDate);
    return this;
  }

  public String routeInfoDate() {
    return super.getRouteInfoDate();
  }

  @Override
  public RouteModelList_ routeClick(OnModelClickListener<RouteModelList_, RouteHolder> routeClick) {
    onMutation();
    // A null argument clears the handler. Any other listener is wrapped in
    // WrappedEpoxyModelClickListener, which adapts it to a View.OnClickListener that passes this
    // model and its holder to the callback.
    if (routeClick == null) {
      super.setRouteClick(null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<RouteModelList_, RouteHolder>(routeClick));
    }
    return this;
  }

  @Override
  public RouteModelList_ routeClick(View.OnClickListener routeClick) {
    onMutation();
    // The plain View.OnClickListener overload stores the listener as given, with no wrapping.
    super.setRouteClick(routeClick);
    return this;
  }

  /**
   * When the model-aware overload was used, this returns the wrapper rather than the listener that
   * was passed in.
   */
  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public RouteModelList_ onRouteMenuClick(OnRouteMenuClick onRouteMenuClick) {
    onMutation();
    super.setOnRouteMenuClick(onRouteMenuClick);
    return this;
  }

  public OnRouteMenuClick onRouteMenuClick() {
    return super.getOnRouteMenuClick();
  }

  @Override
  public RouteModelList_ trackLine(LineString trackLine) {
    onMutation();
    // The geometry is stored by reference; equals checks only whether it is null, so replacing one
    // non-null line with another is not seen as a content difference.
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public RouteModelList_ fieldPolygon(MultiPolygon fieldPolygon) {
    // The polygon is treated the same way as trackLine: only its presence affects equality and the
    // hash.
    onMutation();
    this.fieldPolygon = fieldPolygon;
    return this;
  }

  public MultiPolygon fieldPolygon() {
    return fieldPolygon;
  }

  @Override
  public RouteModelList_ tramlineThumbnail(String tramlineThumbnail) {
    onMutation();
    this.tramlineThumbnail = tramlineThumbnail;
    return this;
  }

  public String tramlineThumbnail() {
    return tramlineThumbnail;
  }

  @Override
  public RouteModelList_ id(long id) {
    // The id, layout, span and visibility overloads delegate to EpoxyModel and only narrow the
    // return type so that chaining keeps working.
    super.id(id);
    return this;
  }

  @Override
  public RouteModelList_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteModelList_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key, long key2) {
    super.id(key, key2);
    return this;
  }

  @Override
  public RouteModelList_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RouteModelList_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public RouteModelList_ show() {
    super.show();
    return this;
  }

  @Override
  public RouteModelList_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteModelList_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected RouteHolder createNewHolder() {
    // A fresh RouteHolder is created for each view that Epoxy inflates for this model.
    return new RouteHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the row layout unless layout(int) sets another resource.
    return R.layout.recent_routes_list;
  }

  @Override
  public RouteModelList_ reset() {
    // All listeners and properties return to their defaults (routeId 0, both flags false, every
    // reference null) before super.reset, so a reused model keeps none of its earlier values.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    this.isFavorite = false;
    this.isHaveInnerPattern = false;
    this.innerPatternName = null;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteClick(null);
    super.setOnRouteMenuClick(null);
    this.trackLine = null;
    this.fieldPolygon = null;
    this.tramlineThumbnail = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteModelList_)) return false;
    // The superclass comparison runs first, so models whose inherited state differs are unequal
    // before any route field is checked.
    if (!super.equals(o)) return false;
    RouteModelList_ that = (RouteModelList_) o;
    // Listeners, click handlers and geometries are compared only by null-ness, while ids, flags
    // and strings are compared by value; a different innerPatternName therefore makes the models
    // unequal, but a different click listener does not.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (getRouteId() != that.getRouteId()) return false;
    if (isFavorite != that.isFavorite) return false;
    if (isHaveInnerPattern != that.isHaveInnerPattern) return false;
    if (innerPatternName != null ? !innerPatternName.equals(that.innerPatternName) : that.innerPatternName != null) return false;
    if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null) return false;
    if (getRouteInfoDate() != null ? !getRouteInfoDate().equals(that.getRouteInfoDate()) : that.getRouteInfoDate() != null) return false;
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) return false;
    if ((getOnRouteMenuClick() == null) != (that.getOnRouteMenuClick() == null)) return false;
    if ((trackLine == null) != (that.trackLine == null)) return false;
    if ((fieldPolygon == null) != (that.fieldPolygon == null)) return false;
    if (tramlineThumbnail != null ? !tramlineThumbnail.equals(that.tramlineThumbnail) : that.tramlineThumbnail != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is folded in as result = 31 * result + part, in the same order and using the same
    // null-or-value choices as equals. For example, with a superclass hash of 2 and only the bound
    // listener set, the value becomes 63 after that listener is added, then 1953 after the unbound
    // listener, which contributes 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The int routeId is added directly, so two routes that differ only in their ids give
    // different hashes.
    result = 31 * result + getRouteId();
    result = 31 * result + (isFavorite ? 1 : 0);
    result = 31 * result + (isHaveInnerPattern ? 1 : 0);
    result = 31 * result + (innerPatternName != null ? innerPatternName.hashCode() : 0);
    result = 31 * result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    result = 31 * result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    result = 31 * result + (getRouteClick() != null ? 1 : 0);
    result = 31 * result + (getOnRouteMenuClick() != null ? 1 : 0);
    result = 31 * result + (trackLine != null ? 1 : 0);
    result = 31 * result + (fieldPolygon != null ? 1 : 0);
    result = 31 * result + (tramlineThumbnail != null ? tramlineThumbnail.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four bind and visibility listeners are not included; the text ends with the superclass's
    // own toString output.
    return "RouteModelList_{" 
        + "routeId=" + getRouteId() 
        + ", isFavorite=" + isFavorite 
        + ", isHaveInnerPattern=" + isHaveInnerPattern 
        + ", innerPatternName=" + innerPatternName 
        + ", routeName=" + getRouteName() 
        + ", routeInfoDate=" + getRouteInfoDate() 
        + ", routeClick=" + getRouteClick() 
        + ", onRouteMenuClick=" + getOnRouteMenuClick() 
        + ", trackLine=" + trackLine 
        + ", fieldPolygon=" + fieldPolygon 
        + ", tramlineThumbnail=" + tramlineThumbnail 
        + "}" 
        + super.toString();
  }
}
