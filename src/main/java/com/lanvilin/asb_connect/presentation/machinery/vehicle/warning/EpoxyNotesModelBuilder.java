/*
 * Declares the chaining calls used to configure a note row, including the NoteModel the row shows.
 * Each call returns the builder so the next one can follow.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface of the generated {@link EpoxyNotesModel_}: the calls the Kotlin model DSL makes.
 * Each returns the builder, so calls chain.
 */
public interface EpoxyNotesModelBuilder {
  /**
   * The id overloads all set the row key; they differ only in what kind of key they accept.
   */
  EpoxyNotesModelBuilder id(long id);

  EpoxyNotesModelBuilder id(long id1, long id2);

  EpoxyNotesModelBuilder id(CharSequence key);

  EpoxyNotesModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  EpoxyNotesModelBuilder id(CharSequence key1, long id2);

  EpoxyNotesModelBuilder id(Number... ids);

  EpoxyNotesModelBuilder layout(int layoutRes);

  /**
   * The note to display; the generated model compares it with NoteModel.equals.
   */
  EpoxyNotesModelBuilder noteModel(NoteModel noteModel);

  /**
   * Listener types are tied to the generated model and its NotesItemHolder.
   */
  EpoxyNotesModelBuilder onBind(OnModelBoundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener);

  EpoxyNotesModelBuilder onUnbind(OnModelUnboundListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener);

  EpoxyNotesModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener);

  EpoxyNotesModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyNotesModel_, EpoxyNotesModel.NotesItemHolder> listener);

  /**
   * Passed on to the base model unchanged.
   */
  EpoxyNotesModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
