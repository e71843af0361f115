/*
 * Shows the details of one option from a service package in a dialog. The package code and option
 * name arrive as arguments, and a CursorLoader fetches the package row by code. When the row
 * arrives, onPackageLoaded fills the toolbar and scrollable content from that option's
 * OptionDetails. Call-back detail views become a CallMeBackView, and start_demo views are skipped
 * in demo mode. Button actions go to a BillingActionController built from the loaded package;
 * activating an option closes the host activity and opens RecordTrackActivity.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.BillingEntity;
import com.alvorix.lanvilin.billing.controller.BillingActionController;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.FreeMode;
import com.alvorix.lanvilin.user_flow.model.DetailView;
import com.alvorix.lanvilin.user_flow.model.OptionDesc;
import com.alvorix.lanvilin.user_flow.model.OptionDetails;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

public class PackageOptionDetailsDialogFragment extends CustomDataOptionDetailsDialogFragment {

    /**
     * Identifies this fragment's only loader in its LoaderManager, so initLoader reuses an
     * existing loader with this id instead of starting a second query.
     */
    private static final int PACKAGE_LOADER_ID = 1;
    private static final String ARG_SERVICE_PACKAGE = "service_package";
    private static final String ARG_OPTION_NAME = "option_name";


    private ServicePackageEntity servicePackage;

    /**
     * The same argument bundle is later passed to initLoader, which is how onCreateLoader reads
     * the package code.
     */
    public static PackageOptionDetailsDialogFragment newInstance(String packageCode, String optionName) {
        Bundle args = new Bundle();
        args.putString(ARG_SERVICE_PACKAGE, packageCode);
        args.putString(ARG_OPTION_NAME, optionName);
        PackageOptionDetailsDialogFragment fragment = new PackageOptionDetailsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pans the dialog window rather than resizing it when the soft keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Without an option name no loader starts, so the content stays as the base class left it.
        if (getArguments() != null && getArguments().containsKey(ARG_OPTION_NAME)) {
            getLoaderManager().initLoader(PACKAGE_LOADER_ID, getArguments(), new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // Selects the rows whose code column equals the package code argument, with a
                    // null projection (all columns) and no sort order.
                    return new CursorLoader(getActivity(), TABLES.SERVICE_PACKAGES.getUri(), null,
                            lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE.getName() + "=?", new String[]{args.getString(ARG_SERVICE_PACKAGE)}, null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    // Only the first row is used; an empty or null cursor leaves the dialog
                    // unbound.
                    if (data != null && data.moveToFirst()) {
                        onPackageLoaded(ServicePackageEntity.ENTITY_CREATOR.makeEntity(data));
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {

                }
            });
        }
    }

    /**
     * May run more than once if the loader delivers again, so the content is cleared before
     * rebinding to avoid duplicate views.
     */
    protected void onPackageLoaded(ServicePackageEntity servicePackage) {
        this.servicePackage = servicePackage;

        toolbar.setTitle(lh.translate(servicePackage.getCode()));

        scrollableContent.removeAllViews();

        if (getArguments().containsKey(ARG_OPTION_NAME)) {
            ServicePackageEntity.AdditionalParams additionalParams = servicePackage.getAdditionalParams();
            String optionName = getArguments().getString(ARG_OPTION_NAME);
            // Each lookup step is checked, so a missing option, description or detail object
            // leaves the content empty instead of throwing.
            if (additionalParams.getOptions() != null && additionalParams.getOptions().containsKey(optionName)) {
                OptionDesc optionDesc = additionalParams.getOptions().get(optionName);
                if (optionDesc != null) {
                    OptionDetails optionDetails = optionDesc.getOptionDetails();
                    if (optionDetails != null) {
                        bindOptionDetails(optionDetails);
                    }
                }
            }
        }
    }

    @Override
    protected void bindDetailView(DetailView detailView) {
        // Checks the type first, so a call_back view is always rendered as a CallMeBackView,
        // whatever its action.
        if ("call_back".equals(detailView.type)) {
            CallMeBackView callMeBackView = new CallMeBackView((FragmentActivity) getActivity(), servicePackage);
            scrollableContent.addView(callMeBackView.getView());
        } else if ("start_demo".equals(detailView.action) && DemoMode.isEnabled()) {
            // skip rendering start demo for demo mode
        } else {
            super.bindDetailView(detailView);
        }
    }

    @Override
    protected void handleButtonAction(String action, DetailView detailView) {
        // Does nothing if the action is null, if the package has not loaded yet, or if the action
        // matches no case.
        if (action != null && servicePackage != null) {
            BillingActionController billingActionController = BillingActionController.forFragment(this);
            BillingEntity billingEntity = new BillingEntity(servicePackage, null, null);
            switch (action) {
                case "buy":
                    billingActionController.buy(billingEntity, getResources().getColor(R.color.primary));
                    break;
                case "start_demo":
                    billingActionController.startDemo(billingEntity, this::onOptionActivated);
                    break;
                case "start_trial":
                    // The success callback is delayed until the fragment next reaches RESUME, so
                    // onOptionActivated runs with the fragment in the foreground.
                    billingActionController.startTrial(billingEntity, () -> whenResumed(() -> onOptionActivated()));
                    break;
                case "start_free":
                    FreeMode.startFree();
                    onOptionActivated();
                    break;
            }
        }
    }

    /**
     * Finishes the host activity, then starts the recording screen from this fragment's context.
     */
    protected void onOptionActivated() {
        getActivity().finish();
        startActivity(new Intent(getActivity(), RecordTrackActivity.class));
    }

    public void whenResumed(Action action) {
        // Filters the lifecycle events down to the first RESUME and turns it into a Completable,
        // which runs the action when it completes; if RESUME never arrives, the action never runs.
        lifecycle().filter(e -> e == FragmentEvent.RESUME).take(1).to(Completable::fromObservable).subscribe(action);
    }
}
