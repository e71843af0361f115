/*
 * Wraps the installation-summary-complete layout, whose root LinearLayoutCompat is also exposed as
 * clMainLayout, along with its image and title. The inflate methods inflate the layout and call
 * bind. bind checks that im_main_image and tv_title exist under the root and throws a
 * NullPointerException naming the first one that is absent.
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

public final class FragmentAsbInstallationSummaryCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat clMainLayout;

  @NonNull
  public final AppCompatImageView imMainImage;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbInstallationSummaryCompleteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainLayout, @NonNull AppCompatImageView imMainImage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    // clMainLayout and rootView refer to the same object, since bind passes the root in both
    // places.
    this.clMainLayout = clMainLayout;
    this.imMainImage = imMainImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbInstallationSummaryCompleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbInstallationSummaryCompleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_installation_summary_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbInstallationSummaryCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as clMainLayout instead of being looked up, since a search of the
      // root's descendants would not match the root itself; the cast fails with a
      // ClassCastException if the root is not a LinearLayoutCompat.
      LinearLayoutCompat clMainLayout = (LinearLayoutCompat) rootView;

      id = R.id.im_main_image;
      AppCompatImageView imMainImage = ViewBindings.findChildViewById(rootView, id);
      if (imMainImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAsbInstallationSummaryCompleteBinding((LinearLayoutCompat) rootView,
          clMainLayout, imMainImage, tvTitle);
    }
    // Reached only by a break, with id holding the last required id that was looked up and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
