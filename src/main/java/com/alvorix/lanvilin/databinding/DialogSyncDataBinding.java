/*
 * Binds the dialog_sync_data layout, a MaterialCardView root, to typed references for twenty-five
 * of its children: buttons, an icon, three LinearLayoutCompat groups, three nested
 * MaterialCardViews, a progress indicator, a password input layout and edit text, and a set of
 * text views. Both inflate overloads create the tree and pass its root to bind, which can also
 * take a root inflated elsewhere. bind looks the children up one by one in a fixed order and gives
 * up at the first one missing, so an instance exists only when all twenty-five were found. Every
 * field is final, so a binding stays tied to the one tree it was built from.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

/**
 * Implements ViewBinding so code that accepts any binding can reach the root through getRoot
 * without knowing this type.
 */
public final class DialogSyncDataBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnMore;

  /**
   * Declared as MaterialTextView despite its btn prefix, so only text view methods, not
   * MaterialButton ones, are available through it.
   */
  @NonNull
  public final MaterialTextView btnToggleDetails;

  @NonNull
  public final ImageView ivSyncIcon;

  @NonNull
  public final LinearLayoutCompat llBaseChanges;

  @NonNull
  public final LinearLayoutCompat llControlsGroup;

  @NonNull
  public final LinearLayoutCompat llCurrentChanges;

  @NonNull
  public final MaterialCardView mcvBaseChanges;

  @NonNull
  public final MaterialCardView mcvCurrentChanges;

  @NonNull
  public final MaterialCardView mcvRelogin;

  @NonNull
  public final LinearProgressIndicator pbSync;

  @NonNull
  public final TextInputEditText tietPassword;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final MaterialTextView tvBaseUpdate;

  @NonNull
  public final MaterialTextView tvBaseUpdateTitle;

  @NonNull
  public final MaterialTextView tvCurrentUpdateTitle;

  @NonNull
  public final MaterialTextView tvDetails;

  @NonNull
  public final MaterialTextView tvLastCurrentUpdate;

  @NonNull
  public final MaterialTextView tvMessage;

  @NonNull
  public final MaterialTextView tvNote;

  @NonNull
  public final MaterialTextView tvSyncStatus;

  @NonNull
  public final MaterialTextView tvUnsycDataCount;

  @NonNull
  public final MaterialTextView tvUnsycDataValue;

  /**
   * The one child held as a plain TextView instead of MaterialTextView; the lookup in bind uses
   * the same type.
   */
  @NonNull
  public final TextView tvUserLogin;

  /**
   * Private and called only from bind; many neighbouring parameters share a type, so an argument
   * swapped at the call in bind would still compile and put the wrong view in a field, which is
   * why the two lists must stay in the same order.
   */
  private DialogSyncDataBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnAction, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnMore, @NonNull MaterialTextView btnToggleDetails,
      @NonNull ImageView ivSyncIcon, @NonNull LinearLayoutCompat llBaseChanges,
      @NonNull LinearLayoutCompat llControlsGroup, @NonNull LinearLayoutCompat llCurrentChanges,
      @NonNull MaterialCardView mcvBaseChanges, @NonNull MaterialCardView mcvCurrentChanges,
      @NonNull MaterialCardView mcvRelogin, @NonNull LinearProgressIndicator pbSync,
      @NonNull TextInputEditText tietPassword, @NonNull TextInputLayout tilPassword,
      @NonNull MaterialTextView tvBaseUpdate, @NonNull MaterialTextView tvBaseUpdateTitle,
      @NonNull MaterialTextView tvCurrentUpdateTitle, @NonNull MaterialTextView tvDetails,
      @NonNull MaterialTextView tvLastCurrentUpdate, @NonNull MaterialTextView tvMessage,
      @NonNull MaterialTextView tvNote, @NonNull MaterialTextView tvSyncStatus,
      @NonNull MaterialTextView tvUnsycDataCount, @NonNull MaterialTextView tvUnsycDataValue,
      @NonNull TextView tvUserLogin) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnCancel = btnCancel;
    this.btnMore = btnMore;
    this.btnToggleDetails = btnToggleDetails;
    this.ivSyncIcon = ivSyncIcon;
    this.llBaseChanges = llBaseChanges;
    this.llControlsGroup = llControlsGroup;
    this.llCurrentChanges = llCurrentChanges;
    this.mcvBaseChanges = mcvBaseChanges;
    this.mcvCurrentChanges = mcvCurrentChanges;
    this.mcvRelogin = mcvRelogin;
    this.pbSync = pbSync;
    this.tietPassword = tietPassword;
    this.tilPassword = tilPassword;
    this.tvBaseUpdate = tvBaseUpdate;
    this.tvBaseUpdateTitle = tvBaseUpdateTitle;
    this.tvCurrentUpdateTitle = tvCurrentUpdateTitle;
    this.tvDetails = tvDetails;
    this.tvLastCurrentUpdate = tvLastCurrentUpdate;
    this.tvMessage = tvMessage;
    this.tvNote = tvNote;
    this.tvSyncStatus = tvSyncStatus;
    this.tvUnsycDataCount = tvUnsycDataCount;
    this.tvUnsycDataValue = tvUnsycDataValue;
    this.tvUserLogin = tvUserLogin;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout params from, so the root's layout
   * size attributes are not turned into params at this point.
   */
  @NonNull
  public static DialogSyncDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params suited to parent without
    // attaching; attaching is done on the next lines, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_sync_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSyncDataBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The order of these lookups decides which ID the error reports when several are absent; for
      // example, with both btn_more and tv_note missing, only btn_more is named, since its check
      // comes first.
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_more;
      MaterialButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      // This ID and the ones for pbSync and tvDetails are written in camelCase while the rest are
      // snake_case; each R.id name here has to match the layout exactly.
      id = R.id.btnToggleDetails;
      MaterialTextView btnToggleDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleDetails == null) {
        break missingId;
      }

      id = R.id.iv_sync_icon;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; if
      // the layout held a view of another type under this ID, bind would fail with
      // ClassCastException instead of returning null.
      ImageView ivSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSyncIcon == null) {
        break missingId;
      }

      id = R.id.ll_base_changes;
      LinearLayoutCompat llBaseChanges = ViewBindings.findChildViewById(rootView, id);
      if (llBaseChanges == null) {
        break missingId;
      }

      id = R.id.ll_controls_group;
      LinearLayoutCompat llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
        break missingId;
      }

      id = R.id.ll_current_changes;
      LinearLayoutCompat llCurrentChanges = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentChanges == null) {
        break missingId;
      }

      id = R.id.mcv_base_changes;
      MaterialCardView mcvBaseChanges = ViewBindings.findChildViewById(rootView, id);
      if (mcvBaseChanges == null) {
        break missingId;
      }

      id = R.id.mcv_current_changes;
      MaterialCardView mcvCurrentChanges = ViewBindings.findChildViewById(rootView, id);
      if (mcvCurrentChanges == null) {
        break missingId;
      }

      id = R.id.mcv_relogin;
      MaterialCardView mcvRelogin = ViewBindings.findChildViewById(rootView, id);
      if (mcvRelogin == null) {
        break missingId;
      }

      id = R.id.pbSync;
      LinearProgressIndicator pbSync = ViewBindings.findChildViewById(rootView, id);
      if (pbSync == null) {
        break missingId;
      }

      id = R.id.tiet_password;
      // The password edit text and its TextInputLayout are looked up as two separate required
      // views, each under its own ID.
      TextInputEditText tietPassword = ViewBindings.findChildViewById(rootView, id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_base_update;
      MaterialTextView tvBaseUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseUpdate == null) {
        break missingId;
      }

      id = R.id.tv_base_update_title;
      MaterialTextView tvBaseUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tv_current_update_title;
      MaterialTextView tvCurrentUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      MaterialTextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_last_current_update;
      MaterialTextView tvLastCurrentUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCurrentUpdate == null) {
        break missingId;
      }

      id = R.id.tv_message;
      MaterialTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_note;
      MaterialTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_sync_status;
      MaterialTextView tvSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncStatus == null) {
        break missingId;
      }

      id = R.id.tv_unsyc_data_count;
      MaterialTextView tvUnsycDataCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsycDataCount == null) {
        break missingId;
      }

      id = R.id.tv_unsyc_data_value;
      MaterialTextView tvUnsycDataValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsycDataValue == null) {
        break missingId;
      }

      // Last required lookup; getting past it means every one of the twenty-five children was
      // found.
      id = R.id.tv_user_login;
      TextView tvUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLogin == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a MaterialCardView, the type getRoot
      // promises to return.
      return new DialogSyncDataBinding((MaterialCardView) rootView, btnAction, btnCancel, btnMore,
          btnToggleDetails, ivSyncIcon, llBaseChanges, llControlsGroup, llCurrentChanges,
          mcvBaseChanges, mcvCurrentChanges, mcvRelogin, pbSync, tietPassword, tilPassword,
          tvBaseUpdate, tvBaseUpdateTitle, tvCurrentUpdateTitle, tvDetails, tvLastCurrentUpdate,
          tvMessage, tvNote, tvSyncStatus, tvUnsycDataCount, tvUnsycDataValue, tvUserLogin);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns it
    // into the resource's full name for the message, so a missing tv_user_login shows up by name,
    // not as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
