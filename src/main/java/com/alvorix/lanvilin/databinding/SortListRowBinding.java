/*
 * Wraps the sort_list_row layout, a LinearLayout root holding a direction icon, two text views and
 * a splitter view. inflate creates the row and passes it to bind, which looks up the four children
 * by id, takes the root itself by cast for llSortRow, and throws on the first missing child.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SortListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSortTypeDirection;

  /**
   * The root, not a child: bind casts it rather than searching by id, so it cannot be missing.
   */
  @NonNull
  public final LinearLayout llSortRow;

  @NonNull
  public final TextView tvSortItemName;

  @NonNull
  public final TextView tvSortTypeText;

  /**
   * Typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View vSplitter;

  private SortListRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSortTypeDirection, @NonNull LinearLayout llSortRow,
      @NonNull TextView tvSortItemName, @NonNull TextView tvSortTypeText, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.ivSortTypeDirection = ivSortTypeDirection;
    this.llSortRow = llSortRow;
    this.tvSortItemName = tvSortItemName;
    this.tvSortTypeText = tvSortTypeText;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot false keeps the returned root as the row itself, not parent.
    View root = inflater.inflate(R.layout.sort_list_row, parent, false);
    // A null parent with this flag set makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so the block exit reports the view that failed.
    missingId: {
      id = R.id.iv_sort_type_direction;
      ImageView ivSortTypeDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivSortTypeDirection == null) {
        break missingId;
      }

      // Placed between lookups, this cast needs no id; a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout llSortRow = (LinearLayout) rootView;

      id = R.id.tv_sort_item_name;
      TextView tvSortItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItemName == null) {
        break missingId;
      }

      id = R.id.tv_sort_type_text;
      TextView tvSortTypeText = ViewBindings.findChildViewById(rootView, id);
      if (tvSortTypeText == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new SortListRowBinding((LinearLayout) rootView, ivSortTypeDirection, llSortRow,
          tvSortItemName, tvSortTypeText, vSplitter);
    }
    // Resolves the numeric id to a package:id/entry name, such as one ending in :id/v_splitter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
