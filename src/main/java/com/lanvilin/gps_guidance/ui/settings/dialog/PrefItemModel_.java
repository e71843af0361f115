/*
 * Backs one row of a single-choice preference list with an Epoxy model. Callers chain setters for
 * the label, selected flag, click handler, id and lifecycle listeners, then a controller binds the
 * row to a PrefItemHolder. Each setter that changes row state calls onMutation before writing.
 * addTo records the model's state so that handlePreBind and handlePostBind can check nothing
 * changed after adding or during the bind. The four lifecycle listener fields are kept here and
 * fired from the matching bind, unbind and visibility callbacks. equals and hashCode compare the
 * label and flag by value but compare listeners only by presence.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog;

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

public class PrefItemModel_ extends PrefItemModel implements GeneratedModel<PrefItemHolder>,
        PrefItemModelBuilder {
    /**
     * Fired from handlePostBind. Null means no callback; reset clears it.
     */
    private OnModelBoundListener<PrefItemModel_, PrefItemHolder> onModelBoundListener_epoxyGeneratedModel;

    private OnModelUnboundListener<PrefItemModel_, PrefItemHolder> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<PrefItemModel_, PrefItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<PrefItemModel_, PrefItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Adds the model first, then registers it for debug validation, which stores its hash. The
     * later bind-time checks compare against that stored hash.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, PrefItemHolder object,
            final int position) {
        // Runs before binding and throws if hashCode now differs from the value recorded in addTo.
        // For example, calling entryName after the model was handed to the controller triggers it.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
                + "controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final PrefItemHolder object, int position) {
        // The bound listener runs before the validation, so a listener that changes this model
        // during the bind makes the check below throw.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",
                position);
    }

    /**
     * Register a listener that will be called when this model is bound to a view.
     */
    @Override
    public PrefItemModel_ onBind(
            OnModelBoundListener<PrefItemModel_, PrefItemHolder> onModelBoundListener) {
        // onMutation runs before the assignment, so a model already added to a controller is
        // refused before its state changes.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(PrefItemHolder object) {
        // The parent's unbind runs first, then the listener is told the holder is released.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    /**
     * Register a listener that will be called when this model is unbound from a view.
     */
    @Override
    public PrefItemModel_ onUnbind(
            OnModelUnboundListener<PrefItemModel_, PrefItemHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, PrefItemHolder object) {
        // The listener hears the new state before the parent handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Register a listener that will be called when the visibility state of this model changes.
     */
    @Override
    public PrefItemModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PrefItemModel_, PrefItemHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, PrefItemHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * Register a listener that will be called when the visibility of this model changes.
     */
    @Override
    public PrefItemModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<PrefItemModel_, PrefItemHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public PrefItemModel_ entryName(String entryName) {
        onMutation();
        // The label goes through the parent's setter, while isSelected below is written straight
        // to the inherited field. reset follows the same split.
        super.setEntryName(entryName);
        return this;
    }

    public String entryName() {
        return super.getEntryName();
    }

    @Override
    public PrefItemModel_ isSelected(boolean isSelected) {
        onMutation();
        this.isSelected = (isSelected);
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets the item click listener; the model click callback is wrapped into a plain view listener.
     */
    @Override
    public PrefItemModel_ onItemCLick(
            OnModelClickListener<PrefItemModel_, PrefItemHolder> onItemCLick) {
        onMutation();
        // A null listener clears the handler instead of wrapping null, so getOnItemCLick returns
        // null and equals sees no handler.
        if (onItemCLick == null) {
            super.setOnItemCLick(null);
        } else {
            // The wrapper turns a plain view click into a call that carries this model, its holder
            // and the adapter position.
            super.setOnItemCLick(new WrappedEpoxyModelClickListener<PrefItemModel_, PrefItemHolder>(onItemCLick));
        }
        return this;
    }

    @Override
    public PrefItemModel_ onItemCLick(View.OnClickListener onItemCLick) {
        onMutation();
        super.setOnItemCLick(onItemCLick);
        return this;
    }

    public View.OnClickListener onItemCLick() {
        return super.getOnItemCLick();
    }

    /**
     * The id, layout, span and show/hide overloads only delegate to the parent. They narrow the
     * return type so chains keep the PrefItemModel_ type.
     */
    @Override
    public PrefItemModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public PrefItemModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public PrefItemModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public PrefItemModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public PrefItemModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public PrefItemModel_ id(CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public PrefItemModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public PrefItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public PrefItemModel_ show() {
        super.show();
        return this;
    }

    @Override
    public PrefItemModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public PrefItemModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected PrefItemHolder createNewHolder() {
        // Epoxy calls this for each new view holder, so no two rows share a holder.
        return new PrefItemHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Used when layout() is never called: the platform's single-choice dialog list row.
        return android.R.layout.select_dialog_singlechoice;
    }

    @Override
    public PrefItemModel_ reset() {
        // Clears every listener and row field back to its default, then calls the parent reset
        // last. This lets a model be reused as if newly built.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setEntryName(null);
        isSelected = false;
        super.setOnItemCLick(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PrefItemModel_)) return false;
        // The parent's equals checks the base model state before the row fields are compared.
        if (!super.equals(o)) return false;
        PrefItemModel_ that = (PrefItemModel_) o;
        // Listeners are compared by presence only. Swapping one non-null listener for another
        // leaves the models equal, so Epoxy sees no change to rebind.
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
        // Null-safe label comparison: two null labels match, one null and one non-null do not.
        if (getEntryName() != null ? !getEntryName().equals(that.getEntryName()) : that.getEntryName() != null) {
            return false;
        }
        if (isSelected != that.isSelected) {
            return false;
        }
        if ((getOnItemCLick() == null) != (that.getOnItemCLick() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Follows the same rule as equals: each listener adds 1 if set and 0 if not. For example,
        // two models that differ only in isSelected give results 31 apart (before int
        // wrap-around), because that term is multiplied by 31 once more in the final step.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getEntryName() != null ? getEntryName().hashCode() : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + (getOnItemCLick() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the click handler's own toString, then appends the parent's description.
        return "PrefItemModel_{" +
                "entryName=" + getEntryName() +
                ", isSelected=" + isSelected +
                ", onItemCLick=" + getOnItemCLick() +
                "}" + super.toString();
    }
}
