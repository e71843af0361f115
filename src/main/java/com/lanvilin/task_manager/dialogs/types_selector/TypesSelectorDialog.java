/*
 * Builds an AlertDialog that shows a titled list of FloatingMenuLoader entries through a
 * TypesSelectorAdapter. Both constructors call init first, because init inflates the layout and
 * sets listView, which the adapter is then attached to. Optional cancel and OK buttons are added
 * with addNegativeBtn and addPositiveBtn before the caller builds the dialog. The builder does not
 * keep the built dialog itself, so the caller must pass it to setAlertDialog for getAlertDialog to
 * return it.
 */
package com.lanvilin.task_manager.dialogs.types_selector;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.alvorix.lanvilin.R;

public class TypesSelectorDialog extends AlertDialog.Builder {

    private AlertDialog alertDialog;
    private TextView tvListHeader;
    private ListView listView;
    private Activity activity;
    private TypesSelectorAdapter typesSelectorAdapter;
    private FloatingMenuLoader floatingMenuLoader;

    public TypesSelectorDialog(Activity activity, FloatingMenuLoader floatingMenuLoader,
                               String title) {
        super(activity);
        // Must run before setAdapter, since listView is only assigned inside init.
        init(activity, floatingMenuLoader, title);
        typesSelectorAdapter = new TypesSelectorAdapter(activity, floatingMenuLoader);
        listView.setAdapter(typesSelectorAdapter);
    }

    public TypesSelectorDialog(Activity activity, FloatingMenuLoader floatingMenuLoader,
                               String title, TypesSelectorListener typesSelectorListener) {
        super(activity);
        init(activity, floatingMenuLoader, title);
        typesSelectorAdapter = new TypesSelectorAdapter(activity, floatingMenuLoader);
        // Row clicks go to this listener instead of the Activity.
        typesSelectorAdapter.setTypesSelectorListener(typesSelectorListener);
        listView.setAdapter(typesSelectorAdapter);
    }

    /**
     * Shared setup: inflates the list layout, shows the header with the given title, makes the
     * dialog cancelable and sets the layout as its content.
     */
    private void init(Activity activity, FloatingMenuLoader floatingMenuLoader, String title) {
        this.activity = activity;

        View view = activity.getLayoutInflater().inflate(R.layout.list, null);
        listView = view.findViewById(R.id.lv_list);
        tvListHeader = view.findViewById(R.id.tv_list_header);
        tvListHeader.setVisibility(View.VISIBLE);
        tvListHeader.setText(title);

        this.floatingMenuLoader = floatingMenuLoader;

        setCancelable(true);
        setView(view);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public void addNegativeBtn() {
        // A null listener means the button only closes the dialog.
        setNegativeButton(
                LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)),
                null);
    }

    public void addPositiveBtn() {
        setPositiveButton(
                LocalizationUtilKt.translate(activity.getString(R.string.common_ok)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK reports the loader's first entry, not the highlighted one, and only
                        // when the Activity implements TypesSelectorListener; a listener passed to
                        // the constructor is not used here.
                        if (activity instanceof TypesSelectorListener) {
                            ((TypesSelectorListener) activity).onTypesSelect(floatingMenuLoader.getItem(0));
                        }
                    }
                });
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setSelectedFilterId(int fieldId) {
        typesSelectorAdapter.setSelectedFilterId(fieldId);
    }
}
