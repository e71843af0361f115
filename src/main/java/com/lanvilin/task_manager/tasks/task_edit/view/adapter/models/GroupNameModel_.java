/*
 * A list row for Epoxy that carries a group name and two split flags, bound to GroupNameHolder and
 * inflated from R.layout.task_edit_group. Each fluent setter calls onMutation() first, so Epoxy
 * can flag a change made after the model was added to a controller. addTo records the model's
 * hash, and the pre-bind and post-bind hooks compare against it. For that reason equals and
 * hashCode include every property, and they count the four optional listeners only by whether each
 * is null.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.GroupNameHolder;
import com.alvorix.lanvilin.R;

/**
 * Generated file. Do not modify! 
 */
public class GroupNameModel_ extends GroupNameModel implements GeneratedModel<GroupNameHolder>, GroupNameModelBuilder {
  /**
   * These optional callbacks stay null until set and are cleared by reset. Only their presence
   * counts in equals and hashCode, so replacing one lambda with another does not change equality.
   */
  private OnModelBoundListener<GroupNameModel_, GroupNameHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<GroupNameModel_, GroupNameHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<GroupNameModel_, GroupNameHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<GroupNameModel_, GroupNameHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after super.addTo. With debug validation on, it records the hash that
    // handlePreBind and handlePostBind later check.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_, final GroupNameHolder holder,
      final int position) {
    // When debug validation is on, this throws if a property changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final GroupNameHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // The check runs after the bound listener, so a listener that changes the model is caught too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GroupNameModel_ onBind(
      OnModelBoundListener<GroupNameModel_, GroupNameHolder> listener) {
    // Whether a listener is present feeds hashCode, so setting one is treated as a mutation like
    // any data setter.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(GroupNameHolder holder) {
    // The base unbind runs before the listener.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public GroupNameModel_ onUnbind(
      OnModelUnboundListener<GroupNameModel_, GroupNameHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GroupNameHolder holder) {
    // The listener runs before the base model, the reverse of unbind's order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public GroupNameModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GroupNameModel_, GroupNameHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GroupNameHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public GroupNameModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GroupNameModel_, GroupNameHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public GroupNameModel_ groupName(String groupName) {
    onMutation();
    // The name goes through the base setter, while the two flags below are written directly to
    // inherited fields.
    super.setGroupName(groupName);
    return this;
  }

  /**
   * This no-argument overload only reads the value back and does not mutate.
   */
  public String groupName() {
    return super.getGroupName();
  }

  @Override
  public GroupNameModel_ showTopSplit(boolean showTopSplit) {
    // The flag is stored directly and compared by value, so toggling it changes equals and
    // hashCode.
    onMutation();
    this.showTopSplit = showTopSplit;
    return this;
  }

  public boolean showTopSplit() {
    return this.showTopSplit;
  }

  @Override
  public GroupNameModel_ showBottomSplit(boolean showBottomSplit) {
    onMutation();
    this.showBottomSplit = showBottomSplit;
    return this;
  }

  public boolean showBottomSplit() {
    return this.showBottomSplit;
  }

  /**
   * The id, layout, span and visibility overrides only narrow the return type for chaining and
   * leave any checks to the base model.
   */
  @Override
  public GroupNameModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GroupNameModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GroupNameModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GroupNameModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GroupNameModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public GroupNameModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GroupNameModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GroupNameModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public GroupNameModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GroupNameModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GroupNameModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GroupNameHolder createNewHolder() {
    return new GroupNameHolder();
  }

  @Override
  public GroupNameModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // reset sets the group name to an empty string rather than null, and sets both split flags to
    // false.
    super.setGroupName("");
    this.showTopSplit = false;
    this.showBottomSplit = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GroupNameModel_)) return false;
    // The base state, including id, must match before the properties added here are compared.
    if (!super.equals(o)) return false;
    GroupNameModel_ that = (GroupNameModel_) o;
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
    // This is a null-safe name comparison: two null names are equal, but null and non-null are
    // not.
    if (getGroupName() != null ? !getGroupName().equals(that.getGroupName()) : that.getGroupName() != null) {
      return false;
    }
    if (showTopSplit != that.showTopSplit) {
      return false;
    }
    if (showBottomSplit != that.showBottomSplit) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Terms are folded in as 31 * result + value in the same order as equals. showTopSplit is
    // folded in second to last and is multiplied by 31 once more. So toggling it moves the hash by
    // 31, while toggling showBottomSplit moves it by 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getGroupName() != null ? getGroupName().hashCode() : 0);
    result = 31 * result + (showTopSplit ? 1 : 0);
    result = 31 * result + (showBottomSplit ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The string lists the name and both flags, then appends the base model's string.
    return "GroupNameModel_{"
        + "groupName=" + getGroupName()
        + ", showTopSplit=" + showTopSplit
        + ", showBottomSplit=" + showBottomSplit
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when layout() was not given one.
    return R.layout.task_edit_group;
  }
}
