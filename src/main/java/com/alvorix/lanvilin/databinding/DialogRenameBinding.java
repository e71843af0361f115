/*
 * Binds the dialog_rename layout, whose root is a TextInputLayout that is also the single bound
 * view. bind does no child search; it casts the given root and stores that same object as rootView
 * and tilItemRename.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout tilItemRename;

  private DialogRenameBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout tilItemRename) {
    this.rootView = rootView;
    this.tilItemRename = tilItemRename;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    // Annotations do not stop a null argument at runtime, so this check raises a
    // NullPointerException naming rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a TextInputLayout fails here with ClassCastException.
    TextInputLayout tilItemRename = (TextInputLayout) rootView;

    return new DialogRenameBinding((TextInputLayout) rootView, tilItemRename);
  }
}
