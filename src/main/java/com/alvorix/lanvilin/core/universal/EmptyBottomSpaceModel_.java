/*
 * Extends EmptyBottomSpaceModel with four optional lifecycle listeners and a fluent showSplitter
 * setter for an Epoxy list. Setters call onMutation before they write a field. addTo registers the
 * model and then records it for debug validation, and the pre- and post-bind hooks check that the
 * model has not changed since then. Bind, unbind and visibility callbacks are forwarded to
 * whichever listener is set. equals and hashCode compare showSplitter and only whether each
 * listener is present, so the controller's diffing treats a model that only has a fresh listener
 * instance as unchanged.
 */
package com.alvorix.lanvilin.core.universal;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

public class EmptyBottomSpaceModel_ extends EmptyBottomSpaceModel
        implements GeneratedModel<EmptyBottomSpaceHolder>, EmptyBottomSpaceModelBuilder {

    /**
     * Each listener stays null until its setter is called and goes back to null in reset; every
     * caller checks for null before invoking it.
     */
    private OnModelBoundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelBoundListener_epoxyGeneratedModel; // NOPMD final
    private OnModelUnboundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder>
            onModelUnboundListener_epoxyGeneratedModel; // NOPMD final
    private OnModelVisibilityStateChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder>
            onModelVisibilityStateChangedListener_epoxyGeneratedModel; // NOPMD final
    private OnModelVisibilityChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder>
            onModelVisibilityChangedListener_epoxyGeneratedModel; // NOPMD final
    /**
     * Registration has to come first so that addWithDebugValidation captures the model as it
     * stands once added; the later bind-time checks compare against that capture.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    @Override
    public void handlePreBind(final EpoxyViewHolder holder, EmptyBottomSpaceHolder object, final int position) {
      // Runs before binding; the position is passed so that a failure points at the list slot
      // whose model was changed after addTo.
      validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public void handlePostBind(EmptyBottomSpaceHolder object, int position) {
        // The bound listener runs before the validation below, so a listener that changes this
        // model during binding is caught by that check.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
          onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
      validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    @Override
    public EmptyBottomSpaceModel_ onBind(
            OnModelBoundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the field is written, so Epoxy's mutation check sees the change on a
    // model that may already be added.
    onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
        return this;
    }
    @Override
    public void unbind(EmptyBottomSpaceHolder object) {
        // The superclass unbind runs first, and only then does the listener see the holder.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
          onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }
    @Override
    public EmptyBottomSpaceModel_ onUnbind(
            OnModelUnboundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
        return this;
    }
    @Override
    public void onVisibilityStateChanged(int visibilityState, EmptyBottomSpaceHolder object) {
        // Unlike unbind, the listener is notified before the superclass handles the new state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
          onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }
    @Override
    public EmptyBottomSpaceModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        return this;
    }
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, EmptyBottomSpaceHolder object) {
        // Same order as the state callback: the listener runs first, then the superclass.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
          onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }
    @Override
    public EmptyBottomSpaceModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ showSplitter(boolean showSplitter) {
    onMutation();
        // showSplitter is a field of the superclass; it takes part in equals, hashCode and
        // toString below.
        this.showSplitter = showSplitter;
        return this;
    }
    /**
     * A plain getter with the same name as the setter; it is not part of the builder interface.
     */
    public boolean showSplitter() {
        return showSplitter;
    }
    @Override
    public EmptyBottomSpaceModel_ id(long id) {
        super.id(id);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ show() {
        super.show();
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ show(boolean show) {
        super.show(show);
        return this;
    }
    @Override
    public EmptyBottomSpaceModel_ hide() {
        super.hide();
        return this;
    }
    @Override
    protected EmptyBottomSpaceHolder createNewHolder() {
        return new EmptyBottomSpaceHolder();
    }
    @Override
    protected int getDefaultLayout() {
        // Used whenever layout has not been given another resource id.
        return R.layout.empty_bottom_space;
    }
    @Override
    public EmptyBottomSpaceModel_ reset() {
        // The local fields are cleared before super.reset, which leaves the listeners null and
        // showSplitter false, as in a fresh model.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        showSplitter = false;
        super.reset();
        return this;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // The instanceof check rejects other model classes, including a plain
        // EmptyBottomSpaceModel.
        if (!(o instanceof EmptyBottomSpaceModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        EmptyBottomSpaceModel_ that = (EmptyBottomSpaceModel_) o;
        // Listeners are compared by presence only, so two models with different listener objects
        // but the same null pattern and the same showSplitter are equal.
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
        if (showSplitter != that.showSplitter) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Mirrors equals with one 0-or-1 term per field. Example: with super hash h, only onBind
        // set and showSplitter true, the result is h*31^5 + 31^4 + 1, that is 28629151*h + 923522,
        // wrapping on int overflow.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (showSplitter ? 1 : 0);
        return result;
    }
    @Override
    public String toString() {
        // Only showSplitter is printed here; the superclass string follows directly after the
        // closing brace.
        return "EmptyBottomSpaceModel_{" +
                "showSplitter=" + showSplitter +
                "}" + super.toString();
    }
}
