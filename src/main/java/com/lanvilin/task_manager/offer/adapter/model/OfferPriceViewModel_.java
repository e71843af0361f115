/*
 * Wraps OfferPriceViewModel for Epoxy with one int field, offerPriceRes, four optional lifecycle
 * listeners and chainable setters that return this. After addTo registers the model, setters go
 * through onMutation, and the bind checks compare the current hashCode with the one recorded when
 * it was added. The model must therefore stay unchanged between addTo and binding. equals and
 * hashCode cover the int and which listeners are set, and reset clears all of it back to the
 * defaults.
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
import com.alvorix.lanvilin.R;

public class OfferPriceViewModel_ extends OfferPriceViewModel implements GeneratedModel<OfferPriceViewModel.Holder>, OfferPriceViewModelBuilder {
    /**
     * Set by onBind; handlePostBind calls it with the holder and adapter position.
     */
    private OnModelBoundListener<OfferPriceViewModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<OfferPriceViewModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<OfferPriceViewModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    /**
     * Receives the percentages and visible sizes passed to onVisibilityChanged.
     */
    private OnModelVisibilityChangedListener<OfferPriceViewModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * onMutation runs before the value is stored, so setting a new price resource on a model
     * already added to a controller is flagged rather than silently escaping the diff.
     */
    public OfferPriceViewModel_ offerPriceRes(int offerPriceRes) {
        onMutation();
        super.setOfferPriceRes(offerPriceRes);
        return this;
    }

    public int offerPriceRes() {
        return super.getOfferPriceRes();
    }

    /**
     * Registration with debug validation follows the base addTo and fixes the state that the bind
     * checks test against.
     */
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    /**
     * Fails with the between-added-and-bound message when offerPriceRes or a listener changed
     * after addTo, since either change alters hashCode.
     */
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Because the listener is invoked first, any change it makes to this model is caught by the
     * check that follows.
     */
    public void handlePostBind(Holder holder, int position) {
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public OfferPriceViewModel_ onBind(OnModelBoundListener<OfferPriceViewModel_, Holder> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    /**
     * The unbound listener sees the holder only after the base unbind has run on it.
     */
    public void unbind(Holder holder) {
        super.unbind(holder);
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    public OfferPriceViewModel_ onUnbind(OnModelUnboundListener<OfferPriceViewModel_, Holder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    /**
     * The order is listener then base, matching onVisibilityChanged below.
     */
    public void onVisibilityStateChanged(int visibilityState, Holder holder) {
        if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    public OfferPriceViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferPriceViewModel_, Holder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, Holder holder) {
        if (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    public OfferPriceViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<OfferPriceViewModel_, Holder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * The id overloads only narrow the return type to OfferPriceViewModel_; the id itself is set
     * by the base model.
     */
    public OfferPriceViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    public OfferPriceViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    public OfferPriceViewModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    public OfferPriceViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    public OfferPriceViewModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    public OfferPriceViewModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * A layout set here replaces the value from getDefaultLayout.
     */
    public OfferPriceViewModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public OfferPriceViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    protected Holder createNewHolder() {
        return new Holder();
    }

    /**
     * Layout used when layout(int) was not called.
     */
    protected int getDefaultLayout() {
        return R.layout.view_model_offer_price;
    }

    /**
     * Sets offerPriceRes back to 0, the int default, and drops every listener before the base
     * reset. A reset model then hashes to h*31^5, where h is the base hash.
     */
    public OfferPriceViewModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setOfferPriceRes(0);
        super.reset();
        return this;
    }

    public OfferPriceViewModel_ show() {
        super.show();
        return this;
    }

    public OfferPriceViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public OfferPriceViewModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Requires an OfferPriceViewModel_ instance, equal base state, the same listeners present and
     * the same int in offerPriceRes.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OfferPriceViewModel_) || !super.equals(o)) {
            return false;
        }
        OfferPriceViewModel_ offerPriceViewModel_ = (OfferPriceViewModel_) o;
        // Listeners are compared only by whether they are set
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (offerPriceViewModel_.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (offerPriceViewModel_.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (offerPriceViewModel_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (offerPriceViewModel_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (getOfferPriceRes() == offerPriceViewModel_.getOfferPriceRes()) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same 31-multiplier fold as the operation model, with offerPriceRes added last. With
     * base hash h, no listeners and offerPriceRes 5, the result is h*28629151 + 5, since 31^5 =
     * 28629151. Setting onBind alone adds 923521.
     */
    public int hashCode() {
        return (((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + getOfferPriceRes();
    }

    /**
     * The output starts with offerPriceRes as a number, followed by the base model's text.
     */
    public String toString() {
        return "OfferPriceViewModel_{offerPriceRes=" + getOfferPriceRes() + "}" + super.toString();
    }
}
