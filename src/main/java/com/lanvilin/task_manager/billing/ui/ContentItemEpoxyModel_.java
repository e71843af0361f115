/*
 * Row model for one ContentItem. On top of ContentItemEpoxyModel, it adds optional bind, unbind
 * and visibility listeners and makes every setter return this model for chaining. Setters that
 * change state call onMutation first, which lets Epoxy catch changes made after the model was
 * added to a controller. handlePreBind and handlePostBind check that the state still matches what
 * was recorded at add time. equals and hashCode cover the base state, the content item and whether
 * each listener is set; Epoxy's diffing relies on them to decide whether a row must be rebound.
 */
package com.lanvilin.task_manager.billing.ui;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated file. Do not modify! 
 */
public class ContentItemEpoxyModel_ extends ContentItemEpoxyModel implements GeneratedModel<ContentItemEpoxyModel.ContentItemHolder>, ContentItemEpoxyModelBuilder {
  /**
   * Each listener is optional; while it is null, that event is not passed on.
   */
  private OnModelBoundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After super registers the model, debug validation records its current state, so the later
    // pre-bind and post-bind checks can compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ContentItemEpoxyModel.ContentItemHolder object, final int position) {
    // Fails if the state differs from what was recorded when the model was added, which catches
    // edits made between building the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ContentItemEpoxyModel.ContentItemHolder object, int position) {
    // The listener runs after the base bind, and the state is then checked again, so a bind step
    // or listener that changed the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ContentItemEpoxyModel_ onBind(OnModelBoundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener) {
    // onMutation runs before the assignment, so if it rejects the change, the field is left
    // untouched.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ContentItemEpoxyModel.ContentItemHolder object) {
    // The listener hears of the unbind only after the base class's unbind has run.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ContentItemEpoxyModel_ onUnbind(OnModelUnboundListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ContentItemEpoxyModel.ContentItemHolder object) {
    // Here the listener is told before the base class, whereas in bind and unbind it is told
    // after.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ContentItemEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final ContentItemEpoxyModel.ContentItemHolder object) {
    // Passes on the visible fractions and pixel sizes unchanged, before the base handler sees
    // them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ContentItemEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ContentItemEpoxyModel_, ContentItemEpoxyModel.ContentItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ contentItem(ContentItem contentItem) {
    onMutation();
    // Stored through the base class setter, so the value lives in ContentItemEpoxyModel, and
    // equals, hashCode and toString read it back with getContentItem.
    super.setContentItem(contentItem);
    return this;
  }

  public ContentItem contentItem() {
    return super.getContentItem();
  }

  @Override
  public ContentItemEpoxyModel_ id(long id) {
    // This and the following overrides leave the work to the base class and only narrow the return
    // type to ContentItemEpoxyModel_, so chained calls keep this model's own setters.
    super.id(id);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ContentItemEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ContentItemEpoxyModel.ContentItemHolder createNewHolder() {
    // Gives Epoxy a new, empty holder each time it needs one for this model.
    return new ContentItemEpoxyModel.ContentItemHolder();
  }

  @Override
  public ContentItemEpoxyModel_ reset() {
    // The listeners belong to this subclass, so they are cleared here before super.reset handles
    // the base state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ContentItemEpoxyModel_)) {
      return false;
    }
    // The base comparison runs first, and this class's own fields are compared only if it passes.
    if (!super.equals(o)) {
      return false;
    }
    ContentItemEpoxyModel_ that = (ContentItemEpoxyModel_) o;
    // Listeners count only by whether they are set, so two models with different non-null
    // listeners are still equal, and swapping a listener alone does not make Epoxy rebind the row.
    if (((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    // Two null content items count as equal; otherwise ContentItem.equals decides.
    if ((super.getContentItem() != null ? !super.getContentItem().equals(that.getContentItem()) : that.getContentItem() != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not, so models that are equal also hash
    // alike; for example, with only the bind listener set, this step gives 31 times the base hash
    // plus 1.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (super.getContentItem() != null ? super.getContentItem().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the content item first and then appends the base class's description.
    return "ContentItemEpoxyModel_{" +
        "contentItem=" + super.getContentItem() +
        "}" + super.toString();
  }
}
