/*
 * Epoxy model for one row drawn from the universal_entity_row layout, adding chained setters, four
 * optional lifecycle listeners, and the equals and hashCode that Epoxy uses to compare models when
 * it diffs a list. Every row setter calls onMutation() before writing, so the base model can
 * detect changes made after the model was handed to a controller. addTo records the model's state
 * with addWithDebugValidation, and handlePreBind and handlePostBind compare the current state
 * against that record. Properties must therefore be set before addTo and left alone until binding
 * ends. reset puts every property and listener back to its default so the instance can be reused.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

/**
 * Generated file. Do not modify!
 */
public class UniversalModel_ extends UniversalModel implements GeneratedModel<UniversalHolder>, UniversalModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged; each is null until set, and reset clears all four.
   */
  private OnModelBoundListener<UniversalModel_, UniversalHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<UniversalModel_, UniversalHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<UniversalModel_, UniversalHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<UniversalModel_, UniversalHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public UniversalModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final UniversalHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final UniversalHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public UniversalModel_ onBind(
      OnModelBoundListener<UniversalModel_, UniversalHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(UniversalHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public UniversalModel_ onUnbind(
      OnModelUnboundListener<UniversalModel_, UniversalHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, UniversalHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public UniversalModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UniversalModel_, UniversalHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeightPx,
      int visibleWidthPx, UniversalHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  public UniversalModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<UniversalModel_, UniversalHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Stored through the base setter; a null name is kept and, in equals, matches only another null
   * name.
   */
  public UniversalModel_ entityName(String entityName) {
    onMutation();
    super.setEntityName(entityName);
    return this;
  }

  public String entityName() {
    return super.getEntityName();
  }

  public UniversalModel_ entityInfo(String entityInfo) {
    onMutation();
    super.setEntityInfo(entityInfo);
    return this;
  }

  public String entityInfo() {
    return super.getEntityInfo();
  }

  public UniversalModel_ entityImage(Integer entityImage) {
    onMutation();
    super.setEntityImage(entityImage);
    return this;
  }

  public Integer entityImage() {
    return super.getEntityImage();
  }

  /**
   * Writes the base field directly rather than through a setter, unlike the entity text
   * properties.
   */
  public UniversalModel_ showCheckBox(boolean showCheckBox) {
    onMutation();
    this.showCheckBox = showCheckBox;
    return this;
  }

  public boolean showCheckBox() {
    return showCheckBox;
  }

  public UniversalModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  /**
   * A model-aware listener is wrapped so it fits the base's View.OnClickListener slot, and null
   * clears the slot instead of being wrapped. Both overloads write the same slot, so the last call
   * wins.
   */
  public UniversalModel_ onRowClick(OnModelClickListener<UniversalModel_, UniversalHolder> listener) {
    onMutation();
    if (listener == null) {
      super.setOnRowClick(null);
    } else {
      super.setOnRowClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public UniversalModel_ onRowClick(View.OnClickListener listener) {
    onMutation();
    super.setOnRowClick(listener);
    return this;
  }

  /**
   * When the model-aware overload was used, this returns the wrapper, not the listener that was
   * passed in.
   */
  public View.OnClickListener onRowClick() {
    return super.getOnRowClick();
  }

  /**
   * Same pattern as onRowClick: wrapped when set, cleared on null, and sharing one slot with the
   * plain-listener overload.
   */
  public UniversalModel_ onCheck(OnModelCheckedChangeListener<UniversalModel_, UniversalHolder> listener) {
    onMutation();
    if (listener == null) {
      super.setOnCheck(null);
    } else {
      super.setOnCheck(new WrappedEpoxyModelCheckedChangeListener<>(listener));
    }
    return this;
  }

  @Override
  public UniversalModel_ onCheck(CompoundButton.OnCheckedChangeListener listener) {
    onMutation();
    super.setOnCheck(listener);
    return this;
  }

  public CompoundButton.OnCheckedChangeListener onCheck() {
    return super.getOnCheck();
  }

  @Override
  public UniversalModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public UniversalModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public UniversalModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public UniversalModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public UniversalModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public UniversalModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public UniversalModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public UniversalModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public UniversalModel_ show() {
    super.show();
    return this;
  }

  @Override
  public UniversalModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public UniversalModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected UniversalHolder createNewHolder() {
    return new com.lanvilin.task_manager.machinery.machinery_list.adapter.UniversalHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.universal_entity_row;
  }

  @Override
  public UniversalModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setEntityName("");
    super.setEntityInfo("");
    super.setEntityImage(null);
    this.showCheckBox = false;
    this.isSelected = false;
    super.setOnRowClick(null);
    super.setOnCheck(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Anything that is not a UniversalModel_ is unequal, even if it is a UniversalModel with the
    // same data.
    if (!(o instanceof UniversalModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    UniversalModel_ that = (UniversalModel_) o;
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
    if (getEntityName() != null ? !getEntityName().equals(that.getEntityName()) : that.getEntityName() != null) {
      return false;
    }
    if (getEntityInfo() != null ? !getEntityInfo().equals(that.getEntityInfo()) : that.getEntityInfo() != null) {
      return false;
    }
    if (getEntityImage() != null ? !getEntityImage().equals(that.getEntityImage()) : that.getEntityImage() != null) {
      return false;
    }
    if (showCheckBox != that.showCheckBox) {
      return false;
    }
    if (isSelected != that.isSelected) {
      return false;
    }
    if ((getOnRowClick() == null) != (that.getOnRowClick() == null)) {
      return false;
    }
    if ((getOnCheck() == null) != (that.getOnCheck() == null)) {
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
    result = 31 * result + (getEntityName() != null ? getEntityName().hashCode() : 0);
    result = 31 * result + (getEntityInfo() != null ? getEntityInfo().hashCode() : 0);
    result = 31 * result + (getEntityImage() != null ? getEntityImage().hashCode() : 0);
    result = 31 * result + (showCheckBox ? 1 : 0);
    result = 31 * result + (isSelected ? 1 : 0);
    result = 31 * result + (getOnRowClick() != null ? 1 : 0);
    result = 31 * result + (getOnCheck() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UniversalModel_{" +
        "entityName=" + getEntityName() +
        ", entityInfo=" + getEntityInfo() +
        ", entityImage=" + getEntityImage() +
        ", showCheckBox=" + showCheckBox +
        ", isSelected=" + isSelected +
        ", onRowClick=" + getOnRowClick() +
        ", onCheck=" + getOnCheck() +
        "}" + super.toString();
  }
}
