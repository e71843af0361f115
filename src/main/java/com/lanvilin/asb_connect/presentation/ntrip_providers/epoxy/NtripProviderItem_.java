/*
 * Implements the row model for one NTRIP provider on top of NtripProviderItem. It stores the
 * provider, the selection flag, three click handlers and four lifecycle listeners, and exposes
 * each through a setter that returns the model for chaining. Each data and listener setter calls
 * onMutation first, so Epoxy can reject changes made after the model was added to a controller.
 * addTo records the model's state, and the checks before and after binding compare against that
 * record. equals and hashCode compare the provider and selection by value but the listeners only
 * by presence, and Epoxy's diffing uses them to decide whether a row must be rebound.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy;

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
import com.lanvilin.domain.entity.NtripProviderEntity;

public class NtripProviderItem_ extends NtripProviderItem implements GeneratedModel<NtripProviderItem.NtripProviderHolder>, NtripProviderItemBuilder {
    /**
     * Optional lifecycle listeners. Each stays null until set, a null listener is skipped when its
     * event fires, and reset clears all four.
     */
    private OnModelBoundListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after the controller has taken the model, and records its current state for the
        // later change checks when debug validation is on.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, NtripProviderItem.NtripProviderHolder dataBindingHolder, final int position) {
        // Throws with this message if the model's state no longer matches what was recorded when
        // it was added, catching mutations made between add and bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final NtripProviderItem.NtripProviderHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The bound listener runs after the base bind, receiving the model, the holder and the
            // adapter position.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Checked again after the listener, so a listener or bind step that mutates the model is
        // caught here instead of silently desynchronising the row.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public NtripProviderItem_ onBind(OnModelBoundListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onModelBoundListener_epoxyGeneratedModel) {
        // onMutation must come before the assignment so a model that is already added is rejected
        // before any field changes.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public void unbind(NtripProviderItem.NtripProviderHolder dataBindingHolder) {
        // Base cleanup runs first, and the unbound listener is told afterwards.
        super.unbind(dataBindingHolder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, dataBindingHolder);
        }
    }

    @Override
    public NtripProviderItem_ onUnbind(OnModelUnboundListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onModelUnboundListener_epoxyGeneratedModel) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, final NtripProviderItem.NtripProviderHolder object) {
        // Unlike unbind, the listener here fires before the base handler, and the same
        // listener-first order applies to onVisibilityChanged below.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public NtripProviderItem_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final NtripProviderItem.NtripProviderHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public NtripProviderItem_ onVisibilityChanged(OnModelVisibilityChangedListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public NtripProviderItem_ provider(NtripProviderEntity provider) {
        onMutation();
        this.provider = provider;
        return this;
    }

    public NtripProviderEntity provider() {
        return provider;
    }

    @Override
    public NtripProviderItem_ selected(boolean selected) {
        onMutation();
        // Selection is held by the superclass, so it is written and read only through setSelected
        // and getSelected.
        super.setSelected(selected);
        return this;
    }

    public boolean selected() {
        return super.getSelected();
    }

    @Override
    public NtripProviderItem_ onProviderClick(OnModelClickListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onProviderClick) {
        onMutation();
        // Passing null clears the handler. Otherwise the model-aware listener is wrapped into a
        // plain view listener that, on click, calls it with this model, its holder and the
        // position.
        if (onProviderClick == null) {
            this.onProviderClick = null;
        } else {
            this.onProviderClick = new WrappedEpoxyModelClickListener<>(onProviderClick);
        }
        return this;
    }

    @Override
    public NtripProviderItem_ onProviderClick(View.OnClickListener onProviderClick) {
        onMutation();
        // The plain overload stores the listener unwrapped, replacing whatever either overload set
        // before.
        this.onProviderClick = onProviderClick;
        return this;
    }

    /**
     * Returns the stored view listener, which is a wrapper when the model-aware overload was used.
     */
    public View.OnClickListener onProviderClick() {
        return onProviderClick;
    }

    @Override
    public NtripProviderItem_ onDeleteClick(OnModelClickListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onDeleteClick) {
        onMutation();
        if (onDeleteClick == null) {
            this.onDeleteClick = null;
        } else {
            this.onDeleteClick = new WrappedEpoxyModelClickListener<>(onDeleteClick);
        }
        return this;
    }

    @Override
    public NtripProviderItem_ onDeleteClick(View.OnClickListener onDeleteClick) {
        onMutation();
        this.onDeleteClick = onDeleteClick;
        return this;
    }

    public View.OnClickListener onDeleteClick() {
        return onDeleteClick;
    }

    @Override
    public NtripProviderItem_ onEditClick(OnModelClickListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onEditClick) {
        onMutation();
        if (onEditClick == null) {
            this.onEditClick = null;
        } else {
            this.onEditClick = new WrappedEpoxyModelClickListener<>(onEditClick);
        }
        return this;
    }

    @Override
    public NtripProviderItem_ onEditClick(View.OnClickListener onEditClick) {
        onMutation();
        this.onEditClick = onEditClick;
        return this;
    }

    public View.OnClickListener onEditClick() {
        return onEditClick;
    }

    @Override
    public NtripProviderItem_ id(long id) {
        // The id, layout, span and visibility overrides only forward to EpoxyModel and narrow the
        // return type so chaining keeps this class's setters available.
        super.id(id);
        return this;
    }

    @Override
    public NtripProviderItem_ id(Number... others) {
        super.id(others);
        return this;
    }

    @Override
    public NtripProviderItem_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public NtripProviderItem_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public NtripProviderItem_ id(CharSequence key, CharSequence... others) {
        super.id(key, others);
        return this;
    }

    @Override
    public NtripProviderItem_ id(CharSequence key1, long id2) {
        super.id(key1, id2);
        return this;
    }

    @Override
    public NtripProviderItem_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public NtripProviderItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public NtripProviderItem_ show() {
        super.show();
        return this;
    }

    @Override
    public NtripProviderItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public NtripProviderItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected NtripProviderItem.NtripProviderHolder createNewHolder() {
        // Supplies a fresh, empty holder whenever Epoxy needs one for a new view.
        return new NtripProviderHolder();
    }

    @Override
    public NtripProviderItem_ reset() {
        // Returns every field to its default, which means no listeners, no provider, not selected
        // and no click handlers, and then lets the base clear its own state such as the id.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.provider = null;
        super.setSelected(false);
        this.onProviderClick = null;
        this.onDeleteClick = null;
        this.onEditClick = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NtripProviderItem_)) {
            return false;
        }
        // Base properties such as the id and layout must match first, and only then are this
        // model's own fields compared.
        if (!super.equals(o)) {
            return false;
        }
        NtripProviderItem_ that = (NtripProviderItem_) o;
        // Listeners are compared only by whether they are set. A new model whose only change is a
        // different non-null listener counts as equal, so diffing does not rebind the row for that
        // change alone.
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
        // Null-safe comparison: two null providers are equal, a null and a non-null one are not,
        // and otherwise the entity's own equals decides.
        if (provider != null ? !provider.equals(that.provider) : that.provider != null) {
            return false;
        }
        if (getSelected() != that.getSelected()) {
            return false;
        }
        if ((onProviderClick == null) != (that.onProviderClick == null)) {
            return false;
        }
        if ((onDeleteClick == null) != (that.onDeleteClick == null)) {
            return false;
        }
        if ((onEditClick == null) != (that.onEditClick == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each field folds into the hash as 31 times the previous result plus its value. With a
        // base hash of 0, no listeners, a null provider and selected true, the result stays 0
        // through the provider step. It becomes 1 at the selection step, then 31, 961 and finally
        // 29791 after the three click-handler steps.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (getSelected() ? 1 : 0);
        result = 31 * result + (onProviderClick != null ? 1 : 0);
        result = 31 * result + (onDeleteClick != null ? 1 : 0);
        result = 31 * result + (onEditClick != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the provider and the selection flag are printed, followed by the base model's own
        // description.
        return "NtripProviderItem_{" +
                "provider=" + provider +
                ", selected=" + getSelected() +
                "}" + super.toString();
    }
}
