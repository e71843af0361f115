/*
 * Drives a trial-activation form with a name field, a phone field, an SMS code field, a start
 * button and a "send new code" link. initView binds the views and prefills them from the stored
 * user. It then works out a country code from the stored value, the stored phone number or a
 * geocoded rough location, and uses it to prefill the "+<country code>" prefix and the example
 * hint. Every edit re-runs validateForm, which enables or disables the button and the link.
 * startTrial runs in two phases switched by isAlreadyValidate: the first asks SmsHelper to send a
 * code, and the second saves and syncs the user, submits the code and, on status 1, runs the
 * activation task that shows the closing dialog. Owners must call initView before anything else,
 * forward onSaveInstanceState, and call onDestroy so a pending connectivity receiver is
 * unregistered.
 */
package com.alvorix.lanvilin.billing.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.TrialMsgDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.controller.ActivityControllerCallback;
import com.alvorix.lanvilin.controller.ControllerCallback;
import com.alvorix.lanvilin.controller.FragmentControllerCallback;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.helper.sms.SmsHelper;
import com.alvorix.lanvilin.loader.GeocoderLoader;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.trial.ActivateTrialAsyncTask;
import com.alvorix.lanvilin.utils.AsyncTaskResult;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.LocationUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Extends ContextWrapper so getString, getResources, registerReceiver and getContentResolver all
 * go to the base context. One instance serves as TextWatcher for both the name and phone fields
 * and as LocationListener for the rough-location lookup.
 */
public class TrialFormController extends ContextWrapper implements TextWatcher, LocationListener {

    /**
     * Keys of the bundle passed to the SMS loader; the loader and its onLoadFinished read them
     * back.
     */
    private static final String EXTRA_CODE = "EXTRA_CODE";
    private static final String EXTRA_PHONE = "EXTRA_PHONE";
    /**
     * Key under which onSaveInstanceState stores isAlreadyValidate, so a recreated form reopens in
     * code-entry mode.
     */
    private static final String IS_VALIDATE_SENT = "IS_VALIDATE_SENT";

    /**
     * Compared with the region code of the entered phone after a successful activation; a match
     * adds a sales-manager contact toast.
     */
    private static final List<String> MANAGED_COUNTRY_CODES = Arrays.asList(
            "DE", "AT", "CH", "HU", "CZ", "LT","LV"
    );
    /**
     * Supplies the LoaderManager, the activity and finish(); forActivity and forFragment pick the
     * implementation.
     */
    private final ControllerCallback callback;

    private EditText etName;
    private EditText etPhone;
    private TextInputLayout tiPhone;
    private Button btnStartTrial;
    private TextView tvSentNewCode;
    private EditText etValidateCode;
    /**
     * Set in initView before validateForm or findCountryCode first run, since both parse numbers
     * with it.
     */
    private PhoneNumberUtil pnUtil;

    /**
     * Stays null until setServicePackageCode is called; passed to every analytics call and to the
     * activation task.
     */
    private String servicePackageCode;

    /**
     * Shown as the phone hint only while the field has focus; starts as the fallback string and
     * becomes the international-format example once a country is known.
     */
    private String phoneNumberExample;

    /**
     * Geocoding uses initLoader, so a later location callback reuses an existing loader with this
     * id. The SMS step uses restartLoader, so each call replaces the previous request.
     */
    private static final int GEOCODER_LOADER_ID = 101;
    private static final int SMS_LOADER_ID = 102;

    /**
     * False makes the next startTrial request an SMS; true makes it submit the entered code.
     */
    private boolean isAlreadyValidate = false;
    /**
     * Non-null only while a geocoding retry waits for the network.
     */
    private BroadcastReceiver connectivityReceiver;

    public TrialFormController(Context base, ControllerCallback callback) {
        super(base);
        this.callback = callback;
    }

    /**
     * Must run before startTrial, validateForm or onCountryCodeFound, all of which use the views
     * and pnUtil stored here.
     */
    public void initView(final Bundle savedInstanceState, final EditText etName, final EditText etPhone, final TextInputLayout tiPhone, final Button btnStartTrial, final EditText etValidateCode, final TextView tvSentNewCode) {
        this.etName = etName;
        this.etPhone = etPhone;
        this.tiPhone = tiPhone;
        this.btnStartTrial = btnStartTrial;
        this.etValidateCode = etValidateCode;
        this.tvSentNewCode = tvSentNewCode;

        // Resetting the flag sends startTrial down the request branch. That branch enables the
        // link and turns it green, so the link is disabled and greyed only after the call;
        // swapping the order would leave it clickable.
        tvSentNewCode.setOnClickListener(view -> {
            isAlreadyValidate = false;
            startTrial();
            tvSentNewCode.setEnabled(false);
            tvSentNewCode.setText(R.string.sent_new_code);
            tvSentNewCode.setTextColor(getResources().getColor(R.color.tm_grey));
            // After 10000 ms the link is re-enabled in green whatever the form's validity; a later
            // edit runs validateForm and overrides this again.
            new Handler().postDelayed(() -> {
                tvSentNewCode.setTextColor(getResources().getColor(R.color.tm_green));
                tvSentNewCode.setEnabled(true);
            }, 10000);
            btnStartTrial.setVisibility(View.VISIBLE);
        });

        UserEntity currentUser = UserDBHelper.getCurrentUser(getContentResolver());

        etName.setText(currentUser.getFirstName());
        etPhone.setText(currentUser.getPhoneNumber());

        etName.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        pnUtil = PhoneNumberUtil.getInstance();
        phoneNumberExample = translate(R.string.phone_number_fallback_format);

        // May prefill the phone field right away or later from the geocoder callback.
        findCountryCode(currentUser);

        // Keeps any focus listener already on the field and chains it, so the hint swap does not
        // replace other behaviour.
        final View.OnFocusChangeListener onFocusChangeListener = etPhone.getOnFocusChangeListener();
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
            etPhone.setHint(hasFocus ? phoneNumberExample : "");
        });

        validateForm();

        // The IME Done key clicks the button only when it is enabled. The listener reports the
        // action as consumed only if performClick ran a click listener.
        final TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> actionId == EditorInfo.IME_ACTION_DONE
                && btnStartTrial.isEnabled()
                && btnStartTrial.performClick();

        etPhone.setOnEditorActionListener(onEditorActionListener);
        etValidateCode.setOnEditorActionListener(onEditorActionListener);

        // Restores code-entry mode after recreation without sending another SMS.
        if (savedInstanceState != null && savedInstanceState.containsKey(IS_VALIDATE_SENT) && savedInstanceState.getBoolean(IS_VALIDATE_SENT)) {
            isAlreadyValidate = true;
            btnStartTrial.setText(R.string.start_trial);
            etValidateCode.setEnabled(true);
            btnStartTrial.setVisibility(View.VISIBLE);
        }
        btnStartTrial.setOnClickListener(v -> startTrial());
    }

    public void setServicePackageCode(String servicePackageCode) {
        this.servicePackageCode = servicePackageCode;
    }

    /**
     * Sources in order: the stored country code, then the region of the stored phone number, then
     * an asynchronous lookup from the rough location.
     */
    private void findCountryCode(UserEntity currentUser) {
        if (TextUtils.isEmpty(currentUser.getCountryCode())) {
            String countryCode = getRegionCodeForNumber(currentUser.getPhoneNumber());
            if (TextUtils.isEmpty(countryCode)) {
                findCountryCodeFromLocation();
            } else {
                onCountryCodeFound(countryCode);
            }
        } else {
            onCountryCodeFound(currentUser.getCountryCode());
        }
    }

    private void findCountryCodeFromLocation() {
        // Passes itself as both context and listener, so the result arrives in onLocationChanged.
        LocationUtils.getRoughLocation(this, this);
    }

    /**
     * Parsing with a null default region only succeeds for numbers written with a leading "+".
     * Parse failures return null, which findCountryCode treats the same as an empty region.
     */
    @Nullable
    private String getRegionCodeForNumber(String phone) {
        try {
            PhoneNumberUtil phoneNumberUtil = this.pnUtil;
            Phonenumber.PhoneNumber parsedNumber = phoneNumberUtil.parse(phone, null);
            return phoneNumberUtil.getRegionCodeForNumber(parsedNumber);
        } catch (NumberParseException nex) {
            return null;
        }
    }

    /**
     * For a region with no mobile example number nothing changes. Otherwise, if the phone field is
     * not already valid input, its text becomes the country calling code: "DE" gives "+49". The
     * watcher is removed around that setText so validateForm does not flag the bare prefix, and
     * the error is cleared by hand.
     */
    private void onCountryCodeFound(@NonNull final String countryCode) {
        Phonenumber.PhoneNumber phoneExample = pnUtil.getExampleNumberForType(countryCode, PhoneNumberUtil.PhoneNumberType.MOBILE);
        if (phoneExample != null) {
            if (!EfTextUtils.isValidInput(etPhone)) {
                etPhone.removeTextChangedListener(TrialFormController.this);
                etPhone.setText("+" + phoneExample.getCountryCode());
                etPhone.addTextChangedListener(TrialFormController.this);
                tiPhone.setErrorEnabled(false);
            }
            // Applied to the hint immediately only when the field has focus; otherwise the focus
            // listener uses the new value later.
            phoneNumberExample = pnUtil.format(phoneExample, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            if (etPhone.hasFocus()) {
                etPhone.setHint(phoneNumberExample);
            }
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Each location fix starts geocoding its coordinates on a background loader; only the
        // country code of the result is used.
        callback.getLoaderManager().initLoader(GEOCODER_LOADER_ID, null, new LoaderManager.LoaderCallbacks<AsyncTaskResult<List<Address>>>() {
            @Override
            public Loader<AsyncTaskResult<List<Address>>> onCreateLoader(int id, Bundle args) {
                return new GeocoderLoader(TrialFormController.this, location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onLoadFinished(final Loader<AsyncTaskResult<List<Address>>> loader, AsyncTaskResult<List<Address>> result) {
                // An IOException waits for connectivity and retries; any other exception is only
                // logged, and the form keeps its current prefix and hint.
                if (result.exception != null) {
                    if (result.exception instanceof IOException) {
                        // Retry geocoding once the network is back
                        connectivityReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (NetworkHelper.isNetworkConnected(context)) {
                                    unregisterReceiver(connectivityReceiver);
                                    connectivityReceiver = null;
                                    loader.forceLoad();
                                }
                            }
                        };
                        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    } else {
                        CrashlyticsUtils.logThrowable(result.exception);
                    }
                } else {
                    // Only the first address is used; a null or empty list leaves the form
                    // unchanged.
                    final String countryCode = (result.result == null || result.result.size() == 0) ? null : result.result.get(0).getCountryCode();
                    if (countryCode != null) {
                        onCountryCodeFound(countryCode);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<AsyncTaskResult<List<Address>>> loader) {
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Any edit of the name or phone field re-checks the whole form.
     */
    @Override
    public void afterTextChanged(Editable s) {
        validateForm();
    }

    /**
     * Each call either requests an SMS code or submits the typed code, depending on
     * isAlreadyValidate, and fires the analytics activation event in both cases.
     */
    public void startTrial() {

        if (NetworkHelper.isNetworkConnected(this)) {
            AppboyHelper.TRIAL.activate(this, servicePackageCode);
            DocumentChange documentChange;
            final UserEntity user = UserDBHelper.getCurrentUser(getContentResolver());
            // With an empty URI the profile is neither changed nor sent; the dialog only offers to
            // open feedback.
            if (user.getUri().equals("")) {
                new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog_GreenTitle)
                        .setTitle(translate(R.string.common_error))
                        .setIcon(R.drawable.ic_info_outline)
                        .setMessage("Profile critical error. Send request to support.")
                        .setPositiveButton(translate(R.string.got_it), (dialog, which) -> {
                            new FeedbackMaker(this).makeFeedback();
                        })
                        .show();
            } else {
                try {
                    final Bundle data = new Bundle();
                    // Request phase: the flag flips before the loader runs, so the next click
                    // takes the submit branch. The request carries the typed phone with code -1.
                    if (!isAlreadyValidate) {
                        MessageToast.showToastInfo(this, getString(R.string.wait_for_sms), Toast.LENGTH_LONG);
                        isAlreadyValidate = true;
                        btnStartTrial.setText(R.string.start_trial);
                        etValidateCode.setEnabled(true);
                        data.putString(EXTRA_PHONE, etPhone.getText().toString());
                        data.putInt(EXTRA_CODE, -1);
                        tvSentNewCode.setTextColor(getResources().getColor(R.color.tm_green));
                        tvSentNewCode.setEnabled(true);
                    } else {
                        // Modification starts before the name and phone are copied into the user.
                        // An empty code returns before endModification, offer and updateUser, so
                        // nothing is saved or submitted.
                        documentChange = DocumentChange.startModification(user);
                        user.setFirstName(etName.getText().toString());
                        user.setPhoneNumber(etPhone.getText().toString());
                        if (etValidateCode.getText().toString().isEmpty()) {
                            MessageToast.showToastError(this, getString(R.string.validate_code_is_empty_err));
                            return;
                        } else {
                            documentChange.endModification(user);
                            DocumentSync.INSTANCE.offer(documentChange);
                            UserDBHelper.updateUser(getContentResolver(), user);
                            data.putString(EXTRA_PHONE, "");
                            // The phone is sent empty in the submit phase, which is how
                            // onLoadFinished tells a code check from a code request.
                            data.putInt(EXTRA_CODE, Integer.valueOf(etValidateCode.getText().toString()));
                        }
                    }
                    // The phone asks for an SMS code; the code, once the server accepts it, activates the trial.
                    callback.getLoaderManager().restartLoader(SMS_LOADER_ID, data, new LoaderManager.LoaderCallbacks<Integer>() {
                        @Override
                        public Loader<Integer> onCreateLoader(int id, Bundle args) {
                            return new SmsHelper(callback.getActivity(), args.getString(EXTRA_PHONE), args.getInt(EXTRA_CODE));
                        }

                        @Override
                        public void onLoadFinished(Loader<Integer> loader, Integer status) {
                            // 1 answers a code check (no phone), not the request for a code
                            if (TextUtils.isEmpty(data.getString(EXTRA_PHONE)) && status == 1) {
                                // posted: its progress dialog cannot be shown inside onLoadFinished
                                new Handler().post(() -> new LocalActivateTrialAsyncTask(callback.getActivity(), R.string.wait, servicePackageCode, getRegionCodeForNumber(etPhone.getText().toString())).execute());
                            }
                        }

                        @Override
                        public void onLoaderReset(Loader<Integer> loader) {
                        }
                    });

                } catch (DocumentProccessException e) {
                    // Thrown while starting or ending the document change; it is logged, and no
                    // loader starts for this call.
                    CrashlyticsUtils.logThrowable(e);
                }
            }
        } else {
            AppboyHelper.TRIAL.activateError(this, servicePackageCode, "no_internet_connection");
            MessageToast.showToastInfo(this, translate(R.string.activate_code_no_internet), Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts from both fields being valid input and only ever lowers the result. An empty phone
     * clears the error but keeps that starting value. "0301234567" fails parsing because it has no
     * "+" and no default region, so it shows the invalid-number error.
     */
    private void validateForm() {
        boolean enabled = EfTextUtils.isValidInput(etName)
                && EfTextUtils.isValidInput(etPhone);

        if (TextUtils.isEmpty(etPhone.getText())) {
            tiPhone.setErrorEnabled(false);

        } else {
            try {
                Phonenumber.PhoneNumber phone = pnUtil.parse(etPhone.getText().toString(), null);
                // Checks only whether the length fits the country, not whether the number is
                // actually assigned.
                PhoneNumberUtil.ValidationResult res = pnUtil.isPossibleNumberWithReason(phone);
                if (res != PhoneNumberUtil.ValidationResult.IS_POSSIBLE) {
                    enabled = false;
                    tiPhone.setErrorEnabled(true);
                    switch (res) {
                        case INVALID_COUNTRY_CODE:
                            tiPhone.setError(translate(R.string.phone_validation_invalid_country));
                            break;
                        case TOO_SHORT:
                            tiPhone.setError(translate(R.string.phone_validation_number_too_short));
                            break;
                        case TOO_LONG:
                            tiPhone.setError(translate(R.string.phone_validation_number_too_long));
                            break;
                        // Other reasons still disable the button and turn on the error, but set no
                        // message.
                        default:
                            // Do nothing
                            break;
                    }
                } else {
                    tiPhone.setErrorEnabled(false);
                }
            } catch (NumberParseException e) {
                enabled = false;
                tiPhone.setErrorEnabled(true);
                tiPhone.setError(translate(R.string.phone_validation_invalid_number));
            }
        }

        // The resend link follows the same validity as the button, so typing can re-enable it
        // during its 10-second pause.
        btnStartTrial.setEnabled(enabled);
        tvSentNewCode.setEnabled(enabled);
        tvSentNewCode.setTextColor(getResources().getColor(enabled ? R.color.tm_green : R.color.tm_grey));
    }

    /**
     * Hands a result to the hosting activity before closing; unlike finish() it logs no
     * cancellation.
     */
    public void finish(int resultCode, Intent data) {
        callback.getActivity().setResult(resultCode, data);
        callback.finish();
    }

    public void finish() {
        AppboyHelper.TRIAL.cancelActivation(this, servicePackageCode);
        callback.finish();
    }

    /**
     * Unregisters a receiver still waiting for the network, so a form closed while offline does
     * not leave it registered.
     */
    protected void onDestroy() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Adds form-specific steps after the base activation task succeeds.
     */
    private class LocalActivateTrialAsyncTask extends ActivateTrialAsyncTask {

        /**
         * Region of the phone number at submit time; it can be null when the phone does not parse.
         */
        private String regionCode;

        public LocalActivateTrialAsyncTask(Activity activity, int requestCode, String servicePackageCode, final String regionCode) {
            super(activity, requestCode, servicePackageCode);
            this.regionCode = regionCode;
        }

        /**
         * After the base success handling, this toggles the soft keyboard, may show the
         * sales-manager toast and opens the trial message dialog. The dialog cannot be cancelled,
         * so it must be dismissed through its own controls.
         */
        @Override
        protected void onSuccess(Void aVoid) {
            super.onSuccess(aVoid);
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            if (!TextUtils.isEmpty(regionCode) && MANAGED_COUNTRY_CODES.contains(regionCode)) {
                MessageToast.showToastInfo(activity, TrialFormController.this.translate(R.string.start_trial_sales_manager_contact));
            }
            final TrialMsgDialogFragment trialMsgDialogFragment = TrialMsgDialogFragment.newInstance(TrialFormController.this.servicePackageCode);
            trialMsgDialogFragment.setCancelable(false);
            trialMsgDialogFragment.show(activity.getFragmentManager(), null);
        }
    }


    /**
     * Saves only the flag; a restored form regains code-entry mode through initView.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(IS_VALIDATE_SENT, isAlreadyValidate);
    }

    /**
     * Loads the resource string, then passes it through LocalizationUtilKt.translate before it is
     * shown.
     */
    private String translate(int stringRes) {
        return LocalizationUtilKt.translate(getString(stringRes));
    }

    public static TrialFormController forActivity(Activity activity) {
        return new TrialFormController(activity, new ActivityControllerCallback(activity));
    }

    /**
     * Uses the fragment's activity as base context, so the fragment must already be attached when
     * this is called.
     */
    public static TrialFormController forFragment(Fragment fragment) {
        return new TrialFormController(fragment.getActivity(), new FragmentControllerCallback(fragment));
    }
}
