/*
 * Adapts TaskTrackModel into a chainable Epoxy row for one track. Each property setter calls
 * onMutation, stores the value and returns the same instance. Epoxy calls addTo, then
 * handlePreBind, the bind, handlePostBind and later unbind. The pre- and post-bind checks compare
 * the model with its state when it was added, so every property must be set before addTo and left
 * alone during binding. equals and hashCode decide whether Epoxy sees a row as changed: strings
 * and booleans count by value, but callbacks and the track line count only by whether they are
 * present.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskTrackHolder;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.LineString;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TaskTrackModel_ extends TaskTrackModel
    implements GeneratedModel<TaskTrackHolder>, TaskTrackModelBuilder {
  /**
   * Optional lifecycle callbacks, where null means none. Because equals and hashCode check only
   * their presence, swapping one non-null listener for another does not change the row.
   */
  private OnModelBoundListener<TaskTrackModel_, TaskTrackHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TaskTrackModel_, TaskTrackHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TaskTrackModel_, TaskTrackHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TaskTrackModel_, TaskTrackHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time so that the later validateStateHasNotChangedSinceAdded
    // calls have something to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, TaskTrackHolder object,
      final int position) {
    // Fails if any setter ran after addTo. The message tells this stage apart from the post-bind
    // check.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(TaskTrackHolder object, int position) {
    // The listener runs before the second check, so a listener that changes the model during
    // binding is caught there.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TaskTrackModel_ onBind(
      OnModelBoundListener<TaskTrackModel_, TaskTrackHolder> onModelBoundListener) {
    // onMutation rejects changes made after the model was added to a controller, and every setter
    // here calls it first.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(TaskTrackHolder object) {
    // The base unbind runs before the listener. The two visibility handlers below use the opposite
    // order: listener first, then base.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TaskTrackModel_ onUnbind(
      OnModelUnboundListener<TaskTrackModel_, TaskTrackHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TaskTrackHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TaskTrackModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskTrackModel_, TaskTrackHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TaskTrackHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TaskTrackModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskTrackModel_, TaskTrackHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public TaskTrackModel_ trackName(String trackName) {
    onMutation();
    // The track name lives in the base class and is reached only through its setter and getter.
    // Later name setters replace the earlier value.
    super.setTrackName(trackName);
    return this;
  }

  public String trackName() {
    return super.getTrackName();
  }

  @Override
  public TaskTrackModel_ trackInfo(String trackInfo) {
    onMutation();
    super.setTrackInfo(trackInfo);
    return this;
  }

  public String trackInfo() {
    return super.getTrackInfo();
  }

  @Override
  public TaskTrackModel_ trackPreviewURL(String trackPreviewURL) {
    onMutation();
    super.setTrackPreviewURL(trackPreviewURL);
    return this;
  }

  public String trackPreviewURL() {
    return super.getTrackPreviewURL();
  }

  @Override
  public TaskTrackModel_ showSplit(boolean showSplit) {
    onMutation();
    // showSplit and skipMemoryCache are base-class fields written directly rather than through
    // setters.
    this.showSplit = showSplit;
    return this;
  }

  public boolean showSplit() {
    return showSplit;
  }

  @Override
  public TaskTrackModel_ skipMemoryCache(boolean skipMemoryCache) {
    onMutation();
    this.skipMemoryCache = skipMemoryCache;
    return this;
  }

  public boolean skipMemoryCache() {
    return skipMemoryCache;
  }

  @Override
  public TaskTrackModel_ onTrackClick(OnModelClickListener<TaskTrackModel_, TaskTrackHolder> onTrackClick) {
    onMutation();
    // Passing null clears the click handler. Otherwise the Epoxy listener is wrapped so that a
    // plain View click reaches it along with the model and holder.
    if (onTrackClick == null) {
      super.setOnTrackClick(null);
    } else {
      super.setOnTrackClick(new WrappedEpoxyModelClickListener<>(onTrackClick));
    }
    return this;
  }

  @Override
  public TaskTrackModel_ onTrackClick(View.OnClickListener onTrackClick) {
    onMutation();
    // Both onTrackClick overloads write the same property, so whichever is called last wins.
    super.setOnTrackClick(onTrackClick);
    return this;
  }

  public View.OnClickListener onTrackClick() {
    return super.getOnTrackClick();
  }

  @Override
  public TaskTrackModel_ trackLine(LineString trackLine) {
    onMutation();
    // Only whether trackLine is null takes part in equals. Replacing one non-null LineString with
    // a different geometry leaves the row equal to before.
    this.trackLine = trackLine;
    return this;
  }

  public LineString trackLine() {
    return trackLine;
  }

  @Override
  public TaskTrackModel_ onRenameClicked(Function0<Unit> onRenameClicked) {
    onMutation();
    // The rename and delete callbacks count in equals only by presence, and toString leaves them
    // out.
    super.setOnRenameClicked(onRenameClicked);
    return this;
  }

  public Function0<Unit> onRenameClicked() {
    return super.getOnRenameClicked();
  }

  @Override
  public TaskTrackModel_ onDeleteClicked(Function0<Unit> onDeleteClicked) {
    onMutation();
    super.setOnDeleteClicked(onDeleteClicked);
    return this;
  }

  public Function0<Unit> onDeleteClicked() {
    return super.getOnDeleteClicked();
  }

  @Override
  public TaskTrackModel_ id(long id) {
    // The id overloads forward to EpoxyModel and only narrow the return type for chaining. Unlike
    // the property setters, they do not call onMutation themselves.
    super.id(id);
    return this;
  }

  @Override
  public TaskTrackModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskTrackModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TaskTrackModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskTrackModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TaskTrackModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskTrackModel_ layout(int layoutRes) {
    // Overrides the row layout. Without a call here, getDefaultLayout supplies the layout.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskTrackModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TaskTrackModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskTrackModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskTrackModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TaskTrackHolder createNewHolder() {
    // Epoxy asks for a fresh holder for each view it creates for this model.
    return new TaskTrackHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.task_track_row_n;
  }

  @Override
  public TaskTrackModel_ reset() {
    // Returns every property to its default so the instance can be reused, then lets the base
    // class reset its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // trackName and trackPreviewURL reset to the empty string but trackInfo resets to null. equals
    // treats "" and null as different, so these defaults matter when comparing rows.
    super.setTrackName("");
    super.setTrackInfo(null);
    super.setTrackPreviewURL("");
    showSplit = false;
    skipMemoryCache = false;
    super.setOnTrackClick(null);
    trackLine = null;
    super.setOnRenameClicked(null);
    super.setOnDeleteClicked(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TaskTrackModel_)) return false;
    // The base comparison of shared Epoxy state runs first. The fields below are checked only if
    // it passes.
    if (!super.equals(o)) return false;
    TaskTrackModel_ that = (TaskTrackModel_) o;
    // Presence-only check: this returns false only when exactly one of the two models has the
    // listener.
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
    // Null-safe string check: two nulls are equal, one null is unequal, and otherwise
    // String.equals decides.
    if (getTrackName() != null ? !getTrackName().equals(that.getTrackName()) : that.getTrackName() != null) {
      return false;
    }
    if (getTrackInfo() != null ? !getTrackInfo().equals(that.getTrackInfo()) : that.getTrackInfo() != null) {
      return false;
    }
    if (getTrackPreviewURL() != null ? !getTrackPreviewURL().equals(that.getTrackPreviewURL()) : that.getTrackPreviewURL() != null) {
      return false;
    }
    if (showSplit != that.showSplit) {
      return false;
    }
    if (skipMemoryCache != that.skipMemoryCache) {
      return false;
    }
    if ((getOnTrackClick() == null) != (that.getOnTrackClick() == null)) {
      return false;
    }
    if ((trackLine == null) != (that.trackLine == null)) {
      return false;
    }
    if ((getOnRenameClicked() == null) != (that.getOnRenameClicked() == null)) {
      return false;
    }
    if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so that equal models hash alike. Strings add their own hash, while booleans
    // and presence flags add 1 or 0, each step multiplied by 31. For example, two rows that differ
    // only in which rename callback they hold produce the same hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTrackName() != null ? getTrackName().hashCode() : 0);
    result = 31 * result + (getTrackInfo() != null ? getTrackInfo().hashCode() : 0);
    result = 31 * result + (getTrackPreviewURL() != null ? getTrackPreviewURL().hashCode() : 0);
    result = 31 * result + (showSplit ? 1 : 0);
    result = 31 * result + (skipMemoryCache ? 1 : 0);
    result = 31 * result + (getOnTrackClick() != null ? 1 : 0);
    result = 31 * result + (trackLine != null ? 1 : 0);
    result = 31 * result + (getOnRenameClicked() != null ? 1 : 0);
    result = 31 * result + (getOnDeleteClicked() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listener fields and the rename and delete callbacks are left out. The base class text is
    // appended after the closing brace.
    return "TaskTrackModel_{"
        + "trackName=" + getTrackName()
        + ", trackInfo=" + getTrackInfo()
        + ", trackPreviewURL=" + getTrackPreviewURL()
        + ", showSplit=" + showSplit
        + ", skipMemoryCache=" + skipMemoryCache
        + ", onTrackClick=" + getOnTrackClick()
        + ", trackLine=" + trackLine
        + "}"
        + super.toString();
  }
}
