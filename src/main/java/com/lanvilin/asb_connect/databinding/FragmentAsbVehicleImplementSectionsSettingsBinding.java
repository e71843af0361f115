/*
 * Binds the sections-settings layout, exposing as typed fields its two disengage inputs, their
 * wrapping TextInputLayouts, a hint title and a few optional views. Both inflate overloads inflate
 * the layout and delegate to bind. bind resolves every id under the root and throws a
 * NullPointerException naming the first absent required view; otherwise it calls the private
 * constructor. Unlike some other bindings here, the root is kept as a plain View, so bind makes no
 * assumption about its concrete type.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("ALL")
public final class FragmentAsbVehicleImplementSectionsSettingsBinding implements ViewBinding {
  /**
   * Held as View rather than a layout subclass, so getRoot returns View and no cast can fail in
   * bind.
   */
  @NonNull
  private final View rootView;

  /**
   * Looked up without a null check, like llFaqContainer, llMainContainer and vSpreader, so callers
   * must expect null.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final TextInputEditText etDisengageDistance;

  @NonNull
  public final TextInputEditText etDisengagePercatage;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @NonNull
  public final TextInputLayout tilDisengageDistance;

  @NonNull
  public final TextInputLayout tilDisengagePercatage;

  @NonNull
  public final TextView tvHintTitle;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementSectionsSettingsBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull TextInputEditText etDisengageDistance,
      @NonNull TextInputEditText etDisengagePercatage, @Nullable LinearLayoutCompat llFaqContainer,
      @Nullable LinearLayoutCompat llMainContainer, @NonNull TextInputLayout tilDisengageDistance,
      @NonNull TextInputLayout tilDisengagePercatage, @NonNull TextView tvHintTitle,
      @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.etDisengageDistance = etDisengageDistance;
    this.etDisengagePercatage = etDisengagePercatage;
    this.llFaqContainer = llFaqContainer;
    this.llMainContainer = llMainContainer;
    this.tilDisengageDistance = tilDisengageDistance;
    this.tilDisengagePercatage = tilDisengagePercatage;
    this.tvHintTitle = tvHintTitle;
    this.vSpreader = vSpreader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it supply layout params. The root is then
    // added only if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_sections_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsSettingsBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports its id below.
    int id;
    // The label lets any failed required lookup jump past the return, and the lookup order decides
    // which id is reported. For example, with et_disengage_distance and tv_hint_title both absent,
    // the message names et_disengage_distance.
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_disengage_distance;
      TextInputEditText etDisengageDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDisengageDistance == null) {
        break missingId;
      }

      id = R.id.et_disengage_percatage;
      TextInputEditText etDisengagePercatage = ViewBindings.findChildViewById(rootView, id);
      if (etDisengagePercatage == null) {
        break missingId;
      }

      // Optional containers: null results pass straight through to the constructor.
      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_main_container;
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_disengage_distance;
      TextInputLayout tilDisengageDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilDisengageDistance == null) {
        break missingId;
      }

      id = R.id.til_disengage_percatage;
      TextInputLayout tilDisengagePercatage = ViewBindings.findChildViewById(rootView, id);
      if (tilDisengagePercatage == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTitle == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // rootView is passed unchanged, without a cast.
      return new FragmentAsbVehicleImplementSectionsSettingsBinding(rootView, btnLearnMore,
          etDisengageDistance, etDisengagePercatage, llFaqContainer, llMainContainer,
          tilDisengageDistance, tilDisengagePercatage, tvHintTitle, vSpreader);
    }
    // Only a break reaches here, so id names the failing required view, shown in package:type/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
