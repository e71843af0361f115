/*
 * A list-row model for one installation profile, which the list controller diffs by equals and
 * hashCode. Fluent setters record the item, three click callbacks and three flags on the parent
 * model, and each calls onMutation first so the base model can catch changes made after the model
 * was added to a controller. Four optional lifecycle listeners are kept here and are called around
 * the parent's bind, unbind and visibility callbacks. Equality compares the item by value and the
 * flags directly, but callbacks and listeners only by whether they are null. Replacing one
 * non-null lambda with another therefore does not make the row count as changed.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy model for {@link EpoxyProfileModel} with builder setters and bind/visibility hooks.
 */
public class EpoxyProfileModel_ extends EpoxyProfileModel
    implements GeneratedModel<EpoxyProfileModel.EpoxyProfileHolder>, EpoxyProfileModelBuilder {
  /**
   * Set by onBind and called from handlePostBind once the row has been bound; null means no hook.
   */
  private OnModelBoundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Set by onUnbind and called in unbind only after the parent's own unbind has finished.
   */
  private OnModelUnboundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Set by onVisibilityStateChanged(listener) and called before the parent's handler, not after
   * it.
   */
  private OnModelVisibilityStateChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Set by onVisibilityChanged(listener) and called with the same four measurements that are then
   * passed to the parent.
   */
  private OnModelVisibilityChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent registers the model first, and only then is debug validation set up, so later
    // binds can check the model against its state when it was added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final EpoxyProfileHolder object, final int position) {
    // Runs before any view binding and fails with this message if a setter was used after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyProfileHolder object,
      int position) {
    // The listener runs before the second check, so a listener that changes the model during bind
    // is reported too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyProfileModel_ onBind(
      OnModelBoundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation comes before the assignment, so a model that is already frozen is caught before
    // its state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(EpoxyProfileHolder object) {
    // Parent cleanup runs first, so the listener sees the holder after the base unbind.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyProfileModel_ onUnbind(
      OnModelUnboundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      EpoxyProfileHolder object) {
    // The hook order is the reverse of unbind: the listener runs first and the parent afterwards.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyProfileModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyProfileHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyProfileModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public EpoxyProfileModel_ item(ASBInstallationEntity item) {
    // The item is written straight to the inherited field, while every other property goes through
    // a parent setter.
    onMutation();
    this.item = item;
    return this;
  }

  /**
   * Plain getters like this one do not call onMutation, so they are allowed at any time.
   */
  public ASBInstallationEntity item() {
    return item;
  }

  @Override
  public EpoxyProfileModel_ onItemClick(Function1<? super ASBInstallationEntity, Unit> onItemClick) {
    onMutation();
    // The callback is stored on the parent model, which is where the bound views look for it.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super ASBInstallationEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public EpoxyProfileModel_ onEditClick(Function1<? super ASBInstallationEntity, Unit> onEditClick) {
    onMutation();
    super.setOnEditClick(onEditClick);
    return this;
  }

  public Function1<? super ASBInstallationEntity, Unit> onEditClick() {
    return super.getOnEditClick();
  }

  @Override
  public EpoxyProfileModel_ onRemoveClick(
      Function1<? super ASBInstallationEntity, Unit> onRemoveClick) {
    onMutation();
    super.setOnRemoveClick(onRemoveClick);
    return this;
  }

  public Function1<? super ASBInstallationEntity, Unit> onRemoveClick() {
    return super.getOnRemoveClick();
  }

  @Override
  public EpoxyProfileModel_ deleteAllowed(boolean deleteAllowed) {
    onMutation();
    // With deleteAllowed false, the parent model decides how the remove action is shown; this
    // setter only records the flag.
    super.setDeleteAllowed(deleteAllowed);
    return this;
  }

  public boolean deleteAllowed() {
    return super.getDeleteAllowed();
  }

  @Override
  public EpoxyProfileModel_ showActiveStatus(boolean showActiveStatus) {
    onMutation();
    super.setShowActiveStatus(showActiveStatus);
    return this;
  }

  public boolean showActiveStatus() {
    return super.getShowActiveStatus();
  }

  @Override
  public EpoxyProfileModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public EpoxyProfileModel_ id(long id) {
    // The id, layout and span setters hand their values to the base model and only narrow the
    // return type, so chained calls keep this type.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyProfileModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyProfileModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyProfileModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * show and hide also delegate, and they return this type so that builder chains keep working.
   */
  @Override
  public EpoxyProfileModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyProfileModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyProfileModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyProfileHolder createNewHolder() {
    // Each new view gets its own fresh holder, so holders are never shared between rows.
    return new EpoxyProfileHolder();
  }

  /**
   * Returns every property of this type to its default (no item, no-op callbacks, all flags false)
   * before the base reset. A property added later must also be cleared here, or it would survive
   * reuse and affect equals.
   */
  @Override
  public EpoxyProfileModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.item = null;
    // Callbacks are reset to lambdas that do nothing rather than to null, so after reset
    // getOnItemClick() is non-null and equals treats it the same as any callback that was set.
    super.setOnItemClick(installation -> Unit.INSTANCE);
    super.setOnEditClick(installation -> Unit.INSTANCE);
    super.setOnRemoveClick(installation -> Unit.INSTANCE);
    super.setDeleteAllowed(false);
    super.setShowActiveStatus(false);
    super.setSelected(false);
    // The parent's reset runs last, after this type's properties are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any other model type is never equal, even if it has the same item.
    if (!(o instanceof EpoxyProfileModel_)) {
      return false;
    }
    // Parent state such as the id and layout must match before the fields of this type are
    // compared.
    if (!super.equals(o)) {
      return false;
    }
    EpoxyProfileModel_ that = (EpoxyProfileModel_) o;
    // For listeners only presence counts: a model with a hook and one without differ, but two
    // different hooks are equal.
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
    // The item is compared with its own equals; two null items are equal, and a null item never
    // equals a non-null one.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // Callbacks are compared by presence only, so after reset both sides hold no-op lambdas and
    // pass this check.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getOnEditClick() == null) != (that.getOnEditClick() == null)) {
      return false;
    }
    if ((getOnRemoveClick() == null) != (that.getOnRemoveClick() == null)) {
      return false;
    }
    if (getDeleteAllowed() != that.getDeleteAllowed()) {
      return false;
    }
    if (getShowActiveStatus() != that.getShowActiveStatus()) {
      return false;
    }
    return getSelected() == that.getSelected();
  }

  @Override
  public int hashCode() {
    // hashCode covers the same properties in the same way as equals, so equal models always hash
    // the same. For example, two models that differ only in selected give hashes that differ by
    // exactly 1, because that flag adds 1 or 0 in the last step.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getOnEditClick() != null ? 1 : 0);
    result = 31 * result + (getOnRemoveClick() != null ? 1 : 0);
    result = 31 * result + (getDeleteAllowed() ? 1 : 0);
    result = 31 * result + (getShowActiveStatus() ? 1 : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the item and the three flags are printed; callbacks and listeners are left out, and the
    // parent's description is appended at the end.
    return "EpoxyProfileModel_{"
        + "item=" + item
        + ", deleteAllowed=" + getDeleteAllowed()
        + ", showActiveStatus=" + getShowActiveStatus()
        + ", selected=" + getSelected()
        + "}" + super.toString();
  }
}
