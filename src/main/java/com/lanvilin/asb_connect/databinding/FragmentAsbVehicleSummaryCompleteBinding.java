/*
 * Binds fragment_asb_vehicle_summary_complete, a LinearLayoutCompat root holding an image, a title
 * and a subtitle, all of them required. The inflate overloads create the tree and pass its root to
 * bind. bind returns an instance only when every view is found, and otherwise throws a
 * NullPointerException naming the first missing id in the order image, subtitle, title.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleSummaryCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final LinearLayoutCompat clMainLayout;

  @NonNull
  public final AppCompatImageView imMainImage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbVehicleSummaryCompleteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainLayout, @NonNull AppCompatImageView imMainImage,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainLayout = clMainLayout;
    this.imMainImage = imMainImage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleSummaryCompleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleSummaryCompleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to the parent only when requested. That path needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_summary_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleSummaryCompleteBinding bind(@NonNull View rootView) {
    // A missing required view leaves the labeled block so the error below reports its id.
    int id;
    missingId: {
      // The root is cast before id is ever assigned, so a wrong root type throws
      // ClassCastException. A missing-view break can only happen after id has been set.
      LinearLayoutCompat clMainLayout = (LinearLayoutCompat) rootView;

      id = R.id.im_main_image;
      AppCompatImageView imMainImage = ViewBindings.findChildViewById(rootView, id);
      if (imMainImage == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // For example, if the image and subtitle are found but tv_title is not, id stays at tv_title
      // and the error names it.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAsbVehicleSummaryCompleteBinding((LinearLayoutCompat) rootView,
          clMainLayout, imMainImage, tvSubtitle, tvTitle);
    }
    // getResourceName turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
