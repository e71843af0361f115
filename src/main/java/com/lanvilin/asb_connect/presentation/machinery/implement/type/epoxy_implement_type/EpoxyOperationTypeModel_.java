/*
 * Builds the operation-type row that an Epoxy controller puts in its list, and stops it from
 * changing once it has been handed over. Each attribute setter and each of the four listener
 * setters calls onMutation() first and then returns this, so builder calls chain on the generated
 * type. addTo adds the model and records it for debug validation. The two bind hooks then check
 * that the model's state still matches that record, once before the view is bound and once after
 * the bound listener has run. equals, hashCode and reset all cover the listener fields declared
 * here together with the selected flag and click callback held in the base class.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import com.lanvilin.domain.entity.implement.OperationType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated Epoxy model for {@link EpoxyOperationTypeModel}. Operation type row. The item is left out of equals and hashCode (DoNotHash): only the
 * selection and the presence of the click callback decide a rebind.
 * Every setter calls onMutation() before it writes, so a model already added to a controller
 * cannot change; listeners count in equals and hashCode only as set or not set.
 */
public class EpoxyOperationTypeModel_ extends EpoxyOperationTypeModel implements GeneratedModel<EpoxyOperationTypeModel.EpoxyOperationTypeHolder>, EpoxyOperationTypeModelBuilder {
  /**
   * Optional callback run after each bind; null means none. Only whether it is null counts in
   * equals and hashCode, so replacing one non-null listener with another does not make the model
   * look changed.
   */
  private OnModelBoundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run after the base unbind; null means none.
   */
  private OnModelUnboundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional callback for visibility state changes, run before the base handler.
   */
  private OnModelVisibilityStateChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional callback for changes in visible size and percentage, run before the base handler.
   */
  private OnModelVisibilityChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo adds the model to the controller first. addWithDebugValidation then records its
    // hashCode when the controller has debug validation on, which gives the later checks something
    // to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EpoxyOperationTypeModel.EpoxyOperationTypeHolder object,
      final int position) {
    // Fails before binding if the model's hashCode no longer matches the one recorded in addTo.
    // This catches setters called after the model was given to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyOperationTypeModel.EpoxyOperationTypeHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model is
    // caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Catches changes made during the bind itself or by the bound listener.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyOperationTypeModel_ onBind(OnModelBoundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener) {
    // Throws if the model is already in a controller, so a listener can only be set while the
    // model is being built.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyOperationTypeModel.EpoxyOperationTypeHolder object) {
    // The base unbind runs first, so the listener receives the holder after the model's own
    // cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyOperationTypeModel_ onUnbind(OnModelUnboundListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final EpoxyOperationTypeModel.EpoxyOperationTypeHolder object) {
    // The listener gets the same visibility state value, and it runs before the base class sees
    // it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyOperationTypeModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final EpoxyOperationTypeModel.EpoxyOperationTypeHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyOperationTypeModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyOperationTypeModel_, EpoxyOperationTypeModel.EpoxyOperationTypeHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ onItemClick(Function1<? super OperationType, Unit> onItemClick) {
    // The click callback is stored through the base class's Kotlin property, and the write is
    // guarded like every other attribute.
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super OperationType, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public EpoxyOperationTypeModel_ item(OperationType item) {
    onMutation();
    // Writes the inherited field directly, with no base setter in between.
    this.item = item;
    return this;
  }

  public OperationType item() {
    return item;
  }

  @Override
  public EpoxyOperationTypeModel_ selected(boolean selected) {
    onMutation();
    // Goes through the base setter; selected is the only attribute that equals and hashCode
    // compare by value.
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public EpoxyOperationTypeModel_ id(long id) {
    // Each id overload hands the key to the base model and only narrows the return type, so a
    // chain keeps access to this model's own setters.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ layout(int layoutRes) {
    // Narrows the return type like the id overloads; the layout itself is kept by the base model.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyOperationTypeModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyOperationTypeModel.EpoxyOperationTypeHolder createNewHolder() {
    // Called when the framework needs a new view holder for this model; it always creates an empty
    // holder.
    return new EpoxyOperationTypeModel.EpoxyOperationTypeHolder();
  }

  @Override
  public EpoxyOperationTypeModel_ reset() {
    // Clearing all four listeners makes a reset model match a newly created one on the presence
    // checks in equals.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // onItemClick keeps its value: the Kotlin property takes no null.
    this.item = null;
    // Puts selected back to false to match a new model, then lets the base reset run last.
    super.setSelected(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Only this generated type can be equal; super.equals then compares the state held by the base
    // model.
    if (!(o instanceof EpoxyOperationTypeModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EpoxyOperationTypeModel_ that = (EpoxyOperationTypeModel_) o;
    // Listeners are compared only as set or not set, never by identity.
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
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with base hash h, no listeners, the click callback set and selected true, the
    // result is h·31^6 + 31 + 1, which is h·31^6 + 32; int arithmetic wraps silently on overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints item even though equals ignores it, so two models that compare equal can print
    // differently.
    return "EpoxyOperationTypeModel_{"
        + "selected=" + getSelected()
        + ", item=" + item
        + "}" + super.toString();
  }
}
