/*
 * Extends the connection-list row model with fluent setters and optional bind, unbind and
 * visibility listeners, for use as an Epoxy model. Each setter calls onMutation before writing.
 * addTo registers the model with a controller. handlePreBind and handlePostBind then check that
 * nothing changed since it was added, one check before binding and one after. equals and hashCode
 * drive Epoxy's diffing: they compare the connection item by value and the enabled flag, but
 * listeners and click callbacks only by whether they are set. The id, layout, span and visibility
 * overrides only delegate and narrow the return type so chained calls keep this subclass.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ConnectionItemsEpoxyModel_ extends ConnectionItemsEpoxyModel implements GeneratedModel<ConnectionItemsEpoxyModel.ConnectionItemsItemHolder>, ConnectionItemsEpoxyModelBuilder {
    /**
     * Optional hook run after each bind; null means none, and equals and hashCode look only at
     * whether it is set, not which listener it is.
     */
    private OnModelBoundListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> onModelBoundListener_epoxyGeneratedModel;

    private OnModelUnboundListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public ConnectionItemsEpoxyModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The base add happens first, then the debug-validation registration, which pairs with the
        // validateStateHasNotChangedSinceAdded checks in the bind hooks below.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder,
                              ConnectionItemsEpoxyModel.ConnectionItemsItemHolder object, final int position) {
        // Runs before the holder is filled, so a setter called after addTo is reported here rather
        // than showing up as a stale row.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound."
                , position);
    }

    @Override
    public void handlePostBind(final ConnectionItemsEpoxyModel.ConnectionItemsItemHolder object,
                               int position) {
        // The field is read once into a local so the null test and the call use the same
        // reference.
        OnModelBoundListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener = onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        // This check comes after the listener call, so a bound listener that changes the model
        // during binding is caught by this second validation.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ConnectionItemsEpoxyModel_ onBind(
            OnModelBoundListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener) {
        // onMutation runs before the field write, so a change to a model that is already added is
        // reported before any state changes; each listener setter follows the same order.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(ConnectionItemsEpoxyModel.ConnectionItemsItemHolder object) {
        // The base unbind runs before the listener, so the listener sees a holder that has already
        // been released by the base class.
        super.unbind(object);
        OnModelUnboundListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    @Override
    public ConnectionItemsEpoxyModel_ onUnbind(
            OnModelUnboundListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
                                         ConnectionItemsEpoxyModel.ConnectionItemsItemHolder object) {
        OnModelVisibilityStateChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            // The listener is told before the base class handles the new state; the
            // visibility-percentage hook below uses the same order.
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ConnectionItemsEpoxyModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth,
                                    ConnectionItemsEpoxyModel.ConnectionItemsItemHolder object) {
        OnModelVisibilityChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ConnectionItemsEpoxyModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ConnectionItemsEpoxyModel_ connectionItem(ConnectionElement connectionItem) {
        onMutation();
        // Unlike the other properties, the item is written straight to the inherited field rather
        // than through a base setter.
        this.connectionItem = connectionItem;
        return this;
    }

    /**
     * Getters do not call onMutation, so reading a property never counts as a change.
     */
    public ConnectionElement connectionItem() {
        return connectionItem;
    }

    @Override
    public ConnectionItemsEpoxyModel_ onErrorItemClick(
            Function1<? super ConnectionElement, Unit> onErrorItemClick) {
        onMutation();
        // Because equals only checks whether this callback is null, replacing one lambda with
        // another does not make two models differ or trigger a rebind.
        super.setOnErrorItemClick(onErrorItemClick);
        return this;
    }

    public Function1<? super ConnectionElement, Unit> onErrorItemClick() {
        return super.getOnErrorItemClick();
    }

    @Override
    public ConnectionItemsEpoxyModel_ onNtripItemClick(
            Function1<? super ConnectionElement.Ntrip, Unit> onNtripItemClick) {
        onMutation();
        super.setOnNtripItemClick(onNtripItemClick);
        return this;
    }

    public Function1<? super ConnectionElement.Ntrip, Unit> onNtripItemClick() {
        return super.getOnNtripItemClick();
    }

    @Override
    public ConnectionItemsEpoxyModel_ onCanCommunicationItemClick(
            Function1<? super ConnectionElement.CanCommunication, Unit> onCanCommunicationItemClick) {
        onMutation();
        super.setOnCanCommunicationItemClick(onCanCommunicationItemClick);
        return this;
    }

    public Function1<? super ConnectionElement.CanCommunication, Unit> onCanCommunicationItemClick(
            ) {
        return super.getOnCanCommunicationItemClick();
    }

    @Override
    public ConnectionItemsEpoxyModel_ enabled(boolean enabled) {
        // The only plain-value property besides the item; equals and hashCode compare it directly.
        onMutation();
        super.setEnabled(enabled);
        return this;
    }

    public boolean enabled() {
        return super.getEnabled();
    }

    @Override
    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    public ConnectionItemsEpoxyModel_ id(long id) {
        // Every id overload forwards to the base id and returns this, so a chain like
        // id(5).enabled(true) stays typed as this subclass.
        super.id(id);
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    public ConnectionItemsEpoxyModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    public ConnectionItemsEpoxyModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    public ConnectionItemsEpoxyModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    public ConnectionItemsEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    public ConnectionItemsEpoxyModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ConnectionItemsEpoxyModel_ layout(int layoutRes) {
        // Forwards the layout resource to the base model; the override only keeps the fluent
        // return type.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ConnectionItemsEpoxyModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        // Forwards the span callback unchanged to the base model.
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ConnectionItemsEpoxyModel_ show() {
        // show, show(boolean) and hide only delegate to the base visibility flag and return this.
        super.show();
        return this;
    }

    @Override
    public ConnectionItemsEpoxyModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ConnectionItemsEpoxyModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ConnectionItemsEpoxyModel.ConnectionItemsItemHolder createNewHolder() {
        // Each new view gets its own empty holder; the base model fills it when the view is bound.
        return new ConnectionItemsEpoxyModel.ConnectionItemsItemHolder();
    }

    @Override
    public ConnectionItemsEpoxyModel_ reset() {
        // Returns every property to its default: null for the item and listeners, no-ops for the
        // click callbacks, false for enabled. Base state is cleared last.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.connectionItem = null;
        // Two reset models each hold their own no-op lambda, yet they compare equal, because
        // equals checks only that these callbacks are non-null.
        super.setOnErrorItemClick(element -> Unit.INSTANCE);
        super.setOnNtripItemClick(element -> Unit.INSTANCE);
        super.setOnCanCommunicationItemClick(element -> Unit.INSTANCE);
        super.setEnabled(false);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only this generated type can match, so a plain base-class instance is never equal to it.
        if (!(o instanceof ConnectionItemsEpoxyModel_)) {
            return false;
        }
        // Base properties are compared first, and the check stops before any field of this class
        // is read if they differ.
        if (!super.equals(o)) {
            return false;
        }
        ConnectionItemsEpoxyModel_ that = (ConnectionItemsEpoxyModel_) o;
        // Listeners count as equal when both are set or both are null, whatever they actually do.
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
        // The item is compared by its own equals; two null items are equal, and a null item never
        // equals a non-null one.
        if (connectionItem != null ? !connectionItem.equals(that.connectionItem) : that.connectionItem != null) {
            return false;
        }
        if ((getOnErrorItemClick() == null) != (that.getOnErrorItemClick() == null)) {
            return false;
        }
        if ((getOnNtripItemClick() == null) != (that.getOnNtripItemClick() == null)) {
            return false;
        }
        if ((getOnCanCommunicationItemClick() == null) != (that.getOnCanCommunicationItemClick() == null)) {
            return false;
        }
        // enabled is the last check, so two models with equal items but opposite flags still
        // differ.
        return getEnabled() == that.getEnabled();
    }

    @Override
    public int hashCode() {
        // Each term mirrors a check in equals: set listeners and callbacks add 1 and unset ones
        // add 0. For example, if only enabled differs between two models, the final step 31*result
        // + 1 versus + 0 makes their hashes differ by exactly 1.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (connectionItem != null ? connectionItem.hashCode() : 0);
        result = 31 * result + (getOnErrorItemClick() != null ? 1 : 0);
        result = 31 * result + (getOnNtripItemClick() != null ? 1 : 0);
        result = 31 * result + (getOnCanCommunicationItemClick() != null ? 1 : 0);
        result = 31 * result + (getEnabled() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the item and the enabled flag are printed; listeners and callbacks are left out,
        // and the base model's text is appended last.
        return "ConnectionItemsEpoxyModel_{" +
                "connectionItem=" + connectionItem +
                ", enabled=" + getEnabled() +
                "}" + super.toString();
    }
}
