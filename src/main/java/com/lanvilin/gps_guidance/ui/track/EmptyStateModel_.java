/*
 * Concrete Epoxy model for the empty-state row. It supplies the holder and default layout, and
 * keeps four optional lifecycle listeners that it calls around Epoxy's bind, unbind and visibility
 * callbacks. Each listener setter calls onMutation before storing, so Epoxy can reject edits made
 * after the model was added to a controller. addTo records the model's state, and the bind hooks
 * compare against it to detect later changes. equals and hashCode look only at whether each
 * listener is set, so replacing one listener with another does not count as a change when diffing.
 */
package com.lanvilin.gps_guidance.ui.track;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

public class EmptyStateModel_ extends EmptyStateModel implements GeneratedModel<EmptyStateHolder>, EmptyStateModelBuilder {
    /**
     * Each listener is optional, and null means no callback. They are set through the matching
     * fluent setters and cleared by reset.
     */
    private OnModelBoundListener<EmptyStateModel_, EmptyStateHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<EmptyStateModel_, EmptyStateHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<EmptyStateModel_, EmptyStateHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<EmptyStateModel_, EmptyStateHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Stores the state as added, so validateStateHasNotChangedSinceAdded can detect edits when
        // the controller runs debug validation.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final EmptyStateHolder object,
            final int position) {
        // Runs before the holder is bound, catching changes made between addTo and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final EmptyStateHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The bound listener runs after the base bind has filled the holder.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Validates again after the listener, so a listener or bind that mutates the model is
        // reported.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public EmptyStateModel_ onBind(
            OnModelBoundListener<EmptyStateModel_, EmptyStateHolder> listener) {
        // Called before the field changes, so a model already added to a controller is rejected
        // instead of silently altered.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(EmptyStateHolder object) {
        // The base unbind runs first and the listener afterwards, the reverse of the visibility
        // hooks below.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public EmptyStateModel_ onUnbind(
            OnModelUnboundListener<EmptyStateModel_, EmptyStateHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, EmptyStateHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // The listener runs before the base handler sees the new visibility state.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public EmptyStateModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<EmptyStateModel_, EmptyStateHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, EmptyStateHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public EmptyStateModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<EmptyStateModel_, EmptyStateHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public EmptyStateModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EmptyStateModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EmptyStateModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EmptyStateModel_ id(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public EmptyStateModel_ id(CharSequence id, CharSequence... otherIds) {
        super.id(id, otherIds);
        return this;
    }

    @Override
    public EmptyStateModel_ id(CharSequence id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EmptyStateModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EmptyStateModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public EmptyStateModel_ show() {
        super.show();
        return this;
    }

    @Override
    public EmptyStateModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EmptyStateModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected EmptyStateHolder createNewHolder() {
        // A fresh holder is created for each view Epoxy inflates for this model.
        return new EmptyStateHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Used whenever layout() was not called.
        return R.layout.adapter_empty_model;
    }

    @Override
    public EmptyStateModel_ reset() {
        // Listeners are cleared before the base reset, which restores the rest of the model's
        // state.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmptyStateModel_)) return false;
        // Base state such as id, layout and visibility must match before listeners are compared.
        if (!super.equals(o)) return false;

        EmptyStateModel_ that = (EmptyStateModel_) o;

        // Only the presence of a listener matters. Two models whose listeners are different
        // lambdas still compare equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds one bit of presence. If the base hash is h and only the bound
        // listener is set, the result is h*923521 + 29791 (31 cubed), and the other three steps
        // multiply by 31 and add 0.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // This class has no fields of its own to print, so it only tags the base string with its
        // type.
        return "EmptyStateModel_{}"
                + super.toString();
    }
}
