/*
 * Shows an alert dialog with one text field and, on Save, passes the entered name to the listener
 * set through setPoiCategoryListener. newInstance puts categoryId into the fragment arguments, and
 * onCreate reads it back into the field. The listener lives only in a field and is not kept in the
 * arguments. After the fragment is recreated it is therefore null until setPoiCategoryListener is
 * called again, and Save then passes the name nowhere.
 */
package com.lanvilin.task_manager.poi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;

/**
 * Asks for the name of a new POI category (group) and hands it to the PoiListener set through
 * setPoiCategoryListener, which stores the category.
 */
public class PoiCategoryAddDialog extends BaseDialogFragment {

    private PoiListener poiCategoryListener;
    private int categoryId;

    public static PoiCategoryAddDialog newInstance(final int categoryId) {
        final PoiCategoryAddDialog dialog = new PoiCategoryAddDialog();
        final Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setPoiCategoryListener(PoiListener poiCategoryListener) {
        this.poiCategoryListener = poiCategoryListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the dialog is constructed directly instead of through
        // newInstance, and categoryId then keeps its default of 0.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View layout = getThemedLayoutInflater().inflate(R.layout.edit_text_dialog_fragment, null);
        final EditText etName = (EditText) layout.findViewById(R.id.et);
        // The hint view of the shared layout is hidden, so only the text field shows.
        layout.findViewById(R.id.tv_hint).setVisibility(View.GONE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);
        builder.setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = etName.getText().toString();
                        // A name that is empty or only whitespace gets an error toast, and no
                        // listener is called. A button of an AlertDialog closes the dialog after
                        // its handler runs, so the user must open the dialog again to retry.
                        if (name.trim().equals("")) {
                            MessageToast.showToastError(getActivity(), getString(R.string.handbook_err_enter_name));
                        } else if (poiCategoryListener != null) {
                            // The name is passed exactly as typed. Only the emptiness check trims
                            // it.
                            poiCategoryListener.onCategorySave(name);
                        }
                    }
                }).setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null)
                .setTitle(LocalizationUtilKt.translate(getString(R.string.group)));

        // A tap outside the dialog or Back closes it, the same as Cancel, and saves nothing.
        setCancelable(true);
        builder.setView(layout);
        return builder.create();
    }
}
