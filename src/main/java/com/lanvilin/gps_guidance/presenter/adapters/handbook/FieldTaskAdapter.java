/*
 * Shows a task's fields as a list where one row at a time is meant to be highlighted. Both
 * constructors put a translated "all fields" entry first and selected when there are two or more
 * fields, or select the only field when there is one. A tap on a name re-marks selection by field
 * id, redraws all rows and passes the id to the hosting activity if it implements
 * FieldsListFragment.OnFieldClickListener. The click handler, setSelectedField and getFirstField
 * all share the same list.
 */
package com.lanvilin.gps_guidance.presenter.adapters.handbook;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.ui.handbook.FieldsListFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;

import java.util.List;

import mobi.lanvilin.i18n.LocalizationHelper;

public class FieldTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Index 0 holds the "all fields" entry whenever the source had more than one field.
     */
    private List<FieldEntity> fieldEntityList;
    private Activity activity;



    /**
     * Loads the fields of taskId through the content resolver; three fields become four rows,
     * while an empty result leaves nothing selected.
     */
    public FieldTaskAdapter(Activity activity,int taskId) {
        this.activity = activity;
        fieldEntityList = DBHelper.FIELD_DB_HELPER.getTaskFields(activity.getContentResolver(),taskId);
        if (fieldEntityList.size() > 1) {
            FieldEntity allField = new FieldEntity();
            allField.setName(LocalizationHelper.instance().translate(activity.getString(R.string.all_fields)));
            allField.setSelected(true);
            fieldEntityList.add(0, allField);
        } else if (fieldEntityList.size() > 0) {
            fieldEntityList.get(0).setSelected(true);
        }
    }

    /**
     * The caller's list is kept by reference, so the "all fields" entry is inserted into that same
     * list and the caller sees it at index 0.
     */
    public FieldTaskAdapter(Activity activity, List<FieldEntity> fieldEntityList) {
        this.activity = activity;
        this.fieldEntityList = fieldEntityList;
        if (this.fieldEntityList.size() > 1) {
            FieldEntity allField = new FieldEntity();
            allField.setName(LocalizationHelper.instance().translate(activity.getString(R.string.all_fields)));
            allField.setSelected(true);
            this.fieldEntityList.add(0, allField);
        } else if (this.fieldEntityList.size() > 0) {
            this.fieldEntityList.get(0).setSelected(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.field_task_row,null);
        RecyclerView.ViewHolder viewHolder = new FieldsTaskRowHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FieldEntity fieldEntity = fieldEntityList.get(position);
        FieldsTaskRowHolder rowHolder = (FieldsTaskRowHolder) holder;

        // Listener and tag are set on every bind because holders are recycled, and onClick reads
        // the entity back from the tag.
        rowHolder.tvFieldName.setOnClickListener(this);
        rowHolder.tvFieldName.setText(fieldEntity.getName());
        rowHolder.tvFieldName.setTag(fieldEntity);
        // Both branches set the indicator and the text colour, so a recycled row never keeps the
        // look of its previous item.
        if (fieldEntity.isSelected()) {
            rowHolder.ivSelectIndicator.setBackgroundResource(R.color.joined);
            rowHolder.tvFieldName.setTextColor(Color.WHITE);
        } else {
            rowHolder.ivSelectIndicator.setBackgroundColor(0);
            rowHolder.tvFieldName.setTextColor(activity.getResources().getColor(R.color.tab_indicator_inactive_text));
        }
    }

    @Override
    public int getItemCount() {
        return fieldEntityList.size();
    }

    @Override
    public void onClick(View v) {
        FieldEntity fieldEntity = (FieldEntity) v.getTag();
        for (FieldEntity entity : fieldEntityList) {
            // Matching is by foId, so every entry with the tapped id becomes selected and all
            // others are cleared.
            entity.setSelected(fieldEntity.getFoId() == entity.getFoId());
        }
        notifyDataSetChanged();
        if (activity instanceof FieldsListFragment.OnFieldClickListener) {
            ((FieldsListFragment.OnFieldClickListener) activity).onFieldClick(fieldEntity.getFoId());
        }
    }

    /**
     * Marks only the first entry with this id and clears nothing; without a redraw here, the
     * change appears on the next bind.
     */
    public void setSelectedField(int foId) {
        for (FieldEntity entity : fieldEntityList) {
            if (entity.getFoId() == foId) {
                entity.setSelected(true);
                break;
            }
        }
    }

    /**
     * Returns -1 for an empty list; otherwise the id at index 0, which is the "all fields" entry
     * when more than one field was present.
     */
    public int getFirstField() {
        int fieldId = -1;
        if (fieldEntityList.size() > 0) {
            fieldId = fieldEntityList.get(0).getFoId();
        }
        return fieldId;
    }
}
