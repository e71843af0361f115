/*
 * Shows a text input dialog whose title, hint, initial text, positive button label and length
 * limit travel in the fragment arguments, filled in by the nested Builder. Behavior is plugged in
 * through four callbacks (configurator, validator, saver and cancel listener), each taken from a
 * setter or else from the attaching activity when it implements that interface. The positive
 * button is wired in onStart rather than on the AlertDialog builder, so the dialog stays open
 * while the validator rejects the text and closes only after the saver has run.
 */
package com.alvorix.lanvilin.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;

/**
 * This is quite flexible dialog to get some user input as simple string
 */
public class EditTextDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

    public interface EditTextDialogConfigurator {
        void configureEditText(EditTextDialogFragment editTextDialogFragment, EditText editText);
    }

    public interface EditTextDialogValidator {
        /* Do any input validation */
        boolean validateEditText(EditTextDialogFragment editTextDialogFragment, CharSequence text);
    }

    public interface EditTextDialogSaver {
        /* Save valid input string */
        void saveText(EditTextDialogFragment editTextDialogFragment, CharSequence text);
    }

    /**
     * Each text has a string key and a resource id key; when both are present, onCreateDialog uses
     * the string.
     */
    protected static final String TITLE_STR = "TITLE_STR";
    protected static final String TITLE_ID = "TITLE_ID";

    protected static final String HINT_STR = "HINT_STR";
    protected static final String HINT_ID = "HINT_ID";

    protected static final String POSITIVE_BUTTON_STR = "POSITIVE_BUTTON_STR";
    protected static final String POSITIVE_BUTTON_ID = "POSITIVE_BUTTON_ID";

    protected static final String MAX_LENGTH = "MAX_LENGTH";

    protected static final String TEXT = "TEXT";

    /**
     * Created in onCreateDialog and read by the positive button handler set up in onStart.
     */
    protected EditText editText;

    protected EditTextDialogSaver saver;

    private EditTextDialogConfigurator configurator;
    private EditTextDialogValidator validator;
    private DialogInterface.OnCancelListener onCancelListener;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Setters called before attach take precedence; a fragment recreated by the system starts
        // with these fields empty, so only the activity fallback applies then.
        if(configurator == null && context instanceof EditTextDialogConfigurator) {
            configurator = (EditTextDialogConfigurator) context;
        }
        if(validator == null && context instanceof EditTextDialogValidator){
            validator = (EditTextDialogValidator) context;
        }
        if(saver == null && context instanceof EditTextDialogSaver){
            saver = (EditTextDialogSaver) context;
        }
        if(onCancelListener == null && context instanceof DialogInterface.OnCancelListener){
            onCancelListener = (DialogInterface.OnCancelListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are required here; Builder.create always sets them, even when no field was
        // given.
        Bundle args = getArguments();

        CharSequence title = null;
        if(args.containsKey(TITLE_STR)) {
            title = args.getCharSequence(TITLE_STR);
        } else if (args.containsKey(TITLE_ID)) {
            title = translate(args.getInt(TITLE_ID));
        }

        CharSequence hint = null;
        if(args.containsKey(HINT_STR)) {
            hint = args.getCharSequence(HINT_STR);
        } else if (args.containsKey(HINT_ID)) {
            hint = translate(args.getInt(HINT_ID));
        }

        CharSequence text = args.getCharSequence(TEXT, null);

        CharSequence positiveButtonText = null;
        if(args.containsKey(POSITIVE_BUTTON_STR)) {
            positiveButtonText = args.getCharSequence(POSITIVE_BUTTON_STR);
        } else {
            // Without either positive key the label falls back to the common save string.
            int resId = R.string.common_save;
            if(args.containsKey(POSITIVE_BUTTON_ID)){
                resId = args.getInt(POSITIVE_BUTTON_ID);
            }
            positiveButtonText = translate(resId);
        }

        // When no limit was set, the default filter caps input at 50 characters.
        int maxLength = args.getInt(MAX_LENGTH, 50);

        LayoutInflater inflater = getThemedLayoutInflater();
        View layout = inflater.inflate(R.layout.edit_text_dialog_fragment, null);

        TextView hintTextView = (TextView)layout.findViewById(R.id.tv_hint);
        if(hint == null) {
            hintTextView.setVisibility(View.GONE);
        } else {
            hintTextView.setText(hint);
        }

        editText = (EditText)layout.findViewById(R.id.et);
        // A configurator replaces the default filters entirely, so it must add its own length or
        // character limits if it wants any.
        if(configurator == null){
            EfTextUtils.addFilter(editText, new UnicodeBmpInputFilter(), new InputFilter.LengthFilter(maxLength));
        } else {
            configurator.configureEditText(this, editText);
        }
        // Set after the configurator has run, so the TEXT argument overrides any text it put in; a
        // null TEXT leaves the field empty.
        editText.setText(text);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(translate(R.string.common_cancel), (di,which)->onCancel(di))
                .setPositiveButton(positiveButtonText, null).create();

        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        // Called after super.onStart has shown the dialog, when the button exists.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check if text is valid
                if(validator!=null && !validator.validateEditText(EditTextDialogFragment.this, editText.getText())) {
                    return;
                }

                if(saver != null) {
                    saver.saveText(EditTextDialogFragment.this, editText.getText());
                }
                // Dismissing does not call onCancel, so the cancel listener hears nothing after a
                // save.
                EditTextDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if(null != onCancelListener) {
            onCancelListener.onCancel(dialog);
        }
    }

    public EditTextDialogConfigurator getConfigurator() {
        return configurator;
    }

    public void setConfigurator(EditTextDialogConfigurator configurator) {
        this.configurator = configurator;
    }

    public EditTextDialogValidator getValidator() {
        return validator;
    }

    public void setValidator(EditTextDialogValidator validator) {
        this.validator = validator;
    }

    public EditTextDialogSaver getSaver() {
        return saver;
    }

    public void setSaver(EditTextDialogSaver saver) {
        this.saver = saver;
    }

    public static class Builder {

        /**
         * The fragment is made along with the Builder, so setCancelable acts on it at once and
         * create returns this same instance each time.
         */
        private EditTextDialogFragment dialog = new EditTextDialogFragment();
        private Bundle bundle = new Bundle();

        public Builder setTitle(int strResId) {
            bundle.putInt(TITLE_ID, strResId);
            return this;
        }
        public Builder setTitle(CharSequence charSequence) {
            bundle.putCharSequence(TITLE_STR, charSequence);
            return this;
        }

        public Builder setHint(int strResId) {
            bundle.putInt(HINT_ID, strResId);
            return this;
        }
        public Builder setHint(CharSequence charSequence) {
            bundle.putCharSequence(HINT_STR, charSequence);
            return this;
        }

        public Builder setText(CharSequence charSequence) {
            bundle.putCharSequence(TEXT, charSequence);
            return this;
        }

        public Builder setPositiveButton(int strResId) {
            bundle.putInt(POSITIVE_BUTTON_ID, strResId);
            return this;
        }
        public Builder setPositiveButton(CharSequence charSequence) {
            bundle.putCharSequence(POSITIVE_BUTTON_STR, charSequence);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            bundle.putInt(MAX_LENGTH, maxLength);
            return this;
        }

        public EditTextDialogFragment create() {
            dialog.setArguments(bundle);
            return dialog;
        }

        public void show(FragmentManager fragmentManager, String tag) {
            create().show(fragmentManager, tag);
        }
    }
}
