/*
 * Wraps OfferOperationViewModel for Epoxy, adding a list of operations, four optional lifecycle
 * listeners and chainable setters. A controller configures the model with the setters and then
 * calls addTo. After that, each setter's onMutation call guards the model, and the pre- and
 * post-bind checks compare its current hashCode with the one taken when it was added. Because
 * equals and hashCode cover the operations list and whether each listener is set, Epoxy's diffing
 * treats a change to either as a changed row. reset returns the model to its empty state.
 */
package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.offer.model.Operation;
import com.alvorix.lanvilin.R;

import java.util.Collections;
import java.util.List;

public class OfferOperationViewModel_ extends OfferOperationViewModel implements GeneratedModel<OfferOperationViewModel.Holder>, OfferOperationViewModelBuilder {
    /**
     * Set through onBind and invoked after each bind, before the post-bind check; null means no
     * callback.
     */
    private OnModelBoundListener<OfferOperationViewModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
    /**
     * Invoked from unbind after the base unbind has run.
     */
    private OnModelUnboundListener<OfferOperationViewModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<OfferOperationViewModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<OfferOperationViewModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Calls onMutation first, which lets the base model detect a change made after the model was
     * added to a controller. The list is then stored through the base setter.
     */
    public OfferOperationViewModel_ operations(List<? extends Operation> operations) {
        onMutation();
        super.setOperations(operations);
        return this;
    }

    public List<? extends Operation> operations() {
        return super.getOperations();
    }

    /**
     * The base addTo runs first, then addWithDebugValidation registers the model with the
     * controller and records the state the later bind checks compare against.
     */
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    /**
     * Runs before the holder is bound and fails if the model changed after addTo, for example if
     * operations(List) was called again on a model already in the controller.
     */
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The bound listener runs before the check, so a listener that calls a setter on this model
     * makes the check fail with the during-bind message.
     */
    public void handlePostBind(Holder holder, int position) {
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public OfferOperationViewModel_ onBind(OnModelBoundListener<OfferOperationViewModel_, Holder> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    /**
     * The base unbind runs before the listener here, while the two visibility callbacks notify
     * their listener first.
     */
    public void unbind(Holder holder) {
        super.unbind(holder);
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    public OfferOperationViewModel_ onUnbind(OnModelUnboundListener<OfferOperationViewModel_, Holder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    /**
     * The listener is told before the base model handles the new state, and visibilityState is
     * passed through unchanged.
     */
    public void onVisibilityStateChanged(int visibilityState, Holder holder) {
        if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    public OfferOperationViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferOperationViewModel_, Holder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    /**
     * The listener gets the same four measurements in the same order before the base model sees
     * them.
     */
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, Holder holder) {
        if (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    public OfferOperationViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<OfferOperationViewModel_, Holder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * Each id overload forwards to the base id and returns this typed as the subclass, so a chain
     * can still reach the subclass setters afterwards.
     */
    public OfferOperationViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    public OfferOperationViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    public OfferOperationViewModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    public OfferOperationViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    public OfferOperationViewModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    public OfferOperationViewModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    public OfferOperationViewModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public OfferOperationViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    /**
     * Returns a fresh Holder on every call; Epoxy binds it to the inflated view.
     */
    protected Holder createNewHolder() {
        return new Holder();
    }

    /**
     * Used when layout(int) has not set another layout.
     */
    protected int getDefaultLayout() {
        return R.layout.view_model_offer_operation;
    }

    /**
     * Clears everything this class adds before the base reset runs, so two reset models with the
     * same base state compare equal.
     */
    public OfferOperationViewModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        // Afterwards operations() returns an empty list, as on a new model.
        super.setOperations(Collections.emptyList());
        super.reset();
        return this;
    }

    public OfferOperationViewModel_ show() {
        super.show();
        return this;
    }

    public OfferOperationViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public OfferOperationViewModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Two models are equal only when both are OfferOperationViewModel_ instances, their base state
     * matches, the same listeners are set, and the operation lists are equal by List.equals, which
     * compares elements in order. Two null lists are also equal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OfferOperationViewModel_) || !super.equals(o)) {
            return false;
        }
        OfferOperationViewModel_ offerOperationViewModel_ = (OfferOperationViewModel_) o;
        // Listeners are compared only by whether they are set
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (offerOperationViewModel_.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (offerOperationViewModel_.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (offerOperationViewModel_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (offerOperationViewModel_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (getOperations() == null ? offerOperationViewModel_.getOperations() == null : getOperations().equals(offerOperationViewModel_.getOperations())) {
            return true;
        }
        return false;
    }

    /**
     * Folds the base hash and one 0-or-1 flag per listener with the multiplier 31, then adds the
     * list's hash. A null list adds 0, while an empty list adds 1 by the List contract. With base
     * hash h and only onBind set, the part before the list is h*31^5 + 31^4 (923521), wrapping on
     * int overflow.
     */
    public int hashCode() {
        int operationsHashCode = 0;
        int hashCode = ((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
        if (getOperations() != null) {
            operationsHashCode = getOperations().hashCode();
        }
        return hashCode + operationsHashCode;
    }

    /**
     * Puts this class's field first, then the base model's own text.
     */
    public String toString() {
        return "OfferOperationViewModel_{operations=" + getOperations() + "}" + super.toString();
    }
}
