/*
 * Holds the state of a previously-connected-devices list item for an Epoxy controller. It stores
 * the device count, a click callback and four optional lifecycle listeners. Each setter reports
 * the change through onMutation before writing, and the add and bind hooks check that the model
 * was not changed after it was added or while it was bound. The listeners run around the base
 * class's bind, unbind and visibility calls. equals and hashCode compare the device count by value
 * but the listeners and click callback only by whether they are set, and the controller's diffing
 * relies on that.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PreviouslyConnectedDevicesModel_ extends PreviouslyConnectedDevicesModel implements GeneratedModel<PreviouslyConnectedDevicesHolder>, PreviouslyConnectedDevicesModelBuilder {
    /**
     * Optional callback run after each bind; null means none. The three fields below follow the
     * same pattern for unbind and the two visibility events.
     */
    private OnModelBoundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Registers the model so the later validateStateHasNotChangedSinceAdded calls have a state
        // to compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final PreviouslyConnectedDevicesHolder object, final int position) {
        // Runs before binding, so a setter called after addTo is reported here rather than showing
        // up as a stale view.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final PreviouslyConnectedDevicesHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The listener runs before the second check, so a listener that changes the model is
            // also caught.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public PreviouslyConnectedDevicesModel_ onBind(
            OnModelBoundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener) {
        // Called before the field is written, so the library can refuse a change to a model that
        // is already added; the same order holds in every setter below.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(PreviouslyConnectedDevicesHolder object) {
        // The base class unbinds first, so the listener sees the holder after the base class has
        // released it.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public PreviouslyConnectedDevicesModel_ onUnbind(OnModelUnboundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, PreviouslyConnectedDevicesHolder object) {
        // The listener runs before the base class handles the visibility change; the overload
        // below uses the same order.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public PreviouslyConnectedDevicesModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
                                    int visibleWidth, PreviouslyConnectedDevicesHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public PreviouslyConnectedDevicesModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ deviceNumber(Integer deviceNumber) {
        onMutation();
        // null is accepted and is also the value that reset restores.
        super.setDeviceNumber(deviceNumber);
        return this;
    }

    public Integer deviceNumber() {
        return super.getDeviceNumber();
    }

    @Override
    public PreviouslyConnectedDevicesModel_ onPreviouslyConnectedClick(Function1<? super View, Unit> onPreviouslyConnectedClick) {
        onMutation();
        // Only whether this is null counts toward equals and hashCode, so swapping in a new lambda
        // does not make the model differ.
        super.setOnPreviouslyConnectedClick(  onPreviouslyConnectedClick);
        return this;
    }

    public Function1<? super View, Unit> onPreviouslyConnectedClick() {
        return super.getOnPreviouslyConnectedClick();
    }



    @Override
    public PreviouslyConnectedDevicesModel_ id(long id) {
        // These id, layout, span and show/hide overrides only delegate to the base class and
        // return this typed as PreviouslyConnectedDevicesModel_, so chains keep the concrete type.
        super.id(id);
        return this;
    }


    @Override
    public PreviouslyConnectedDevicesModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ id(CharSequence key, long id2) {
        super.id(key, id2);
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ id(CharSequence key,
            CharSequence... others) {
        super.id(key, others);
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ show() {
        super.show();
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public PreviouslyConnectedDevicesModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // Used when no layout was set through layout().
        return R.layout.holder_previously_connected_devices;
    }

    @Override
    protected PreviouslyConnectedDevicesHolder createNewHolder() {
        // Called for each new view, so each view has its own holder instance.
        return new PreviouslyConnectedDevicesHolder();
    }

    @Override
    public PreviouslyConnectedDevicesModel_ reset() {
        // Clears every listener and both properties before the base reset, leaving the model as if
        // newly constructed so it can be configured again.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setDeviceNumber(null);
        super.setOnPreviouslyConnectedClick(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PreviouslyConnectedDevicesModel_)) {
            return false;
        }
        // The base class compares the shared model state first, so the checks below only cover
        // this class's own fields.
        if (!super.equals(o)) {
            return false;
        }
        PreviouslyConnectedDevicesModel_ that = (PreviouslyConnectedDevicesModel_) o;
        // Listeners count only by presence: two models that both have a bound listener are equal
        // even if the listeners differ.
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
        // deviceNumber is the only field compared by value, and two nulls count as equal.
        if (getDeviceNumber() != null ? !getDeviceNumber().equals(that.getDeviceNumber()) : that.getDeviceNumber() != null) {
            return false;
        }
        return (getOnPreviouslyConnectedClick() == null) == (that.getOnPreviouslyConnectedClick() == null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals so equal models hash alike. For example, if super.hashCode() is 0, no
        // listeners are set, deviceNumber is 2 and a click callback is set, the steps give 0, 0,
        // 0, 0, then 31*0+2=2, then 31*2+1=63.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getDeviceNumber() != null ? getDeviceNumber().hashCode() : 0);
        result = 31 * result + (getOnPreviouslyConnectedClick() == null ? 0 : 1);
        return result;
    }

    @Override
    public String toString() {
        // Shows only deviceNumber; listeners and the click callback are left out, then the base
        // description is appended.
        return "PreviouslyConnectedDevicesModel_{" +
                "deviceNumber=" + getDeviceNumber() +
                "}" + super.toString();
    }
}
