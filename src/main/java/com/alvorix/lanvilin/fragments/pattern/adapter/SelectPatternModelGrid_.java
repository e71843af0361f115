/*
 * Holds the data for one pattern tile in a grid of selectable patterns and exposes it through
 * chainable setters, each of which reports a mutation to the base model before storing the value.
 * Bind, unbind and visibility callbacks forward to optional listeners. The pre-bind and post-bind
 * hooks check that nothing changed between adding the model to a controller and binding it. The
 * grid layout resource is the default view. Equality and hashing look only at whether listeners
 * and click handlers are set, so diffing reacts to property values but not to swapped handlers.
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

/**
 * Implements the grid builder interface so callers can chain setters, each returning this concrete
 * type.
 */
public class SelectPatternModelGrid_ extends SelectPatternModelGrid implements GeneratedModel<SelectPatternHolder>, SelectPatternModelGridBuilder {
  /**
   * The four listener fields stay null until set through onBind, onUnbind,
   * onVisibilityStateChanged or onVisibilityChanged, and reset clears them back to null.
   */
  private OnModelBoundListener<SelectPatternModelGrid_, SelectPatternHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectPatternModelGrid_, SelectPatternHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SelectPatternModelGrid_, SelectPatternHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SelectPatternModelGrid_, SelectPatternHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SelectPatternModelGrid_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is registered with the controller first and then passed to addWithDebugValidation,
    // which gives the two bind hooks below a state to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder eph, SelectPatternHolder object,
      final int position) {
    // Runs before the view is populated and fails the bind if the model was changed after it was
    // added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SelectPatternHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes this model's
    // properties is reported as a change made during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectPatternModelGrid_ onBind(
      OnModelBoundListener<SelectPatternModelGrid_, SelectPatternHolder> listener) {
    // Setting a listener counts as a mutation, because whether it is null takes part in equals and
    // hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SelectPatternHolder object) {
    // The base unbind runs first, and the unbound listener is called after it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectPatternModelGrid_ onUnbind(
      OnModelUnboundListener<SelectPatternModelGrid_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SelectPatternHolder object) {
    // Unlike unbind, this notifies the listener before the base model handles the change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectPatternModelGrid_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectPatternModelGrid_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SelectPatternHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectPatternModelGrid_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectPatternModelGrid_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectPatternModelGrid_ iconResId(Integer iconResId) {
    // Every property setter calls onMutation before writing, so the base model can catch changes
    // made after the model was added to a controller.
    onMutation();
    super.setIconResId(iconResId);
    return this;
  }

  public Integer iconResId() {
    return super.getIconResId();
  }

  @Override
  public SelectPatternModelGrid_ nameResId(Integer nameResId) {
    onMutation();
    super.setNameResId(nameResId);
    return this;
  }

  public Integer nameResId() {
    return super.getNameResId();
  }

  @Override
  public SelectPatternModelGrid_ patternName(String patternName) {
    onMutation();
    super.setPatternName(patternName);
    return this;
  }

  public String patternName() {
    return super.getPatternName();
  }

  @Override
  public SelectPatternModelGrid_ canNavigateWithPattern(boolean canNavigateWithPattern) {
    onMutation();
    // canNavigateWithPattern and isEnabled are inherited fields written directly, while the other
    // properties go through the base setters.
    this.canNavigateWithPattern = canNavigateWithPattern;
    return this;
  }

  public boolean canNavigateWithPattern() {
    return canNavigateWithPattern;
  }

  @Override
  public SelectPatternModelGrid_ isEnabled(boolean isEnabled) {
    onMutation();
    this.isEnabled = isEnabled;
    return this;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  @Override
  public SelectPatternModelGrid_ patternClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternClick) {
    onMutation();
    // A null listener is stored as null rather than wrapped, so the model still counts as having
    // no click handler in equals and hashCode.
    if (patternClick == null) {
      super.setPatternClick(null);
    } else {
      // Wrapping adapts the model-aware listener into a plain View.OnClickListener that passes
      // this model and its holder to the callback.
      super.setPatternClick(new WrappedEpoxyModelClickListener<SelectPatternModelGrid_, SelectPatternHolder>(patternClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelGrid_ patternClick(View.OnClickListener patternClick) {
    onMutation();
    // This overload stores the plain listener as given, without wrapping.
    super.setPatternClick(patternClick);
    return this;
  }

  public View.OnClickListener patternClick() {
    return super.getPatternClick();
  }

  @Override
  public SelectPatternModelGrid_ patternInfoClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternInfoClick) {
    onMutation();
    if (patternInfoClick == null) {
      super.setPatternInfoClick(null);
    } else {
      super.setPatternInfoClick(new WrappedEpoxyModelClickListener<SelectPatternModelGrid_, SelectPatternHolder>(patternInfoClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelGrid_ patternInfoClick(View.OnClickListener patternInfoClick) {
    onMutation();
    super.setPatternInfoClick(patternInfoClick);
    return this;
  }

  public View.OnClickListener patternInfoClick() {
    return super.getPatternInfoClick();
  }

  @Override
  public SelectPatternModelGrid_ patternWarningClick(
      OnModelClickListener<SelectPatternModelGrid_, SelectPatternHolder> patternWarningClick) {
    onMutation();
    if (patternWarningClick == null) {
      super.setPatternWarningClick(null);
    } else {
      super.setPatternWarningClick(new WrappedEpoxyModelClickListener<SelectPatternModelGrid_, SelectPatternHolder>(patternWarningClick));
    }
    return this;
  }

  @Override
  public SelectPatternModelGrid_ patternWarningClick(View.OnClickListener patternWarningClick) {
    onMutation();
    super.setPatternWarningClick(patternWarningClick);
    return this;
  }

  public View.OnClickListener patternWarningClick() {
    return super.getPatternWarningClick();
  }

  @Override
  public SelectPatternModelGrid_ id(long id) {
    // The id, layout, span and visibility overrides only delegate to the base and narrow the
    // return type, so chained calls keep this class's setters available.
    super.id(id);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectPatternModelGrid_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectPatternModelGrid_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SelectPatternHolder createNewHolder() {
    // Each new view gets its own fresh holder.
    return new SelectPatternHolder();
  }

  /**
   * Returns every property to its default (nulls, an empty name and false) before the base reset,
   * so a reused instance carries nothing from earlier use.
   */
  @Override
  public SelectPatternModelGrid_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setIconResId(null);
    super.setNameResId(null);
    super.setPatternName("");
    canNavigateWithPattern = false;
    isEnabled = false;
    super.setPatternClick(null);
    super.setPatternInfoClick(null);
    super.setPatternWarningClick(null);
    // The base reset runs last, after this class's own properties are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SelectPatternModelGrid_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SelectPatternModelGrid_ that = (SelectPatternModelGrid_) o;
    // Listeners are compared only by whether each is set. For example, a model built with
    // onBind(a) equals one built with onBind(b) when everything else matches.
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
    // Resource ids and the name are compared by value, and null is equal only to null.
    if (getIconResId() != null ? !getIconResId().equals(that.getIconResId()) : that.getIconResId() != null) {
      return false;
    }
    if (getNameResId() != null ? !getNameResId().equals(that.getNameResId()) : that.getNameResId() != null) {
      return false;
    }
    if (getPatternName() != null ? !getPatternName().equals(that.getPatternName()) : that.getPatternName() != null) {
      return false;
    }
    if (canNavigateWithPattern != that.canNavigateWithPattern) {
      return false;
    }
    if (isEnabled != that.isEnabled) {
      return false;
    }
    // Click handlers get the same null-only comparison, so replacing one handler with another does
    // not make two models unequal.
    if ((getPatternClick() == null) != (that.getPatternClick() == null)) {
      return false;
    }
    if ((getPatternInfoClick() == null) != (that.getPatternInfoClick() == null)) {
      return false;
    }
    if ((getPatternWarningClick() == null) != (that.getPatternWarningClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, so a property added to one must be added to the other.
    // Example: two models that differ only in isEnabled get hashes that differ by 31^3 = 29791,
    // because three more terms are folded in after the isEnabled term.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getIconResId() != null ? getIconResId().hashCode() : 0);
    result = 31 * result + (getNameResId() != null ? getNameResId().hashCode() : 0);
    result = 31 * result + (getPatternName() != null ? getPatternName().hashCode() : 0);
    result = 31 * result + (canNavigateWithPattern ? 1 : 0);
    result = 31 * result + (isEnabled ? 1 : 0);
    result = 31 * result + (getPatternClick() != null ? 1 : 0);
    result = 31 * result + (getPatternInfoClick() != null ? 1 : 0);
    result = 31 * result + (getPatternWarningClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the properties and click handlers but leaves out the four listener fields, then
    // appends the base string.
    return "SelectPatternModelGrid_{"
        + "iconResId=" + getIconResId()
        + ", nameResId=" + getNameResId()
        + ", patternName=" + getPatternName()
        + ", canNavigateWithPattern=" + canNavigateWithPattern
        + ", isEnabled=" + isEnabled
        + ", patternClick=" + getPatternClick()
        + ", patternInfoClick=" + getPatternInfoClick()
        + ", patternWarningClick=" + getPatternWarningClick()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the view when layout(int) has not set a different one.
    return R.layout.fragment_select_pattern_item_grid;
  }
}
