/*
 * Backs one row of the scanned-controllers list: fluent setters store the row's controller entity,
 * selected flag, click handler and lifecycle listeners, and each of these setters first calls
 * onMutation so Epoxy can reject changes made after the model was added to a controller. addTo
 * records the model's state through addWithDebugValidation, and handlePreBind and handlePostBind
 * re-check it around binding, which is why equals and hashCode take in every stored field.
 * Listeners fire from the matching bind, unbind and visibility callbacks, and reset returns every
 * field to its default before the superclass reset.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy;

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
import com.lanvilin.domain.entity.device.ControllerEntity;

public class ScannedControllersItem_ extends ScannedControllersItem implements GeneratedModel<ScannedControllersItem.ScannedControllerHolder>, ScannedControllersItemBuilder {

    /**
     * Optional lifecycle callbacks, null until set; only their null-ness enters equals and
     * hashCode, so swapping one non-null listener for another does not count as a model change.
     */
    private OnModelBoundListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> boundListener;

    private OnModelUnboundListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> unboundListener;

    private OnModelVisibilityStateChangedListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> visibilityStateChangedListener;

    private OnModelVisibilityChangedListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> visibilityChangedListener;


    @Override
    public void addTo(EpoxyController controller) {
        // The superclass registration runs first, then addWithDebugValidation captures the state
        // that the bind-time checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ScannedControllersItem.ScannedControllerHolder object, int position) {
        // Throws before binding if a setter changed the model after addTo; the position is passed
        // so the error can name the row.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(ScannedControllersItem.ScannedControllerHolder object, int position) {
        // The bound listener runs before the second check, so a listener that changes this model
        // during bind is reported with the during-bind message.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ScannedControllersItem_ onBind(OnModelBoundListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> listener) {
        onMutation();
        this.boundListener = listener;
        return this;
    }

    @Override
    public void unbind(ScannedControllersItem.ScannedControllerHolder object) {
        // The superclass unbind runs before the listener here, the reverse of the visibility
        // callbacks below, where the listener is told first and the superclass afterwards.
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
    }

    @Override
    public ScannedControllersItem_ onUnbind(OnModelUnboundListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> listener) {
        onMutation();
        this.unboundListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ScannedControllersItem.ScannedControllerHolder object) {
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ScannedControllersItem_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> listener) {
        onMutation();
        this.visibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ScannedControllersItem.ScannedControllerHolder object) {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ScannedControllersItem_ onVisibilityChanged(OnModelVisibilityChangedListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> listener) {
        onMutation();
        this.visibilityChangedListener = listener;
        return this;
    }

    @Override
    public ScannedControllersItem_ scannedReceiver(ControllerEntity scannedReceiver) {
        // onMutation comes before the assignment so a change to an already-added model is rejected
        // before any field is touched.
        onMutation();
        this.scannedReceiver = scannedReceiver;
        return this;
    }

    public ControllerEntity scannedReceiver() {
        return scannedReceiver;
    }

    @Override
    public ScannedControllersItem_ selected(boolean selected) {
        onMutation();
        // The selected flag sits in the superclass behind setSelected and getSelected, while
        // scannedReceiver and onReceiverClick are written directly as inherited fields.
        super.setSelected(selected);
        return this;
    }

    public boolean selected() {
        return super.getSelected();
    }

    @Override
    public ScannedControllersItem_ onReceiverClick(OnModelClickListener<ScannedControllersItem_, ScannedControllersItem.ScannedControllerHolder> onReceiverClick) {
        onMutation();
        // A null listener clears the handler; otherwise it is wrapped so the stored
        // View.OnClickListener can pass the model and holder to the callback. Both overloads write
        // the same field, so the last call wins and the getter returns the wrapped form.
        if (onReceiverClick == null) {
            this.onReceiverClick = null;
        } else {
            this.onReceiverClick = new WrappedEpoxyModelClickListener<>(onReceiverClick);
        }
        return this;
    }

    public View.OnClickListener onReceiverClick() {
        return onReceiverClick;
    }

    @Override
    public ScannedControllersItem_ onReceiverClick(View.OnClickListener onReceiverClick) {
        onMutation();
        this.onReceiverClick = onReceiverClick;
        return this;
    }

    @Override
    public ScannedControllersItem_ id(long id) {
        // These id, layout, span and visibility overrides delegate unchanged and only narrow the
        // return type, so a chain can continue with this class's own setters.
        super.id(id);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public ScannedControllersItem_ layout(int arg1) {
        super.layout(arg1);
        return this;
    }

    @Override
    public ScannedControllersItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ScannedControllersItem_ show() {
        super.show();
        return this;
    }

    @Override
    public ScannedControllersItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ScannedControllersItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ScannedControllersItem.ScannedControllerHolder createNewHolder() {
        return new ScannedControllersItem.ScannedControllerHolder();
    }

    @Override
    public ScannedControllersItem_ reset() {
        // Every field this class sets goes back to its default, with selected as false, before the
        // superclass clears its own state, so a reused model keeps no earlier entity or listeners.
        this.boundListener = null;
        this.unboundListener = null;
        this.visibilityStateChangedListener = null;
        this.visibilityChangedListener = null;
        this.scannedReceiver = null;
        super.setSelected(false);
        this.onReceiverClick = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ScannedControllersItem_)) return false;
        if (!super.equals(o)) return false;
        ScannedControllersItem_ that = (ScannedControllersItem_) o;
        // Listeners and the click handler are compared only by whether both or neither are set;
        // the entity is compared null-safely with its own equals.
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if (scannedReceiver != null ? !scannedReceiver.equals(that.scannedReceiver) : that.scannedReceiver != null) {
            return false;
        }
        if (getSelected() != that.getSelected()) {
            return false;
        }
        if ((onReceiverClick == null) != (that.onReceiverClick == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each term mirrors equals: a set listener or handler adds 1, the entity adds its own
        // hashCode. Example with superclass hash h, no listeners, null entity, selected true and
        // no click handler: five zero steps give h·31^5, selected gives h·31^6 + 1, the last step
        // gives h·31^7 + 31.
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (scannedReceiver != null ? scannedReceiver.hashCode() : 0);
        result = 31 * result + (getSelected() ? 1 : 0);
        result = 31 * result + (onReceiverClick != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists only the entity and the selected flag, then appends the superclass text; listeners
        // and the click handler are left out.
        return "ScannedControllersItem_{" +
                "scannedReceiver=" + scannedReceiver +
                ", selected=" + getSelected() +
                "}" + super.toString();
    }
}
