/*
 * Binds the views of the fragment_asb_manual_configure_ntrip_provider layout to typed final
 * fields, so callers reach each widget through a field instead of repeated id lookups. Either
 * inflate overload inflates that layout and passes its root to bind. bind looks up each child by
 * id, stops with an exception at the first required view it cannot find, and otherwise builds the
 * holder through the private constructor. Four fields may be null because bind accepts their
 * absence, and every other field is non-null once construction succeeds. mainContainer is not
 * looked up: it is the root itself, so it and getRoot() return the same view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, because the constructor is private, and every field is final, so
 * a binding always refers to the one view hierarchy it was built from.
 */
public final class FragmentAsbManualConfigureNtripProviderBinding implements ViewBinding {
    /**
     * Typed as plain View, so bind accepts a root of any class without a cast; getRoot hands this
     * object back unchanged.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialButton btnClearInput;

    @NonNull
    public final MaterialCardView cvHint;

    @NonNull
    public final View inputContainer;

    /**
     * May be null, because bind stores whatever the lookup for this id returns without checking
     * it, so callers must test it before use.
     */
    @Nullable
    public final LinearLayoutCompat llPresetsContainer;

    /**
     * Not found by id: bind passes the root view itself here, so this is the same object as
     * rootView and can never be missing.
     */
    @NonNull
    public final View mainContainer;

    @NonNull
    public final RadioButton rbIp;

    @NonNull
    public final RadioButton rbUrl;

    /**
     * May be null for the same reason as llPresetsContainer: bind keeps a failed lookup instead of
     * throwing.
     */
    @Nullable
    public final EpoxyRecyclerView rvPresets;

    @NonNull
    public final ScrollView svInputPart;

    @NonNull
    public final TextInputLayout tilCountry;

    @NonNull
    public final TextInputLayout tilIpAddress;

    @NonNull
    public final TextInputLayout tilMountPoint;

    @NonNull
    public final TextInputLayout tilName;

    @NonNull
    public final TextInputLayout tilPassword;

    @NonNull
    public final TextInputLayout tilPort;

    /**
     * May be null, since bind passes a failed lookup for til_preset_provider straight to the
     * constructor.
     */
    @Nullable
    public final TextInputLayout tilPresetProvider;

    @NonNull
    public final TextInputLayout tilUrl;

    @NonNull
    public final TextInputLayout tilUsername;

    @NonNull
    public final MaterialAutoCompleteTextView tvCountryDropdown;

    @NonNull
    public final TextView tvHintMain;

    @NonNull
    public final TextView tvHintSecondary;

    @NonNull
    public final TextInputEditText tvIpAddress;

    @NonNull
    public final MaterialAutoCompleteTextView tvMountPoint;

    @NonNull
    public final TextInputEditText tvName;

    @NonNull
    public final TextInputEditText tvPassword;

    @NonNull
    public final TextInputEditText tvPort;

    /**
     * May be null like tilPresetProvider; bind does not check the lookup for
     * tv_preset_provider_dropdown.
     */
    @Nullable
    public final MaterialAutoCompleteTextView tvPresetProviderDropdown;

    @NonNull
    public final MaterialAutoCompleteTextView tvUrl;

    @NonNull
    public final TextInputEditText tvUsername;

    /**
     * Only stores references; all presence checks happen in bind before this runs, so each NonNull
     * argument has already been tested there.
     */
    private FragmentAsbManualConfigureNtripProviderBinding(@NonNull final View rootView,
            @NonNull final MaterialButton btnClearInput, @NonNull final MaterialCardView cvHint,
            @NonNull final View inputContainer,
            @Nullable final LinearLayoutCompat llPresetsContainer, @NonNull final View mainContainer,
            @NonNull final RadioButton rbIp, @NonNull final RadioButton rbUrl,
            @Nullable final EpoxyRecyclerView rvPresets, @NonNull final ScrollView svInputPart,
            @NonNull final TextInputLayout tilCountry,
            @NonNull final TextInputLayout tilIpAddress, @NonNull final TextInputLayout tilMountPoint,
            @NonNull final TextInputLayout tilName, @NonNull final TextInputLayout tilPassword,
            @NonNull final TextInputLayout tilPort,
            @Nullable final TextInputLayout tilPresetProvider, @NonNull final TextInputLayout tilUrl,
            @NonNull final TextInputLayout tilUsername,
            @NonNull final MaterialAutoCompleteTextView tvCountryDropdown,
            @NonNull final TextView tvHintMain, @NonNull final TextView tvHintSecondary,
            @NonNull final TextInputEditText tvIpAddress,
            @NonNull final MaterialAutoCompleteTextView tvMountPoint,
            @NonNull final TextInputEditText tvName, @NonNull final TextInputEditText tvPassword,
            @NonNull final TextInputEditText tvPort,
            @Nullable final MaterialAutoCompleteTextView tvPresetProviderDropdown,
            @NonNull final MaterialAutoCompleteTextView tvUrl,
            @NonNull final TextInputEditText tvUsername) {
        this.rootView = rootView;
        this.btnClearInput = btnClearInput;
        this.cvHint = cvHint;
        this.inputContainer = inputContainer;
        this.llPresetsContainer = llPresetsContainer;
        this.mainContainer = mainContainer;
        this.rbIp = rbIp;
        this.rbUrl = rbUrl;
        this.rvPresets = rvPresets;
        this.svInputPart = svInputPart;
        this.tilCountry = tilCountry;
        this.tilIpAddress = tilIpAddress;
        this.tilMountPoint = tilMountPoint;
        this.tilName = tilName;
        this.tilPassword = tilPassword;
        this.tilPort = tilPort;
        this.tilPresetProvider = tilPresetProvider;
        this.tilUrl = tilUrl;
        this.tilUsername = tilUsername;
        this.tvCountryDropdown = tvCountryDropdown;
        this.tvHintMain = tvHintMain;
        this.tvHintSecondary = tvHintSecondary;
        this.tvIpAddress = tvIpAddress;
        this.tvMountPoint = tvMountPoint;
        this.tvName = tvName;
        this.tvPassword = tvPassword;
        this.tvPort = tvPort;
        this.tvPresetProviderDropdown = tvPresetProviderDropdown;
        this.tvUrl = tvUrl;
        this.tvUsername = tvUsername;
    }

    /**
     * Returns the view handed to bind, which is the inflated layout root when the binding was
     * created through inflate.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container; use the
     * three-argument form when the view will go inside a known ViewGroup.
     */
    @NonNull
    public static FragmentAsbManualConfigureNtripProviderBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAsbManualConfigureNtripProviderBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout params and the
        // inflater returns the layout's own root rather than parent, which bind needs.
        final View root = inflater.inflate(R.layout.fragment_asb_manual_configure_ntrip_provider,
                parent, false);
        // attachToParent true requires a non-null parent, since addView is then called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so when a required view is missing the exception comes
        // after the root has already been added to parent.
        return bind(root);
    }

    /**
     * Looks up every field by id below rootView in a fixed order and either returns a complete
     * binding or throws. It inflates nothing, so it can also wrap a view that was inflated
     * elsewhere.
     */
    @NonNull
    public static FragmentAsbManualConfigureNtripProviderBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // id is set before each lookup so that, after a break, it still holds the id that
            // failed. For example, if btn_clear_input is found but cv_hint is not, the break
            // leaves id equal to R.id.cv_hint.
            id = R.id.btn_clear_input;
            final MaterialButton btnClearInput = ViewBindings.findChildViewById(rootView, id);
            if (btnClearInput == null) {
                break missingId;
            }

            id = R.id.cv_hint;
            final MaterialCardView cvHint = ViewBindings.findChildViewById(rootView, id);
            if (cvHint == null) {
                break missingId;
            }

            id = R.id.input_container;
            final View inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            // Optional lookup: it still writes id, but it has no null check and no break, so the
            // next assignment overwrites id before it could be reported.
            id = R.id.ll_presets_container;
            final LinearLayoutCompat llPresetsContainer = ViewBindings.findChildViewById(rootView,
                    id);
            // The root stands in for mainContainer instead of a child lookup, so this step can
            // never fail.
            final View mainContainer = rootView;

            id = R.id.rb_ip;
            final RadioButton rbIp = ViewBindings.findChildViewById(rootView, id);
            if (rbIp == null) {
                break missingId;
            }

            id = R.id.rb_url;
            final RadioButton rbUrl = ViewBindings.findChildViewById(rootView, id);
            if (rbUrl == null) {
                break missingId;
            }

            // Optional, like ll_presets_container: a null result is kept and passed on.
            id = R.id.rv_presets;
            final EpoxyRecyclerView rvPresets = ViewBindings.findChildViewById(rootView, id);

            id = R.id.sv_input_part;
            final ScrollView svInputPart = ViewBindings.findChildViewById(rootView, id);
            if (svInputPart == null) {
                break missingId;
            }

            id = R.id.til_country;
            final TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, id);
            if (tilCountry == null) {
                break missingId;
            }

            id = R.id.til_ip_address;
            final TextInputLayout tilIpAddress = ViewBindings.findChildViewById(rootView, id);
            if (tilIpAddress == null) {
                break missingId;
            }

            id = R.id.til_mount_point;
            final TextInputLayout tilMountPoint = ViewBindings.findChildViewById(rootView, id);
            if (tilMountPoint == null) {
                break missingId;
            }

            id = R.id.til_name;
            final TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
            if (tilName == null) {
                break missingId;
            }

            id = R.id.til_password;
            final TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
            if (tilPassword == null) {
                break missingId;
            }

            id = R.id.til_port;
            final TextInputLayout tilPort = ViewBindings.findChildViewById(rootView, id);
            if (tilPort == null) {
                break missingId;
            }

            // Optional: a missing til_preset_provider does not end the block, and null reaches the
            // constructor unchanged.
            id = R.id.til_preset_provider;
            final TextInputLayout tilPresetProvider = ViewBindings.findChildViewById(rootView, id);

            id = R.id.til_url;
            final TextInputLayout tilUrl = ViewBindings.findChildViewById(rootView, id);
            if (tilUrl == null) {
                break missingId;
            }

            id = R.id.til_username;
            final TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
            if (tilUsername == null) {
                break missingId;
            }

            id = R.id.tv_country_dropdown;
            final MaterialAutoCompleteTextView tvCountryDropdown = ViewBindings.findChildViewById(
                    rootView, id);
            if (tvCountryDropdown == null) {
                break missingId;
            }

            id = R.id.tv_hint_main;
            final TextView tvHintMain = ViewBindings.findChildViewById(rootView, id);
            if (tvHintMain == null) {
                break missingId;
            }

            id = R.id.tv_hint_secondary;
            final TextView tvHintSecondary = ViewBindings.findChildViewById(rootView, id);
            if (tvHintSecondary == null) {
                break missingId;
            }

            id = R.id.tv_ip_address;
            final TextInputEditText tvIpAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvIpAddress == null) {
                break missingId;
            }

            id = R.id.tv_mount_point;
            final MaterialAutoCompleteTextView tvMountPoint = ViewBindings.findChildViewById(
                    rootView, id);
            if (tvMountPoint == null) {
                break missingId;
            }

            id = R.id.tv_name;
            final TextInputEditText tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_password;
            final TextInputEditText tvPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tv_port;
            final TextInputEditText tvPort = ViewBindings.findChildViewById(rootView, id);
            if (tvPort == null) {
                break missingId;
            }

            // Optional as well; this is the last lookup that may come back null without a break.
            id = R.id.tv_preset_provider_dropdown;
            final MaterialAutoCompleteTextView tvPresetProviderDropdown = ViewBindings.findChildViewById(
                    rootView, id);

            id = R.id.tv_url;
            final MaterialAutoCompleteTextView tvUrl = ViewBindings.findChildViewById(rootView, id);
            if (tvUrl == null) {
                break missingId;
            }

            id = R.id.tv_username;
            final TextInputEditText tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            // Reached only when all required lookups succeed. The arguments must follow the
            // constructor's parameter order exactly, because many neighbours share a type and a
            // swap would still compile.
            return new FragmentAsbManualConfigureNtripProviderBinding(rootView, btnClearInput,
                    cvHint, inputContainer, llPresetsContainer, mainContainer, rbIp, rbUrl,
                    rvPresets, svInputPart, tilCountry, tilIpAddress, tilMountPoint, tilName,
                    tilPassword, tilPort, tilPresetProvider, tilUrl, tilUsername, tvCountryDropdown,
                    tvHintMain, tvHintSecondary, tvIpAddress, tvMountPoint, tvName, tvPassword,
                    tvPort, tvPresetProviderDropdown, tvUrl, tvUsername);
        }
        // Turns the numeric id into its resource name so the message names the view. If only
        // til_port is absent, the text is the fixed prefix followed by the resource name of
        // til_port.
        final String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers of inflate or bind need no catch clause. When several views are
        // absent, only the first in lookup order is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
