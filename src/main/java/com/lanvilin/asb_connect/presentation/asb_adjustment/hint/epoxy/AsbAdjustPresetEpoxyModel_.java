/*
 * Extends the preset item model with chainable setters for its builder interface. Attribute values
 * are stored through the base class's setters, and four optional lifecycle listeners are kept in
 * this class's own fields. Setters call onMutation before changing state, and addTo enables
 * Epoxy's debug validation. That validation compares the model's state when it is added with its
 * state around binding. Bind, unbind and visibility hooks call the stored listeners and the base
 * model. equals and hashCode compare attribute values but only whether each listener is present.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy;

import android.view.View;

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
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets;

public class AsbAdjustPresetEpoxyModel_ extends AsbAdjustPresetEpoxyModel implements GeneratedModel<AsbAdjustPresetEpoxyModel.AdjustPresetHolder>,AsbAdjustPresetEpoxyModelBuilder {
  /**
   * Called from handlePostBind with this model, the holder and the adapter position; null means no
   * callback.
   */
  private OnModelBoundListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind after the base unbind has run; null means no callback.
   */
  private OnModelUnboundListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Called with the visibility state constant before the base handler runs.
   */
  private OnModelVisibilityStateChangedListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Called with the visible percentages and pixel sizes before the base handler runs.
   */
  private OnModelVisibilityChangedListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // When the controller has debug validation enabled, this records the model's hashCode so later
    // checks can detect changes.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AdjustPresetHolder object, final int position) {
    // hashCode covers every attribute, so a setter called between adding and binding changes the
    // hash, and this check throws with the message given.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AdjustPresetHolder object, int position) {
    // The listener runs before the second check, so a listener that changes the model during bind
    // is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onBind(OnModelBoundListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> listener) {
    // Setting a listener counts as a mutation because equals and hashCode depend on whether it is
    // null.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AdjustPresetHolder object) {
    // Base unbind runs first, then the listener, the reverse of the visibility hooks.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onUnbind(OnModelUnboundListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AdjustPresetHolder object) {
    // The listener sees the state before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AdjustPresetHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onVisibilityChanged(OnModelVisibilityChangedListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ presetName(String presetName) {
    onMutation();
    // The value lives in the base class; this method only adds the mutation check and returns this
    // for chaining.
    super.setPresetName(presetName);
    return this;
  }

  public String presetName() {
    return super.getPresetName();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ presetId(int presetId) {
    onMutation();
    super.setPresetId(presetId);
    return this;
  }

  public int presetId() {
    return super.getPresetId();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ deleteVisibility(boolean deleteVisibility) {
    onMutation();
    super.setDeleteVisibility(deleteVisibility);
    return this;
  }

  public boolean deleteVisibility() {
    return super.getDeleteVisibility();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onSelectClicked(OnModelClickListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> onSelectClicked) {
    onMutation();
    // A null argument clears the listener instead of wrapping null. A non-null one is wrapped so
    // the stored value is always a View.OnClickListener whichever overload was used.
    if (onSelectClicked == null) {
      super.setOnSelectClicked(null);
    } else {
      super.setOnSelectClicked(new WrappedEpoxyModelClickListener<>(onSelectClicked));
    }
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onSelectClicked(View.OnClickListener onSelectClicked) {
    onMutation();
    // A plain listener is stored as given and replaces any wrapped one.
    super.setOnSelectClicked(onSelectClicked);
    return this;
  }

  /**
   * Returns whatever was stored, which is the wrapper when the model-aware overload set it.
   */
  public View.OnClickListener onSelectClicked() {
    return super.getOnSelectClicked();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onDeleteClicked(OnModelClickListener<AsbAdjustPresetEpoxyModel_, AdjustPresetHolder> onDeleteClicked) {
    onMutation();
    // Same null-or-wrap rule as the select listener.
    if (onDeleteClicked == null) {
      super.setOnDeleteClicked(null);
    } else {
      super.setOnDeleteClicked(new WrappedEpoxyModelClickListener<>(onDeleteClicked));
    }
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ onDeleteClicked(View.OnClickListener onDeleteClicked) {
    onMutation();
    super.setOnDeleteClicked(onDeleteClicked);
    return this;
  }

  public View.OnClickListener onDeleteClicked() {
    return super.getOnDeleteClicked();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ defaultAsbAdjust(DefaultAsbAdjustPresets defaultAsbAdjust) {
    onMutation();
    super.setDefaultAsbAdjust(defaultAsbAdjust);
    return this;
  }

  public DefaultAsbAdjustPresets defaultAsbAdjust() {
    return super.getDefaultAsbAdjust();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(long id) {
    // The id overloads only narrow the return type to this class so calls can keep chaining; the
    // id logic stays in the base model.
    super.id(id);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AdjustPresetHolder createNewHolder() {
    // Gives each new view holder its own AdjustPresetHolder for the base model to fill when bound.
    return new AdjustPresetHolder();
  }

  @Override
  public AsbAdjustPresetEpoxyModel_ reset() {
    // Returns every listener and attribute to its default: null, an empty name, 0 or false. Base
    // state is reset last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setPresetName("");
    super.setPresetId(0);
    super.setSelected(false);
    super.setDeleteVisibility(false);
    super.setOnSelectClicked(null);
    super.setOnDeleteClicked(null);
    // After reset, defaultAsbAdjust is null, so equals, hashCode and toString must all accept a
    // null value.
    super.setDefaultAsbAdjust(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any instance of this class or a subclass may compare equal.
    if (!(o instanceof AsbAdjustPresetEpoxyModel_)) {
      return false;
    }
    // Base model state is compared first, before the attributes here.
    if (!super.equals(o)) {
      return false;
    }
    AsbAdjustPresetEpoxyModel_ that = (AsbAdjustPresetEpoxyModel_) o;
    // Listeners count only by presence. Two models with different non-null onBind listeners are
    // equal, so replacing one listener with another is not seen as a change.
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
    // Null-safe: two null names are equal, and a null name never equals a non-null one.
    if (getPresetName() != null ? !getPresetName().equals(that.getPresetName()) : that.getPresetName() != null) {
      return false;
    }
    if (getPresetId() != that.getPresetId()) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if (getDeleteVisibility() != that.getDeleteVisibility()) {
      return false;
    }
    // Click listeners follow the same presence-only rule, so a new wrapper around a different
    // listener still compares equal.
    if ((getOnSelectClicked() == null) != (that.getOnSelectClicked() == null)) {
      return false;
    }
    if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
      return false;
    }
    if (getDefaultAsbAdjust() != null ? !getDefaultAsbAdjust().equals(that.getDefaultAsbAdjust()) : that.getDefaultAsbAdjust() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, so listeners add only 1 or 0 and equal models hash alike. Each later step
    // multiplies by 31 again. For example, presetId 5 is multiplied five more times, giving 5 *
    // 31^5, and int overflow wraps the sum.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getPresetName() != null ? getPresetName().hashCode() : 0);
    result = 31 * result + getPresetId();
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getDeleteVisibility() ? 1 : 0);
    result = 31 * result + (getOnSelectClicked() != null ? 1 : 0);
    result = 31 * result + (getOnDeleteClicked() != null ? 1 : 0);
    result = 31 * result + (getDefaultAsbAdjust() != null ? getDefaultAsbAdjust().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints attribute values, including the listener objects' own toString, then appends the base
    // model's text.
    return "AsbAdjustPresetEpoxyModel_{" +
        "presetName=" + getPresetName() +
        ", presetId=" + getPresetId() +
        ", selected=" + getSelected() +
        ", deleteVisibility=" + getDeleteVisibility() +
        ", onSelectClicked=" + getOnSelectClicked() +
        ", onDeleteClicked=" + getOnDeleteClicked() +
        ", defaultAsbAdjust=" + getDefaultAsbAdjust() +
        "}" + super.toString();
  }
}
