/*
 * Describes one FieldCarousel row for an EpoxyController: the carousel's settings and its child
 * models. It builds the view in code and writes the settings into the view when bound. A BitSet
 * records which attributes were set. Padding has three forms that exclude each other (resource,
 * dp, Padding object), and so do the item count settings (numViewsToShowOnScreen and
 * initialPrefetchItemCount); each setter clears its rivals and resets their fields to defaults.
 * bind(object) applies every setting, while bind(object, previousModel) writes only what differs
 * from the model last bound to the view. Every setter calls onMutation before storing its value.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.ViewGroup;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;
import java.util.List;

/**
 * A Carousel that holds a list of models as its items.
 */
public class FieldCarouselModel_ extends EpoxyModel<FieldCarousel>
        implements GeneratedModel<FieldCarousel>, FieldCarouselModelBuilder {
    /**
     * equals and hashCode check listeners only for being null or set. Replacing one bound listener
     * with another therefore does not make two models differ.
     */
    private OnModelBoundListener<FieldCarouselModel_, FieldCarousel> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<FieldCarouselModel_, FieldCarousel> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<FieldCarouselModel_, FieldCarousel> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<FieldCarouselModel_, FieldCarousel> onModelVisibilityChangedListener_epoxyGeneratedModel;
    // Bits: 0 hasFixedSize, 1 numViewsToShowOnScreen, 2 initialPrefetchItemCount,
    // 3 paddingRes, 4 paddingDp, 5 padding, 6 models
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(7);
    /**
     * These defaults are what reset restores and what bind writes for an attribute that was never
     * set. If no padding form is set, bind passes the paddingDp default of -1 to setPaddingDp.
     */
    private boolean hasFixedSize_boolean = false;
    private float numViewsToShowOnScreen_float = 0F;
    private int initialPrefetchItemCount_int = 0;
    private int paddingRes_int = 0;
    private int paddingDp_int = -1;
    private Carousel.Padding padding_Carousel$Padding = null;
    /**
     * This value is required: addTo throws when models was never set, and bind always hands it to
     * the view.
     */
    private List<? extends EpoxyModel<?>> models;

    /**
     * Each id overload passes its keys to EpoxyModel and returns this, so the setters can be
     * chained.
     */
    @Override
    public FieldCarouselModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FieldCarouselModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public FieldCarouselModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public FieldCarouselModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public FieldCarouselModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public FieldCarouselModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * A layout resource is refused, because buildView always creates the view in code.
     */
    @Override
    public FieldCarouselModel_ layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public FieldCarouselModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public FieldCarouselModel_ show() {
        super.show();
        return this;
    }

    @Override
    public FieldCarouselModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public FieldCarouselModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected FieldCarousel buildView(ViewGroup parent) {
        // The carousel fills the parent's width and wraps its content's height. The layout params
        // are set here because no inflation supplies them.
        FieldCarousel v = new FieldCarousel(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePreBind(final EpoxyViewHolder holder, final FieldCarousel object, final int position) {
        // The model is checked against the state it had when it was added to the controller, and
        // the check fails with this message if a setter ran since then.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePostBind(final FieldCarousel object, int position) {
        // The bound listener runs after the view was filled. The second check then catches a
        // listener that changed the model while it was being bound.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bind(final FieldCarousel object) {
        super.bind(object);
        // The padding resource is checked first, then dp, then the Padding object. Because each
        // setter clears the other two bits, at most one is set. For example, paddingDp(8) sets bit
        // 4 and clears bits 3 and 5, so bind calls setPaddingDp(8). When no bit is set, the
        // default dp of -1 is written.
        if (this.assignedAttributes_epoxyGeneratedModel.get(3)) {
            object.setPaddingRes(paddingRes_int);
        } else {
            if (this.assignedAttributes_epoxyGeneratedModel.get(4)) {
                object.setPaddingDp(paddingDp_int);
            } else {
                if (this.assignedAttributes_epoxyGeneratedModel.get(5)) {
                    object.setPadding(padding_Carousel$Padding);
                } else {
                    object.setPaddingDp(paddingDp_int);
                }
            }
        }
        // hasFixedSize is written on every full bind, whatever bit 0 holds.
        object.setHasFixedSize(hasFixedSize_boolean);
        // A set numViewsToShowOnScreen wins, then a set initialPrefetchItemCount. When neither was
        // set, setNumViewsToShowOnScreen receives its default of 0F.
        if (this.assignedAttributes_epoxyGeneratedModel.get(1)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
        } else {
            if (this.assignedAttributes_epoxyGeneratedModel.get(2)) {
                object.setInitialPrefetchItemCount(initialPrefetchItemCount_int);
            } else {
                object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
            }
        }
        object.setModels(models);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bind(final FieldCarousel object, EpoxyModel previousModel) {
        // A view last bound by another kind of model gets a full bind, because nothing can be
        // compared with it.
        if (!(previousModel instanceof FieldCarouselModel_)) {
            bind(object);
            return;
        }
        FieldCarouselModel_ that = (FieldCarouselModel_) previousModel;
        super.bind(object);
        // When only this model uses a padding form, it is written unconditionally on a form change
        // only for the Padding object. The resource and dp values are compared directly, so equal
        // numbers under different forms are not rewritten.
        if (this.assignedAttributes_epoxyGeneratedModel.get(3)) {
            if (paddingRes_int != that.paddingRes_int) {
                object.setPaddingRes(paddingRes_int);
            }
        } else {
            if (this.assignedAttributes_epoxyGeneratedModel.get(4)) {
                if (paddingDp_int != that.paddingDp_int) {
                    object.setPaddingDp(paddingDp_int);
                }
            } else {
                if (this.assignedAttributes_epoxyGeneratedModel.get(5)) {
                    // A Padding object is compared with equals only when the previous model also
                    // used that form. Otherwise it is written, because the view holds padding of
                    // another form.
                    if (that.assignedAttributes_epoxyGeneratedModel.get(5)) {
                        if (!(padding_Carousel$Padding != null ? padding_Carousel$Padding.equals(that.padding_Carousel$Padding) : that.padding_Carousel$Padding == null)) {
                            object.setPadding(padding_Carousel$Padding);
                        }
                    } else {
                        object.setPadding(padding_Carousel$Padding);
                    }
                } else {
                    // When this model set no padding, the default dp is written only if the
                    // previous model had set one. If neither set any, the view already holds the
                    // default.
                    if (that.assignedAttributes_epoxyGeneratedModel.get(3) || that.assignedAttributes_epoxyGeneratedModel.get(4) || that.assignedAttributes_epoxyGeneratedModel.get(5)) {
                        object.setPaddingDp(paddingDp_int);
                    }
                }
            }
        }
        // The hasFixedSize value is written only when it differs from the previous model's value.
        if (hasFixedSize_boolean != that.hasFixedSize_boolean) {
            object.setHasFixedSize(hasFixedSize_boolean);
        }
        if (this.assignedAttributes_epoxyGeneratedModel.get(1)) {
            // Float.compare is used, so a repeated NaN counts as unchanged, and 0.0f and -0.0f
            // count as different.
            if (Float.compare(that.numViewsToShowOnScreen_float, numViewsToShowOnScreen_float) != 0) {
                object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
            }
        } else {
            if (this.assignedAttributes_epoxyGeneratedModel.get(2)) {
                if (initialPrefetchItemCount_int != that.initialPrefetchItemCount_int) {
                    object.setInitialPrefetchItemCount(initialPrefetchItemCount_int);
                }
            } else {
                // When neither count setting was set here, the default is written only if the
                // previous model had set one of them.
                if (that.assignedAttributes_epoxyGeneratedModel.get(1) || that.assignedAttributes_epoxyGeneratedModel.get(2)) {
                    object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
                }
            }
        }
        // Child models are compared with List.equals, so a list equal to the previous one is not
        // handed to the view again.
        if (!(models != null ? models.equals(that.models) : that.models == null)) {
            object.setModels(models);
        }
    }

    @Override
    public void unbind(FieldCarousel object) {
        // The unbound listener sees the view before clear() empties it of the child models.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.clear();
    }

    @Override
    public FieldCarouselModel_ onBind(OnModelBoundListener<FieldCarouselModel_, FieldCarousel> listener) {
        // onMutation runs before the value is stored, so a change made after the model was added
        // is reported before it can take effect.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public FieldCarouselModel_ onUnbind(OnModelUnboundListener<FieldCarouselModel_, FieldCarousel> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public FieldCarouselModel_ onVisibilityChanged(OnModelVisibilityChangedListener<FieldCarouselModel_, FieldCarousel> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public FieldCarouselModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FieldCarouselModel_, FieldCarousel> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, FieldCarousel object) {
        // The model's own listener runs before the base handling of the visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, FieldCarousel object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object,
                    percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public FieldCarouselModel_ hasFixedSize(boolean hasFixedSize) {
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.hasFixedSize_boolean = hasFixedSize;
        return this;
    }

    public boolean hasFixedSize() {
        return hasFixedSize_boolean;
    }

    @Override
    public FieldCarouselModel_ numViewsToShowOnScreen(float numViewsToShowOnScreen) {
        // Setting the visible count clears the prefetch count. For example,
        // initialPrefetchItemCount(4) followed by numViewsToShowOnScreen(2.5f) leaves bit 1 set,
        // bit 2 clear and the count 0, so bind writes only 2.5f.
        assignedAttributes_epoxyGeneratedModel.set(1);
        assignedAttributes_epoxyGeneratedModel.clear(2);
        this.initialPrefetchItemCount_int = 0;
        onMutation();
        this.numViewsToShowOnScreen_float = numViewsToShowOnScreen;
        return this;
    }

    public float numViewsToShowOnScreenFloat() {
        return numViewsToShowOnScreen_float;
    }

    @Override
    public FieldCarouselModel_ initialPrefetchItemCount(int initialPrefetchItemCount) {
        // The reverse also holds: setting the prefetch count clears bit 1 and sets the visible
        // count to 0F.
        assignedAttributes_epoxyGeneratedModel.set(2);
        assignedAttributes_epoxyGeneratedModel.clear(1);
        this.numViewsToShowOnScreen_float = 0F;
        onMutation();
        this.initialPrefetchItemCount_int = initialPrefetchItemCount;
        return this;
    }

    public int initialPrefetchItemCountInt() {
        return initialPrefetchItemCount_int;
    }

    @Override
    public FieldCarouselModel_ paddingRes(int paddingRes) {
        // Choosing the resource form clears the dp form (back to -1) and the Padding object (back
        // to null), so bind sees one form only.
        assignedAttributes_epoxyGeneratedModel.set(3);
        assignedAttributes_epoxyGeneratedModel.clear(4);
        paddingDp_int = -1;
        assignedAttributes_epoxyGeneratedModel.clear(5);
        padding_Carousel$Padding = null;
        onMutation();
        this.paddingRes_int = paddingRes;
        return this;
    }

    public int paddingResInt() {
        return paddingRes_int;
    }

    @Override
    public FieldCarouselModel_ paddingDp(int paddingDp) {
        assignedAttributes_epoxyGeneratedModel.set(4);
        assignedAttributes_epoxyGeneratedModel.clear(3);
        paddingRes_int = 0;
        assignedAttributes_epoxyGeneratedModel.clear(5);
        padding_Carousel$Padding = null;
        onMutation();
        this.paddingDp_int = paddingDp;
        return this;
    }

    public int paddingDpInt() {
        return paddingDp_int;
    }

    @Override
    public FieldCarouselModel_ padding(Carousel.Padding padding) {
        assignedAttributes_epoxyGeneratedModel.set(5);
        assignedAttributes_epoxyGeneratedModel.clear(3);
        paddingRes_int = 0;
        assignedAttributes_epoxyGeneratedModel.clear(4);
        paddingDp_int = -1;
        onMutation();
        this.padding_Carousel$Padding = padding;
        return this;
    }

    public Carousel.Padding paddingPadding() {
        return padding_Carousel$Padding;
    }

    @Override
    public FieldCarouselModel_ models(List<? extends EpoxyModel<?>> models) {
        // A null list is rejected at once, but an empty list is accepted and counts as set.
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(6);
        onMutation();
        this.models = models;
        return this;
    }

    public List<? extends EpoxyModel<?>> models() {
        return models;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Returning spanCount makes the carousel take the full width of a grid, one whole row.
        return spanCount;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addTo(EpoxyController controller) {
        // The required check runs after the model has been added and validated, so a model without
        // child models fails inside addTo.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes_epoxyGeneratedModel.get(6)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    @Override
    public FieldCarouselModel_ reset() {
        // Listeners, assigned bits and every field go back to the defaults they had at
        // construction.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.assignedAttributes_epoxyGeneratedModel.clear();
        hasFixedSize_boolean = false;
        numViewsToShowOnScreen_float = 0F;
        initialPrefetchItemCount_int = 0;
        paddingRes_int = 0;
        paddingDp_int = -1;
        padding_Carousel$Padding = null;
        models = null;
        super.reset();
        return this;
    }

    @Override
    public boolean shouldSaveViewState() {
        // Returning true makes the view state of this model's view be saved and restored when the
        // view is reused.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FieldCarouselModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FieldCarouselModel_ that = (FieldCarouselModel_) o;
        // Listeners count only by presence, so a model with some bound listener equals one with a
        // different bound listener.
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
        if (hasFixedSize_boolean != that.hasFixedSize_boolean) {
            return false;
        }
        // Float.compare makes a NaN count as equal to itself here, which matches the check in
        // bind.
        if (Float.compare(that.numViewsToShowOnScreen_float, numViewsToShowOnScreen_float) != 0) {
            return false;
        }
        if (initialPrefetchItemCount_int != that.initialPrefetchItemCount_int) {
            return false;
        }
        if (paddingRes_int != that.paddingRes_int) {
            return false;
        }
        if (paddingDp_int != that.paddingDp_int) {
            return false;
        }
        if (padding_Carousel$Padding != null ? !padding_Carousel$Padding.equals(that.padding_Carousel$Padding)
                : that.padding_Carousel$Padding != null) {
            return false;
        }
        if (models != null ? !models.equals(that.models) : that.models != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (hasFixedSize_boolean ? 1 : 0);
        // +0.0f hashes to 0, while -0.0f hashes to its bits. This matches Float.compare in equals,
        // which treats the two as different.
        result = 31 * result + (numViewsToShowOnScreen_float != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen_float) : 0);
        result = 31 * result + initialPrefetchItemCount_int;
        result = 31 * result + paddingRes_int;
        result = 31 * result + paddingDp_int;
        result = 31 * result + (padding_Carousel$Padding != null ? padding_Carousel$Padding.hashCode() : 0);
        result = 31 * result + (models != null ? models.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The listeners and the assigned bits are not printed, only the stored values and the base
        // model's text.
        return "FieldCarouselModel_{" +
                "hasFixedSize_Boolean=" + hasFixedSize_boolean +
                ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_float +
                ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount_int +
                ", paddingRes_Int=" + paddingRes_int +
                ", paddingDp_Int=" + paddingDp_int +
                ", padding_Padding=" + padding_Carousel$Padding +
                ", models_List=" + models +
                "}" + super.toString();
    }
}
