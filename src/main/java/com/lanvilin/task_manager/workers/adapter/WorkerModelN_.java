/*
 * Holds the data and listeners for one row of the co-workers list and gives Epoxy what it needs to
 * show, compare and recycle that row. Every data or listener setter calls onMutation before
 * changing state, so Epoxy's validation can report a change made after the model was added to a
 * controller; the bind hooks check the same thing before and after binding. equals and hashCode
 * compare all data fields but only whether each listener is set, which decides whether a rebuilt
 * list counts this row as changed. reset returns every field declared here to its default.
 */
package com.lanvilin.task_manager.workers.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

public class WorkerModelN_ extends WorkerModelN implements GeneratedModel<WorkerHolderN>, WorkerModelNBuilder {
    /**
     * Listeners registered through onBind, onUnbind and the two visibility methods; each is null
     * until set, and reset clears them all.
     */
    private OnModelBoundListener<WorkerModelN_, WorkerHolderN> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<WorkerModelN_, WorkerHolderN> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<WorkerModelN_, WorkerHolderN> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<WorkerModelN_, WorkerHolderN> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The base addTo registers the model, then addWithDebugValidation lets Epoxy's debug
        // validation track it from this point, which is what validateStateHasNotChangedSinceAdded
        // later checks against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, WorkerHolderN object, final int position) {
        // Runs before binding and reports this message if any field changed after addTo, since the
        // row would then show state the list diff never saw.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final WorkerHolderN object, int position) {
        // The bound listener runs after the row's own bind; the state is then checked again, so a
        // listener that edits the model during binding is reported.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public WorkerModelN_ onBind(
            OnModelBoundListener<WorkerModelN_, WorkerHolderN> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(WorkerHolderN object) {
        // The base unbind runs first, and only then is the optional listener told the row was
        // unbound.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public WorkerModelN_ onUnbind(
            OnModelUnboundListener<WorkerModelN_, WorkerHolderN> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, WorkerHolderN object) {
        // Here the listener is called before the base method, the reverse of the order in unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public WorkerModelN_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<WorkerModelN_, WorkerHolderN> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, WorkerHolderN object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public WorkerModelN_ onVisibilityChanged(
            OnModelVisibilityChangedListener<WorkerModelN_, WorkerHolderN> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public WorkerModelN_ avatarURL(String avatarURL) {
        // Each data setter calls onMutation first, then stores the value through the base setter
        // and returns this so calls can be chained.
        onMutation();
        super.setAvatarURL(avatarURL);
        return this;
    }

    public String avatarURL() {
        return super.getAvatarURL();
    }

    @Override
    public WorkerModelN_ avatarFileName(String avatarFileName) {
        onMutation();
        super.setAvatarFileName(avatarFileName);
        return this;
    }

    public String avatarFileName() {
        return super.getAvatarFileName();
    }

    @Override
    public WorkerModelN_ shortName(String shortName) {
        onMutation();
        super.setShortName(shortName);
        return this;
    }

    public String shortName() {
        return super.getShortName();
    }

    @Override
    public WorkerModelN_ name(String name) {
        onMutation();
        super.setName(name);
        return this;
    }

    public String name() {
        return super.getName();
    }

    @Override
    public WorkerModelN_ position(String position) {
        onMutation();
        super.setPosition(position);
        return this;
    }

    public String position() {
        return super.getPosition();
    }

    @Override
    public WorkerModelN_ avatarColor(String avatarColor) {
        onMutation();
        super.setAvatarColor(avatarColor);
        return this;
    }

    public String avatarColor() {
        return super.getAvatarColor();
    }

    @Override
    public WorkerModelN_ isChecked(boolean isChecked) {
        onMutation();
        // The three boolean flags are written directly on the inherited fields instead of through
        // setters.
        this.isChecked = isChecked;
        return this;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public WorkerModelN_ isInSelectionMode(boolean isInSelectionMode) {
        onMutation();
        this.isInSelectionMode = isInSelectionMode;
        return this;
    }

    public boolean isInSelectionMode() {
        return this.isInSelectionMode;
    }

    @Override
    public WorkerModelN_ skipMemoryCache(boolean skipMemoryCache) {
        onMutation();
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    public boolean skipMemoryCache() {
        return this.skipMemoryCache;
    }

    /**
     * Wraps the model-aware listener into a plain click listener.
     */
    @Override
    public WorkerModelN_ onWorkerClick(
            OnModelClickListener<WorkerModelN_, WorkerHolderN> onWorkerClick) {
        onMutation();
        // null clears the handler; otherwise the model-aware listener is wrapped so the row can
        // use it as an ordinary View.OnClickListener.
        if (onWorkerClick == null) {
            super.setOnWorkerClick(null);
        } else {
            super.setOnWorkerClick(new WrappedEpoxyModelClickListener<WorkerModelN_, WorkerHolderN>(onWorkerClick));
        }
        return this;
    }

    @Override
    public WorkerModelN_ onWorkerClick(View.OnClickListener onWorkerClick) {
        onMutation();
        super.setOnWorkerClick(onWorkerClick);
        return this;
    }

    public View.OnClickListener onWorkerClick() {
        return super.getOnWorkerClick();
    }

    /**
     * Wraps the model-aware listener into a plain checked-change listener.
     */
    @Override
    public WorkerModelN_ onCheckedChangeListener(
            OnModelCheckedChangeListener<WorkerModelN_, WorkerHolderN> onCheckedChangeListener) {
        onMutation();
        // Same pattern as onWorkerClick: null clears, anything else is wrapped into a
        // CompoundButton.OnCheckedChangeListener.
        if (onCheckedChangeListener == null) {
            super.setOnCheckedChangeListener(null);
        } else {
            super.setOnCheckedChangeListener(new WrappedEpoxyModelCheckedChangeListener<WorkerModelN_, WorkerHolderN>(onCheckedChangeListener));
        }
        return this;
    }

    @Override
    public WorkerModelN_ onCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        onMutation();
        super.setOnCheckedChangeListener(onCheckedChangeListener);
        return this;
    }

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener() {
        return super.getOnCheckedChangeListener();
    }

    /**
     * The id, layout, spanSizeOverride and show/hide overrides only narrow the return type to
     * WorkerModelN_, so a chain keeps access to the row setters; unlike the data setters they do
     * not call onMutation here.
     */
    @Override
    public WorkerModelN_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public WorkerModelN_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public WorkerModelN_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public WorkerModelN_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public WorkerModelN_ id(CharSequence key1, long id2) {
        super.id(key1, id2);
        return this;
    }

    @Override
    public WorkerModelN_ id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public WorkerModelN_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public WorkerModelN_ spanSizeOverride(
            com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public WorkerModelN_ show() {
        super.show();
        return this;
    }

    @Override
    public WorkerModelN_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public WorkerModelN_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected WorkerHolderN createNewHolder() {
        return new WorkerHolderN();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout used when layout() was not called on the model.
        return R.layout.workers_glossary_item;
    }

    @Override
    public WorkerModelN_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        // reset gives null to the avatar URL, file name and color but an empty string to
        // shortName, name and position, so code reading those three text fields after reset gets a
        // non-null value.
        super.setAvatarURL(null);
        super.setAvatarFileName(null);
        super.setShortName("");
        super.setName("");
        super.setPosition("");
        super.setAvatarColor(null);
        this.isChecked = false;
        this.isInSelectionMode = false;
        this.skipMemoryCache = false;
        super.setOnWorkerClick(null);
        super.setOnCheckedChangeListener(null);
        // The base reset runs last, after this class's own fields are cleared.
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkerModelN_)) return false;
        // The base comparison runs first; the checks below then compare this row's own state.
        if (!super.equals(o)) return false;
        WorkerModelN_ that = (WorkerModelN_) o;
        // Listeners count only by presence: two models whose bound listeners are different
        // non-null objects still pass this check.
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
        // Strings are compared null-safely: both null passes, exactly one null fails, otherwise
        // String.equals decides.
        if (getAvatarURL() != null ? !getAvatarURL().equals(that.getAvatarURL()) : that.getAvatarURL() != null) {
            return false;
        }
        if (getAvatarFileName() != null ? !getAvatarFileName().equals(that.getAvatarFileName()) : that.getAvatarFileName() != null) {
            return false;
        }
        if (getShortName() != null ? !getShortName().equals(that.getShortName()) : that.getShortName() != null) {
            return false;
        }
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
            return false;
        }
        if (getPosition() != null ? !getPosition().equals(that.getPosition()) : that.getPosition() != null) {
            return false;
        }
        if (getAvatarColor() != null ? !getAvatarColor().equals(that.getAvatarColor()) : that.getAvatarColor() != null) {
            return false;
        }
        // The three flags are compared by value.
        if (isChecked != that.isChecked) {
            return false;
        }
        if (isInSelectionMode != that.isInSelectionMode) {
            return false;
        }
        if (skipMemoryCache != that.skipMemoryCache) {
            return false;
        }
        // Example: rebuilding the list with a new click lambda for an unchanged worker keeps the
        // model equal, so Epoxy's diff does not treat the row as changed.
        if ((getOnWorkerClick() == null) != (that.getOnWorkerClick() == null)) {
            return false;
        }
        if ((getOnCheckedChangeListener() == null) != (that.getOnCheckedChangeListener() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field so equal models get equal hashes: listeners add 1 or 0 by
        // presence, strings their own hash or 0 for null, flags 1 or 0.
        int result = super.hashCode();
        // Example: from base hash h with only the bound listener set, these four lines give
        // 31*h+1, then 31^2*h+31, then 31^3*h+31^2, then 31^4*h+31^3, with int overflow wrapping.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getAvatarURL() != null ? getAvatarURL().hashCode() : 0);
        result = 31 * result + (getAvatarFileName() != null ? getAvatarFileName().hashCode() : 0);
        result = 31 * result + (getShortName() != null ? getShortName().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getPosition() != null ? getPosition().hashCode() : 0);
        result = 31 * result + (getAvatarColor() != null ? getAvatarColor().hashCode() : 0);
        result = 31 * result + (isChecked ? 1 : 0);
        result = 31 * result + (isInSelectionMode ? 1 : 0);
        result = 31 * result + (skipMemoryCache ? 1 : 0);
        result = 31 * result + (getOnWorkerClick() != null ? 1 : 0);
        result = 31 * result + (getOnCheckedChangeListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Listeners appear through their own toString, and the base model's text is appended after
        // the closing brace.
        return "WorkerModelN_{"
                + "avatarURL=" + getAvatarURL()
                + ", avatarFileName=" + getAvatarFileName()
                + ", shortName=" + getShortName()
                + ", name=" + getName()
                + ", position=" + getPosition()
                + ", avatarColor=" + getAvatarColor()
                + ", isChecked=" + isChecked
                + ", isInSelectionMode=" + isInSelectionMode
                + ", skipMemoryCache=" + skipMemoryCache
                + ", onWorkerClick=" + getOnWorkerClick()
                + ", onCheckedChangeListener=" + getOnCheckedChangeListener()
                + "}" + super.toString();
    }
}
