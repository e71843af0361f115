/*
 * Concrete Epoxy model for one pick-list item, adding fluent setters, optional lifecycle listeners
 * and Epoxy's consistency checks on top of PickItemModel. Each setter calls onMutation before
 * writing the parent's field so Epoxy can detect changes made after the model was added to a
 * controller. Id, layout and visibility calls delegate to EpoxyModel and return this for chaining.
 * Binding runs handlePreBind, the bind itself, then handlePostBind, which notifies the bound
 * listener and rechecks the state. equals and hashCode compare data by value but listeners only by
 * whether they are set, which drives Epoxy's diffing.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models;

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
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.holder.PickItemHolder;
import com.alvorix.lanvilin.R;

public class PickItemModel_ extends PickItemModel implements GeneratedModel<PickItemHolder>, PickItemModelBuilder {
  /**
   * Optional per-model listeners, null meaning none; they count in equals and hashCode only as set
   * or unset.
   */
  private OnModelBoundListener<PickItemModel_, PickItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PickItemModel_, PickItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PickItemModel_, PickItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PickItemModel_, PickItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds itself to the controller, then runs Epoxy's add-time validation.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Before binding, fails if the model was changed after it was added to the controller.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PickItemHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the check, so a listener that mutates the model makes the check
   * fail with the during-bind message.
   */
  @Override
  public void handlePostBind(final PickItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PickItemModel_ onBind(
      OnModelBoundListener<PickItemModel_, PickItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The parent's unbind runs first, so its cleanup precedes the unbound listener.
   */
  @Override
  public void unbind(PickItemHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PickItemModel_ onUnbind(
      OnModelUnboundListener<PickItemModel_, PickItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener is notified before the parent; the visibility-changed override below uses the
   * same order.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, PickItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PickItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PickItemModel_, PickItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, PickItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  @Override
  public PickItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PickItemModel_, PickItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PickItemModel_ pickText(String pickText) {
    onMutation();
    super.setPickText(pickText);
    return this;
  }

  /**
   * No-argument overloads like this one read the parent's field back without marking a mutation.
   */
  public String pickText() {
    return super.getPickText();
  }

  @Override
  public PickItemModel_ pickImageRes(Integer pickImageRes) {
    onMutation();
    super.setPickImageRes(pickImageRes);
    return this;
  }

  public Integer pickImageRes() {
    return super.getPickImageRes();
  }

  @Override
  public PickItemModel_ pickBackgroundColor(Integer pickBackgroundColor) {
    onMutation();
    super.setPickBackgroundColor(pickBackgroundColor);
    return this;
  }

  public Integer pickBackgroundColor() {
    return super.getPickBackgroundColor();
  }

  @Override
  public PickItemModel_ pickImageColorRes(int pickImageColorRes) {
    onMutation();
    super.setPickImageColorRes(pickImageColorRes);
    return this;
  }

  public int pickImageColorRes() {
    return super.getPickImageColorRes();
  }

  /**
   * A model-aware listener is wrapped into a View.OnClickListener so the parent stores a single
   * type; null clears the handler instead of being wrapped.
   */
  @Override
  public PickItemModel_ onItemClick(
      OnModelClickListener<PickItemModel_, PickItemHolder> onItemClick) {
    onMutation();
    if (onItemClick == null) {
      super.setOnItemClick(null);
    } else {
      super.setOnItemClick(new WrappedEpoxyModelClickListener<>(onItemClick));
    }
    return this;
  }

  @Override
  public PickItemModel_ onItemClick(View.OnClickListener onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  /**
   * Id overloads delegate to EpoxyModel and only narrow the return type so chaining keeps the
   * concrete type.
   */
  @Override
  public PickItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PickItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PickItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PickItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PickItemModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PickItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PickItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PickItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The show and hide overloads likewise delegate and return this.
   */
  @Override
  public PickItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PickItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PickItemModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy calls this to create a fresh PickItemHolder for each new view.
   */
  @Override
  protected PickItemHolder createNewHolder() {
    return new PickItemHolder();
  }

  /**
   * Restores defaults: empty text, no image or background color, image color 0, no click handler
   * and no listeners, then lets EpoxyModel reset its own state. The fields are written through
   * super directly, so onMutation is not called here.
   */
  @Override
  public PickItemModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setPickText("");
    super.setPickImageRes(null);
    super.setPickBackgroundColor(null);
    super.setPickImageColorRes(0);
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  /**
   * Listeners and the click handler compare by presence only. Two models with text "A", image 1
   * and different non-null click handlers are equal, so Epoxy treats them as unchanged.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PickItemModel_)) {
      return false;
    }
    if (!super.equals(o)) return false;
    PickItemModel_ that = (PickItemModel_) o;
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
    // Text, image and background are nullable and compared null-safely; the image color is a
    // primitive compared with !=.
    if (getPickText() != null ? !getPickText().equals(that.getPickText()) : that.getPickText() != null) {
      return false;
    }
    if (getPickImageRes() != null ? !getPickImageRes().equals(that.getPickImageRes()) : that.getPickImageRes() != null) {
      return false;
    }
    if (getPickBackgroundColor() != null ? !getPickBackgroundColor().equals(that.getPickBackgroundColor()) : that.getPickBackgroundColor() != null) {
      return false;
    }
    if (getPickImageColorRes() != that.getPickImageColorRes()) {
      return false;
    }
    return (getOnItemClick() == null) == (that.getOnItemClick() == null);
  }

  /**
   * Mirrors equals: each listener and the click handler add 1 when set or 0 when not, so equal
   * models hash alike. Example: from super hash h with only the bound listener set, the first step
   * gives 31h+1.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getPickText() != null ? getPickText().hashCode() : 0);
    result = 31 * result + (getPickImageRes() != null ? getPickImageRes().hashCode() : 0);
    result = 31 * result + (getPickBackgroundColor() != null ? getPickBackgroundColor().hashCode() : 0);
    result = 31 * result + getPickImageColorRes();
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    return result;
  }

  /**
   * Lists the data fields, then appends EpoxyModel's string; the lifecycle listeners are left out.
   */
  @Override
  public String toString() {
    return "PickItemModel_{" +
        "pickText=" + getPickText() +
        ", pickImageRes=" + getPickImageRes() +
        ", pickBackgroundColor=" + getPickBackgroundColor() +
        ", pickImageColorRes=" + getPickImageColorRes() +
        ", onItemClick=" + getOnItemClick() +
        "}" + super.toString();
  }

  /**
   * Layout used when layout() is never called.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_pick;
  }
}
