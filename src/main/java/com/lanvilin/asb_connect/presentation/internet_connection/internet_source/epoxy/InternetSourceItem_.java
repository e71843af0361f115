/*
 * Holds the data for one internet-source row (the entity, a selected flag and a click listener),
 * plus four optional lifecycle listeners that Epoxy calls back into. Every setter calls onMutation
 * before storing, which lets Epoxy's debug validation reject changes made after the model was
 * added. addTo records the model's state, and handlePreBind and handlePostBind check that this
 * state is unchanged around binding. The listeners fire in bind, unbind and the two visibility
 * callbacks. equals and hashCode drive Epoxy's diffing, and they compare listeners only by
 * presence.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy;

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
import com.lanvilin.domain.entity.InternetSource;

/**
 * Generated Epoxy model class for InternetSourceItem
 */
public class InternetSourceItem_ extends InternetSourceItem
        implements GeneratedModel<InternetSourceItem.InternetSourceHolder>,
        InternetSourceItemBuilder {

    /**
     * Optional callback run in handlePostBind; null means none, and only its null-ness counts
     * toward equals and hashCode.
     */
    private OnModelBoundListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> onModelBoundListener_epoxyGeneratedModel;

    private OnModelUnboundListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // Register with the controller first, then capture the model's state so the later validate
        // calls can detect mutation.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final InternetSourceItem.InternetSourceHolder object,
                              final int position) {
        // Fails if the model changed between addTo and this bind; the position is only used in the
        // error report.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public void handlePostBind(final InternetSourceItem.InternetSourceHolder object, int position) {
        // The listener runs before the check below, so a bound listener that mutates the model is
        // reported as a change during bind.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    @Override
    public InternetSourceItem_ onBind(
            OnModelBoundListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener) {
        // Mark the mutation before assigning, so a model already added is rejected before its
        // state changes.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }
    @Override
    public void unbind(InternetSourceItem.InternetSourceHolder object) {
        // Let the superclass unbind the holder before notifying the listener, so the listener sees
        // an already-unbound holder.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }
    @Override
    public InternetSourceItem_ onUnbind(
            OnModelUnboundListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }


    @Override
    public void onVisibilityStateChanged(int visibilityState,
                                         InternetSourceItem.InternetSourceHolder object) {
        // The listener is notified before the superclass handles the new visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }
    @Override
    public InternetSourceItem_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
                                    int visibleWidth, InternetSourceItem.InternetSourceHolder object) {
        // Forwards all four measurements unchanged to the listener, then to the superclass.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }
    @Override
    public InternetSourceItem_ onVisibilityChanged(
            OnModelVisibilityChangedListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public InternetSourceItem_ internetSource(InternetSource internetSource) {
        onMutation();
        // Writes the superclass field directly; it takes part in equals, hashCode and toString.
        this.internetSource = internetSource;
        return this;
    }

    public InternetSource internetSource() {

        return internetSource;
    }

    @Override
    public InternetSourceItem_ selected(boolean selected) {
        onMutation();
        // Selection is stored through the superclass setter and read back through getSelected
        // everywhere in this class.
        super.setSelected(selected);
        return this;
    }

    public boolean selected() {
        return super.getSelected();
    }

    /**
     * Wraps the model click listener into a plain view click listener
     */
    @Override
    public InternetSourceItem_ onSourceClick(
            OnModelClickListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener) {
        onMutation();
        // Null clears the listener; otherwise the wrapper adapts the model-aware listener into a
        // View.OnClickListener, so it replaces any plain listener set earlier.
        if (listener == null) {
            this.onSourceClick = null;
        } else {
            this.onSourceClick = new WrappedEpoxyModelClickListener<>(listener);
        }
        return this;
    }

    @Override
    public InternetSourceItem_ onSourceClick(View.OnClickListener onSourceClick) {
        onMutation();
        this.onSourceClick = onSourceClick;

        return this;
    }

    public View.OnClickListener onSourceClick() {

        return onSourceClick;
    }

    @Override
    public InternetSourceItem_ id(long id) {
        // The id and layout overloads delegate to EpoxyModel and only narrow the return type, so
        // chaining keeps the concrete type.
        super.id(id);
        return this;
    }

    @Override
    public InternetSourceItem_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public InternetSourceItem_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public InternetSourceItem_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public InternetSourceItem_ id(CharSequence key, CharSequence... key2s) {
        super.id(key, key2s);
        return this;
    }

    @Override
    public InternetSourceItem_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public InternetSourceItem_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }


    @Override
    public InternetSourceItem_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        // Delegates to EpoxyModel; the callback decides how many grid spans this row occupies.
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public InternetSourceItem_ show() {
        // The show and hide variants delegate to the superclass and return this concrete type for
        // chaining.
        super.show();
        return this;
    }

    @Override
    public InternetSourceItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public InternetSourceItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected InternetSourceItem.InternetSourceHolder createNewHolder() {
        // Called when a new view is created; each call yields a fresh, empty holder.
        return new InternetSourceItem.InternetSourceHolder();
    }

    @Override
    public InternetSourceItem_ reset() {
        // Returns every field to its default (null listeners, null entity, not selected) before
        // the superclass resets its own state, so a reused model carries nothing over.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.internetSource = null;
        super.setSelected(false);
        this.onSourceClick = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Listeners are compared by presence only. For example, two rows with the same entity,
        // both selected, and different click lambdas are equal, so swapping a lambda alone does
        // not trigger a rebind.
        if (o == this) return true;
        if (!(o instanceof InternetSourceItem_)) return false;
        if (!super.equals(o)) return false;
        InternetSourceItem_ that = (InternetSourceItem_) o;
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
        // Null-safe entity comparison: both null counts as equal, and exactly one null counts as
        // different.
        if (internetSource != null ? !internetSource.equals(that.internetSource) : that.internetSource != null) {
            return false;
        }
        if (getSelected() != that.getSelected()) {
            return false;
        }
        if ((onSourceClick == null) != (that.onSourceClick == null)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each listener adds 1 or 0, and the entity adds its own hash. For
        // example, the click listener's presence alone shifts the result by 1 at the last step.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (internetSource != null ? internetSource.hashCode() : 0);
        result = 31 * result + (getSelected() ? 1 : 0);
        result = 31 * result + (onSourceClick != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Listeners are left out; only the entity and the selection are printed, followed by the
        // superclass string.
        return "InternetSourceItem_{" +
                "internetSource=" + internetSource +
                ", selected=" + getSelected() +
                "}" + super.toString();
    }
}
