/*
 * Binds the view_asb_fag_item layout: a MaterialCardView root, used both as getRoot() and cvFaq,
 * holding a button, an arrow image and a title text. bind finds the three children by id and
 * throws a NullPointerException naming the first one absent. inflate creates the tree and routes
 * it through bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ViewAsbFagItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnFaq;

  /**
   * The same object as the private root.
   */
  @NonNull
  public final MaterialCardView cvFaq;

  @NonNull
  public final ImageView imArrow;

  @NonNull
  public final TextView tvFaqTitle;

  private ViewAsbFagItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnFaq,
      @NonNull MaterialCardView cvFaq, @NonNull ImageView imArrow, @NonNull TextView tvFaqTitle) {
    this.rootView = rootView;
    this.btnFaq = btnFaq;
    this.cvFaq = cvFaq;
    this.imArrow = imArrow;
    this.tvFaqTitle = tvFaqTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsbFagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsbFagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card itself comes back for bind; a true attachToParent below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_asb_fag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsbFagItemBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id still held in "id".
    int id;
    // A break leaves the id of the first failed lookup in "id" for the message after the block.
    missingId: {
      // btn_faq is checked before the root is cast, so a missing button is reported even if the
      // root has the wrong type.
      id = R.id.btn_faq;
      MaterialButton btnFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnFaq == null) {
        break missingId;
      }

      // The root doubles as cvFaq; with no lookup, cvFaq can never be the reported missing id.
      MaterialCardView cvFaq = (MaterialCardView) rootView;

      id = R.id.im_arrow;
      ImageView imArrow = ViewBindings.findChildViewById(rootView, id);
      if (imArrow == null) {
        break missingId;
      }

      id = R.id.tv_faq_title;
      TextView tvFaqTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqTitle == null) {
        break missingId;
      }

      return new ViewAsbFagItemBinding((MaterialCardView) rootView, btnFaq, cvFaq, imArrow,
          tvFaqTitle);
    }
    // With im_arrow absent, for example, the message names im_arrow even if tv_faq_title is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
