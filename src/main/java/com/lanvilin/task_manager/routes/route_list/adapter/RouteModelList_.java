/*
 * Describes one row in an Epoxy-driven list of saved routes. Each row holds a route id, a
 * favourite flag, name, date and field text, a click callback, a pattern-menu callback, a JTS
 * track line and a display width. Callers set these through chained setters, each of which returns
 * the same instance and calls onMutation first, then add the model to a controller with addTo.
 * Epoxy then drives the bind, unbind and visibility callbacks, which pass through to optional
 * listeners stored here, and compares models with equals and hashCode to decide which rows to
 * rebind. reset returns every property to its default so the instance can be reused.
 */
package com.lanvilin.task_manager.routes.route_list.adapter;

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

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public class RouteModelList_ extends RouteModelList implements GeneratedModel<RouteHolder>, RouteModelListBuilder {
  /**
   * Optional callback run after each bind; null means no callback, and equality only checks
   * whether one is set, as with the other three listener fields.
   */
  private OnModelBoundListener<RouteModelList_, RouteHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<RouteModelList_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent call registers the model with the controller first; the debug-validation step
    // comes after it so the checks in handlePreBind and handlePostBind have a state to compare
    // against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, RouteHolder object, final int position) {
    // Throws if the hash differs from the one recorded when the model was added. Because of the
    // null-only hashing, a swapped trackLine value is not detected here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final RouteHolder object, int position) {
    // The listener runs before the check below, so any change it makes to this model during
    // binding is reported as an error rather than slipping through.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RouteModelList_ onBind(
      OnModelBoundListener<RouteModelList_, RouteHolder> listener) {
    // onMutation runs before the assignment, so a change to a model that Epoxy no longer allows to
    // change is refused before any field is touched; every setter in this class follows the same
    // order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(RouteHolder object) {
    // The parent's unbind runs first, so the listener sees the holder after the row's own cleanup
    // has finished.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public RouteModelList_ onUnbind(
      OnModelUnboundListener<RouteModelList_, RouteHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RouteHolder object) {
    // The listener is told first and the parent's own handling runs afterwards;
    // onVisibilityChanged below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public RouteModelList_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RouteHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public RouteModelList_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public RouteModelList_ routeId(int routeId) {
    // routeId, name, date, field text, click, menu callback and width are stored through the
    // parent's setters, while isFavorite and trackLine are written straight to fields.
    onMutation();
    super.setRouteId(routeId);
    return this;
  }

  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public RouteModelList_ isFavorite(boolean isFavorite) {
    onMutation();
    // The field is written directly; reset restores false, and equals and hashCode use the flag's
    // value, so toggling it rebinds the row.
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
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
  public RouteModelList_ routeInfoField(String routeInfoField) {
    onMutation();
    super.setRouteInfoField(routeInfoField);
    return this;
  }

  public String routeInfoField() {
    return super.getRouteInfoField();
  }

  @Override
  public RouteModelList_ routeClick(OnModelClickListener<RouteModelList_, RouteHolder> listener) {
    onMutation();
    // A null listener clears the click handler instead of wrapping null, so equality sees
    // routeClick as unset.
    if (listener == null) {
      super.setRouteClick(null);
    } else {
      // The wrapper turns the model-aware listener into the plain View.OnClickListener that the
      // parent stores, so both routeClick overloads end up in the same place.
      super.setRouteClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public RouteModelList_ routeClick(View.OnClickListener listener) {
    onMutation();
    super.setRouteClick(listener);
    return this;
  }

  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public RouteModelList_ onPatterMenuClick(
      Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick) {
    onMutation();
    // The callback takes a View, an Integer, a String and a Boolean and returns Unit; only whether
    // it is null counts in equals, so replacing one lambda with another does not by itself rebind
    // the row.
    super.setOnPatterMenuClick(onPatterMenuClick);
    return this;
  }

  public Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick(
      ) {
    return super.getOnPatterMenuClick();
  }

  @Override
  public RouteModelList_ trackLine(LineString trackLine) {
    onMutation();
    // Written to the field directly, like isFavorite; reset sets it back to null.
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public RouteModelList_ displayWidth(Double displayWidth) {
    onMutation();
    // The width is a boxed Double, so null is an allowed value; equals and hashCode treat two
    // nulls as equal and null against a number as different.
    super.setDisplayWidth(displayWidth);
    return this;
  }

  public Double displayWidth() {
    return super.getDisplayWidth();
  }

  @Override
  public RouteModelList_ id(long id) {
    // The id overloads, layout, spanSizeOverride, show and hide only delegate to the parent and
    // narrow the return type, so a chain can continue with this class's own setters.
    super.id(id);
    return this;
  }

  @Override
  public RouteModelList_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteModelList_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteModelList_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteModelList_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RouteModelList_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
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
    // Epoxy calls this whenever it needs a fresh holder for this model's view.
    return new RouteHolder();
  }

  @Override
  public RouteModelList_ reset() {
    // The listener fields are cleared first, then each property goes back to its default (0, false
    // or null) through the same setters used elsewhere, and the parent's reset runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    isFavorite = false;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteInfoField(null);
    super.setRouteClick(null);
    super.setOnPatterMenuClick(null);
    trackLine = null;
    super.setDisplayWidth(null);
    super.reset();
    return this;
  }

  /**
   * Listeners, both click callbacks and trackLine are compared only by whether they are null.
   * Replacing one non-null track with another therefore leaves the model equal, and Epoxy's diff
   * will not rebind the row for that change alone. displayWidth is compared by value.
   */
  @Override
  public boolean equals(Object o) {
    // The identity short-circuit and the type and parent checks run before any field is compared,
    // in the same order in which hashCode folds the fields.
    if (o == this) return true;
    if (!(o instanceof RouteModelList_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RouteModelList_ that = (RouteModelList_) o;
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
    // Name, date and field text use null-safe value equality: two nulls match, and null against a
    // string does not.
    if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null) {
      return false;
    }
    if (getRouteInfoDate() != null ? !getRouteInfoDate().equals(that.getRouteInfoDate()) : that.getRouteInfoDate() != null) {
      return false;
    }
    if (getRouteInfoField() != null ? !getRouteInfoField().equals(that.getRouteInfoField()) : that.getRouteInfoField() != null) {
      return false;
    }
    if ((getRouteClick() == null) != (that.getRouteClick() == null)) {
      return false;
    }
    if ((getOnPatterMenuClick() == null) != (that.getOnPatterMenuClick() == null)) {
      return false;
    }
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    if (getDisplayWidth() != null ? !getDisplayWidth().equals(that.getDisplayWidth()) : that.getDisplayWidth() != null) {
      return false;
    }
    return true;
  }

  /**
   * Must stay in step with equals: the null-compared fields contribute only a 1 or 0. A
   * routeId of 7 is folded in as 31 * result + 7, and the int arithmetic wraps on overflow.
   */
  @Override
  public int hashCode() {
    // Starting from the parent's hash means base state that super.equals compares also changes the
    // result.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getRouteId();
    result = 31 * result + (isFavorite ? 1 : 0);
    result = 31 * result + (getRouteName() != null ? getRouteName().hashCode() : 0);
    result = 31 * result + (getRouteInfoDate() != null ? getRouteInfoDate().hashCode() : 0);
    result = 31 * result + (getRouteInfoField() != null ? getRouteInfoField().hashCode() : 0);
    result = 31 * result + (getRouteClick() != null ? 1 : 0);
    result = 31 * result + (getOnPatterMenuClick() != null ? 1 : 0);
    result = 31 * result + (trackLine != null ? 1 : 0);
    result = 31 * result + (getDisplayWidth() != null ? getDisplayWidth().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four lifecycle listeners and the pattern-menu callback are left out of the text;
    // routeClick and trackLine print through their own toString, and the parent's text is appended
    // after the closing brace.
    return "RouteModelList_{" +
        "routeId=" + getRouteId() +
        ", isFavorite=" + isFavorite +
        ", routeName=" + getRouteName() +
        ", routeInfoDate=" + getRouteInfoDate() +
        ", routeInfoField=" + getRouteInfoField() +
        ", routeClick=" + getRouteClick() +
        ", trackLine=" + trackLine +
        ", displayWidth=" + getDisplayWidth() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the row layout unless layout(int) has set another.
    return R.layout.saved_routes_list;
  }
}
