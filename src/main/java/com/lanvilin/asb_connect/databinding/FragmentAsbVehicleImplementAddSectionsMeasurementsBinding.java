/*
 * Binds the fragment_asb_vehicle_implement_add_sections_measurements layout to typed fields. The
 * field names, types and the split between required and optional views match the measurements
 * binding; only the inflated layout differs. inflate builds the view tree from that layout and
 * passes it to bind, which finds children by id. Six views, the two images and the hint, left,
 * right and title texts, are mandatory and stop the bind with a NullPointerException when absent.
 * The other seven are stored as found and may be null.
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

public final class FragmentAsbVehicleImplementAddSectionsMeasurementsBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    /**
     * Nullable: bind passes through the raw lookup, so a layout without btn_learn_more leaves it
     * null. The same holds for the input view, the value field and its layout, both containers and
     * the spreader.
     */
    public final MaterialButton btnLearnMore;

    public final MeasurementsInputView cpivParametrsInput;

    public final TextInputEditText etValue;

    public final AppCompatImageView imCenter;
    public final AppCompatImageView imVehicleParams;

    public final LinearLayoutCompat llFaqContainer;
    public final LinearLayoutCompat llMainContainer;

    public final TextInputLayout tilValue;

    public final TextView tvHintTitle;

    public final AppCompatTextView tvLeft;
    public final AppCompatTextView tvRight;
    public final AppCompatTextView tvTitle;

    public final View vSpreader;

    private FragmentAsbVehicleImplementAddSectionsMeasurementsBinding(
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

    /**
     * Convenience form with no parent: the root is neither attached nor given parent layout
     * params.
     */
    public static FragmentAsbVehicleImplementAddSectionsMeasurementsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static FragmentAsbVehicleImplementAddSectionsMeasurementsBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToParent is applied by hand after inflation, so passing true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_sections_measurements, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    public static FragmentAsbVehicleImplementAddSectionsMeasurementsBinding bind(View rootView) {
        // id is assigned only before required lookups, so after a break it holds the first
        // required id that was not found.
        int id;
        missingId:
        {
            MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, R.id.btn_learn_more);

            // findChildViewById is generic, so a view with this id but a different class fails
            // with ClassCastException here rather than returning null.
            MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, R.id.cpiv_parametrs_input);

            TextInputEditText etValue = ViewBindings.findChildViewById(rootView, R.id.et_value);

            // First required check. If this image is missing, bind stops here without looking up
            // any later views.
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

            View vSpreader = ViewBindings.findChildViewById(rootView, R.id.v_spreader);

            // All six required views exist at this point, but the other seven may still be null.
            // The cast needs the layout root to be a LinearLayoutCompat.
            return new FragmentAsbVehicleImplementAddSectionsMeasurementsBinding(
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
        // Maps the numeric id to its resource name. For example, a layout that has the earlier
        // views but lacks tv_right gives a message ending in that id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
