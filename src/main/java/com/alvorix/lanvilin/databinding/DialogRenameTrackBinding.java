/*
 * Binds the dialog_rename_track layout: a ConstraintLayout root with two Buttons, a
 * TextInputEditText and a TextInputLayout. inflate creates the tree and hands it to bind. bind
 * finds each child by id and builds the unchanging binding only if all four exist; otherwise it
 * throws an exception that names the missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class DialogRenameTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDialogRenameCancel;

  @NonNull
  public final Button btnDialogRenameSave;

  @NonNull
  public final TextInputEditText etDialogRenameTrackTrackName;

  @NonNull
  public final TextInputLayout tilDialogRenameTrackTrackName;

  /**
   * Only bind calls this, after null-checking each view, so the public fields are never null.
   */
  private DialogRenameTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDialogRenameCancel, @NonNull Button btnDialogRenameSave,
      @NonNull TextInputEditText etDialogRenameTrackTrackName,
      @NonNull TextInputLayout tilDialogRenameTrackTrackName) {
    this.rootView = rootView;
    this.btnDialogRenameCancel = btnDialogRenameCancel;
    this.btnDialogRenameSave = btnDialogRenameSave;
    this.etDialogRenameTrackTrackName = etDialogRenameTrackTrackName;
    this.tilDialogRenameTrackTrackName = tilDialogRenameTrackTrackName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent supplying only its LayoutParams. attachToParent
    // set to true then adds it through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameTrackBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // The edit text is looked up before the TextInputLayout. If both are missing, the error names
    // et_dialog_rename_track_track_name, because id stops at the first lookup that fails.
    missingId: {
      id = R.id.btn_dialog_rename_cancel;
      Button btnDialogRenameCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRenameCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_rename_save;
      Button btnDialogRenameSave = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRenameSave == null) {
        break missingId;
      }

      id = R.id.et_dialog_rename_track_track_name;
      // The search covers the whole subtree under each child of the root, so this view need not be
      // a direct child of the ConstraintLayout.
      TextInputEditText etDialogRenameTrackTrackName = ViewBindings.findChildViewById(rootView, id);
      if (etDialogRenameTrackTrackName == null) {
        break missingId;
      }

      id = R.id.til_dialog_rename_track_track_name;
      TextInputLayout tilDialogRenameTrackTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tilDialogRenameTrackTrackName == null) {
        break missingId;
      }

      // Reached only when all four views were found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DialogRenameTrackBinding((ConstraintLayout) rootView, btnDialogRenameCancel,
          btnDialogRenameSave, etDialogRenameTrackTrackName, tilDialogRenameTrackTrackName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
