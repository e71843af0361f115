/*
 * Binds the views of the fragment_asb_manual_wheel_override layout to typed final fields, with a
 * ConstraintLayout as the root. The inflate overloads inflate the layout and hand its root to
 * bind. bind finds each child by id, throws on the first required one that is absent, and then
 * builds the holder through the private constructor. The root is cast to ConstraintLayout and
 * stored twice, as rootView and clMainContainer, so both fields name one object. clConrollers is
 * the only field that bind lets be null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.lanvilin.asb_connect.presentation.common.view.LabelSlider;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentAsbManualWheelOverrideBinding implements ViewBinding {
    /**
     * Typed ConstraintLayout so getRoot can return that type and callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnGetHelp;

    @NonNull
    public final MaterialButton btnSet;

    /**
     * May be null, because bind keeps a failed lookup for cl_conrollers instead of ending the
     * block.
     */
    @Nullable
    public final ConstraintLayout clConrollers;

    /**
     * Same object as rootView: bind casts the root rather than searching for a child with this id.
     */
    @NonNull
    public final ConstraintLayout clMainContainer;

    @NonNull
    public final FloatingActionButton fabAdjustMinus;

    @NonNull
    public final FloatingActionButton fabAdjustPlus;

    @NonNull
    public final FAQItemView faqFirst;

    @NonNull
    public final LinearLayoutCompat flHintLayout;

    @NonNull
    public final LinearLayoutCompat flMainLayout;

    @NonNull
    public final AppCompatImageView imWheelOverride;

    @NonNull
    public final LabelSlider sliderAdjust;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tv25;

    @NonNull
    public final TextView tv50;

    @NonNull
    public final TextView tvMax;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvMin;

    @NonNull
    public final TextView tvSensitive;

    @NonNull
    public final TextView tvStrong;

    /**
     * Receives the root twice, once as rootView and once as clMainContainer; the other arguments
     * arrive already checked for null by bind, except clConrollers.
     */
    private FragmentAsbManualWheelOverrideBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final MaterialButton btnGetHelp, @NonNull final MaterialButton btnSet,
            @Nullable final ConstraintLayout clConrollers,
            @NonNull final ConstraintLayout clMainContainer,
            @NonNull final FloatingActionButton fabAdjustMinus,
            @NonNull final FloatingActionButton fabAdjustPlus, @NonNull final FAQItemView faqFirst,
            @NonNull final LinearLayoutCompat flHintLayout,
            @NonNull final LinearLayoutCompat flMainLayout,
            @NonNull final AppCompatImageView imWheelOverride,
            @NonNull final LabelSlider sliderAdjust, @NonNull final MaterialToolbar toolbar,
            @NonNull final TextView tv25, @NonNull final TextView tv50, @NonNull final TextView tvMax,
            @NonNull final TextView tvMessage, @NonNull final TextView tvMin,
            @NonNull final TextView tvSensitive, @NonNull final TextView tvStrong) {
        this.rootView = rootView;
        this.btnGetHelp = btnGetHelp;
        this.btnSet = btnSet;
        this.clConrollers = clConrollers;
        this.clMainContainer = clMainContainer;
        this.fabAdjustMinus = fabAdjustMinus;
        this.fabAdjustPlus = fabAdjustPlus;
        this.faqFirst = faqFirst;
        this.flHintLayout = flHintLayout;
        this.flMainLayout = flMainLayout;
        this.imWheelOverride = imWheelOverride;
        this.sliderAdjust = sliderAdjust;
        this.toolbar = toolbar;
        this.tv25 = tv25;
        this.tv50 = tv50;
        this.tvMax = tvMax;
        this.tvMessage = tvMessage;
        this.tvMin = tvMin;
        this.tvSensitive = tvSensitive;
        this.tvStrong = tvStrong;
    }

    /**
     * Covariant override of the ViewBinding method, so callers get the ConstraintLayout directly.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent means the inflated root gets no layout params from a container.
     */
    @NonNull
    public static FragmentAsbManualWheelOverrideBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAsbManualWheelOverrideBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflates without attaching so that parent only supplies layout params and the returned
        // view is the layout's own root, which bind needs.
        final View root = inflater.inflate(R.layout.fragment_asb_manual_wheel_override, parent,
                false);
        // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires rootView to be a ConstraintLayout: the cast for clMainContainer throws
     * ClassCastException otherwise. Because that cast comes after the btn_get_help and btn_set
     * checks, a missing one of those two is reported first.
     */
    @NonNull
    public static FragmentAsbManualWheelOverrideBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // id is assigned before each lookup so the break leaves the failing id behind. For
            // example, if btn_get_help exists but btn_set does not, id ends as R.id.btn_set.
            id = R.id.btn_get_help;
            final MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnGetHelp == null) {
                break missingId;
            }

            id = R.id.btn_set;
            final MaterialButton btnSet = ViewBindings.findChildViewById(rootView, id);
            if (btnSet == null) {
                break missingId;
            }

            // Optional lookup: no null check follows, and the next lookup overwrites id.
            id = R.id.cl_conrollers;
            final ConstraintLayout clConrollers = ViewBindings.findChildViewById(rootView, id);
            // Casts instead of searching, so a root of another type fails here rather than with a
            // missing-view message.
            final ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

            id = R.id.fab_adjust_minus;
            final FloatingActionButton fabAdjustMinus = ViewBindings.findChildViewById(rootView, id);
            if (fabAdjustMinus == null) {
                break missingId;
            }

            id = R.id.fab_adjust_plus;
            final FloatingActionButton fabAdjustPlus = ViewBindings.findChildViewById(rootView, id);
            if (fabAdjustPlus == null) {
                break missingId;
            }

            id = R.id.faq_first;
            final FAQItemView faqFirst = ViewBindings.findChildViewById(rootView, id);
            if (faqFirst == null) {
                break missingId;
            }

            id = R.id.fl_hint_layout;
            final LinearLayoutCompat flHintLayout = ViewBindings.findChildViewById(rootView, id);
            if (flHintLayout == null) {
                break missingId;
            }

            id = R.id.fl_main_layout;
            final LinearLayoutCompat flMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (flMainLayout == null) {
                break missingId;
            }

            id = R.id.im_wheel_override;
            final AppCompatImageView imWheelOverride = ViewBindings.findChildViewById(rootView, id);
            if (imWheelOverride == null) {
                break missingId;
            }

            id = R.id.slider_adjust;
            final LabelSlider sliderAdjust = ViewBindings.findChildViewById(rootView, id);
            if (sliderAdjust == null) {
                break missingId;
            }

            id = R.id.toolbar;
            final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_25;
            final TextView tv25 = ViewBindings.findChildViewById(rootView, id);
            if (tv25 == null) {
                break missingId;
            }

            id = R.id.tv_50;
            final TextView tv50 = ViewBindings.findChildViewById(rootView, id);
            if (tv50 == null) {
                break missingId;
            }

            id = R.id.tv_max;
            final TextView tvMax = ViewBindings.findChildViewById(rootView, id);
            if (tvMax == null) {
                break missingId;
            }

            id = R.id.tv_message;
            final TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_min;
            final TextView tvMin = ViewBindings.findChildViewById(rootView, id);
            if (tvMin == null) {
                break missingId;
            }

            id = R.id.tv_sensitive;
            final TextView tvSensitive = ViewBindings.findChildViewById(rootView, id);
            if (tvSensitive == null) {
                break missingId;
            }

            id = R.id.tv_strong;
            final TextView tvStrong = ViewBindings.findChildViewById(rootView, id);
            if (tvStrong == null) {
                break missingId;
            }

            // clMainContainer is passed both as the root and as its own field, which is why the
            // two fields are identical.
            return new FragmentAsbManualWheelOverrideBinding(clMainContainer, btnGetHelp, btnSet,
                    clConrollers, clMainContainer, fabAdjustMinus, fabAdjustPlus, faqFirst,
                    flHintLayout, flMainLayout, imWheelOverride, sliderAdjust, toolbar, tv25, tv50,
                    tvMax, tvMessage, tvMin, tvSensitive, tvStrong);
        }
        // Maps the failing id to its resource name for the message; only the first missing view in
        // lookup order is named.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
