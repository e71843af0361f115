/*
 * Supplies the concrete model for one sort-list row. It extends SortModel with chainable setters,
 * four optional listener slots and Epoxy lifecycle hooks. Each setter calls onMutation before it
 * writes, so Epoxy can catch changes made after the model was added to a controller, and the
 * pre-bind and post-bind hooks check that the state has not changed. The bound, unbound and
 * visibility hooks call their stored listener only when it is set. equals and hashCode compare the
 * labels, direction and field id by value, but listeners and the click handler only by whether
 * they are present.
 */
package com.lanvilin.task_manager.utils.sort_list;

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

public class SortModel_ extends SortModel
    implements GeneratedModel<SortHolder>, SortModelBuilder {
  /**
   * These listener slots are null until a setter fills them, and reset sets them back to null;
   * every hook checks for null before calling one.
   */
  private OnModelBoundListener<SortModel_, SortHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SortModel_, SortHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SortModel_, SortHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SortModel_, SortHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SortModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records this model's state with the controller, which the later
    // validateStateHasNotChangedSinceAdded calls check against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SortHolder object, final int position) {
    // Runs just before binding, so a setter called between addTo and bind makes this check fail.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SortHolder object, int position) {
    // The bound listener runs first, and the check that follows catches a listener that changes
    // the model while it is being bound.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SortModel_ onBind(
      OnModelBoundListener<SortModel_, SortHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(SortHolder object) {
    // SortModel's own unbind runs before the unbind listener sees the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SortModel_ onUnbind(
      OnModelUnboundListener<SortModel_, SortHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SortHolder object) {
    // The listener is told first, then the base class handles the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SortModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SortModel_, SortHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SortHolder object) {
    // As with the visibility-state hook, the listener is called before the base handling.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SortModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SortModel_, SortHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public SortModel_ sortHeaderName(String sortHeaderName) {
    onMutation();
    // The labels and field id live in SortModel and are written through its setters, while
    // fromAtoZ is assigned directly.
    super.setSortHeaderName(sortHeaderName);
    return this;
  }

  /**
   * This getter has no argument and shares its name with the setter, so the builder style carries
   * over to reading.
   */
  public String sortHeaderName() {
    return super.getSortHeaderName();
  }

  @Override
  public SortModel_ sortTypeName(String sortTypeName) {
    onMutation();
    super.setSortTypeName(sortTypeName);
    return this;
  }

  public String sortTypeName() {
    return super.getSortTypeName();
  }

  @Override
  public SortModel_ fromAtoZ(boolean fromAtoZ) {
    onMutation();
    // true means the row's direction is A to Z; reset makes it false.
    this.fromAtoZ = fromAtoZ;
    return this;
  }

  public boolean fromAtoZ() {
    return fromAtoZ;
  }

  @Override
  public SortModel_ fieldId(int fieldId) {
    onMutation();
    super.setFieldId(fieldId);
    return this;
  }

  public int fieldId() {
    return super.getFieldId();
  }

  @Override
  public SortModel_ onSortClick(OnModelClickListener<SortModel_, SortHolder> onSortClick) {
    onMutation();
    // null clears the handler. Otherwise the model-aware listener is adapted into the
    // View.OnClickListener that SortModel stores.
    if (onSortClick == null) {
      super.setOnSortClick(null);
    } else {
      super.setOnSortClick(new WrappedEpoxyModelClickListener<>(onSortClick));
    }
    return this;
  }

  @Override
  public SortModel_ onSortClick(View.OnClickListener onSortClick) {
    onMutation();
    // A plain view listener is stored as given, with no adapter.
    super.setOnSortClick(onSortClick);
    return this;
  }

  public View.OnClickListener onSortClick() {
    return super.getOnSortClick();
  }

  @Override
  public SortModel_ id(long id) {
    // The id, layout and span overloads pass through to EpoxyModel and only narrow the return type
    // to SortModel_, so chains keep the concrete type.
    super.id(id);
    return this;
  }

  @Override
  public SortModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SortModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SortModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SortModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SortModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SortModel_ layout(int layout) {
    super.layout(layout);
    return this;
  }

  @Override
  public SortModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SortModel_ show() {
    // The show and hide overrides likewise delegate and return this, so visibility can be set
    // inside a chain.
    super.show();
    return this;
  }

  @Override
  public SortModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SortModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SortHolder createNewHolder() {
    // Each call returns a new, empty holder for a new view.
    return new SortHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This row layout is used unless layout() has set another one.
    return R.layout.sort_list_row;
  }

  @Override
  public SortModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSortHeaderName("");
    super.setSortTypeName("");
    this.fromAtoZ = false;
    super.setFieldId((int) 0);
    super.setOnSortClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SortModel_)) return false;
    // The base comparison covers EpoxyModel state such as the id, so equal fields with different
    // ids are still unequal.
    if (!super.equals(o)) return false;

    SortModel_ that = (SortModel_) o;

    // Listeners are compared only by presence: two models holding different non-null listeners
    // still count as equal here.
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
    // This comparison is null-safe: two null header names match, but null and "" do not.
    if (getSortHeaderName() != null ? !getSortHeaderName().equals(that.getSortHeaderName()) : that.getSortHeaderName() != null) {
      return false;
    }
    if (getSortTypeName() != null ? !getSortTypeName().equals(that.getSortTypeName()) : that.getSortTypeName() != null) {
      return false;
    }
    if (fromAtoZ != that.fromAtoZ) {
      return false;
    }
    if (getFieldId() != that.getFieldId()) {
      return false;
    }
    // As with the listeners, only the presence of the click handler counts, not which handler it
    // is.
    if ((getOnSortClick() == null) != (that.getOnSortClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each term follows one equals comparison, so equal models get equal hashes. For example, two
    // models that differ only in fieldId, 3 versus 4, differ by 31 in the result, because one more
    // 31 * step follows the fieldId term.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getSortHeaderName() != null ? getSortHeaderName().hashCode() : 0);
    result = 31 * result + (getSortTypeName() != null ? getSortTypeName().hashCode() : 0);
    result = 31 * result + (fromAtoZ ? 1 : 0);
    result = 31 * result + getFieldId();
    result = 31 * result + (getOnSortClick() == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Lists the row fields and appends the base toString; the four listener fields are left out.
    return "SortModel_{"
        + "sortHeaderName=" + getSortHeaderName()
        + ", sortTypeName=" + getSortTypeName() + ", fromAtoZ=" + fromAtoZ
        + ", fieldId=" + getFieldId() + ", onSortClick=" + getOnSortClick()
        + "}" + super.toString();
  }
}
