/*
 * Concrete row model for the demonstration track list that adds chainable setters, listener slots
 * and value equality to DemonstrationTrackModel. Each data or listener setter calls onMutation
 * before writing, so edits made after the model was added to a controller are reported. The bind
 * hooks also check that state did not change between add and bind, or during bind. equals and
 * hashCode compare data fields by value but listeners only by presence, and reset restores the
 * defaults.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DemonstrationTrackModel_ extends DemonstrationTrackModel implements GeneratedModel<DemonstrationTrackHolder>, DemonstrationTrackModelBuilder {
  /**
   * Optional listeners, null until set through onBind, onUnbind, onVisibilityStateChanged or
   * onVisibilityChanged; each is called from the matching lifecycle hook when it is non-null.
   */
  private OnModelBoundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after the model is added so later binds can be checked against the state it had when
    // added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, DemonstrationTrackHolder holder,
      final int position) {
    // Throws if the model's state differs from when it was added; the position goes into the error
    // message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final DemonstrationTrackHolder object, int position) {
    // The bound listener runs before the check, so a listener that changes the model during bind
    // is caught as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DemonstrationTrackModel_ onBind(
      OnModelBoundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener) {
    // onMutation comes before each write, so a change made after the model was added to a
    // controller is reported rather than applied silently.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DemonstrationTrackHolder object) {
    // The base class unbinds first; the listener is notified afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DemonstrationTrackModel_ onUnbind(
      OnModelUnboundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DemonstrationTrackHolder object) {
    // The listener sees the new visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DemonstrationTrackModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DemonstrationTrackHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The listener gets percentages and pixel sizes before the base class.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DemonstrationTrackModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DemonstrationTrackModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  /**
   * The no-argument getters read the base class fields written by the matching setters.
   */
  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public DemonstrationTrackModel_ pattern(String pattern) {
    onMutation();
    super.setPattern(pattern);
    return this;
  }

  public String pattern() {
    return super.getPattern();
  }

  @Override
  public DemonstrationTrackModel_ accuracy(String accuracy) {
    onMutation();
    super.setAccuracy(accuracy);
    return this;
  }

  public String accuracy() {
    return super.getAccuracy();
  }

  @Override
  public DemonstrationTrackModel_ onItemClickListener(Function1<? super View, Unit> onItemClickListener) {
    onMutation();
    super.setOnItemClickListener(onItemClickListener);
    return this;
  }

  public Function1<? super View, Unit> onItemClickListener() {
    return super.getOnItemClickListener();
  }

  @Override
  protected DemonstrationTrackHolder createNewHolder() {
    // Each bound view gets a fresh holder.
    return new DemonstrationTrackHolder();
  }

  @Override
  public DemonstrationTrackModel_ id(long id) {
    // The id, layout, span size, show and hide overloads only delegate to the base class and
    // return this with the concrete type, so chains keep access to the row setters.
    super.id(id);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DemonstrationTrackModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DemonstrationTrackModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public DemonstrationTrackModel_ reset() {
    // Clears all four listeners and the click listener, sets selected to false and pattern and
    // accuracy to empty strings rather than null, then lets the base class reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSelected(false);
    super.setPattern("");
    super.setAccuracy("");
    super.setOnItemClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DemonstrationTrackModel_)) {
      return false;
    }
    // The base class comparison runs first, and each field of this class is then compared in turn.
    if (!super.equals(o)) {
      return false;
    }
    DemonstrationTrackModel_ that = (DemonstrationTrackModel_) o;
    // Listeners count only by whether they are set. Two models with different non-null bound
    // listeners are equal, while one with a listener and one without are not.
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
    if (getSelected() != that.getSelected()) {
      return false;
    }
    // Null-safe string comparison: two null patterns are equal, but null and "" are not.
    if (getPattern() != null ? !getPattern().equals(that.getPattern()) : that.getPattern() != null) {
      return false;
    }
    if (getAccuracy() != null ? !getAccuracy().equals(that.getAccuracy()) : that.getAccuracy() != null) {
      return false;
    }
    if ((getOnItemClickListener() == null) != (that.getOnItemClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so equal models hash alike. The hash starts from the base hash h, and each
    // step computes result = 31 * result + term. For example, if only the bound listener is set,
    // the first step gives 31*h + 1 and the next three listener steps each multiply by 31 and add
    // 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getPattern() != null ? getPattern().hashCode() : 0);
    result = 31 * result + (getAccuracy() != null ? getAccuracy().hashCode() : 0);
    result = 31 * result + (getOnItemClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the data fields; listeners are left out, then the base description is appended.
    return "DemonstrationTrackModel_{" +
        "selected=" + getSelected() +
        ", pattern=" + getPattern() +
        ", accuracy=" + getAccuracy() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // The row layout used unless layout() sets another.
    return R.layout.demonstration_track_row;
  }
}
