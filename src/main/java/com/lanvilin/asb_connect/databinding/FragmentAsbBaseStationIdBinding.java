/*
 * Binds the station-ID entry layout, rooted in a LinearLayoutCompat, to typed fields. Only the QR
 * scan button, the input layout and its text field are required. The other six views are looked up
 * too, but when absent their fields stay null and callers must check them. Both inflate overloads
 * end in bind, which stops at the first missing required view and throws with its resource name.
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

public final class FragmentAsbBaseStationIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Optional fields like this one are null when the bound layout has no view with the matching ID.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnScanQr;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayoutCompat mainContainer;

  @NonNull
  public final TextInputLayout tilStationId;

  @Nullable
  public final TextView tvFaq;

  @Nullable
  public final TextView tvHint;

  @Nullable
  public final TextView tvHintTitle;

  @NonNull
  public final TextInputEditText tvStationId;

  private FragmentAsbBaseStationIdBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull MaterialButton btnScanQr,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayoutCompat mainContainer,
      @NonNull TextInputLayout tilStationId, @Nullable TextView tvFaq, @Nullable TextView tvHint,
      @Nullable TextView tvHintTitle, @NonNull TextInputEditText tvStationId) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.btnScanQr = btnScanQr;
    this.llFaqContainer = llFaqContainer;
    this.mainContainer = mainContainer;
    this.tilStationId = tilStationId;
    this.tvFaq = tvFaq;
    this.tvHint = tvHint;
    this.tvHintTitle = tvHintTitle;
    this.tvStationId = tvStationId;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbBaseStationIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbBaseStationIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards means parent only supplies layout
    // parameters unless attachToParent is true; a true flag with a null parent fails at addView.
    View view = inflater.inflate(R.layout.fragment_asb_base_station_id, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAsbBaseStationIdBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    missingId: {
      // Optional lookups still overwrite id, but no break follows them, so the next required
      // lookup always resets id before any break can read it.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // Required: if it is absent, binding ends here before any later view is looked up, so only
      // the first missing required view is reported.
      id = R.id.btn_scan_qr;
      MaterialButton btnScanQr = ViewBindings.findChildViewById(rootView, id);
      if (btnScanQr == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.main_container;
      LinearLayoutCompat mainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_station_id;
      TextInputLayout tilStationId = ViewBindings.findChildViewById(rootView, id);
      if (tilStationId == null) {
        break missingId;
      }

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_station_id;
      TextInputEditText tvStationId = ViewBindings.findChildViewById(rootView, id);
      if (tvStationId == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayoutCompat and throws ClassCastException
      // otherwise.
      return new FragmentAsbBaseStationIdBinding((LinearLayoutCompat) rootView, btnLearnMore,
          btnScanQr, llFaqContainer, mainContainer, tilStationId, tvFaq, tvHint, tvHintTitle,
          tvStationId);
    }
    // Reached only by a break, when id holds the required view that was not found; e.g. if the
    // scan button exists but the input layout does not, the message names til_station_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
