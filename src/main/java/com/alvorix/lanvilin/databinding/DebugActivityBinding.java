/*
 * Binds the debug_activity layout to typed fields. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind finds five required child views by id and hands them,
 * with the root, to the private constructor. Instances come only from bind, so each public field
 * is set once and is non-null. A missing child stops binding with a NullPointerException that
 * names its resource id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DebugActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnResetState;

  @NonNull
  public final ImageView ivMultypoligonPreview;

  @NonNull
  public final TextView tvDebugText;

  @NonNull
  public final EditText tvTestInputData;

  @NonNull
  public final EditText tvTestTrackId;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument is null
   * here.
   */
  private DebugActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnResetState,
      @NonNull ImageView ivMultypoligonPreview, @NonNull TextView tvDebugText,
      @NonNull EditText tvTestInputData, @NonNull EditText tvTestTrackId) {
    this.rootView = rootView;
    this.btnResetState = btnResetState;
    this.ivMultypoligonPreview = ivMultypoligonPreview;
    this.tvDebugText = tvDebugText;
    this.tvTestInputData = tvTestInputData;
    this.tvTestTrackId = tvTestTrackId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a parent and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, so bind receives the
    // layout's own root and not the parent that inflate returns after attaching; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.debug_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; with a null parent this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before it searches, so on a break id names the first missing view in
    // this order; for example, if only tv_debug_text is absent, the first two lookups succeed and
    // id holds R.id.tv_debug_text.
    missingId: {
      id = R.id.btn_reset_state;
      Button btnResetState = ViewBindings.findChildViewById(rootView, id);
      if (btnResetState == null) {
        break missingId;
      }

      id = R.id.iv_multypoligon_preview;
      ImageView ivMultypoligonPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMultypoligonPreview == null) {
        break missingId;
      }

      id = R.id.tv_debug_text;
      TextView tvDebugText = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugText == null) {
        break missingId;
      }

      id = R.id.tv_test_input_data;
      EditText tvTestInputData = ViewBindings.findChildViewById(rootView, id);
      if (tvTestInputData == null) {
        break missingId;
      }

      id = R.id.tv_test_track_id;
      EditText tvTestTrackId = ViewBindings.findChildViewById(rootView, id);
      if (tvTestTrackId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a ConstraintLayout, but only
      // after all five lookups have succeeded.
      return new DebugActivityBinding((ConstraintLayout) rootView, btnResetState,
          ivMultypoligonPreview, tvDebugText, tvTestInputData, tvTestTrackId);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
