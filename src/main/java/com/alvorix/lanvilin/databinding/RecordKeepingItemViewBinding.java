/*
 * Wraps the record_keeping_item_view layout, a CardView root with one ImageView and two TextViews,
 * and holds each as a public final field. The inflate overloads build the view tree and pass it to
 * bind. bind builds the binding only after all three children are found, and otherwise throws a
 * NullPointerException naming the missing ID.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class RecordKeepingItemViewBinding implements ViewBinding {
  /**
   * Same CardView object as cvHolder, since bind passes rootView for both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvHolder;

  @NonNull
  public final ImageView ivRecordKeeping;

  @NonNull
  public final TextView tvRecordKeeping;

  @NonNull
  public final TextView tvRecordKeepingSmall;

  private RecordKeepingItemViewBinding(@NonNull CardView rootView, @NonNull CardView cvHolder,
      @NonNull ImageView ivRecordKeeping, @NonNull TextView tvRecordKeeping,
      @NonNull TextView tvRecordKeepingSmall) {
    this.rootView = rootView;
    this.cvHolder = cvHolder;
    this.ivRecordKeeping = ivRecordKeeping;
    this.tvRecordKeeping = tvRecordKeeping;
    this.tvRecordKeepingSmall = tvRecordKeepingSmall;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordKeepingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordKeepingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout root is returned; a non-null parent only lends
    // LayoutParams. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.record_keeping_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordKeepingItemViewBinding bind(@NonNull View rootView) {
    // Throws ClassCastException before any lookup if the layout root is not a CardView.
    CardView cvHolder = (CardView) rootView;

    int id;
    // A failed lookup breaks past the constructor and leaves id at the first missing ID, checked
    // in the order ivRecordKeeping, tvRecordKeeping, tvRecordKeepingSmall.
    missingId: {
      id = R.id.iv_record_keeping;
      ImageView ivRecordKeeping = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordKeeping == null) {
        break missingId;
      }

      id = R.id.tv_record_keeping;
      TextView tvRecordKeeping = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordKeeping == null) {
        break missingId;
      }

      id = R.id.tv_record_keeping_small;
      TextView tvRecordKeepingSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordKeepingSmall == null) {
        break missingId;
      }

      return new RecordKeepingItemViewBinding((CardView) rootView, cvHolder, ivRecordKeeping,
          tvRecordKeeping, tvRecordKeepingSmall);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
