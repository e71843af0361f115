/*
 * Binds the FAQ card layout, which has a MaterialCardView root, a remove button and a title text,
 * to typed fields. inflate creates the tree, and bind checks btn_remove and then tv_faq_title. The
 * first absent one causes an exception naming its resource ID. The root card is exposed as both
 * getRoot() and cvFaq.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class IncludeFaqOpenToolboxBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final MaterialCardView cvFaq;

  @NonNull
  public final TextView tvFaqTitle;

  private IncludeFaqOpenToolboxBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnRemove, @NonNull MaterialCardView cvFaq,
      @NonNull TextView tvFaqTitle) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.cvFaq = cvFaq;
    this.tvFaqTitle = tvFaqTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFaqOpenToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFaqOpenToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_faq_open_toolbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFaqOpenToolboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      // This is the root itself rather than a child, so it needs no null check and does not update
      // id.
      MaterialCardView cvFaq = (MaterialCardView) rootView;

      id = R.id.tv_faq_title;
      TextView tvFaqTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqTitle == null) {
        break missingId;
      }

      return new IncludeFaqOpenToolboxBinding((MaterialCardView) rootView, btnRemove, cvFaq,
          tvFaqTitle);
    }
    // Reports btn_remove when both views are missing, because it is checked first. tv_faq_title is
    // named only when the button was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
