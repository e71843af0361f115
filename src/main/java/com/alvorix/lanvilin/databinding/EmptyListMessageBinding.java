/*
 * Binds the empty_list_message layout, a FrameLayout root holding one TextView for an empty-list
 * message. The inflate overloads create the layout, optionally add it to a parent, then call bind.
 * bind either wraps the root and the text view or throws, naming the missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EmptyListMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvEmptyListMessage;

  /**
   * Reached only through bind, so tvEmptyListMessage is known to be non-null when stored.
   */
  private EmptyListMessageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvEmptyListMessage) {
    this.rootView = rootView;
    this.tvEmptyListMessage = tvEmptyListMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyListMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's root even when a
    // parent is supplied. Attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.empty_list_message, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyListMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_empty_list_message;
      // The lookup searches under rootView, so a view with the same id elsewhere in the screen
      // does not satisfy it.
      TextView tvEmptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListMessage == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout for this cast to succeed.
      return new EmptyListMessageBinding((FrameLayout) rootView, tvEmptyListMessage);
    }
    // The id still holds tv_empty_list_message here, since that is the only lookup that can break
    // out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
