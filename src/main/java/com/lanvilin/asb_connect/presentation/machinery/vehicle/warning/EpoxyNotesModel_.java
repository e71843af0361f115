/*
 * Builds the note row model that shows one NoteModel, and keeps it fixed once it is in a
 * controller. noteModel and the four listener slots are written only after onMutation(). addTo
 * records the model for debug validation, and the bind hooks compare against that record. equals
 * and hashCode compare the note by value and the listeners only by whether they are set, so a new
 * note object equal to the old one does not cause a rebind.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated Epoxy model for {@link EpoxyNotesModel}. Test-drive note row: icon and message of one NoteModel.
 * Every setter calls onMutation() before it writes, so a model already added to a controller
 * cannot change; listeners count in equals and hashCode only as set or not set.
 */
public class EpoxyNotesModel_ extends EpoxyNotesModel implements GeneratedModel<EpoxyNotesModel.NotesItemHolder>, EpoxyNotesModelBuilder {
  /**
   * Optional callback run after each bind; null means none.
   */
  private OnModelBoundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run after the base unbind; null means none.
   */
  private OnModelUnboundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional callback for visibility state changes; null means none.
   */
  private OnModelVisibilityStateChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional callback for visible-size changes; null means none.
   */
  private OnModelVisibilityChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after super.addTo. It records the hashCode that both bind checks compare against when
    // validation is on.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EpoxyNotesModel.NotesItemHolder object,
      final int position) {
    // Throws before binding if the note or listener presence changed after adding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyNotesModel.NotesItemHolder object, int position) {
    // The bound listener runs before the post-bind check, so a change it makes is reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyNotesModel_ onBind(OnModelBoundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyNotesModel.NotesItemHolder object) {
    // The base unbind runs first, then the listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyNotesModel_ onUnbind(OnModelUnboundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final EpoxyNotesModel.NotesItemHolder object) {
    // The listener is told first, then the base class with the same state value.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyNotesModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final EpoxyNotesModel.NotesItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyNotesModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyNotesModel_ noteModel(NoteModel noteModel) {
    // Throws once the model is in a controller; otherwise the note is written straight into the
    // inherited field.
    onMutation();
    this.noteModel = noteModel;
    return this;
  }

  public NoteModel noteModel() {
    // Returns the field as stored; it can be null after reset or before a note is set.
    return noteModel;
  }

  @Override
  public EpoxyNotesModel_ id(long id) {
    // Hands the id to the base model and returns this, so noteModel can follow in the same chain.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public EpoxyNotesModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public EpoxyNotesModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyNotesModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EpoxyNotesModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyNotesModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyNotesModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyNotesModel.NotesItemHolder createNewHolder() {
    // Always creates a new empty holder.
    return new EpoxyNotesModel.NotesItemHolder();
  }

  @Override
  public EpoxyNotesModel_ reset() {
    // All listener slots are cleared so a reused model does not call old callbacks.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // noteModel goes back to null, matching a new model before the base reset runs.
    this.noteModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EpoxyNotesModel_)) {
      return false;
    }
    // super.equals compares the base model's state first.
    if (!super.equals(o)) {
      return false;
    }
    EpoxyNotesModel_ that = (EpoxyNotesModel_) o;
    // Listeners are compared only as null or non-null.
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
    // Null-aware comparison: two null notes are equal, null and non-null are not, and otherwise
    // NoteModel.equals decides.
    if (noteModel != null ? !noteModel.equals(that.noteModel) : that.noteModel != null) {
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
    // A null note adds 0, otherwise NoteModel.hashCode; this keeps hashCode consistent with the
    // equals check above.
    result = 31 * result + (noteModel != null ? noteModel.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the note through its own toString, followed by the base model's text.
    return "EpoxyNotesModel_{"
        + "noteModel=" + noteModel
        + "}" + super.toString();
  }
}
