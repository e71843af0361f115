/*
 * Binds the fragment_asb_vehicle_implement_add_measurements layout, rooted in a
 * LinearLayoutCompat, to typed fields. They cover images, left, right and title labels, a
 * MeasurementsInputView and an FAQ container. inflate builds the tree and passes it to bind. bind
 * resolves some views with no null check, so those fields are null when the layout leaves them
 * out. The two images and four text views must be present, or bind throws.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleImplementAddMeasurementsBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    /**
     * Nullable, like cpivParametrsInput, etValue, llFaqContainer, llMainContainer, tilValue and
     * vSpreader, because bind stores whatever the lookup returns. Check for null before use.
     */
    public final MaterialButton btnLearnMore;

    public final MeasurementsInputView cpivParametrsInput;

    public final TextInputEditText etValue;

    public final AppCompatImageView imCenter;
    public final AppCompatImageView imVehicleParams;

    public final LinearLayoutCompat llFaqContainer;
    /**
     * Looked up as a child by id, so it is a different object from getRoot() and may be null.
     */
    public final LinearLayoutCompat llMainContainer;

    public final TextInputLayout tilValue;

    public final TextView tvHintTitle;

    public final AppCompatTextView tvLeft;
    public final AppCompatTextView tvRight;
    public final AppCompatTextView tvTitle;

    public final View vSpreader;

    private FragmentAsbVehicleImplementAddMeasurementsBinding(
        LinearLayoutCompat rootView,
        MaterialButton btnLearnMore,
        MeasurementsInputView cpivParametrsInput,
        TextInputEditText etValue,
        AppCompatImageView imCenter,
        AppCompatImageView imVehicleParams,
        LinearLayoutCompat llFaqContainer,
        LinearLayoutCompat llMainContainer,
        TextInputLayout tilValue,
        TextView tvHintTitle,
        AppCompatTextView tvLeft,
        AppCompatTextView tvRight,
        AppCompatTextView tvTitle,
        View vSpreader
    ) {
        this.rootView = rootView;
        this.btnLearnMore = btnLearnMore;
        this.cpivParametrsInput = cpivParametrsInput;
        this.etValue = etValue;
        this.imCenter = imCenter;
        this.imVehicleParams = imVehicleParams;
        this.llFaqContainer = llFaqContainer;
        this.llMainContainer = llMainContainer;
        this.tilValue = tilValue;
        this.tvHintTitle = tvHintTitle;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
        this.vSpreader = vSpreader;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static FragmentAsbVehicleImplementAddMeasurementsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    /**
     * The inflater never attaches. The parent only shapes layout params, and addView below
     * attaches on request, which needs a non-null parent.
     */
    public static FragmentAsbVehicleImplementAddMeasurementsBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_measurements, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    public static FragmentAsbVehicleImplementAddMeasurementsBinding bind(View rootView) {
        int id;
        // Required checks run in this order: im_center, im_vehicle_params, tv_hint_title, tv_left,
        // tv_right, tv_title. Only these assign id, so the error message can never name an
        // optional view.
        missingId:
        {
            // Optional lookups skip both the id assignment and the break, so a null result goes
            // straight into the constructor.
            MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, R.id.btn_learn_more);

            MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, R.id.cpiv_parametrs_input);

            TextInputEditText etValue = ViewBindings.findChildViewById(rootView, R.id.et_value);

            id = R.id.im_center;
            AppCompatImageView imCenter = ViewBindings.findChildViewById(rootView, id);
            if (imCenter == null) {
                break missingId;
            }

            id = R.id.im_vehicle_params;
            AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
            if (imVehicleParams == null) {
                break missingId;
            }

            LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, R.id.ll_faq_container);

            LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, R.id.ll_main_container);

            TextInputLayout tilValue = ViewBindings.findChildViewById(rootView, R.id.til_value);

            id = R.id.tv_hint_title;
            TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHintTitle == null) {
                break missingId;
            }

            id = R.id.tv_left;
            AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Plain View type, so any widget with id v_spreader matches; the field may be null.
            View vSpreader = ViewBindings.findChildViewById(rootView, R.id.v_spreader);

            // Reached only after all six required views were found. The cast throws
            // ClassCastException if the layout root is not a LinearLayoutCompat.
            return new FragmentAsbVehicleImplementAddMeasurementsBinding(
                (LinearLayoutCompat) rootView,
                btnLearnMore,
                cpivParametrsInput,
                etValue,
                imCenter,
                imVehicleParams,
                llFaqContainer,
                llMainContainer,
                tilValue,
                tvHintTitle,
                tvLeft,
                tvRight,
                tvTitle,
                vSpreader
            );
        }
        // Only a break lands here, with id holding the failed lookup. For example, if im_center is
        // found but im_vehicle_params is not, the message names im_vehicle_params.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
