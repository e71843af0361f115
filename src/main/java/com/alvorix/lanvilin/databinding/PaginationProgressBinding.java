/*
 * Wraps the pagination_progress layout, a FrameLayout root around one ProgressWheel from the
 * materialishprogress library, and exposes that wheel as a field. All creation paths go through
 * bind, which fails with NullPointerException if pb_pagination is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class PaginationProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressWheel pbPagination;

  private PaginationProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressWheel pbPagination) {
    this.rootView = rootView;
    this.pbPagination = pbPagination;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater so the FrameLayout itself, not the
    // parent, reaches bind; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.pagination_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pb_pagination;
      ProgressWheel pbPagination = ViewBindings.findChildViewById(rootView, id);
      if (pbPagination == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException when bind is handed a root of another
      // type.
      return new PaginationProgressBinding((FrameLayout) rootView, pbPagination);
    }
    // Only one lookup exists, so id here is always pb_pagination.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
