/*
 * Implements the section row builder on top of SectionEpoxyModel and adds optional bind, unbind
 * and visibility listeners, plus setters that record a mutation before they change state. A
 * controller calls addTo, and the bind hooks then check that the model's state has not changed
 * since it was added, so setters are meant to run before addTo. equals and hashCode cover the
 * item, the flags, the units and the width, but only whether listeners and the click callback are
 * set, and Epoxy relies on them to decide whether a row must be rebound. reset returns the model
 * to its defaults for reuse.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.vehicle.LengthUnits;
import com.lanvilin.domain.entity.vehicle.SectionEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify! 
 */
public class SectionEpoxyModel_ extends SectionEpoxyModel
        implements GeneratedModel<SectionEpoxyModel.EpoxySectionHolder>, SectionEpoxyModelBuilder {
    /**
     * This optional listener is null until onBind sets it, and reset clears it again. equals and
     * hashCode only check whether it is set, so replacing it with a fresh lambda leaves the model
     * equal.
     */
    private OnModelBoundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> onBindListener_epoxyGeneratedModel;

    private OnModelUnboundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> onUnbindListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> onVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo runs first to attach the model. addWithDebugValidation then records the
        // state that handlePreBind and handlePostBind compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final SectionEpoxyModel.EpoxySectionHolder object, int position) {
        // Fails with the given message if the model's state differs from what was recorded at
        // addTo, which catches changes made between adding and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final SectionEpoxyModel.EpoxySectionHolder object, int position) {
        // The listener runs before the check below, so a listener that changes the model is
        // reported as a change made during the bind call.
        if (onBindListener_epoxyGeneratedModel != null) {
            onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Listener will be called when this model is bound to a view.
     */
    @Override
    public SectionEpoxyModel_ onBind(
            OnModelBoundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener) {
        // onMutation comes before the assignment, so a change to a model that is already added can
        // be caught before the field is overwritten.
        onMutation();
        this.onBindListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(final SectionEpoxyModel.EpoxySectionHolder object) {
        // The base unbind runs first, so the listener runs after the model's own unbind work.
        super.unbind(object);
        if (onUnbindListener_epoxyGeneratedModel != null) {
            onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    /**
     * Listener will be called when this model is unbound from a view.
     */
    @Override
    public SectionEpoxyModel_ onUnbind(
            OnModelUnboundListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener) {
        onMutation();
        this.onUnbindListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            final SectionEpoxyModel.EpoxySectionHolder object) {
        // Here the listener runs before the base handler, which is the opposite order from unbind.
        if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Listener will be called when the visibility of this model changes.
     */
    @Override
    public SectionEpoxyModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener) {
        onMutation();
        this.onVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, final SectionEpoxyModel.EpoxySectionHolder object) {
        // Same order as above: the listener gets the visible percentages and pixel sizes first,
        // then the base model does.
        if (onVisibilityChangedListener_epoxyGeneratedModel != null) {
            onVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * Listener will be called when the visibility of this model changes.
     */
    @Override
    public SectionEpoxyModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<SectionEpoxyModel_, SectionEpoxyModel.EpoxySectionHolder> listener) {
        onMutation();
        this.onVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SectionEpoxyModel_ item(SectionEntity item) {
        onMutation();
        // item is stored straight into the field, while onItemClick, lengthUnits and
        // defaultWidthValue go through the base class setters.
        this.item = item;
        return this;
    }

    /**
     * Each getter without arguments reads back what the matching setter stored.
     */
    public SectionEntity item() {
        return item;
    }

    @Override
    public SectionEpoxyModel_ onItemClick(Function1<? super SectionEntity, Unit> onItemClick) {
        onMutation();
        super.setOnItemClick(onItemClick);
        return this;
    }

    public Function1<? super SectionEntity, Unit> onItemClick() {
        return super.getOnItemClick();
    }

    @Override
    public SectionEpoxyModel_ isSelected(boolean isSelected) {
        onMutation();
        this.isSelected = isSelected;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public SectionEpoxyModel_ isGridLayout(boolean isGridLayout) {
        onMutation();
        this.isGridLayout = isGridLayout;
        return this;
    }

    public boolean isGridLayout() {
        return isGridLayout;
    }

    @Override
    public SectionEpoxyModel_ lengthUnits(LengthUnits lengthUnits) {
        onMutation();
        super.setLengthUnits(lengthUnits);
        return this;
    }

    public LengthUnits lengthUnits() {
        return super.getLengthUnits();
    }

    @Override
    public SectionEpoxyModel_ defaultWidthValue(double defaultWidthValue) {
        onMutation();
        super.setDefaultWidthValue(defaultWidthValue);
        return this;
    }

    public double defaultWidthValue() {
        return super.getDefaultWidthValue();
    }

    @Override
    public SectionEpoxyModel_ id(long id) {
        // The id, layout and span overrides only delegate, narrowing the return type to
        // SectionEpoxyModel_ so a chain keeps access to the builder methods.
        super.id(id);
        return this;
    }

    @Override
    public SectionEpoxyModel_ id(Number... arg) {
        super.id(arg);
        return this;
    }

    @Override
    public SectionEpoxyModel_ id(long key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public SectionEpoxyModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SectionEpoxyModel_ id(CharSequence key, CharSequence... other) {
        super.id(key, other);
        return this;
    }

    @Override
    public SectionEpoxyModel_ id(CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public SectionEpoxyModel_ layout(int arg) {
        super.layout(arg);
        return this;
    }

    @Override
    public SectionEpoxyModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public SectionEpoxyModel_ show() {
        // show and hide are overridden for the same reason, to return SectionEpoxyModel_ for
        // chaining.
        super.show();
        return this;
    }

    @Override
    public SectionEpoxyModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SectionEpoxyModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected SectionEpoxyModel.EpoxySectionHolder createNewHolder() {
        // Returns a new, empty holder on each call, so no holder is shared between views.
        return new SectionEpoxyModel.EpoxySectionHolder();
    }

    /**
     * Returns every property to its default (null, a no-op click, false or 0) before the base
     * reset, so a reused model keeps none of the earlier row's listeners or data.
     */
    @Override
    public SectionEpoxyModel_ reset() {
        this.onBindListener_epoxyGeneratedModel = null;
        this.onUnbindListener_epoxyGeneratedModel = null;
        this.onVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onVisibilityChangedListener_epoxyGeneratedModel = null;
        this.item = null;
        // The click is reset to a lambda that does nothing rather than to null, so it stays
        // callable after reset.
        super.setOnItemClick(section -> Unit.INSTANCE);
        this.isSelected = false;
        this.isGridLayout = false;
        super.setLengthUnits(null);
        super.setDefaultWidthValue(0);
        // The base reset runs last, after this class's fields are cleared.
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SectionEpoxyModel_)) return false;
        if (!super.equals(o)) return false;
        SectionEpoxyModel_ that = (SectionEpoxyModel_) o;
        // Listeners are compared by null-ness only, so two models with different onBind lambdas
        // are still equal, and a rebuild with new lambdas alone does not trigger a rebind.
        if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // item and lengthUnits use their own equals, and two nulls count as equal.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
            return false;
        }
        if (isSelected != that.isSelected) {
            return false;
        }
        if (isGridLayout != that.isGridLayout) {
            return false;
        }
        if (getLengthUnits() != null ? !getLengthUnits().equals(that.getLengthUnits()) : that.getLengthUnits() != null) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(that.getDefaultWidthValue(), getDefaultWidthValue()) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener and the click callback add 1 if set and 0 if not, which matches the
        // null-ness checks in equals.
        result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (getOnItemClick() != null ? 1 : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + (isGridLayout ? 1 : 0);
        result = 31 * result + (getLengthUnits() != null ? getLengthUnits().hashCode() : 0);
        // The width's 64 bits are folded into an int by XOR of the high and low halves. 0.0 gives
        // 0, while -0.0 (bits 0x8000000000000000) gives 0x80000000, so the two stay distinct just
        // as they do in equals.
        long temp = Double.doubleToLongBits(getDefaultWidthValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Listeners and the click callback are left out, and the base model's own string is
        // appended after the closing brace.
        return "SectionEpoxyModel_{" +
                "item=" + item +
                ", isSelected=" + isSelected +
                ", isGridLayout=" + isGridLayout +
                ", lengthUnits=" + getLengthUnits() +
                ", defaultWidthValue=" + getDefaultWidthValue() +
                "}" + super.toString();
    }
}
