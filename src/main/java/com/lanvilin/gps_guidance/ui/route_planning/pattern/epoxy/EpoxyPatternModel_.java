/*
 * Pattern-row model that a controller fills through chained setters, each calling onMutation()
 * first so that Epoxy's debug validation can reject changes made after the model was added. addTo
 * records the model for that validation, and the bind hooks check its state before and after
 * binding, so equals and hashCode define what counts as a change. The four optional listener
 * fields are dispatched from the bind, unbind and visibility callbacks. reset() returns every
 * property to a default so an instance can be reused.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.gps_guidance.nav.NavPattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EpoxyPatternModel_ extends EpoxyPatternModel implements GeneratedModel<EpoxyPatternModel.EpoxyPatternSelection>, EpoxyPatternModelBuilder {
  /**
   * Optional per-model listeners; each stays null until its setter runs, and every dispatch checks
   * for null first.
   */
  private OnModelBoundListener<EpoxyPatternModel_, EpoxyPatternSelection> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EpoxyPatternModel_, EpoxyPatternSelection> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EpoxyPatternModel_, EpoxyPatternSelection> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EpoxyPatternModel_, EpoxyPatternSelection> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds through the base class, then registers with addWithDebugValidation, whose recorded state
   * the later validateStateHasNotChangedSinceAdded calls are checked against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before any view binding; the message names the add-to-bind window, so a failure points at
   * code that changed the model between those two steps.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, EpoxyPatternSelection object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    
  }

  /**
   * The bound listener runs before the check, so a mutation made by the bind or by that listener
   * is caught here with the during-bind message.
   */
  @Override
  public void handlePostBind(final EpoxyPatternSelection object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * A listener counts as a mutation like any property, but equals and hashCode look only at
   * whether it is null, so swapping one non-null listener for another does not make the model
   * differ.
   */
  @Override
  public EpoxyPatternModel_ onBind(
      OnModelBoundListener<EpoxyPatternModel_, EpoxyPatternSelection> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  /**
   * The base class's unbind runs before the listener is told.
   */
  @Override
  public void unbind(EpoxyPatternSelection object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyPatternModel_ onUnbind(
      OnModelUnboundListener<EpoxyPatternModel_, EpoxyPatternSelection> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  /**
   * The listener is notified first and the base handler second, with visibilityState passed
   * through unchanged.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyPatternSelection object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyPatternModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyPatternModel_, EpoxyPatternSelection> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyPatternSelection object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyPatternModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyPatternModel_, EpoxyPatternSelection> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  /**
   * item is compared with NavPattern.equals rather than by null-ness, so rows showing equal
   * patterns with equal other values count as the same model.
   */
  @Override
  public EpoxyPatternModel_ item(NavPattern item) {
    onMutation();
    this.item = item;
    return this;
  }

  public NavPattern item() {
    return item;
  }

  /**
   * Callbacks are stored through the base class's setters; equals only checks them for null, so a
   * new lambda alone does not make two models unequal.
   */
  @Override
  public EpoxyPatternModel_ onItemClick(Function1<? super NavPattern, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super NavPattern, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public EpoxyPatternModel_ onUnAvailablePatternClick(
      Function1<? super NavPattern, Unit> onUnAvailablePatternClick) {
    onMutation();
    super.setOnUnAvailablePatternClick(onUnAvailablePatternClick);
    return this;
  }

  public Function1<? super NavPattern, Unit> onUnAvailablePatternClick() {
    return super.getOnUnAvailablePatternClick();
  }

  @Override
  public EpoxyPatternModel_ onItemInfoClick(
      Function1<? super NavPattern, Unit> onItemInfoClick) {
    onMutation();
    super.setOnItemInfoClick(onItemInfoClick);
    return this;
  }

  public Function1<? super NavPattern, Unit> onItemInfoClick() {
    return super.getOnItemInfoClick();
  }

  /**
   * Null clears the icon resource; non-null values are compared with Integer.equals, so two
   * separately boxed equal ids still match.
   */
  @Override
  public EpoxyPatternModel_ iconResId(Integer iconResId) {
    onMutation();
    super.setIconResId(iconResId);
    return this;
  }

  public Integer iconResId() {
    return super.getIconResId();
  }

  @Override
  public EpoxyPatternModel_ nameResId(Integer nameResId) {
    onMutation();
    super.setNameResId(nameResId);
    return this;
  }

  public Integer nameResId() {
    return super.getNameResId();
  }

  @Override
  public EpoxyPatternModel_ patternName(String patternName) {
    onMutation();
    super.setPatternName(patternName);
    return this;
  }

  public String patternName() {
    return super.getPatternName();
  }

  /**
   * The three flags are plain booleans compared directly in equals and folded in as 1 or 0 in
   * hashCode.
   */
  @Override
  public EpoxyPatternModel_ canNavigateWithPattern(boolean canNavigateWithPattern) {
    onMutation();
    this.canNavigateWithPattern = canNavigateWithPattern;
    return this;
  }

  public boolean canNavigateWithPattern() {
    return canNavigateWithPattern;
  }

  @Override
  public EpoxyPatternModel_ isEnabled(boolean isEnabled) {
    onMutation();
    this.isEnabled = isEnabled;
    return this;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  @Override
  public EpoxyPatternModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  /**
   * The id, layout, span and show/hide overrides only narrow the return type so chaining keeps
   * this class; they delegate to the base class without calling onMutation themselves.
   */
  @Override
  public EpoxyPatternModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyPatternModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyPatternModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyPatternModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyPatternModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyPatternModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyPatternModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Supplies a new EpoxyPatternSelection holder each time the base class asks for one.
   */
  @Override
  protected EpoxyPatternSelection createNewHolder() {
    return new EpoxyPatternSelection();
  }

  @Override
  public EpoxyPatternModel_ reset() {
    // Restores every property to its default. Listeners become null, callbacks no-ops, the name
    // empty and the three flags false, so a reused model carries nothing over from its previous
    // use.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.item = null;
    // The callbacks reset to no-op lambdas rather than null, so after a reset they still count as
    // present in equals and hashCode; the name resets to an empty string, which equals treats as
    // different from a null name.
    super.setOnItemClick(pattern -> Unit.INSTANCE);
    super.setOnUnAvailablePatternClick(pattern -> Unit.INSTANCE);
    super.setOnItemInfoClick(pattern -> Unit.INSTANCE);
    super.setIconResId(null);
    super.setNameResId(null);
    super.setPatternName("");
    this.canNavigateWithPattern = false;
    this.isEnabled = false;
    this.isSelected = false;
    // Base-class state is reset last, after every property declared here.
    super.reset();
    return this;
  }

  /**
   * Checks run from cheap identity and type tests to the base class and then to each property in
   * declaration order, returning false at the first difference.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
        return true;
    }
    if (!(o instanceof EpoxyPatternModel_)) {
        return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EpoxyPatternModel_ that = (EpoxyPatternModel_) o;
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
    // Two null items match; otherwise NavPattern.equals decides.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // The callbacks are compared by null-ness only, the same as the listeners above.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getOnUnAvailablePatternClick() == null) != (that.getOnUnAvailablePatternClick() == null)) {
      return false;
    }
    if ((getOnItemInfoClick() == null) != (that.getOnItemInfoClick() == null)) {
      return false;
    }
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
    if (isSelected != that.isSelected) {
      return false;
    }
    return true;
  }

  /**
   * Folds the same properties as equals in the same order using the multiplier 31. For example,
   * with super.hashCode() equal to 5 and a bound listener set, the first step gives 31*5 + 1 =
   * 156, and each later property multiplies by 31 before adding its own term.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getOnUnAvailablePatternClick() != null ? 1 : 0);
    result = 31 * result + (getOnItemInfoClick() != null ? 1 : 0);
    result = 31 * result + (getIconResId() != null ? getIconResId().hashCode() : 0);
    result = 31 * result + (getNameResId() != null ? getNameResId().hashCode() : 0);
    result = 31 * result + (getPatternName() != null ? getPatternName().hashCode() : 0);
    result = 31 * result + (canNavigateWithPattern ? 1 : 0);
    result = 31 * result + (isEnabled ? 1 : 0);
    result = 31 * result + (isSelected ? 1 : 0);
    return result;
  }

  /**
   * Leaves out the listeners and callbacks and appends the base class's string after the closing
   * brace.
   */
  @Override
  public String toString() {
    return "EpoxyPatternModel_{"
        + "item=" + item
        + ", iconResId=" + getIconResId()
        + ", nameResId=" + getNameResId()
        + ", patternName=" + getPatternName()
        + ", canNavigateWithPattern=" + canNavigateWithPattern
        + ", isEnabled=" + isEnabled
        + ", isSelected=" + isSelected
        + "}"
        + super.toString();
  }
}
