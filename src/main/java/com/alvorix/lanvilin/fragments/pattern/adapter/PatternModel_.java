/*
 * Epoxy model for one pattern item that adds listeners, chainable setters and state checks on top
 * of PatternModel. Each pattern setter calls onMutation before it changes a field. The model's
 * state is compared with what it was when added to a controller, both before and after binding, so
 * a change made after adding is caught. equals and hashCode cover the displayed fields, but for
 * each listener and the click handler they check only whether it is present; this decides when
 * Epoxy treats two models as different.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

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

public class PatternModel_
        extends PatternModel
        implements GeneratedModel<PatternHolder>, PatternModelBuilder {
    /**
     * Optional callbacks set through the builder; each stays null until set and is cleared by
     * reset.
     */
    private OnModelBoundListener<PatternModel_, PatternHolder>
            onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<PatternModel_, PatternHolder>
            onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<PatternModel_, PatternHolder>
            onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<PatternModel_, PatternHolder>
            onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Adds the model, then records its state for debug validation, which the bind hooks check
     * against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Runs before binding and fails if the model changed after it was added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, PatternHolder dataBindingHolder,
                              int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.",
                position);
    }

    /**
     * Calls the bound listener first, then checks again, so a listener that changes the model is
     * caught.
     */
    @Override
    public void handlePostBind(final PatternHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",
                position);
    }

    @Override
    public PatternModel_ onBind(
            OnModelBoundListener<PatternModel_, PatternHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The base unbind runs before the listener is told.
     */
    @Override
    public void unbind(PatternHolder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public PatternModel_ onUnbind(
            OnModelUnboundListener<PatternModel_, PatternHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The listener is told before the base class handles the change; onVisibilityChanged below
     * follows the same order.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, PatternHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this,
                    object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public PatternModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PatternModel_, PatternHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, PatternHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object,
                    percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public PatternModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<PatternModel_, PatternHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * onMutation comes first in each setter, so Epoxy can report a change to a model already added
     * to a controller.
     */
    @Override
    public PatternModel_ bigIconResId(Integer bigIconResId) {
        onMutation();
        super.setBigIconResId(bigIconResId);
        return this;
    }

    /**
     * Getters share the setter names and read the same fields.
     */
    public Integer bigIconResId() {
        return super.getBigIconResId();
    }

    @Override
    public PatternModel_ nameResId(Integer nameResId) {
        onMutation();
        super.setNameResId(nameResId);
        return this;
    }

    public Integer nameResId() {
        return super.getNameResId();
    }

    @Override
    public PatternModel_ patternName(String patternName) {
        onMutation();
        super.setPatternName(patternName);
        return this;
    }

    public String patternName() {
        return super.getPatternName();
    }

    @Override
    public PatternModel_ canNavigateWithPattern(boolean canNavigateWithPattern) {
        onMutation();
        this.canNavigateWithPattern = canNavigateWithPattern;
        return this;
    }

    public boolean canNavigateWithPattern() {
        return canNavigateWithPattern;
    }

    public PatternModel_ isSelected(boolean isSelected) {
        onMutation();
        this.isSelected = isSelected;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public PatternModel_ isEnabled(boolean isEnabled) {
        onMutation();
        this.isEnabled = isEnabled;
        return this;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * A model-aware listener is wrapped so it can be stored as a plain View.OnClickListener; null
     * clears the handler.
     */
    @Override
    public PatternModel_ patternClick(OnModelClickListener<PatternModel_, PatternHolder> patternClick) {
        onMutation();
        if (patternClick == null) {
            super.setPatternClick(null);
        } else {
            super.setPatternClick(new WrappedEpoxyModelClickListener<>(patternClick));
        }
        return this;
    }

    @Override
    public PatternModel_ patternClick(View.OnClickListener patternClick) {
        onMutation();
        super.setPatternClick(patternClick);
        return this;
    }

    public View.OnClickListener patternClick() {
        return super.getPatternClick();
    }

    /**
     * The id, layout and span setters delegate to the base class and only narrow the return type
     * for chaining.
     */
    public PatternModel_ id(long id) {
        super.id(id);
        return this;
    }

    public PatternModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    public PatternModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    public PatternModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    public PatternModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    public PatternModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    public PatternModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public PatternModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public PatternModel_ show() {
        super.show();
        return this;
    }

    @Override
    public PatternModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public PatternModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected PatternHolder createNewHolder() {
        return new PatternHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout used when layout() was not called.
        return R.layout.pattern_widget;
    }

    /**
     * Clears every listener and restores the defaults (null resource ids, an empty name, enabled
     * true, the other two flags false and no click handler) before the base reset.
     */
    @Override
    public PatternModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setBigIconResId(null);
        super.setNameResId(null);
        super.setPatternName("");
        canNavigateWithPattern = false;
        isSelected = false;
        isEnabled = true;
        super.setPatternClick(null);
        super.reset();
        return this;
    }

    /**
     * Requires the same concrete type and equal base state; listeners and the click handler match
     * on presence only, so swapping one non-null listener for another leaves two models equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PatternModel_)) return false;
        if (!super.equals(o)) return false;

        PatternModel_ that = (PatternModel_) o;

        if ((onModelBoundListener_epoxyGeneratedModel == null) !=
                (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) !=
                (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) !=
                (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) !=
                (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if (getBigIconResId() != null ? !getBigIconResId().equals(that.getBigIconResId()) : that.getBigIconResId() != null)
            return false;
        if (getNameResId() != null ? !getNameResId().equals(that.getNameResId()) : that.getNameResId() != null)
            return false;
        if (getPatternName() != null ? !getPatternName().equals(that.getPatternName()) : that.getPatternName() != null)
            return false;
        if (canNavigateWithPattern != that.canNavigateWithPattern) return false;
        if (isSelected != that.isSelected) return false;
        if (isEnabled != that.isEnabled) return false;
        return (getPatternClick() == null) == (that.getPatternClick() == null);
    }

    /**
     * Mirrors equals: each listener and the click handler add 1 if set or 0 if not, so a bound
     * listener alone adds 1 at its step after the running value is multiplied by 31.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result +
                (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result +
                (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getBigIconResId() != null ? getBigIconResId().hashCode() : 0);
        result = 31 * result + (getNameResId() != null ? getNameResId().hashCode() : 0);
        result = 31 * result + (getPatternName() != null ? getPatternName().hashCode() : 0);
        result = 31 * result + (canNavigateWithPattern ? 1 : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + (isEnabled ? 1 : 0);
        result = 31 * result + (getPatternClick() != null ? 1 : 0);
        return result;
    }

    /**
     * Prints the displayed fields and the click handler, followed by the base class's string.
     */
    @Override
    public String toString() {
        return "PatternModel_{" +
                "bigIconResId=" + getBigIconResId() +
                ", nameResId=" + getNameResId() +
                ", patternName=" + getPatternName() +
                ", canNavigateWithPattern=" + canNavigateWithPattern +
                ", isSelected=" + isSelected +
                ", isEnabled=" + isEnabled +
                ", patternClick=" + getPatternClick() +
                "}" + super.toString();
    }
}
