/*
 * Gives typed access to the views of the dialog_fragment_steer_adjust_list layout, whose root is a
 * LinearLayout. inflate builds the tree and calls bind, which looks up eleven child IDs but aborts
 * only when tv_back is absent. Every other field is stored as found, possibly null. Code using the
 * binding must therefore check each nullable field before use, while tvBack and the root can be
 * used directly.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class DialogFragmentSteerAdjustListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final FloatingActionButton fabAdjustMinus;

  @Nullable
  public final FloatingActionButton fabAdjustPlus;

  @Nullable
  public final RecyclerView rvParamList;

  @Nullable
  public final SeekBar sbAdjust;

  @Nullable
  public final TextView tv10;

  @Nullable
  public final TextView tv15;

  @Nullable
  public final TextView tv5;

  @Nullable
  public final TextView tvAdjustDescription;

  /**
   * The one child field bind guarantees: a missing tv_back makes bind throw instead of returning.
   */
  @NonNull
  public final TextView tvBack;

  @Nullable
  public final TextView tvMax;

  @Nullable
  public final TextView tvMin;

  private DialogFragmentSteerAdjustListBinding(@NonNull LinearLayout rootView,
      @Nullable FloatingActionButton fabAdjustMinus, @Nullable FloatingActionButton fabAdjustPlus,
      @Nullable RecyclerView rvParamList, @Nullable SeekBar sbAdjust, @Nullable TextView tv10,
      @Nullable TextView tv15, @Nullable TextView tv5, @Nullable TextView tvAdjustDescription,
      @NonNull TextView tvBack, @Nullable TextView tvMax, @Nullable TextView tvMin) {
    this.rootView = rootView;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustPlus = fabAdjustPlus;
    this.rvParamList = rvParamList;
    this.sbAdjust = sbAdjust;
    this.tv10 = tv10;
    this.tv15 = tv15;
    this.tv5 = tv5;
    this.tvAdjustDescription = tvAdjustDescription;
    this.tvBack = tvBack;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSteerAdjustListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSteerAdjustListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so attaching happens only through the addView below. A true
    // attachToParent with a null parent would throw there.
    View root = inflater.inflate(R.layout.dialog_fragment_steer_adjust_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSteerAdjustListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // Only tvBack is required; the other views may be absent in some layout variants.
    int id;
    missingId: {
      // The optional lookups have no break, so after a failure id can only be R.id.tv_back, the
      // sole name the exception message can carry.
      id = R.id.fab_adjust_minus;
      FloatingActionButton fabAdjustMinus = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fab_adjust_plus;
      FloatingActionButton fabAdjustPlus = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rv_param_list;
      RecyclerView rvParamList = ViewBindings.findChildViewById(rootView, id);

      id = R.id.sb_adjust;
      SeekBar sbAdjust = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_10;
      TextView tv10 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_15;
      TextView tv15 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_adjust_description;
      TextView tvAdjustDescription = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // These lookups follow tv_back and run only if it was found. Their results, null or not, go
      // straight into the binding.
      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the root to be a LinearLayout, unlike the ConstraintLayout roots of the
      // other dialog bindings.
      return new DialogFragmentSteerAdjustListBinding((LinearLayout) rootView, fabAdjustMinus,
          fabAdjustPlus, rvParamList, sbAdjust, tv10, tv15, tv5, tvAdjustDescription, tvBack, tvMax,
          tvMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
