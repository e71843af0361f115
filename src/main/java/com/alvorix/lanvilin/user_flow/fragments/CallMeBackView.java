/*
 * Builds the call-me-back screen: it inflates a layout with a phone field and two buttons, and
 * when the translated contact type is PHONE it pre-fills the stored number, validates it with
 * libphonenumber on every edit and enables the request button only for a possible number. A
 * country code for the "+code" prefix and the example hint comes from the profile first, then from
 * the stored number, and last from a rough location sent through a geocoder loader. If geocoding
 * fails with an IOException, a connectivity receiver retries it once a connection returns, and a
 * lifecycle observer unregisters that receiver when the activity is destroyed. Tapping the request
 * button runs a validation loader that shows a dialog and logs an event for either result; the
 * other button opens the dialer with the support number, or shows a warning where the device has
 * no telephony.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.crashlytics.android.Crashlytics;
import com.lanvilin.gps_guidance.utils.PermissionChecker;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.controller.ActivityControllerCallback;
import com.alvorix.lanvilin.controller.ControllerCallback;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.loader.GeocoderLoader;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.user_flow.ValidatePhoneAsync;
import com.alvorix.lanvilin.utils.AsyncTaskResult;
import com.alvorix.lanvilin.utils.ContactType;
import com.alvorix.lanvilin.utils.EnumUtils;
import com.alvorix.lanvilin.utils.JSONObjectBuilder;
import com.alvorix.lanvilin.utils.LocationUtils;

import java.io.IOException;
import java.util.List;

import mobi.lanvilin.i18n.LocalizationHelper;

class CallMeBackView implements View.OnClickListener, TextWatcher, LocationListener, ControllerCallback {

    /**
     * The geocoder id is used with the framework LoaderManager from getLoaderManager. The
     * validation id is used with the activity's support LoaderManager, so the two ids live in
     * separate managers.
     */
    private static final int GEOCODER_LOADER_ID = 101;
    private static final int VALIDATE_PHONE_LOADER_ID = 102;

    private LocalizationHelper lh;
    private FragmentActivity activity;
    private View view;
    private EditText etPhone;
    private TextInputLayout tiPhone;
    /**
     * Non-null only while it is registered with the activity, waiting for a data connection after
     * a geocoding IOException. The receiver itself or the ON_DESTROY observer clears it.
     */
    private BroadcastReceiver connectivityReceiver;
    /**
     * Assigned only in the PHONE branch. validateForm, getRegionCodeForNumber and
     * onCountryCodeFound use it, and they are reached only through that branch or the listeners it
     * installs.
     */
    private PhoneNumberUtil pnUtil;
    /**
     * Hint shown while the field has focus. It starts as the translated fallback format and
     * becomes an international example number once a country code is known.
     */
    private String phoneNumberExample;
    private ServicePackageEntity servicePackageEntity;
    private PermissionChecker permissionChecker;
    private Button btnCallMeBack;
    private Button btnCallLanvilin;

    CallMeBackView(FragmentActivity activity, ServicePackageEntity servicePackageEntity) {
        this.activity = activity;
        lh = LocalizationHelper.instance();
        this.servicePackageEntity = servicePackageEntity;
        permissionChecker = new PermissionChecker(activity);
        // The observer is added before anything can register connectivityReceiver, so a receiver
        // still pending at ON_DESTROY is always unregistered and not leaked past the activity.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                if (connectivityReceiver != null) {
                    CallMeBackView.this.activity.unregisterReceiver(connectivityReceiver);
                    connectivityReceiver = null;
                }
            }
        });
        // Inflated with no parent; the owner attaches the result obtained from getView.
        view = activity.getLayoutInflater().inflate(R.layout.call_me_back, null);
        btnCallMeBack = (Button) view.findViewById(R.id.btn_call_me_back);
        btnCallLanvilin = (Button) view.findViewById(R.id.btn_call_lanvilin);
        btnCallLanvilin.setOnClickListener(this);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        tiPhone = (TextInputLayout) view.findViewById(R.id.ti_phone);
        // The lookup key is the resource entry name of call_me_back_type, translated, then mapped
        // to the enum. Any result other than PHONE takes the else branch, which hides the phone
        // input.
        ContactType contactType = EnumUtils.safeValueOf(ContactType.class, lh.translate(getResources().getResourceEntryName(R.string.call_me_back_type)));

        if (contactType == ContactType.PHONE) {
            btnCallMeBack.setOnClickListener(this);
            pnUtil = PhoneNumberUtil.getInstance();
            phoneNumberExample = lh.translate(activity.getString(R.string.phone_number_fallback_format));
            // Assumes a current user row exists, because its phone number and country code are
            // read without a check.
            UserEntity userEntity = UserDBHelper.getCurrentUser(activity.getContentResolver());
            etPhone.setText(userEntity.getPhoneNumber());
            // The watcher is attached after the initial setText, so the stored number is not
            // validated twice. validateForm runs once explicitly below, before the country code
            // lookup.
            etPhone.addTextChangedListener(this);
            validateForm();
            findCountryCode(userEntity);

            // Any focus listener already on the field is kept and called first. The hint is then
            // shown only while focused, so an unfocused empty field shows just its label.
            final View.OnFocusChangeListener onFocusChangeListener = etPhone.getOnFocusChangeListener();
            etPhone.setOnFocusChangeListener((v, hasFocus) -> {
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
                etPhone.setHint(hasFocus ? phoneNumberExample : "");
            });
            // Done on the keyboard submits only when the button is enabled, that is, when the
            // number is possible. It returns false otherwise so the IME keeps its default
            // handling.
            etPhone.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return btnCallMeBack.isEnabled() && btnCallMeBack.performClick();
                }
                return false;
            });
        } else {
            view.findViewById(android.R.id.text1).setVisibility(View.GONE);
            tiPhone.setVisibility(View.GONE);
            btnCallMeBack.setText(getResources().getString(R.string.online_support_btn_text));
        }
    }

    /**
     * The ControllerCallback methods this view does not need are no-ops; getLoaderManager and
     * getResources are the ones the shown code uses.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    private void findCountryCode(UserEntity userEntity) {

        // By default get country code from user profile
        if (TextUtils.isEmpty(userEntity.getCountryCode())) {
            // No country code stored, try the phone number
            String countryCode = getRegionCodeForNumber(userEntity.getPhoneNumber());
            // Null here means the stored number failed to parse, for example because it lacks a
            // leading "+", so the code falls back to a location fix.
            if (TextUtils.isEmpty(countryCode)) {
                // Fall back to location
                findCountryCodeFromLocation();
            } else {
                onCountryCodeFound(countryCode);
            }
        } else {
            // First get from profile
            onCountryCodeFound(userEntity.getCountryCode());
        }
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public Resources getResources() {
        return activity.getResources();
    }

    @Override
    public void finish() {

    }

    @Override
    public android.app.LoaderManager getLoaderManager() {
        // A new ActivityControllerCallback is built on each call only to obtain the framework
        // LoaderManager for the activity.
        return new ActivityControllerCallback(activity).getLoaderManager();
    }

    private void findCountryCodeFromLocation() {
        // Passes this view as the LocationListener; onLocationChanged then starts geocoding the
        // fix.
        LocationUtils.getRoughLocation(activity, this);
    }

    public View getView() {
        return view;
    }

    private String getRegionCodeForNumber(String phoneNumber) {
        try {
            // With a null default region, libphonenumber parses only numbers in international
            // form. "+44 20 7946 0000" yields "GB", while "020 7946 0000" throws, and the method
            // then returns null.
            Phonenumber.PhoneNumber parse = pnUtil.parse(phoneNumber, null);
            return pnUtil.getRegionCodeForNumber(parse);
        } catch (NumberParseException e) {
        }
        return null;
    }

    private void onCountryCodeFound(String countryCode) {
        // Returns null for an unknown region code, in which case neither the field nor the hint
        // changes.
        Phonenumber.PhoneNumber phoneNumber = pnUtil.getExampleNumberForType(countryCode, PhoneNumberUtil.PhoneNumberType.MOBILE);
        if (null != phoneNumber) {
            // If user types something already don't override it
            if (!EfTextUtils.isValidInput(etPhone)) {
                // For region "GB" the field becomes "+44". The watcher is detached around setText
                // so this prefix does not run validateForm and flag a too-short error, and any
                // error already shown is cleared.
                etPhone.removeTextChangedListener(this);
                etPhone.setText("+" + phoneNumber.getCountryCode());
                etPhone.addTextChangedListener(this);
                tiPhone.setErrorEnabled(false);
            }
            // The hint updates at once only if the field is focused; otherwise the focus listener
            // applies the new example later.
            phoneNumberExample = pnUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            if (etPhone.hasFocus()) {
                etPhone.setHint(phoneNumberExample);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Runs on every edit, so the error text and the enabled state of the button always match
        // the current text.
        validateForm();
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    private boolean isCallingSupported() {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE marks a device with no telephony radio, such as a Wi-Fi-only tablet,
        // which cannot dial.
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_call_lanvilin) {
            if (isCallingSupported()) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + lh.translate(activity.getString(R.string.lanvilin_phone_number))));
                activity.startActivity(intent);
            } else {
                new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_GreenTitle)
                        .setTitle(lh.translate(activity.getString(R.string.dlg_warning)))
                        .setIcon(R.drawable.ic_info_outline)
                        .setMessage(String.format("%s: %s",
                                lh.translate(activity.getString(R.string.call_unsuported_dlg_msg)),
                                lh.translate(activity.getString(R.string.lanvilin_phone_number))))
                        .setPositiveButton(lh.translate(activity.getString(R.string.ok)), null)
                        .show();
            }
        } else if (v.getId() == R.id.btn_call_me_back) {

            // Offline taps stop here with a toast, and no validation loader starts.
            if (!NetworkHelper.isNetworkConnected(activity)) {
                MessageToast.showToastMessage(activity, activity.getString(R.string.offline), Toast.LENGTH_LONG).show();
                return;
            }
            Bundle args = new Bundle();
            args.putString("phone_number", etPhone.getText().toString());
            // restartLoader drops any earlier loader with this id, so each tap validates the text
            // current at tap time. That text reaches onCreateLoader through the bundle.
            activity.getSupportLoaderManager().restartLoader(VALIDATE_PHONE_LOADER_ID, args, new LoaderManager.LoaderCallbacks<Boolean>() {
                @Override
                public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                    ValidatePhoneAsync loader = new ValidatePhoneAsync(activity, args.getString("phone_number"));
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<Boolean> loader, Boolean isValid) {
                    // Both outcomes log a "Phone Validation" event with status OK or Error and
                    // show a dialog. Only a valid number triggers the trial callback request with
                    // the package code.
                    if (isValid) {
                        AppboyHelper.logMixpanelParamEvents(activity,
                                "Phone Validation",
                                new JSONObjectBuilder()
                                        .put("Phone number", etPhone.getText().toString())
                                        .put("Status", "OK")
                                        .build());
                        AppboyHelper.TRIAL.callBack(activity, servicePackageEntity.getCode(), etPhone.getText().toString());
                        new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_GreenTitle)
                                .setMessage(lh.translate(activity.getString(R.string.validate_phone_positive_msg)))
                                .setPositiveButton(lh.translate(activity.getString(R.string.ok)), null)
                                .show();
                    } else {
                        new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_GreenTitle)
                                .setMessage(lh.translate(activity.getString(R.string.validate_phone_negative_msg)))
                                .setPositiveButton(lh.translate(activity.getString(R.string.ok)), null)
                                .show();
                        AppboyHelper.logMixpanelParamEvents(activity,
                                "Phone Validation",
                                new JSONObjectBuilder()
                                        .put("Phone number", etPhone.getText().toString())
                                        .put("Status", "Error")
                                        .build());
                    }
                }

                @Override
                public void onLoaderReset(Loader<Boolean> loader) {

                }
            });
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        android.app.LoaderManager loaderManager = getLoaderManager();
        // initLoader reuses an existing loader with this id, so the GeocoderLoader is built from
        // the first location that arrives, and later fixes do not create a new one.
        loaderManager.initLoader(GEOCODER_LOADER_ID, null, new android.app.LoaderManager.LoaderCallbacks<AsyncTaskResult<List<Address>>>() {
            @Override
            public android.content.Loader<AsyncTaskResult<List<Address>>> onCreateLoader(final int id, final Bundle args) {
                android.content.Loader<AsyncTaskResult<List<Address>>> loader = new GeocoderLoader(activity, location.getLatitude(), location.getLongitude());
                return loader;
            }

            @Override
            public void onLoadFinished(final android.content.Loader<AsyncTaskResult<List<Address>>> loader, AsyncTaskResult<List<Address>> result) {
                if (result.exception != null) {
                    // An IOException is taken to mean there is no data connection and is retried
                    // later. Any other exception goes to Crashlytics, and the country code stays
                    // unknown.
                    if (result.exception instanceof IOException) {
                        // No data connection install receiver
                        if (connectivityReceiver != null) {
                            // Drops an earlier receiver so at most one is registered at a time.
                            activity.unregisterReceiver(connectivityReceiver);
                        }
                        activity.registerReceiver(connectivityReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(final Context context, final Intent intent) {
                                // CONNECTIVITY_ACTION also fires on disconnects, so the receiver
                                // acts only once a connection is up. It then unregisters itself
                                // and forces the same loader to geocode the same coordinates
                                // again, which calls onLoadFinished once more.
                                if (NetworkHelper.isNetworkConnected(context)) {
                                    // Got data connection, restart loader
                                    activity.unregisterReceiver(connectivityReceiver);
                                    connectivityReceiver = null;
                                    loader.forceLoad();
                                }
                            }
                        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    } else {
                        Crashlytics.logException(result.exception);
                    }
                } else if (result.result != null && result.result.size() != 0) {
                    // Only the first address is used; an empty list or a null country code leaves
                    // the prefix and hint unchanged.
                    String countryCode = result.result.get(0).getCountryCode();
                    if (countryCode != null) {
                        onCountryCodeFound(countryCode);
                    }
                }
            }

            @Override
            public void onLoaderReset(final android.content.Loader<AsyncTaskResult<List<Address>>> loader) {

            }
        });

    }

    private void validateForm() {
        boolean mobilePhoneValid;
        // An empty field shows no error but still disables the button.
        if (TextUtils.isEmpty(etPhone.getText())) {
            tiPhone.setErrorEnabled(false);
            mobilePhoneValid = false;
        } else {
            try {
                // Parsing with a null region requires a leading "+": "12345" throws and gets the
                // invalid-number message, while "+1 650" parses but is TOO_SHORT.
                Phonenumber.PhoneNumber phoneNumber = pnUtil.parse(etPhone.getText().toString(), null);

                // Only IS_POSSIBLE is accepted as valid
                PhoneNumberUtil.ValidationResult possibleNumberWithReason = pnUtil.isPossibleNumberWithReason(phoneNumber);
                // Other results, such as IS_POSSIBLE_LOCAL_ONLY, are rejected too. Only the three
                // cases in the switch set a specific message.
                if (possibleNumberWithReason == PhoneNumberUtil.ValidationResult.IS_POSSIBLE) {
                    tiPhone.setErrorEnabled(false);
                    mobilePhoneValid = true;
                } else {
                    tiPhone.setErrorEnabled(true);
                    mobilePhoneValid = false;

                    // lets add some details
                    switch (possibleNumberWithReason) {
                        case INVALID_COUNTRY_CODE:
                            tiPhone.setError(lh.translate(activity.getString(R.string.phone_validation_invalid_country)));
                            break;
                        case TOO_SHORT:
                            tiPhone.setError(lh.translate(activity.getString(R.string.phone_validation_number_too_short)));
                            break;
                        case TOO_LONG:
                            tiPhone.setError(lh.translate(activity.getString(R.string.phone_validation_number_too_long)));
                            break;
                    }
                }
            } catch (NumberParseException e) {
                mobilePhoneValid = false;
                tiPhone.setErrorEnabled(true);
                tiPhone.setError(lh.translate(activity.getString(R.string.phone_validation_invalid_number)));
            }
        }
        // The only place the button state is set; it runs once at construction and after each
        // edit.
        btnCallMeBack.setEnabled(mobilePhoneValid);
    }

}
