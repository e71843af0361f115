/*
 * Wraps PhotoItemModel as an Epoxy model with chainable setters and optional listeners for bind,
 * unbind and visibility events. Each setter calls onMutation before it changes state. After addTo,
 * handlePreBind and handlePostBind check that the state has not changed since the model was added.
 * Listeners run after binding, after super.unbind, and before the superclass visibility handling.
 * equals and hashCode compare the data fields by value but compare listeners only by whether they
 * are set. reset clears every field this class sets and then calls super.reset.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.PhotoHolder;
import com.alvorix.lanvilin.R;

/**
 * Model for a photo item, with listeners for bind, unbind and visibility events.
 */
public class PhotoItemModel_ extends PhotoItemModel
        implements GeneratedModel<PhotoHolder>, PhotoItemModelBuilder {
    /**
     * The four listener fields stay null until their setters run, and each is invoked only when
     * non-null.
     */
    private OnModelBoundListener<PhotoItemModel_, PhotoHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<PhotoItemModel_, PhotoHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<PhotoItemModel_, PhotoHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<PhotoItemModel_, PhotoHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The superclass adds the model first, then addWithDebugValidation runs against the same
        // controller, before any bind can happen.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final PhotoHolder object, final int position) {
        // Runs before binding, so a change made after the model was added is reported with this
        // message before any view shows the new state.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final PhotoHolder object, final int position) {
        // The bound listener fires after the view is bound, and the check that follows also
        // catches any change made by the listener itself.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public PhotoItemModel_ onBind(
            OnModelBoundListener<PhotoItemModel_, PhotoHolder> onModelBoundListener) {
        // onMutation runs before the field is written, so the framework's change check happens
        // before the model is altered.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(PhotoHolder object) {
        // The superclass unbind runs first, so the listener receives the holder after the
        // superclass has finished with it.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public PhotoItemModel_ onUnbind(
            OnModelUnboundListener<PhotoItemModel_, PhotoHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, PhotoHolder object) {
        // The listener is told about the state change before the superclass handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public PhotoItemModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PhotoItemModel_, PhotoHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, PhotoHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            // Same order as the state callback: the listener first, then the superclass with the
            // same four measurements.
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public PhotoItemModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<PhotoItemModel_, PhotoHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * Each setter returns this for chaining, while the same-named method with no arguments reads
     * the value back from the superclass.
     */
    @Override
    public PhotoItemModel_ imageUrl(String imageUrl) {
        onMutation();
        super.setImageUrl(imageUrl);
        return this;
    }

    public String imageUrl() {
        return super.getImageUrl();
    }

    @Override
    public PhotoItemModel_ imageName(String imageName) {
        onMutation();
        super.setImageName(imageName);
        return this;
    }

    public String imageName() {
        return super.getImageName();
    }

    @Override
    public PhotoItemModel_ isGeoJson(boolean isGeoJson) {
        onMutation();
        // The flag is written directly on the inherited field, not through a superclass setter as
        // the image fields are.
        this.isGeoJson = isGeoJson;
        return this;
    }

    public boolean isGeoJson() {
        return isGeoJson;
    }

    @Override
    public PhotoItemModel_ onPhotoClick(
            OnModelClickListener<PhotoItemModel_, PhotoHolder> onPhotoClick) {
        onMutation();
        // Null clears the click handler. Otherwise WrappedEpoxyModelClickListener adapts the
        // model-aware listener into the View.OnClickListener that onPhotoClick() later returns.
        if (onPhotoClick == null) {
            super.setOnPhotoClick(null);
        } else {
            super.setOnPhotoClick(new WrappedEpoxyModelClickListener<>(onPhotoClick));
        }
        return this;
    }

    @Override
    public PhotoItemModel_ onPhotoClick(View.OnClickListener onPhotoClick) {
        onMutation();
        // A plain view listener is stored unchanged, replacing any wrapped model listener set
        // before.
        super.setOnPhotoClick(onPhotoClick);
        return this;
    }

    public View.OnClickListener onPhotoClick() {
        return super.getOnPhotoClick();
    }

    @Override
    public PhotoItemModel_ id(long id) {
        // The id overloads forward to the superclass and return this, so chained calls keep the
        // PhotoItemModel_ type.
        super.id(id);
        return this;
    }

    @Override
    public PhotoItemModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public PhotoItemModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public PhotoItemModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public PhotoItemModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public PhotoItemModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public PhotoItemModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public PhotoItemModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * show and hide forward to the superclass only to narrow the return type for chaining.
     */
    @Override
    public PhotoItemModel_ show() {
        super.show();
        return this;
    }

    @Override
    public PhotoItemModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public PhotoItemModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected PhotoHolder createNewHolder() {
        // A fresh PhotoHolder is created for each new view.
        return new PhotoHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Used when layout(int) has not set another resource.
        return R.layout.photo_item;
    }

    @Override
    public PhotoItemModel_ reset() {
        // Listeners and data fields go back to null or false before super.reset, leaving the model
        // as a newly created one would be.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setImageUrl(null);
        super.setImageName(null);
        this.isGeoJson = false;
        super.setOnPhotoClick(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PhotoItemModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PhotoItemModel_ that = (PhotoItemModel_) o;
        // Listeners count as equal when both are set or both are null, so two models with
        // different non-null bound listeners still pass this check.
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
        // Null-safe comparison: both null counts as equal, and exactly one null does not.
        if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
            return false;
        }
        if (getImageName() != null ? !getImageName().equals(that.getImageName()) : that.getImageName() != null) {
            return false;
        }
        if (isGeoJson != that.isGeoJson) {
            return false;
        }
        // The click handler, like the listeners, is compared only by presence.
        return (getOnPhotoClick() == null) == (that.getOnPhotoClick() == null);
    }

    @Override
    public int hashCode() {
        // Fields are mixed with the multiplier 31 in the same order equals checks them, and
        // listeners add 1 or 0, so equal models hash alike. With superclass hash h, isGeoJson true
        // and every other field null, the result is h*31^8 + 31.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        result = 31 * result + (getImageName() != null ? getImageName().hashCode() : 0);
        result = 31 * result + (isGeoJson ? 1 : 0);
        result = 31 * result + (getOnPhotoClick() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The superclass text is appended after this model's own fields.
        return "PhotoItemModel_{" +
                "imageUrl=" + getImageUrl() +
                ", imageName=" + getImageName() +
                ", isGeoJson=" + isGeoJson +
                ", onPhotoClick=" + getOnPhotoClick() +
                "}" + super.toString();
    }
}
