/*
 * Turns SelectPatternModelList into a chainable Epoxy model for one row of the pattern selection
 * list, shown with the fragment_select_pattern_item_list layout through a SelectPatternHolder.
 * Each setter calls onMutation before it writes, so Epoxy can spot changes made after the model
 * was added to a controller. The pre-bind and post-bind hooks run the same check. Optional bound,
 * unbound and visibility listeners are stored here and called around the superclass callbacks.
 * equals and hashCode compare data values in full but compare listeners only by whether they are
 * set, and Epoxy uses this to tell which rows changed.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

public class SelectPatternModelList_ extends SelectPatternModelList
    implements GeneratedModel<SelectPatternHolder>, SelectPatternModelListBuilder {
  /**
   * Each optional callback stays null until its matching setter sets it, and reset clears it
   * again. Only whether it is null counts in equals and hashCode.
   */
  private OnModelBoundListener<SelectPatternModelList_, SelectPatternHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectPatternModelList_, SelectPatternHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SelectPatternModelList_, SelectPatternHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SelectPatternModelList_, SelectPatternHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass registers the model with the controller first. addWithDebugValidation then
    // lets Epoxy's later checks compare the model against its state at this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * This observer method is invoked by the system right before bind is called.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final SelectPatternHolder dataBindingHolder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * This observer method is invoked by the system right after bind is called.
   */
  @Override
  public void handlePostBind(final SelectPatternHolder dataBindingHolder,
      final int position) {
    // The listener runs before the second check, so a listener that changes the model is caught by
    // that check too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, dataBindingHolder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectPatternModelList_ onBind(
      OnModelBoundListener<SelectPatternModelList_, SelectPatternHolder> listener) {
    // Setting a listener counts as a mutation like any data setter, because listener presence
    // takes part in equals and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SelectPatternHolder dataBindingHolder) {
    // The superclass unbind runs first, so the listener sees the holder only after the base model
    // has finished with it.
    super.unbind(dataBindingHolder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, dataBindingHolder);
    }
  }

  @Override
  public SelectPatternModelList_ onUnbind(
      OnModelUnboundListener<SelectPatternModelList_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SelectPatternHolder dataBindingHolder) {
    // Here the listener is called before the superclass hook, which is the reverse of the order in
    // unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBindingHolder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBindingHolder);
  }

  @Override
  public SelectPatternModelList_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectPatternModelList_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SelectPatternHolder dataBindingHolder) {
    // The four measurements are passed on unchanged, with the model and holder moved to the front
    // of the argument list.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBindingHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBindingHolder);
  }

  @Override
  public SelectPatternModelList_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectPatternModelList_, SelectPatternHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Nullable
  public Integer iconResId() {
    // Can return null, because both the setter and reset accept null for this value.
    return super.getIconResId();
  }

  @Override
  public SelectPatternModelList_ iconResId(@Nullable Integer iconResId) {
    // onMutation must run before the write so the change is recorded against a model that was
    // already added.
    onMutation();
    super.setIconResId(iconResId);
    return this;
  }

  @Nullable
  public Integer nameResId() {
    return super.getNameResId();
  }

  @Override
  public SelectPatternModelList_ nameResId(@Nullable Integer nameResId) {
    onMutation();
    super.setNameResId(nameResId);
    return this;
  }

  @Nullable
  public String patternName() {
    return super.getPatternName();
  }

  @Override
  public SelectPatternModelList_ patternName(@Nullable String patternName) {
    onMutation();
    super.setPatternName(patternName);
    return this;
  }

  /**
   * canNavigateWithPattern and isEnabled are read and written directly as superclass fields, not
   * through accessors.
   */
  public boolean canNavigateWithPattern() {
    return canNavigateWithPattern;
  }

  @Override
  public SelectPatternModelList_ canNavigateWithPattern(boolean canNavigateWithPattern) {
    onMutation();
    this.canNavigateWithPattern = canNavigateWithPattern;
    return this;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  @Override
  public SelectPatternModelList_ isEnabled(boolean isEnabled) {
    onMutation();
    this.isEnabled = isEnabled;
    return this;
  }

  public android.view.View.OnClickListener patternClick() {
    return super.getPatternClick();
  }

  @Override
  public SelectPatternModelList_ patternClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternClick_) {
    onMutation();
    // A null listener clears the click. Any other listener is wrapped so it can be stored as a
    // plain View.OnClickListener that the getter returns.
    if (patternClick_ == null) {
      super.setPatternClick(null);
    } else {
      super.setPatternClick(new WrappedEpoxyModelClickListener<>(patternClick_));
    }
    return this;
  }

  @Override
  public SelectPatternModelList_ patternClick(
      android.view.View.OnClickListener patternClick) {
    onMutation();
    // This overload stores the listener as given, with no wrapping. Passing null clears it.
    super.setPatternClick(patternClick);
    return this;
  }

  public android.view.View.OnClickListener patternInfoClick() {
    return super.getPatternInfoClick();
  }

  @Override
  public SelectPatternModelList_ patternInfoClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternInfoClick_) {
    onMutation();
    // Works the same way as patternClick: null clears the listener, and anything else is wrapped
    // before it is stored.
    if (patternInfoClick_ == null) {
      super.setPatternInfoClick(null);
    } else {
      super.setPatternInfoClick(new WrappedEpoxyModelClickListener<>(patternInfoClick_));
    }
    return this;
  }

  @Override
  public SelectPatternModelList_ patternInfoClick(
      android.view.View.OnClickListener patternInfoClick) {
    onMutation();
    super.setPatternInfoClick(patternInfoClick);
    return this;
  }

  public android.view.View.OnClickListener patternWarningClick() {
    return super.getPatternWarningClick();
  }

  @Override
  public SelectPatternModelList_ patternWarningClick(
      OnModelClickListener<SelectPatternModelList_, SelectPatternHolder> patternWarningClick_) {
    onMutation();
    // Same null-or-wrap rule as the other two click setters.
    if (patternWarningClick_ == null) {
      super.setPatternWarningClick(null);
    } else {
      super.setPatternWarningClick(new WrappedEpoxyModelClickListener<>(patternWarningClick_));
    }
    return this;
  }

  @Override
  public SelectPatternModelList_ patternWarningClick(
      android.view.View.OnClickListener patternWarningClick) {
    onMutation();
    super.setPatternWarningClick(patternWarningClick);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(long id) {
    // The id overloads only forward to EpoxyModel and narrow the return type for chaining. Unlike
    // the setters above, they do not call onMutation here.
    super.id(id);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(@Nullable CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SelectPatternModelList_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectPatternModelList_ layout(@LayoutRes int layoutRes) {
    // Replaces the layout that getDefaultLayout would otherwise supply.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectPatternModelList_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SelectPatternModelList_ show() {
    // The show and hide variants forward to the superclass visibility handling and return this
    // model so calls can be chained.
    super.show();
    return this;
  }

  @Override
  public SelectPatternModelList_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectPatternModelList_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SelectPatternHolder createNewHolder() {
    // Builds a new, empty holder for each view that Epoxy creates for this model.
    return new SelectPatternHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This is the layout used unless layout(...) has set another.
    return R.layout.fragment_select_pattern_item_list;
  }

  /**
   * Puts every field back to its default: null for references, an empty pattern name, false for
   * flags. Then the superclass resets its own state, so a reused model keeps no earlier listener
   * or value.
   */
  @Override
  public SelectPatternModelList_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setIconResId(null);
    super.setNameResId(null);
    // The pattern name resets to an empty string, not null, so after reset patternName() returns
    // "". In equals, "" and null count as different names.
    super.setPatternName("");
    this.canNavigateWithPattern = false;
    this.isEnabled = false;
    super.setPatternClick(null);
    super.setPatternInfoClick(null);
    super.setPatternWarningClick(null);
    // The superclass reset runs last, after every field here has been cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity gives a quick true. A different type gives false, and super.equals then compares
    // the base model's own state.
    if (o == this) return true;
    if (!(o instanceof SelectPatternModelList_)) {
      return false;
    }
    if (!super.equals(o)) return false;
    SelectPatternModelList_ that = (SelectPatternModelList_) o;
    // Listeners count only by presence. Two models with different non-null bound listeners are
    // still equal, so swapping one listener for another does not, on its own, mark the row as
    // changed.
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
    // A null-safe comparison: the values match when both are null or both are equal. For example,
    // icon 5 against null is unequal, and 5 against 5 is equal.
    if (getIconResId() != null ? !getIconResId().equals(that.getIconResId()) : that.getIconResId() != null) {
      return false;
    }
    if (getNameResId() != null ? !getNameResId().equals(that.getNameResId()) : that.getNameResId() != null) {
      return false;
    }
    if (getPatternName() != null ? !getPatternName().equals(that.getPatternName()) : that.getPatternName() != null) {
      return false;
    }
    // The boolean flags must match exactly.
    if (canNavigateWithPattern != that.canNavigateWithPattern) {
      return false;
    }
    if (isEnabled != that.isEnabled) {
      return false;
    }
    // The three click listeners are also compared only by whether they are set.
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
    // Built to match equals, so each listener adds only 1 or 0. For example, with only the bound
    // listener set and a superclass hash of h, the result after the first step is 31*h + 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null value adds 0, just as a null value matches another null in equals.
    result = 31 * result + (getIconResId() != null ? getIconResId().hashCode() : 0);
    result = 31 * result + (getNameResId() != null ? getNameResId().hashCode() : 0);
    result = 31 * result + (getPatternName() != null ? getPatternName().hashCode() : 0);
    // Each boolean adds 1 or 0, in the same field order that equals uses.
    result = 31 * result + (canNavigateWithPattern ? 1 : 0);
    result = 31 * result + (isEnabled ? 1 : 0);
    result = 31 * result + (getPatternClick() != null ? 1 : 0);
    result = 31 * result + (getPatternInfoClick() != null ? 1 : 0);
    result = 31 * result + (getPatternWarningClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the data fields and the three click listeners, but not the four bound and visibility
    // listeners, and then appends the superclass string.
    return "SelectPatternModelList_{"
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
}
