/*
 * Wraps the views of the fragment_need_help layout in typed, non-null fields, so callers reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks up each required child in a fixed order, builds the nested binding for the included
 * write-in section, and passes everything to the private constructor. The first absent view stops
 * the search and is reported by resource name in a NullPointerException.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

/**
 * Instances come only from bind, since the constructor is private. Every field is final, so a
 * binding keeps pointing at the views it was built from for its whole life.
 */
public final class FragmentNeedHelpBinding implements ViewBinding {
    /**
     * Holds the root that bind received; bind casts it to ScrollView, so a root of any other type
     * fails with ClassCastException.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final Button btnDialogNeedHelpCallMeBack;

    @NonNull public final EditText etDialogNeedHelpFirstName;

    @NonNull public final EditText etDialogNeedHelpLastName;

    @NonNull public final EditText etDialogNeedHelpPhoneNumber;

    /**
     * Nested binding over the included write-in section, built by
     * DialogNeedHelpWriteInIncludeBinding.bind from the view found under
     * include_dialog_need_help_write_in; its inner views are reached through this field.
     */
    @NonNull public final DialogNeedHelpWriteInIncludeBinding includeDialogNeedHelpWriteIn;

    /**
     * Same object as rootView: bind takes it from the root itself rather than from a child lookup.
     */
    @NonNull public final ScrollView svDialogNeedHelpContent;

    @NonNull public final TextInputLayout tilDialogNeedHelpFirstName;

    @NonNull public final TextInputLayout tilDialogNeedHelpLastName;

    @NonNull public final TextInputLayout tilDialogNeedHelpPhoneNumber;

    @NonNull public final TextView tvDialogNeedHelpDescription;

    @NonNull public final TextView tvDialogNeedHelpTitle;

    /**
     * Only stores views that bind has already found; it does no lookups or null checks of its own.
     */
    private FragmentNeedHelpBinding(@NonNull ScrollView rootView,
        @NonNull Button btnDialogNeedHelpCallMeBack, @NonNull EditText etDialogNeedHelpFirstName,
        @NonNull EditText etDialogNeedHelpLastName, @NonNull EditText etDialogNeedHelpPhoneNumber,
        @NonNull DialogNeedHelpWriteInIncludeBinding includeDialogNeedHelpWriteIn,
        @NonNull ScrollView svDialogNeedHelpContent,
        @NonNull TextInputLayout tilDialogNeedHelpFirstName,
        @NonNull TextInputLayout tilDialogNeedHelpLastName,
        @NonNull TextInputLayout tilDialogNeedHelpPhoneNumber,
        @NonNull TextView tvDialogNeedHelpDescription, @NonNull TextView tvDialogNeedHelpTitle) {
        this.rootView = rootView;
        this.btnDialogNeedHelpCallMeBack = btnDialogNeedHelpCallMeBack;
        this.etDialogNeedHelpFirstName = etDialogNeedHelpFirstName;
        this.etDialogNeedHelpLastName = etDialogNeedHelpLastName;
        this.etDialogNeedHelpPhoneNumber = etDialogNeedHelpPhoneNumber;
        this.includeDialogNeedHelpWriteIn = includeDialogNeedHelpWriteIn;
        this.svDialogNeedHelpContent = svDialogNeedHelpContent;
        this.tilDialogNeedHelpFirstName = tilDialogNeedHelpFirstName;
        this.tilDialogNeedHelpLastName = tilDialogNeedHelpLastName;
        this.tilDialogNeedHelpPhoneNumber = tilDialogNeedHelpPhoneNumber;
        this.tvDialogNeedHelpDescription = tvDialogNeedHelpDescription;
        this.tvDialogNeedHelpTitle = tvDialogNeedHelpTitle;
    }

    /**
     * Returns the root exactly as bind received it, typed as ScrollView.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout parameters from a container and is
     * never attached to one.
     */
    @NonNull
    public static FragmentNeedHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes attachToRoot false, and the root is added to parent afterwards only
     * when attachToParent is true. parent is still handed to the inflater so the root's layout
     * parameters can be built for that container. attachToParent true with a null parent fails at
     * parent.addView.
     */
    @NonNull
    public static FragmentNeedHelpBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_need_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNeedHelpBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; only a full
        // pass reaches the return. The lookups run in a fixed order, so the first absent id is the
        // one reported. For example, with both et_dialog_need_help_last_name and
        // tv_dialog_need_help_title missing, id still holds the last-name id when the break
        // happens, the title is never searched, and only the last name appears in the message.
        missingId: {
            id = R.id.btn_dialog_need_help_call_me_back;
            Button btnDialogNeedHelpCallMeBack = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogNeedHelpCallMeBack == null) {
                break missingId;
            }

            id = R.id.et_dialog_need_help_first_name;
            EditText etDialogNeedHelpFirstName = ViewBindings.findChildViewById(rootView, id);
            if (etDialogNeedHelpFirstName == null) {
                break missingId;
            }

            id = R.id.et_dialog_need_help_last_name;
            EditText etDialogNeedHelpLastName = ViewBindings.findChildViewById(rootView, id);
            if (etDialogNeedHelpLastName == null) {
                break missingId;
            }

            id = R.id.et_dialog_need_help_phone_number;
            EditText etDialogNeedHelpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (etDialogNeedHelpPhoneNumber == null) {
                break missingId;
            }

            id = R.id.include_dialog_need_help_write_in;
            View includeDialogNeedHelpWriteIn = ViewBindings.findChildViewById(rootView, id);
            if (includeDialogNeedHelpWriteIn == null) {
                break missingId;
            }
            // The include is first found as a plain View, so a missing include is reported here by
            // its own id before its inner views are bound.
            DialogNeedHelpWriteInIncludeBinding includeDialogNeedHelpWriteInBinding = DialogNeedHelpWriteInIncludeBinding.bind(includeDialogNeedHelpWriteIn);

            // No lookup here, because the root is the content scroll view. This cast runs after
            // the first five lookups, so a root of another type raises ClassCastException only
            // when those five views exist; otherwise the missing view is reported first.
            ScrollView svDialogNeedHelpContent = (ScrollView) rootView;

            id = R.id.til_dialog_need_help_first_name;
            TextInputLayout tilDialogNeedHelpFirstName = ViewBindings.findChildViewById(rootView, id);
            if (tilDialogNeedHelpFirstName == null) {
                break missingId;
            }

            id = R.id.til_dialog_need_help_last_name;
            TextInputLayout tilDialogNeedHelpLastName = ViewBindings.findChildViewById(rootView, id);
            if (tilDialogNeedHelpLastName == null) {
                break missingId;
            }

            id = R.id.til_dialog_need_help_phone_number;
            TextInputLayout tilDialogNeedHelpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (tilDialogNeedHelpPhoneNumber == null) {
                break missingId;
            }

            id = R.id.tv_dialog_need_help_description;
            TextView tvDialogNeedHelpDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogNeedHelpDescription == null) {
                break missingId;
            }

            id = R.id.tv_dialog_need_help_title;
            TextView tvDialogNeedHelpTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogNeedHelpTitle == null) {
                break missingId;
            }

            // The root is cast a second time for the constructor; both casts yield the same
            // object.
            return new FragmentNeedHelpBinding((ScrollView) rootView, btnDialogNeedHelpCallMeBack,
                etDialogNeedHelpFirstName, etDialogNeedHelpLastName, etDialogNeedHelpPhoneNumber,
                includeDialogNeedHelpWriteInBinding, svDialogNeedHelpContent,
                tilDialogNeedHelpFirstName, tilDialogNeedHelpLastName, tilDialogNeedHelpPhoneNumber,
                tvDialogNeedHelpDescription, tvDialogNeedHelpTitle);
        }
        // id still holds the value set just before the failed lookup, and getResourceName turns it
        // into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
