/*
 * Builds a cancelable list dialog of a task's fields, loaded from the database by task id. When
 * the host activity implements the fields list click listener, it receives the tapped field's id.
 * A tap also records that a selection happened, which callers read through isFieldSelect. The
 * created AlertDialog is held only so callers can get it back.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.presenter.adapters.track.FieldsAdapter;
import com.lanvilin.gps_guidance.presenter.adapters.track.FieldsLoader;
import com.lanvilin.gps_guidance.ui.handbook.FieldsListFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;

import java.util.List;

public class TaskFieldsSelectDialog extends AlertDialog.Builder implements
        AdapterView.OnItemClickListener {

    private Activity activity;
    private FieldsAdapter fieldsAdapter;
    private ListView lvTaskFields;
    private AlertDialog alertDialog;
    private boolean isFieldSelect;

    public TaskFieldsSelectDialog(Activity activity, int taskId) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.task_fields_select_dialog, null);
        lvTaskFields = (ListView) dialogView.findViewById(R.id.lv_task_fields);
        // Fields are read once, on the calling thread, when the builder is constructed; later
        // database changes do not refresh the list.
        List<FieldEntity> fields = DBHelper.FIELD_DB_HELPER.getTaskFieldsNoDel(activity
                .getContentResolver(), taskId);
        FieldsLoader fieldsLoader = new FieldsLoader(fields, true);
        fieldsAdapter = new FieldsAdapter(activity, fieldsLoader);
        lvTaskFields.setAdapter(fieldsAdapter);
        lvTaskFields.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        setCancelable(true);
        setView(dialogView);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FieldsListFragment.OnFieldClickListener callbacks;
        // If the activity does not implement the listener, the tap is ignored and isFieldSelect
        // stays unchanged.
        if (activity instanceof FieldsListFragment.OnFieldClickListener) {
            callbacks = (FieldsListFragment.OnFieldClickListener) activity;
            callbacks.onFieldClick(getFieldIdByAdapterPosition(position));
        }
    }

    /**
     * Returns the field's id at the given adapter position, or -1 when the adapter is missing or
     * empty; only the found case sets isFieldSelect.
     */
    private int getFieldIdByAdapterPosition(int position) {
        if (fieldsAdapter != null && fieldsAdapter.getCount() > 0) {
            isFieldSelect = true;
            return fieldsAdapter.getItem(position).getFoId();
        }
        return -1;
    }

    public boolean isFieldSelect() {
        return isFieldSelect;
    }
}
