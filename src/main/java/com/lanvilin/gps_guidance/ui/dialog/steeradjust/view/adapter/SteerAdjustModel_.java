/*
 * Epoxy model for one row of the steering-adjustment parameter list, inflating
 * item_steer_adjust_param into a SteerAdjustHolder. Each setter that changes state calls
 * onMutation first, so Epoxy can catch edits after the model was added to a controller, and
 * returns this for chaining. Epoxy calls handlePreBind before binding and handlePostBind after it,
 * and both check that the state has not changed since addTo. equals and hashCode compare paramName
 * and isSelected by value but listeners only by whether they are set, so swapping one listener for
 * another does not count as a change when diffing.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter;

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
import com.alvorix.lanvilin.R;

public class SteerAdjustModel_ extends SteerAdjustModel
        implements GeneratedModel<SteerAdjustHolder>, SteerAdjustModelBuilder {
    /**
     * Optional callbacks set through the builder; each stays null until set and is cleared again
     * by reset.
     */
    private OnModelBoundListener<SteerAdjustModel_, SteerAdjustHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SteerAdjustModel_, SteerAdjustHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SteerAdjustModel_, SteerAdjustHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SteerAdjustModel_, SteerAdjustHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public SteerAdjustModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Lets Epoxy check later, when debug validation is on, that the model was not mutated
        // after being added.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, SteerAdjustHolder dataBinding, final int position) {
        // Fails with this message if the model's state differs from what was recorded at addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final SteerAdjustHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Runs after the bound listener, so a listener that mutates the model during bind is
        // caught here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public SteerAdjustModel_ onBind(
            OnModelBoundListener<SteerAdjustModel_, SteerAdjustHolder> listener) {
        // Comes before the field change so Epoxy can reject edits to a model already added to a
        // controller.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(SteerAdjustHolder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    public SteerAdjustModel_ onUnbind(
            OnModelUnboundListener<SteerAdjustModel_, SteerAdjustHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SteerAdjustHolder object) {
        // The listener is notified before the base implementation, the reverse of unbind's order.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public SteerAdjustModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<SteerAdjustModel_, SteerAdjustHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, SteerAdjustHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    public SteerAdjustModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<SteerAdjustModel_, SteerAdjustHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SteerAdjustModel_ paramName(String paramName) {
        onMutation();
        super.setParamName(paramName);
        return this;
    }

    public String paramName() {
        return super.getParamName();
    }

    @Override
    public SteerAdjustModel_ isSelected(boolean isSelected) {
        onMutation();
        // Assigns the inherited field directly, while paramName goes through the base setter.
        super.isSelected = isSelected;
        return this;
    }

    public boolean isSelected() {
        return super.isSelected;
    }

    @Override
    public SteerAdjustModel_ onParamClick(OnModelClickListener<SteerAdjustModel_, SteerAdjustHolder> paramClickListener) {
        onMutation();
        // A null listener clears the click handler; otherwise it is wrapped so that clicks hand
        // this model and its holder to the typed listener.
        if (paramClickListener == null) {
            super.setOnParamClick(null);
        } else {
            super.setOnParamClick(new WrappedEpoxyModelClickListener<>(paramClickListener));
        }
        return this;
    }

    @Override
    public SteerAdjustModel_ onParamClick(View.OnClickListener paramClickListener) {
        onMutation();
        super.setOnParamClick(paramClickListener);
        return this;
    }

    /**
     * Returns whatever handler is stored, which after the typed overload is the wrapper, not the
     * listener passed in.
     */
    public View.OnClickListener onParamClick() {
        return super.getOnParamClick();
    }

    @Override
    public SteerAdjustModel_ id(long id) {
        // This and the following id, layout, span and visibility overrides only narrow the return
        // type to SteerAdjustModel_, so chained calls keep access to the setters above.
        super.id(id);
        return this;
    }

    @Override
    public SteerAdjustModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SteerAdjustModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SteerAdjustModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SteerAdjustModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public SteerAdjustModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public SteerAdjustModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public SteerAdjustModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public SteerAdjustModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SteerAdjustModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SteerAdjustModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // Used when no layout was set through layout(int).
        return R.layout.item_steer_adjust_param;
    }

    @Override
    protected SteerAdjustHolder createNewHolder() {
        return new SteerAdjustHolder();
    }

    @Override
    public SteerAdjustModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setParamName("");
        super.isSelected = false;
        super.setOnParamClick((View.OnClickListener) null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SteerAdjustModel_)) return false;
        // The base comparison runs first; listeners are then compared only for presence, so two
        // models with different non-null bound listeners are still equal.
        if (!super.equals(o)) return false;
        SteerAdjustModel_ that = (SteerAdjustModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        // Null-safe name comparison: two null names match, but null and "" do not.
        if (getParamName() != null ? !getParamName().equals(that.getParamName()) : that.getParamName() != null)
            return false;
        if (isSelected != that.isSelected) return false;
        //noinspection SimplifiableIfStatement
        if ((getOnParamClick() == null) != (that.getOnParamClick() == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals term for term, hashing each listener as 1 if set and 0 if not, so equal
        // models share a hash. Example: if only the bound listener is set, the next step gives 31
        // * base + 1.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getParamName() != null ? getParamName().hashCode() : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + (getOnParamClick() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Listeners other than the click handler are left out, and the base toString is appended
        // after the closing brace.
        return "SteerAdjustModel_{" +
                "paramName=" + getParamName() +
                ", isSelected=" + isSelected +
                ", onParamClick=" + getOnParamClick() +
                "}" + super.toString();
    }
}
