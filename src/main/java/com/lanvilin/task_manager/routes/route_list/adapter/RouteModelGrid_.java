/*
 * Implements the grid route row model: it stores the route fields and optional lifecycle listeners
 * through the RouteModelGrid base class and exposes each field as a fluent setter plus a
 * no-argument getter. Each route-field and listener setter calls onMutation() before writing, so
 * the Epoxy base model can act on edits made after the model was added to a controller. addTo
 * records the model's state, and the pre- and post-bind hooks check it is unchanged, so a model
 * must be fully configured before it is added. equals and hashCode decide whether Epoxy's diff
 * rebinds a row, and reset returns every field to its default.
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

public class RouteModelGrid_ extends RouteModelGrid
    implements GeneratedModel<RouteHolder>, RouteModelGridBuilder {
  /**
   * Optional lifecycle callbacks: each stays null until its setter runs, reset() nulls it again,
   * and every dispatch below checks for null before calling it.
   */
  private OnModelBoundListener<RouteModelGrid_, RouteHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<RouteModelGrid_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final RouteHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final RouteHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RouteModelGrid_ onBind(
      OnModelBoundListener<RouteModelGrid_, RouteHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(RouteHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public RouteModelGrid_ onUnbind(
      OnModelUnboundListener<RouteModelGrid_, RouteHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RouteHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public RouteModelGrid_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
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
  public RouteModelGrid_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public RouteModelGrid_ routeId(int routeId) {
    onMutation();
    super.setRouteId(routeId);
    return this;
  }

  /**
   * No-argument overload that reads the value back; each field below follows the same
   * setter-then-getter pattern.
   */
  public int routeId() {
    return super.getRouteId();
  }

  @Override
  public RouteModelGrid_ isFavorite(boolean isFavorite) {
    onMutation();
    this.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public RouteModelGrid_ routeName(String routeName) {
    onMutation();
    super.setRouteName(routeName);
    return this;
  }

  public String routeName() {
    return super.getRouteName();
  }

  @Override
  public RouteModelGrid_ routeInfoDate(String routeInfoDate) {
    onMutation();
    super.setRouteInfoDate(routeInfoDate);
    return this;
  }

  public String routeInfoDate() {
    return super.getRouteInfoDate();
  }

  @Override
  public RouteModelGrid_ routeInfoField(String routeInfoField) {
    onMutation();
    super.setRouteInfoField(routeInfoField);
    return this;
  }

  public String routeInfoField() {
    return super.getRouteInfoField();
  }

  @Override
  public RouteModelGrid_ routeClick(
      OnModelClickListener<RouteModelGrid_, RouteHolder> onModelClickListener) {
    onMutation();
    if (onModelClickListener == null) {
      super.setRouteClick(null);
    } else {
      super.setRouteClick(new WrappedEpoxyModelClickListener<>(onModelClickListener));
    }
    return this;
  }

  @Override
  public RouteModelGrid_ routeClick(View.OnClickListener routeClick) {
    onMutation();
    super.setRouteClick(routeClick);
    return this;
  }

  public View.OnClickListener routeClick() {
    return super.getRouteClick();
  }

  @Override
  public RouteModelGrid_ onPatterMenuClick(
      Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick) {
    onMutation();
    super.setOnPatterMenuClick(onPatterMenuClick);
    return this;
  }

  public Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick(
      ) {
    return super.getOnPatterMenuClick();
  }

  @Override
  public RouteModelGrid_ trackLine(LineString trackLine) {
    onMutation();
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public RouteModelGrid_ displayWidth(Double displayWidth) {
    onMutation();
    super.setDisplayWidth(displayWidth);
    return this;
  }

  public Double displayWidth() {
    return super.getDisplayWidth();
  }

  @Override
  public RouteModelGrid_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteModelGrid_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteModelGrid_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteModelGrid_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteModelGrid_ id(CharSequence key, CharSequence... other) {
    super.id(key, other);
    return this;
  }

  @Override
  public RouteModelGrid_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteModelGrid_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RouteModelGrid_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public RouteModelGrid_ show() {
    super.show();
    return this;
  }

  @Override
  public RouteModelGrid_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteModelGrid_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected RouteHolder createNewHolder() {
    return new RouteHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.saved_routes_grid;
  }

  @Override
  public RouteModelGrid_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRouteId(0);
    this.isFavorite = false;
    super.setRouteName(null);
    super.setRouteInfoDate(null);
    super.setRouteInfoField(null);
    super.setRouteClick(null);
    super.setOnPatterMenuClick(null);
    this.trackLine = null;
    super.setDisplayWidth(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RouteModelGrid_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RouteModelGrid_ that = (RouteModelGrid_) o;
    // Listeners, click handlers and trackLine are compared only by whether they are null. Two
    // models that differ only in their non-null track lines are equal, so a diff treats the row as
    // unchanged. displayWidth is compared by value.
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

  @Override
  public int hashCode() {
    // This must mirror equals, so each nullness-only field adds just 1 or 0. For example, routeId
    // 7 adds 7 at its step before the next multiply by 31, while any non-null trackLine adds 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // getRouteId() is added unchanged, so negative ids are accepted, and the running int wraps on
    // overflow without any error.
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
    return "RouteModelGrid_{" +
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
}
