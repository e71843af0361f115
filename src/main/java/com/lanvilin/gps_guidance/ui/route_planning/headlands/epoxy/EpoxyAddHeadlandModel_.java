/*
 * Concrete add-headland row model that a list controller builds and binds. It stores four optional
 * lifecycle and visibility listeners, passes the click handler to the base model, and calls the
 * listeners around each bind, unbind and visibility event. Setters call onMutation before changing
 * state and return this for chaining. handlePreBind and handlePostBind check that the model's
 * state still matches what it was when it was added to a controller. equals and hashCode look only
 * at whether each callback is set, so replacing one lambda with another does not count as a change
 * to the row.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EpoxyAddHeadlandModel_ extends EpoxyAddHeadlandModel implements GeneratedModel<EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder>, EpoxyAddHeadlandModelBuilder {
    /**
     * Optional callbacks set through the builder calls; null means no callback, and reset puts all
     * four back to null.
     */
    private OnModelBoundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    protected EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder createNewHolder() {
        // Each call yields a fresh, empty holder for a newly created row view.
        return new EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder();
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object, final int position) {
        // Runs before the base bind, so a change made after addTo but before binding is reported
        // here with its own message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object,
            int position) {
        // The bound listener runs after the base bind, and the state is checked again afterwards,
        // so a listener or bind code that alters the model during the bind is reported with the
        // second message.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public EpoxyAddHeadlandModel_ onBind(
            OnModelBoundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener) {
        // onMutation is called before the listener is stored, so the base model can check whether
        // a change is allowed at this point.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object) {
        // The base unbind runs first, so the unbound listener sees the holder after the model's
        // own cleanup.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public EpoxyAddHeadlandModel_ onUnbind(
            OnModelUnboundListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object) {
        // Here the listener runs before the base handler, the reverse of the order used in unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public EpoxyAddHeadlandModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public EpoxyAddHeadlandModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<EpoxyAddHeadlandModel_, EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ onAddHeadlandClick(Function1<? super View, Unit> onAddHeadlandClick) {
        onMutation();
        super.setOnAddHeadlandClick(onAddHeadlandClick);
        return this;
    }

    /**
     * No-argument overload that reads back the handler held by the base model.
     */
    public Function1<? super View, Unit> onAddHeadlandClick() {
        return super.getOnAddHeadlandClick();
    }


    /**
     * This id overload and the ones below hand the work to the base model and only narrow the
     * return type to EpoxyAddHeadlandModel_ for chaining.
     */
    @Override
    public EpoxyAddHeadlandModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ id(long id, long id21) {
        super.id(id, id21);
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ id(CharSequence id2) {
        super.id(id2);
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ id(CharSequence id2, CharSequence... id22) {
        super.id(id2, id22);
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ id(CharSequence id2, long id22) {
        super.id(id2, id22);
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    /**
     * show and hide delegate the same way, returning this so they chain with the builder calls.
     */
    @Override
    public EpoxyAddHeadlandModel_ show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public EpoxyAddHeadlandModel_ reset() {
        // Clears every listener and puts back the no-op click handler before the base reset runs,
        // so a reused model carries no callbacks over.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setOnAddHeadlandClick(view -> Unit.INSTANCE);
        super.reset();
        return this;
    }

    @Override
    public String toString() {
        // The braces are empty because this class adds no attributes of its own to print; the base
        // model's text follows.
        return "EpoxyAddHeadlandModel_{"
                + "}"
                + super.toString();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The base addTo registers the model first, then addWithDebugValidation sets up the state
        // checks that handlePreBind and handlePostBind rely on.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EpoxyAddHeadlandModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        EpoxyAddHeadlandModel_ that = (EpoxyAddHeadlandModel_) o;
        // Each listener is compared only by whether it is null, not by identity. Two models that
        // differ only in which listener instance they hold therefore count as equal.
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
        if ((getOnAddHeadlandClick() == null) != (that.getOnAddHeadlandClick() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals by adding 1 for each callback that is set. For a base hash of 0 with only
        // the bound listener and the click handler set, the steps give 1, then 31, 961, 29791, and
        // finally 31 * 29791 + 1 = 923522.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getOnAddHeadlandClick() != null ? 1 : 0);
        return result;
    }
}
