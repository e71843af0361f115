/*
 * Binds the fragment_asb_vehicle_implement_add_details form layout, rooted in a
 * LinearLayoutCompat, to typed fields. These are text inputs for name, brand, model and year with
 * their TextInputLayouts, plus a yes/no radio group and two titles. inflate builds the view tree
 * and passes it to bind, which resolves every field. All thirteen lookups are required, so a
 * returned instance never holds a null child. A missing id raises a NullPointerException naming
 * that id instead of producing a partial binding.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleImplementAddDetailsBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final TextInputEditText etBrand;
    public final TextInputEditText etModel;
    public final TextInputEditText etName;
    /**
     * Typed as MaterialAutoCompleteTextView rather than TextInputEditText, so callers get the
     * auto-complete API on this field.
     */
    public final MaterialAutoCompleteTextView etYear;

    public final RadioButton rbtnNo;
    public final RadioButton rbtnYes;

    public final RadioGroup rgIsobusBtnGroup;

    public final TextInputLayout tilBrand;
    public final TextInputLayout tilModel;
    public final TextInputLayout tilName;
    public final TextInputLayout tilYear;

    public final TextView tvIsobusTitle;
    public final TextView tvTitle;

    private FragmentAsbVehicleImplementAddDetailsBinding(
        LinearLayoutCompat rootView,
        TextInputEditText etBrand,
        TextInputEditText etModel,
        TextInputEditText etName,
        MaterialAutoCompleteTextView etYear,
        RadioButton rbtnNo,
        RadioButton rbtnYes,
        RadioGroup rgIsobusBtnGroup,
        TextInputLayout tilBrand,
        TextInputLayout tilModel,
        TextInputLayout tilName,
        TextInputLayout tilYear,
        TextView tvIsobusTitle,
        TextView tvTitle
    ) {
        this.rootView = rootView;
        this.etBrand = etBrand;
        this.etModel = etModel;
        this.etName = etName;
        this.etYear = etYear;
        this.rbtnNo = rbtnNo;
        this.rbtnYes = rbtnYes;
        this.rgIsobusBtnGroup = rgIsobusBtnGroup;
        this.tilBrand = tilBrand;
        this.tilModel = tilModel;
        this.tilName = tilName;
        this.tilYear = tilYear;
        this.tvIsobusTitle = tvIsobusTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Single-argument form: there is no parent, so the root gets no parent-derived layout params
     * and nothing is attached.
     */
    public static FragmentAsbVehicleImplementAddDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    /**
     * The inflater itself never attaches, so the root is added only once, by addView below. That
     * call is why attachToParent true requires a non-null parent.
     */
    public static FragmentAsbVehicleImplementAddDetailsBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    /**
     * Checks run in field order, brand first and title last. The first null lookup ends the block,
     * so a layout missing both et_model and til_year reports only et_model.
     */
    public static FragmentAsbVehicleImplementAddDetailsBinding bind(View rootView) {
        // Holds the id of the lookup in progress; it is read after the block when a break happens.
        int id;
        missingId:
        {
            id = R.id.et_brand;
            TextInputEditText etBrand = ViewBindings.findChildViewById(rootView, id);
            if (etBrand == null) {
                break missingId;
            }

            id = R.id.et_model;
            TextInputEditText etModel = ViewBindings.findChildViewById(rootView, id);
            if (etModel == null) {
                break missingId;
            }

            id = R.id.et_name;
            TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.et_year;
            // findChildViewById is generic and takes its type from the assignment target. A view
            // with this id but another class throws ClassCastException here instead of returning
            // null.
            MaterialAutoCompleteTextView etYear = ViewBindings.findChildViewById(rootView, id);
            if (etYear == null) {
                break missingId;
            }

            // Both radio buttons are fetched one by one as well as their group, so callers can
            // check either answer directly.
            id = R.id.rbtn_no;
            RadioButton rbtnNo = ViewBindings.findChildViewById(rootView, id);
            if (rbtnNo == null) {
                break missingId;
            }

            id = R.id.rbtn_yes;
            RadioButton rbtnYes = ViewBindings.findChildViewById(rootView, id);
            if (rbtnYes == null) {
                break missingId;
            }

            id = R.id.rg_isobus_btn_group;
            RadioGroup rgIsobusBtnGroup = ViewBindings.findChildViewById(rootView, id);
            if (rgIsobusBtnGroup == null) {
                break missingId;
            }

            id = R.id.til_brand;
            TextInputLayout tilBrand = ViewBindings.findChildViewById(rootView, id);
            if (tilBrand == null) {
                break missingId;
            }

            id = R.id.til_model;
            TextInputLayout tilModel = ViewBindings.findChildViewById(rootView, id);
            if (tilModel == null) {
                break missingId;
            }

            id = R.id.til_name;
            TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
            if (tilName == null) {
                break missingId;
            }

            id = R.id.til_year;
            TextInputLayout tilYear = ViewBindings.findChildViewById(rootView, id);
            if (tilYear == null) {
                break missingId;
            }

            id = R.id.tv_isobus_title;
            TextView tvIsobusTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvIsobusTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The root cast throws
            // ClassCastException if the layout root is not a LinearLayoutCompat.
            return new FragmentAsbVehicleImplementAddDetailsBinding(
                (LinearLayoutCompat) rootView,
                etBrand,
                etModel,
                etName,
                etYear,
                rbtnNo,
                rbtnYes,
                rgIsobusBtnGroup,
                tilBrand,
                tilModel,
                tilName,
                tilYear,
                tvIsobusTitle,
                tvTitle
            );
        }
        // getResourceName turns the int id into its full resource name, so the error points at the
        // layout entry rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
