/*
 * Binds the universal_entity_row layout to typed fields: a checkbox, an image, two text views and
 * a plain splitter view. The ConstraintLayout root doubles as the row container. inflate creates
 * the tree and passes its root to bind. bind looks up five children and reuses the root for
 * cvEntityRow, so rootView and cvEntityRow are the same object in every instance.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class UniversalEntityRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  /**
   * This is not a child lookup: bind assigns the root itself here. Changing this view's properties
   * therefore also changes the view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout cvEntityRow;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvEntityInfo;

  @NonNull
  public final TextView tvEntityName;

  @NonNull
  public final View vSplitter;

  private UniversalEntityRowBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ConstraintLayout cvEntityRow, @NonNull ImageView ivImage,
      @NonNull TextView tvEntityInfo, @NonNull TextView tvEntityName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.cvEntityRow = cvEntityRow;
    this.ivImage = ivImage;
    this.tvEntityInfo = tvEntityInfo;
    this.tvEntityName = tvEntityName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniversalEntityRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniversalEntityRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag, so the call returns the row root. When a
    // parent is given, that root still receives layout parameters from it.
    View root = inflater.inflate(R.layout.universal_entity_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniversalEntityRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      // The root layout itself is the entity row container.
      ConstraintLayout cvEntityRow = (ConstraintLayout) rootView;

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_entity_info;
      TextView tvEntityInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEntityInfo == null) {
        break missingId;
      }

      id = R.id.tv_entity_name;
      TextView tvEntityName = ViewBindings.findChildViewById(rootView, id);
      if (tvEntityName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      // Typed as a plain View, so any view class under v_splitter satisfies the lookup; only its
      // presence is checked.
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // The root is cast here and again earlier for cvEntityRow. Both casts apply to the same
      // object, so the earlier cast has already ensured this one succeeds. A non-ConstraintLayout
      // root fails earlier only if cb_select was found first.
      return new UniversalEntityRowBinding((ConstraintLayout) rootView, cbSelect, cvEntityRow,
          ivImage, tvEntityInfo, tvEntityName, vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
