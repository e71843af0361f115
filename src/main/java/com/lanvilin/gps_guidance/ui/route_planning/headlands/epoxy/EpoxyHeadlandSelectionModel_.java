/*
 * Describes one selectable headland row for an Epoxy list. It holds a FieldHeadLand item, an
 * item-click function, a menu-click listener, route-selected and route-enabled flags, and optional
 * lifecycle listeners. Each chained setter calls onMutation before it writes, then returns this.
 * The bind hooks run the optional listeners and check that the model's state has not changed since
 * it was added to a controller. equals and hashCode compare the item and the flags, but compare
 * callbacks only by whether they are set, so the controller's diffing rebinds a row only when its
 * data or flags change.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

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
import com.lanvilin.domain.entity.headland.FieldHeadLand;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EpoxyHeadlandSelectionModel_ extends EpoxyHeadlandSelectionModel
    implements GeneratedModel<EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder>, EpoxyHeadlandSelectionModelBuilder {
  /**
   * Each of the four lifecycle listeners is null until set and is reset to null. equals and
   * hashCode look only at whether it is null, never at which listener it is.
   */
  private OnModelBoundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> onModelBoundListener;

  private OnModelUnboundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after super.addTo. In Epoxy this records the model's state at add time, which the
    // later validateStateHasNotChangedSinceAdded calls compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EpoxyHeadlandHolder object,
      final int position) {
    // Runs before the view is bound. It fails if setters changed the model after it was added,
    // because the state it rebinds from would no longer match the state the controller diffed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyHeadlandHolder object, int position) {
    if (onModelBoundListener != null) {
      // The bound listener runs before the check below, so a listener that mutates the model
      // during bind is caught by that check.
      onModelBoundListener.onModelBound(this, object, position);
    }
      validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onBind(
      OnModelBoundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> onModelBoundListener) {
    // In Epoxy, onMutation rejects a change once the model is added to a controller. That is why
    // every property setter here calls it before writing.
    onMutation();
    this.onModelBoundListener = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(EpoxyHeadlandHolder object) {
    super.unbind(object);
    // The unbound listener fires only after the base unbind has finished with the holder.
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onUnbind(
      OnModelUnboundListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyHeadlandHolder object) {
    if (onModelVisibilityStateChangedListener != null) {
      // The user listener sees the new visibility state before the base model handles it.
      // onVisibilityChanged below keeps the same order.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyHeadlandHolder object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ item(FieldHeadLand item) {
    onMutation();
    // Writes the inherited item field directly. A null item is allowed and is what reset leaves
    // behind.
    this.item = item;
    return this;
  }

  public FieldHeadLand item() {
    return item;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ onItemClick(Function1<? super FieldHeadLand, Unit> onItemClick) {
    onMutation();
    // The function receives the clicked FieldHeadLand. reset replaces it with a no-op rather than
    // null, so after reset it always counts as set in equals.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super FieldHeadLand, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ menuClick(
      OnModelClickListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder> menuClick) {
    onMutation();
    // Null clears the menu listener. Otherwise the typed listener is wrapped so it can be stored
    // as a plain View.OnClickListener while still receiving this model and its holder.
    if (menuClick == null) {
      super.setMenuClick(null);
    } else {
      super.setMenuClick(new WrappedEpoxyModelClickListener<EpoxyHeadlandSelectionModel_, EpoxyHeadlandHolder>(menuClick));
    }
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ menuClick(View.OnClickListener menuClick) {
    onMutation();
    // This overload writes the same property as the typed one, so whichever of the two is called
    // last wins.
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return super.getMenuClick();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ routeSelected(boolean routeSelected) {
    onMutation();
    // Changing either route flag makes equals return false against the previous model, so the
    // controller rebinds the row.
    super.setRouteSelected(routeSelected);
    return this;
  }

  public boolean routeSelected() {
    return super.getRouteSelected();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ routeEnabled(boolean routeEnabled) {
    onMutation();
    super.setRouteEnabled(routeEnabled);
    return this;
  }

  public boolean routeEnabled() {
    return super.getRouteEnabled();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(long id) {
    // The id overloads only forward to the base model and narrow the return type so chained calls
    // stay on this class.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyHeadlandSelectionModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyHeadlandHolder createNewHolder() {
    // Each view gets its own new holder. The base class's bind fills in its views.
    return new EpoxyHeadlandHolder();
  }

  @Override
  public EpoxyHeadlandSelectionModel_ reset() {
    // Restores every property to its default: listeners and item to null, the item click to a
    // no-op, both route flags to false, and then the base state.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    item = null;
    super.setOnItemClick(headLand -> Unit.INSTANCE);
    super.setMenuClick(null);
    super.setRouteSelected(false);
    super.setRouteEnabled(false);
    // The base reset runs last, after every property of this class is back at its default.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EpoxyHeadlandSelectionModel_)) {
      return false;
    }
    // The base comparison runs first, so two models with different ids or layouts are unequal
    // before any field here is checked.
    if (!super.equals(o)) {
      return false;
    }
    EpoxyHeadlandSelectionModel_ that = (EpoxyHeadlandSelectionModel_) o;
    // Listeners and click callbacks are compared only by presence. Replacing one non-null lambda
    // with another keeps the models equal and causes no rebind, so the row may keep the callback
    // from its last bind.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    // The item is compared by value: equal FieldHeadLand objects count as the same row content,
    // and two null items are equal.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getMenuClick() == null) != (that.getMenuClick() == null)) {
      return false;
    }
    if (getRouteSelected() != that.getRouteSelected()) {
      return false;
    }
    if (getRouteEnabled() != that.getRouteEnabled()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The hash follows equals term by term. A set listener adds 1 and an unset one adds 0 at its
    // step, so a model with only the bound listener set differs from one with none by 31^8 at this
    // term.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getMenuClick() != null ? 1 : 0);
    // Booleans add 1 or 0, so routeSelected true versus false changes the final hash by exactly
    // 31.
    result = 31 * result + (getRouteSelected() ? 1 : 0);
    result = 31 * result + (getRouteEnabled() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the item, the menu listener and both flags, followed by the base model's text. The
    // lifecycle listeners and the item-click function are left out.
    return "EpoxyHeadlandSelectionModel_{"
        + "item=" + item
        + ", menuClick=" + getMenuClick()
        + ", routeSelected=" + getRouteSelected()
        + ", routeEnabled=" + getRouteEnabled()
        + "}"
        + super.toString();
  }
}
