/*
 * newInstance packs the OptionDetails into a Bundle. onViewCreated reads it back once the base
 * class has set up the view, and hands it to bindOptionDetails.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.os.Bundle;
import android.view.View;

import com.alvorix.lanvilin.user_flow.model.OptionDetails;

/**
 * Shows option details handed over in the fragment's arguments.
 */
public class ArgsCustomDataOptionDetailsDialogFragment extends CustomDataOptionDetailsDialogFragment {

    private static final String ARG_OPTION_DETAILS = "option_details";

    /**
     * The details go into the arguments, so they survive fragment recreation.
     */
    public static ArgsCustomDataOptionDetailsDialogFragment newInstance(OptionDetails optionDetails) {
        Bundle args = new Bundle();
        // OptionDetails must be Parcelable to go into the Bundle.
        args.putParcelable(ARG_OPTION_DETAILS, optionDetails);
        ArgsCustomDataOptionDetailsDialogFragment fragment = new ArgsCustomDataOptionDetailsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the fragment was created without newInstance, or the key is missing, nothing is bound
        // and the view keeps the base class's content.
        OptionDetails optionDetails = getArguments() != null ? getArguments().getParcelable(ARG_OPTION_DETAILS) : null;
        if (optionDetails != null) {
            bindOptionDetails(optionDetails);
        }
    }
}
