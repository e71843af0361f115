/*
 * Binds a task's fields as RecyclerView rows showing a preview image, the name and a materials
 * count badge, and lets the user select one field at a time or remove a field from the task. The
 * row and its delete button both carry the FieldEntity as a tag and send clicks to onClick.
 * onClick edits the selected flags in the shared list, reports the choice to a listener and
 * redraws every row. Removal asks for confirmation, then has TaskFieldsDBHelper delete the task
 * field for taskId, and drops the entity from the list only when that call returns
 * R.string.common_ok.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsDBHelper;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.util.Calendar;
import java.util.List;

import mobi.lanvilin.sync.exception.DocumentProccessException;

public class FieldTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Activity activity;
    /**
     * The list is used as given, not copied; selection changes and deletions edit these entities
     * and this list, so the caller sees them.
     */
    private List<FieldEntity> fieldEntitiesList;
    /**
     * Task whose fields are deleted; it stays 0 unless setTaskId is called before a delete is
     * confirmed.
     */
    private int taskId;
    /**
     * When true, a click can select a field but never deselect it, and the delete button stays
     * hidden.
     */
    private boolean onlySelectedMode;
    /**
     * Read once at construction; previews keep using this year for as long as the adapter lives.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private OnFieldSelectChangeListener onFieldSelectChangeListener;

    public FieldTaskAdapter(Activity context, List<FieldEntity> fieldEntityList) {
        this.activity = context;
        fieldEntitiesList = fieldEntityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.task_field_row, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FieldEntity fieldEntity = fieldEntitiesList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Status 1 marks a deleted field
        viewHolder.ivFieldPreview.setVisibility(fieldEntity.getStatus() == 1 ? View.GONE : View.VISIBLE);
        viewHolder.tvFieldName.setText(fieldEntity.getName());
        if (fieldEntity.isSelected()) {
            viewHolder.llTaskField.setBackgroundResource(R.drawable.rounded_frame_selected);
            // A selected row shows its delete button unless onlySelectedMode is on; unselected
            // rows never show it.
            viewHolder.rlDeleteTaskField.setVisibility(onlySelectedMode ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.llTaskField.setBackgroundResource(R.drawable.rounded_frame);
            viewHolder.rlDeleteTaskField.setVisibility(View.GONE);
        }
        // mutate gives these backgrounds their own state, so the colours set here do not change
        // other views that share the drawable resource.
        GradientDrawable drawable = (GradientDrawable) viewHolder.llTaskField.getBackground().mutate();
        ((GradientDrawable) viewHolder.rlDeleteTaskField.getBackground().mutate()).setColor(activity.getResources().getColor(R.color.tm_grey));
        drawable.setColor(fieldEntity.getStatus() == 1 ? activity.getResources().getColor(R.color.delited_field_fill_color) : activity.getResources().getColor(R.color.tm_field_preview));
        viewHolder.tvTaskMaterialCount.setText(String.valueOf(fieldEntity.getTaskMaterialsCount()));
        // Badge and count are both hidden when the field has no materials, e.g. a count of 0 shows
        // neither.
        viewHolder.rlTaskFieldMaterials.setVisibility(fieldEntity.getTaskMaterialsCount() > 0 ? View.VISIBLE : View.GONE);
        viewHolder.tvTaskMaterialCount.setVisibility(fieldEntity.getTaskMaterialsCount() > 0 ? View.VISIBLE : View.GONE);
        // Tags are refreshed on every bind because holders are reused for other positions, and
        // onClick reads the entity from the tag.
        viewHolder.llTaskField.setOnClickListener(this);
        viewHolder.llTaskField.setTag(fieldEntity);
        viewHolder.rlDeleteTaskField.setTag(fieldEntity);
        viewHolder.rlDeleteTaskField.setOnClickListener(this);
        // With disk caching off, each bind fetches the WMS image again unless Glide's memory cache
        // holds it; the placeholder shows meanwhile.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.field_2);
        Glide.with(activity)
                .load(fieldEntity.getWmsUrl(activity, "01.01." + year))
                .apply(options)
                .into(viewHolder.ivFieldPreview);
    }

    @Override
    public int getItemCount() {
        return fieldEntitiesList.size();
    }

    @Override
    public void onClick(View v) {
        // For the delete button the tagged entity goes straight to deleteTF; any other click
        // changes the selection.
        FieldEntity fieldEntity = (FieldEntity) v.getTag();
        if (v.getId() == R.id.rl_delete_task_field) {
            deleteTF(fieldEntity);
        } else {
            if (fieldEntity != null) {
                // Example: with onlySelectedMode off, clicking the selected field deselects it and
                // the listener gets null; with it on, the same click keeps it selected and the
                // listener gets the field again.
                if (onlySelectedMode) {
                    if (!fieldEntity.isSelected()) {
                        fieldEntity.setSelected(!fieldEntity.isSelected());
                    }
                } else {
                    fieldEntity.setSelected(!fieldEntity.isSelected());
                }
                if (fieldEntity.isSelected()) {
                    // Selection is exclusive: other fields are cleared by comparing foId, so
                    // entities sharing the selected foId keep their flags, and nothing is cleared
                    // on a deselect.
                    for (FieldEntity field : fieldEntitiesList) {
                        if (field.getFoId() != fieldEntity.getFoId()) {
                            field.setSelected(false);
                        }
                    }
                }

                // Here the activity takes priority over onFieldSelectChangeListener, while
                // deleteTF prefers the listener field.
                if (activity instanceof OnFieldSelectChangeListener) {
                    if (fieldEntity.isSelected()) {
                        ((OnFieldSelectChangeListener) activity).onFieldSelectChange(fieldEntity);
                    } else {
                        ((OnFieldSelectChangeListener) activity).onFieldSelectChange(null);
                    }
                } else if (onFieldSelectChangeListener != null) {
                    if (fieldEntity.isSelected()) {
                        onFieldSelectChangeListener.onFieldSelectChange(fieldEntity);
                    } else {
                        onFieldSelectChangeListener.onFieldSelectChange(null);
                    }
                }
                // The whole list is redrawn because both the clicked row and any row just
                // deselected change.
                notifyDataSetChanged();
            }
        }
    }

    private void deleteTF(final FieldEntity fieldEntity) {
        // A task keeps at least one field, so the last remaining field cannot be deleted.
        if (fieldEntitiesList.size() == 1) {
            MessageToast.showToastError(activity, activity.getString(R.string.one_task_field_msg_err));
        } else {
            new AlertDialogFactory(
                    activity,
                    LocalizationUtilKt.translate(activity.getString(R.string.common_warning)),
                    LocalizationUtilKt.translate(activity.getString(R.string.dlg_field_delete_confirm)),
                    LocalizationUtilKt.translate(activity.getString(R.string.common_ok)),
                    LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                try {
                                    // The helper returns a string resource id: R.string.common_ok
                                    // means success, and any other id is translated and shown as
                                    // the error.
                                    int res = TaskFieldsDBHelper.TASK_FIELD_DB_HELPER.tryToDeleteTaskFields(activity.getContentResolver(), taskId, fieldEntity);
                                    if (res != R.string.common_ok) {
                                        MessageToast.showToastError(activity, LocalizationUtilKt.translate(activity.getString(res)));
                                    } else {
                                        // The entity is removed only after a successful delete, so
                                        // a failed delete leaves the list and the display
                                        // unchanged.
                                        fieldEntitiesList.remove(fieldEntity);
                                        if (onFieldSelectChangeListener == null) {
                                            if (activity instanceof OnFieldSelectChangeListener) {
                                                ((OnFieldSelectChangeListener) activity).onTaskFieldDelete(fieldEntity);
                                            }
                                        } else {
                                            onFieldSelectChangeListener.onTaskFieldDelete(fieldEntity);
                                        }
                                        notifyDataSetChanged();
                                    }
                                } catch (DocumentProccessException e) {
                                    // A DocumentProccessException is logged and the list is left
                                    // as it was.
                                    CrashlyticsUtils.logThrowable(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).create().show();
        }
    }

    /**
     * Takes effect on the next bind, since no refresh is triggered here.
     */
    public void setOnlySelectedMode(boolean onlySelectedMode) {
        this.onlySelectedMode = onlySelectedMode;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setOnFieldSelectChangeListener(OnFieldSelectChangeListener onFieldSelectChangeListener) {
        this.onFieldSelectChangeListener = onFieldSelectChangeListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivFieldPreview;
        private final TextView tvFieldName;
        private final LinearLayout llTaskField;
        private final TextView tvTaskMaterialCount;
        private final RoundedLayout rlTaskFieldMaterials, rlDeleteTaskField;

        private ViewHolder(View convertView) {
            super(convertView);
            ivFieldPreview = convertView.findViewById(R.id.iv_field_preview);
            tvFieldName = convertView.findViewById(R.id.tv_field_name);
            llTaskField = convertView.findViewById(R.id.ll_field_preview);
            tvTaskMaterialCount = convertView.findViewById(R.id.tv_material_fields_count);
            rlTaskFieldMaterials = convertView.findViewById(R.id.rl_task_field_materials);
            rlDeleteTaskField = convertView.findViewById(R.id.rl_delete_task_field);
        }
    }
}
