/*
 * Holds typed references to the views of the sign-up layout so callers skip repeated id lookups.
 * Either inflate overload builds the layout and passes its root to bind. bind looks up each
 * required child by id in a fixed order and fails on the first one it cannot find. Every field is
 * final and set once by the private constructor, so a binding always carries all thirteen public
 * views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentSignUpBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. It is the same object as llSignUpFragment.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSignUp;

    /**
     * Not looked up by id: bind fills it by casting the root view itself, so it always equals
     * rootView.
     */
    @NonNull
    public final LinearLayout llSignUpFragment;

    @NonNull
    public final LinearLayout llSignUpFragment1;

    @NonNull
    public final TextInputEditText tietEmail;

    @NonNull
    public final TextInputEditText tietName;

    @NonNull
    public final TextInputEditText tietPassword;

    @NonNull
    public final TextInputLayout tilEmail;

    @NonNull
    public final TextInputLayout tilName;

    @NonNull
    public final TextInputLayout tilPassword;

    @NonNull
    public final Toolbar toolbarSignUp;

    @NonNull
    public final TextView tvCantSignUp;

    @NonNull
    public final TextView tvNotSupportCharacter;

    @NonNull
    public final TextView tvPolicyTerms;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private FragmentSignUpBinding(@NonNull LinearLayout rootView, @NonNull Button btnSignUp,
            @NonNull LinearLayout llSignUpFragment, @NonNull LinearLayout llSignUpFragment1,
            @NonNull TextInputEditText tietEmail, @NonNull TextInputEditText tietName,
            @NonNull TextInputEditText tietPassword, @NonNull TextInputLayout tilEmail,
            @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilPassword,
            @NonNull Toolbar toolbarSignUp, @NonNull TextView tvCantSignUp,
            @NonNull TextView tvNotSupportCharacter, @NonNull TextView tvPolicyTerms) {
        this.rootView = rootView;
        this.btnSignUp = btnSignUp;
        this.llSignUpFragment = llSignUpFragment;
        this.llSignUpFragment1 = llSignUpFragment1;
        this.tietEmail = tietEmail;
        this.tietName = tietName;
        this.tietPassword = tietPassword;
        this.tilEmail = tilEmail;
        this.tilName = tilName;
        this.tilPassword = tilPassword;
        this.toolbarSignUp = toolbarSignUp;
        this.tvCantSignUp = tvCantSignUp;
        this.tvNotSupportCharacter = tvNotSupportCharacter;
        this.tvPolicyTerms = tvPolicyTerms;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and the caller
     * attaches getRoot() itself.
     */
    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root rather than the parent,
        // which bind needs for its LinearLayout cast. A non-null parent still supplies the root's
        // layout params.
        View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks each required view in the listed order and stops at the first one missing, so only
     * that id appears in the error even if several are absent.
     */
    @NonNull
    public static FragmentSignUpBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name
        int id;
        // Leaving this block by break is the only route to the error path; full success returns
        // from inside it.
        missingId: {
            id = R.id.btnSignUp;
            Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
            if (btnSignUp == null) {
                break missingId;
            }

            // If the bound root is not a LinearLayout, this cast throws ClassCastException instead
            // of the missing-view error.
            LinearLayout llSignUpFragment = (LinearLayout) rootView;

            id = R.id.ll_sign_up_fragment_1;
            LinearLayout llSignUpFragment1 = ViewBindings.findChildViewById(rootView, id);
            if (llSignUpFragment1 == null) {
                break missingId;
            }

            id = R.id.tiet_email;
            TextInputEditText tietEmail = ViewBindings.findChildViewById(rootView, id);
            if (tietEmail == null) {
                break missingId;
            }

            // Ids here mix camelCase and snake_case, and each must match the layout's id exactly
            // for its lookup to succeed.
            id = R.id.tietName;
            TextInputEditText tietName = ViewBindings.findChildViewById(rootView, id);
            if (tietName == null) {
                break missingId;
            }

            id = R.id.tiet_password;
            TextInputEditText tietPassword = ViewBindings.findChildViewById(rootView, id);
            if (tietPassword == null) {
                break missingId;
            }

            id = R.id.til_email;
            TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
            if (tilEmail == null) {
                break missingId;
            }

            id = R.id.tilName;
            TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
            if (tilName == null) {
                break missingId;
            }

            id = R.id.til_password;
            TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
            if (tilPassword == null) {
                break missingId;
            }

            id = R.id.toolbar_sign_up;
            Toolbar toolbarSignUp = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSignUp == null) {
                break missingId;
            }

            id = R.id.tv_cant_sign_up;
            TextView tvCantSignUp = ViewBindings.findChildViewById(rootView, id);
            if (tvCantSignUp == null) {
                break missingId;
            }

            id = R.id.tv_not_support_character;
            TextView tvNotSupportCharacter = ViewBindings.findChildViewById(rootView, id);
            if (tvNotSupportCharacter == null) {
                break missingId;
            }

            id = R.id.tvPolicyTerms;
            TextView tvPolicyTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvPolicyTerms == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned non-null. The root is cast again for
            // the constructor, and the earlier cast has already succeeded by this point.
            return new FragmentSignUpBinding((LinearLayout) rootView, btnSignUp, llSignUpFragment,
                    llSignUpFragment1, tietEmail, tietName, tietPassword, tilEmail, tilName,
                    tilPassword, toolbarSignUp, tvCantSignUp, tvNotSupportCharacter, tvPolicyTerms);
        }
        // id still holds the lookup that failed. If tietName was absent, id is R.id.tietName and
        // getResourceName gives its full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException carries that resource name, so the caller sees which view the
        // layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
