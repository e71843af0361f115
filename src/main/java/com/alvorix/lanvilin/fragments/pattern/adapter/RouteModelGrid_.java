/*
 * Describes one route cell for an Epoxy list as a mutable model. Its chained setters store route
 * data, click and menu callbacks, geometry and a thumbnail string, then return the same object.
 * Each data and listener setter first calls onMutation, so Epoxy can reject changes after the
 * model is added to a controller. addTo records the model's state, and the bind hooks compare
 * against it. equals and hashCode decide when Epoxy treats a row as changed, and reset returns
 * every field to its default.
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
 * Generated Epoxy model implementation.
 */
public class RouteModelGrid_ extends RouteModelGrid
        implements GeneratedModel<RouteHolder>, RouteModelGridBuilder {
    /**
     * These are optional per-model lifecycle listeners. Each is null until set, and null makes the
     * matching hook skip the call.
     */
    private OnModelBoundListener<RouteModelGrid_, RouteHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<RouteModelGrid_, RouteHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The parent adds the model to the controller first. addWithDebugValidation then records
        // its state so later checks can detect mutation.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final RouteHolder dataBindingHolder,
                              final int position) {
        // This check runs before the view is bound. With Epoxy debug validation on, a hash that
        // differs from the one recorded at add time throws with this message, for example after
        // calling routeName following addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final RouteHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The listener runs before the check. A listener that changes this model's fields
            // therefore fails the post-bind validation.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public RouteModelGrid_ onBind(
            OnModelBoundListener<RouteModelGrid_, RouteHolder> listener) {
        // Setting a listener counts as a mutation because equals and hashCode include whether it
        // is null.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(RouteHolder object) {
        // The parent unbind runs first, so the listener sees a holder that is already unbound.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public RouteModelGrid_ onUnbind(
            OnModelUnboundListener<RouteModelGrid_, RouteHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, RouteHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // The listener is told before the parent handles the state change. onVisibilityChanged
            // keeps the same order.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public RouteModelGrid_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, RouteHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public RouteModelGrid_ onVisibilityChanged(
            OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public RouteModelGrid_ routeId(int routeId) {
        onMutation();
        // routeId, routeName, routeInfoDate, the route click and the menu callback sit behind
        // parent setters and getters. The remaining values are fields written directly.
        super.setRouteId(routeId);
        return this;
    }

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
    public RouteModelGrid_ isHaveInnerPattern(boolean isHaveInnerPattern) {
        onMutation();
        this.isHaveInnerPattern = isHaveInnerPattern;
        return this;
    }

    public boolean isHaveInnerPattern() {
        return isHaveInnerPattern;
    }

    @Override
    public RouteModelGrid_ innerPatternName(String innerPatternName) {
        onMutation();
        this.innerPatternName = innerPatternName;
        return this;
    }

    public String innerPatternName() {
        return this.innerPatternName;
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
    public RouteModelGrid_ routeClick(OnModelClickListener<RouteModelGrid_, RouteHolder> routeClick) {
        onMutation();
        // Null clears the click. Otherwise the Epoxy listener is wrapped into a
        // View.OnClickListener that reports this model, its holder, the clicked view and its
        // position.
        if (routeClick == null) {
            super.setRouteClick(null);
        } else {
            super.setRouteClick(new WrappedEpoxyModelClickListener<>(routeClick));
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
        // Returns whichever listener was stored last. This may be the wrapper made by the other
        // overload.
        return super.getRouteClick();
    }

    @Override
    public RouteModelGrid_ onRouteMenuClick(OnRouteMenuClick onRouteMenuClick) {
        onMutation();
        super.setOnRouteMenuClick(onRouteMenuClick);
        return this;
    }

    public OnRouteMenuClick onRouteMenuClick() {
        return super.getOnRouteMenuClick();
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
    public RouteModelGrid_ fieldPolygon(MultiPolygon fieldPolygon) {
        onMutation();
        this.fieldPolygon = fieldPolygon;
        return this;
    }

    public MultiPolygon fieldPolygon() {
        return fieldPolygon;
    }

    @Override
    public RouteModelGrid_ tramlineThumbnail(String tramlineThumbnail) {
        onMutation();
        this.tramlineThumbnail = tramlineThumbnail;
        return this;
    }

    public String tramlineThumbnail() {
        return tramlineThumbnail;
    }

    @Override
    public RouteModelGrid_ id(long id) {
        // The id, layout, span and show/hide overloads only delegate to EpoxyModel and narrow the
        // return type for chaining. They do not call onMutation here.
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
    public RouteModelGrid_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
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
    public RouteModelGrid_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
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
        // Each call returns a fresh holder that is not yet bound.
        return new RouteHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Used when layout(int) was not called.
        return R.layout.recent_routes_grid;
    }

    @Override
    public RouteModelGrid_ reset() {
        // Clears listeners and data before super.reset clears the EpoxyModel state. For example,
        // routeId becomes 0 and every reference field becomes null.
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
        if (this == o) return true;
        if (!(o instanceof RouteModelGrid_)) return false;
        if (!super.equals(o)) return false;

        RouteModelGrid_ that = (RouteModelGrid_) o;

        // Listeners, route click, menu callback and both geometries are compared only by presence.
        // Replacing one non-null value with another, such as a new track LineString, leaves the
        // models equal, so Epoxy will not rebind for it.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        // Route id, both flags and the three strings are compared by value, and null equals only
        // null.
        if (getRouteId() != that.getRouteId()) return false;
        if (isFavorite != that.isFavorite) return false;
        if (isHaveInnerPattern != that.isHaveInnerPattern) return false;
        if (innerPatternName != null ? !innerPatternName.equals(that.innerPatternName) : that.innerPatternName != null)
            return false;
        if (getRouteName() != null ? !getRouteName().equals(that.getRouteName()) : that.getRouteName() != null)
            return false;
        if (getRouteInfoDate() != null ? !getRouteInfoDate().equals(that.getRouteInfoDate()) : that.getRouteInfoDate() != null)
            return false;
        if ((getRouteClick() == null) != (that.getRouteClick() == null)) return false;
        if ((getOnRouteMenuClick() == null) != (that.getOnRouteMenuClick() == null))
            return false;
        if ((trackLine == null) != (that.trackLine == null)) return false;
        if ((fieldPolygon == null) != (that.fieldPolygon == null)) return false;
        if (tramlineThumbnail != null ? !tramlineThumbnail.equals(that.tramlineThumbnail) : that.tramlineThumbnail != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field: presence-only fields add 1 or 0, so equal models always
        // hash equally. For example, starting from a parent hash h, a set bound listener gives
        // 31*h+1.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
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
        // Listeners and geometries are printed with their own toString, then the parent's text is
        // appended after the closing brace.
        return "RouteModelGrid_{" +
                "routeId=" + getRouteId() +
                ", isFavorite=" + isFavorite +
                ", isHaveInnerPattern=" + isHaveInnerPattern +
                ", innerPatternName=" + innerPatternName +
                ", routeName=" + getRouteName() +
                ", routeInfoDate=" + getRouteInfoDate() +
                ", routeClick=" + getRouteClick() +
                ", onRouteMenuClick=" + getOnRouteMenuClick() +
                ", trackLine=" + trackLine +
                ", fieldPolygon=" + fieldPolygon +
                ", tramlineThumbnail=" + tramlineThumbnail +
                "}" + super.toString();
    }
}
