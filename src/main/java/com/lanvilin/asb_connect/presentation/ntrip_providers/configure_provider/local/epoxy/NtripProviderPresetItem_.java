/*
 * Holds the state of one preset row (its preset entity, click handler and selected flag) and adds
 * optional bind, unbind and visibility listeners around the base item's own handling. Every setter
 * in this class calls onMutation before it writes a field. handlePreBind and handlePostBind check
 * that the state has not changed since the model was added to a controller, so configuration
 * belongs before addTo. equals and hashCode compare the preset, click handler and selected flag by
 * value, but the four extra listeners only by whether they are set. As a result, a rebuilt row
 * with fresh listener instances still compares equal. reset returns every field to its empty value
 * so the instance can be configured again.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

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

public class NtripProviderPresetItem_ extends NtripProviderPresetItem implements GeneratedModel<NtripProviderPresetItem.Holder>, NtripProviderPresetItemBuilder {
    /**
     * Each of the four listener fields stays null until its setter runs, and is called only when
     * non-null. A later setter call replaces the earlier value.
     */
    private OnModelBoundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The base item adds the model first, and then addWithDebugValidation receives the same
        // controller.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
                              final NtripProviderPresetItem.Holder object, final int position) {
        // This check reports a change made between addTo and binding, such as a setter called
        // after adding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final NtripProviderPresetItem.Holder object, int position) {
        // The bound listener runs before the second check, so a listener that calls a setter on
        // this model shows up as a change during the bind call.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public NtripProviderPresetItem_ onBind(
            OnModelBoundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
        // Passing null removes the listener, because handlePostBind skips a null one.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(NtripProviderPresetItem.Holder holder) {
        // The base unbind runs before the listener, so the listener is called after the base item
        // has handled the holder.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    public NtripProviderPresetItem_ onUnbind(
            OnModelUnboundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, NtripProviderPresetItem.Holder object) {
        // The order here is the reverse of unbind: the listener runs before the base item handles
        // the new state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public NtripProviderPresetItem_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, NtripProviderPresetItem.Holder object) {
        // The order matches the state callback: listener first, then the base item, with all four
        // measurements passed through unchanged.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    public NtripProviderPresetItem_ onVisibilityChanged(
            OnModelVisibilityChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    public NtripProviderPresetItem_ preset(NtripProviderEntity preset) {
        onMutation();
        // The entity is stored by reference in the base item's field, with no copy made.
        this.preset = preset;
        return this;
    }

    public NtripProviderEntity preset() {
        return preset;
    }

    public NtripProviderPresetItem_ onPresetClick(OnModelClickListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener) {
        onMutation();
        // A null listener clears the handler instead of wrapping null, so onPresetClick() then
        // returns null.
        if (listener == null) {
            this.onPresetClick = null;
        } else {
            // The wrapper is stored in the View.OnClickListener field, whereas the plain overload
            // below stores its listener exactly as given.
            this.onPresetClick = new WrappedEpoxyModelClickListener<>(listener);
        }
        return this;
    }

    public NtripProviderPresetItem_ onPresetClick(View.OnClickListener onPresetClick) {
        onMutation();
        this.onPresetClick = onPresetClick;
        return this;
    }

    public View.OnClickListener onPresetClick() {
        return onPresetClick;
    }

    public NtripProviderPresetItem_ selected(boolean selected) {
        onMutation();
        // The selected flag is stored in the base item and reached through setSelected and
        // getSelected, not through a field of this class.
        super.setSelected(selected);
        return this;
    }

    public boolean selected() {
        return super.getSelected();
    }

    /**
     * The id, layout, spanSizeOverride, show and hide overrides only forward to the base item.
     * They narrow the return type so that a chain keeps access to this class's setters.
     */
    @Override
    public NtripProviderPresetItem_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ id(CharSequence key, CharSequence... keys) {
        super.id(key, keys);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ show() {
        super.show();
        return this;
    }

    @Override
    public NtripProviderPresetItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public NtripProviderPresetItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected NtripProviderPresetItem.Holder createNewHolder() {
        // Each call creates a new Holder; none is shared between views.
        return new NtripProviderPresetItem.Holder();
    }

    @Override
    public NtripProviderPresetItem_ reset() {
        // This class's fields are cleared before super.reset, so the base item resets last. The
        // selected flag goes through the base item's setter because its storage lives there.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.preset = null;
        this.onPresetClick = null;
        super.setSelected(false);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NtripProviderPresetItem_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NtripProviderPresetItem_ that = (NtripProviderPresetItem_) o;
        // Listeners count only by whether they are set: two rows with different non-null bound
        // listeners are equal here.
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
        // A null preset equals only a null preset, and the same rule applies to onPresetClick
        // below.
        if (preset != null ? !preset.equals(that.preset) : that.preset != null) {
            return false;
        }
        if (onPresetClick != null ? !onPresetClick.equals(that.onPresetClick) : that.onPresetClick != null) {
            return false;
        }
        return getSelected() == that.getSelected();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: with a base hash r, only the bound listener set and the other three null, these
        // four steps give (((r*31+1)*31+0)*31+0)*31+0. Hashing only nullness keeps hashCode
        // consistent with equals.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (preset != null ? preset.hashCode() : 0);
        result = 31 * result + (onPresetClick != null ? onPresetClick.hashCode() : 0);
        result = 31 * result + (getSelected() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The listeners and click handler are left out of the text. The base item's toString is
        // appended after the closing brace.
        return "NtripProviderPresetItem_{" +
                "preset=" + preset +
                ", selected=" + getSelected() +
                "}" + super.toString();
    }
}
