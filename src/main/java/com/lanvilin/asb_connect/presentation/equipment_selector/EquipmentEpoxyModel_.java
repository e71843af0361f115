/*
 * Implements the chained setters of EquipmentEpoxyModelBuilder on top of EquipmentEpoxyModel and
 * hooks the item into Epoxy's lifecycle. Each state setter calls onMutation before writing, so
 * Epoxy's validation can tell when a model changes after it was added. addTo registers the model
 * with debug validation, and the pre-bind and post-bind hooks then check that its state has not
 * changed since. Bind, unbind and visibility callbacks are forwarded to optional listeners held in
 * four fields. equals and hashCode decide which changes make two models differ, both for list
 * diffing and for that validation.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.device.EquipmentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EquipmentEpoxyModel_ extends EquipmentEpoxyModel implements GeneratedModel<EquipmentEpoxyModel.EquipmentItemHolder>, EquipmentEpoxyModelBuilder {
    /**
     * Optional listeners set through onBind, onUnbind and the two visibility setters; null means
     * no callback, and reset clears all four.
     */
    private OnModelBoundListener<EquipmentEpoxyModel_, EquipmentItemHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<EquipmentEpoxyModel_, EquipmentItemHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The superclass add runs first, then addWithDebugValidation gives the later
        // validateStateHasNotChangedSinceAdded checks their baseline.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final EquipmentItemHolder object, final int position) {
        // Runs before the view is bound, so a state change here means a setter was called after
        // addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public void handlePostBind(final EquipmentItemHolder object, int position) {
        // The bound listener runs before the second validation, so a listener that changes the
        // model is caught too.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public EquipmentEpoxyModel_ onBind(OnModelBoundListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener) {
        // onMutation comes before the write, so Epoxy's validation sees the change before the
        // field holds the new value.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(EquipmentItemHolder object) {
        // The superclass unbind runs first, so the listener sees the holder after the model's own
        // unbind work.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public EquipmentEpoxyModel_ onUnbind(
        OnModelUnboundListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, EquipmentItemHolder object) {
        // Here the listener is called before the superclass handler, the reverse of the order in
        // unbind; onVisibilityChanged below follows the same order.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public EquipmentEpoxyModel_ onVisibilityStateChanged(
        OnModelVisibilityStateChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, EquipmentItemHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public EquipmentEpoxyModel_ onVisibilityChanged(
        OnModelVisibilityChangedListener<EquipmentEpoxyModel_, EquipmentItemHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ equipmentItem(EquipmentType equipmentItem) {
        onMutation();
        // equipmentItem is written directly as an inherited field, while selected, purchased and
        // onItemSelect go through superclass setters; each path calls onMutation first.
        this.equipmentItem = equipmentItem;
        return this;
    }

    /**
     * The no-argument overloads only read current values and skip onMutation, so reading never
     * counts as a change.
     */
    public EquipmentType equipmentItem() {
        return equipmentItem;
    }

    @Override
    public EquipmentEpoxyModel_ selected(boolean selected) {
        onMutation();
        super.setSelected(selected);
        return this;
    }

    public boolean selected() {
        return super.getSelected();
    }

    @Override
    public EquipmentEpoxyModel_ purchased(boolean purchased) {
        onMutation();
        super.setPurchased(purchased);
        return this;
    }

    public boolean purchased() {
        return super.getPurchased();
    }

    @Override
    public EquipmentEpoxyModel_ onItemSelect(Function1<? super EquipmentType, Unit> onItemSelect) {
        onMutation();
        super.setOnItemSelect(onItemSelect);
        return this;
    }

    public Function1<? super EquipmentType, Unit> onItemSelect() {
        return super.getOnItemSelect();
    }

    /**
     * The id, layout and span overrides delegate to the superclass and only narrow the return type
     * to EquipmentEpoxyModel_, so chains keep the concrete type.
     */
    @Override
    public EquipmentEpoxyModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ show() {
        super.show();
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EquipmentEpoxyModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected EquipmentItemHolder createNewHolder() {
        // Each call returns a fresh, unbound EquipmentItemHolder for a newly created view.
        return new EquipmentItemHolder();
    }

    @Override
    public EquipmentEpoxyModel_ reset() {
        // Clears every field back to null, false or a no-op select callback, including the
        // superclass state, so the model can be reused as if new.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.equipmentItem = null;
        super.setSelected(false);
        super.setPurchased(false);
        // The callback is reset to a no-op lambda instead of null, so after reset onItemSelect()
        // is non-null and equals treats it as set.
        super.setOnItemSelect(equipment -> Unit.INSTANCE);
        // The superclass reset runs last and clears the state kept above this class.
        super.reset();
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EquipmentEpoxyModel_)) return false;
        // Inherited state is compared first; the fields below are checked only when it matches.
        if (!super.equals(o)) return false;
        EquipmentEpoxyModel_ that = (EquipmentEpoxyModel_) o;
        // Listeners are compared only by whether they are set, so passing a new lambda on each
        // rebuild leaves the models equal and does not force a rebind.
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
        // The equipment item is compared with its own equals; two null items count as equal.
        if (equipmentItem != null ? !equipmentItem.equals(that.equipmentItem) : that.equipmentItem != null) {
            return false;
        }
        if (getSelected() != that.getSelected()) {
            return false;
        }
        if (getPurchased() != that.getPurchased()) {
            return false;
        }
        // Like the listeners, the select callback counts only by presence; after reset it holds
        // the no-op lambda and so counts as present.
        if ((getOnItemSelect() == null) != (that.getOnItemSelect() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals: each listener adds 1 when set, so the hash stays the same when a
        // different lambda of the same kind is passed.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (equipmentItem != null ? equipmentItem.hashCode() : 0);
        // Worked example: the two flags come late in the chain, so flipping purchased alone
        // changes the hash by 31, and flipping selected alone changes it by 31 * 31 = 961.
        result = 31 * result + (getSelected() ? 1 : 0);
        result = 31 * result + (getPurchased() ? 1 : 0);
        result = 31 * result + (getOnItemSelect() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the item and both flags, then the superclass text; the listeners and the
        // select callback are left out.
        return "EquipmentEpoxyModel_{" +
                "equipmentItem=" + equipmentItem +
                ", selected=" + getSelected() +
                ", purchased=" + getPurchased() +
                "}" + super.toString();
    }
}
