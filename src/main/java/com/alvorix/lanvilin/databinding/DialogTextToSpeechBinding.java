/*
 * Binds the dialog_text_to_speech layout, a LinearLayout root with a single RecyclerView child
 * under rv_texts. The inflate overloads build the tree and pass it to bind, which finds the
 * RecyclerView once so callers reach it through rvTexts, and throws if that child is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DialogTextToSpeechBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTexts;

  private DialogTextToSpeechBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTexts) {
    this.rootView = rootView;
    this.rvTexts = rvTexts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextToSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextToSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the root gets layout params from parent; the
    // manual addView below is what attaches it.
    View root = inflater.inflate(R.layout.dialog_text_to_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextToSpeechBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.rv_texts;
      RecyclerView rvTexts = ViewBindings.findChildViewById(rootView, id);
      if (rvTexts == null) {
        break missingId;
      }

      return new DialogTextToSpeechBinding((LinearLayout) rootView, rvTexts);
    }
    // Named by full resource name, so a layout without rv_texts produces a message naming that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
