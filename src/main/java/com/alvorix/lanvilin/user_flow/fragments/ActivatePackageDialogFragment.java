/*
 * Dialog step of the user flow where the user types a license key and activates a package. Views
 * and fields such as scrollableContent, toolbar, banner and lh come from the parent options
 * dialog. This class adds a title, a message and the key form to the scroll area and wires them to
 * an ActivateLicenseKeyController created in onCreate. The hosting activity must implement the
 * nested callback. That callback fires only after activation from the Activate button succeeds and
 * the user confirms the success dialog; activating from the keyboard's Done action just dismisses
 * the fragment.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.controller.ActivateLicenseKeyController;
import com.alvorix.lanvilin.utils.FragmentUtils;

import mobi.lanvilin.i18n.LocalizedButton;

public class ActivatePackageDialogFragment extends UserFlowOptionDetailsDialogFragment {

    /**
     * Created in onCreateView and filled with translated text in onViewCreated, which relies on
     * that order.
     */
    private TextView tvTitle, tvText;
    private ActivatePackageDialogFragmentCallback callback;
    private ActivateLicenseKeyController activateController;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The cast below relies on the host activity implementing the callback interface.
        FragmentUtils.ensureImplements(activity, ActivatePackageDialogFragmentCallback.class);
        callback = (ActivatePackageDialogFragmentCallback) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView in onViewCreated binds this controller to the key field before any validation
        // or activation call.
        activateController = ActivateLicenseKeyController.forFragment(this);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Keeps the soft keyboard shown when the dialog opens and pans the window instead of
            // resizing it, so the key field stays in view.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_PAN);
        }
        return dialog;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Both views are inflated with the scroll area as parent for layout params but are not
        // attached; they are then added in order, title, message, and finally the key form, which
        // is attached directly.
        tvTitle = (TextView) inflater.inflate(R.layout.dialog_fragment_user_flow_option_title, scrollableContent, false);
        tvText = (TextView) inflater.inflate(R.layout.dialog_fragment_user_flow_option_text, scrollableContent, false);

        scrollableContent.addView(tvTitle);
        scrollableContent.addView(tvText);
        inflater.inflate(R.layout.dialog_fragment_activate_package, scrollableContent, true);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ActivatePackageDialogFragment fragment = this;
        TextInputLayout tiLicenseKey = view.findViewById(R.id.ti_license_key);
        EditText etLicenseKey = view.findViewById(R.id.et_license_key);
        final LocalizedButton btnActivate = view.findViewById(R.id.btn_activate);

        // Texts are looked up by resource entry name through lh.translate, not by the resource's
        // own string.
        toolbar.setTitle(lh.translate(getStringName(R.string.dlg_user_flow_activate_package_title)));
        banner.setImageResource(R.drawable.doc_launch_pic);
        tvTitle.setText(lh.translate(getStringName(R.string.dlg_user_flow_activate_package_title)));
        tvText.setText(lh.translate(getStringName(R.string.dlg_user_flow_activate_package_message)));
        tiLicenseKey.setHint(lh.translate(getStringName(R.string.dlg_user_flow_activate_package_input_hint)));

        // Runs before the listeners below are attached, since they query the controller about this
        // field.
        activateController.initView(etLicenseKey);
        etLicenseKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button is enabled only while the typed key matches
                // the expected pattern.
                boolean isLicenseCodeMatchesPattern = activateController.isLicenseCodeMatchesPattern();
                btnActivate.setEnabled(isLicenseCodeMatchesPattern);
            }
        });

        etLicenseKey.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etLicenseKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (activateController.validateLicenseCode()) {
                    // On the Done action, a valid key is activated and the fragment is dismissed
                    // on success.
                    activateController.activate(() -> fragment.dismiss(), null);
                }
                // Done is consumed even when validation fails, so the keyboard's default Done
                // handling does not run.
                return true;
            }
            return false;
        });

        // The button is given the entry name, not the resolved string.
        btnActivate.setText(getStringName(R.string.dlg_user_flow_activate_package_btn_text));
        btnActivate.setOnClickListener(v -> {
            if (activateController.validateLicenseCode()) {
                // On success a non-cancelable dialog is shown, and only its positive button tells
                // the host activity that the package is active.
                activateController.activate(
                        () -> new AlertDialog.Builder(fragment.getActivity())
                                .setView(R.layout.dialog_activate_license_success)
                                .setPositiveButton(lh.translate(fragment.getString(R.string.lets_go)), (dialog, which) -> callback.onPackageActivated())
                                .setCancelable(false)
                                .show(),
                        null
                );
            }
        });
    }

    /**
     * Returns the resource entry name for an id, which is what gets passed to lh.translate, not
     * the localized text.
     */
    public String getStringName(int id) {
        return getResources().getResourceEntryName(id);
    }

    public interface ActivatePackageDialogFragmentCallback {
        void onPackageActivated();
    }
}
