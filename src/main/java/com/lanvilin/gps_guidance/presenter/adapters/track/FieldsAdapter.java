/*
 * Supplies list rows for the fields held by a FieldsLoader, which decides the row count and which
 * entity sits at each position, including while a search is active. Each row shows the field name,
 * then either task progress or the field's area and crop, and a distance only for entities that
 * carry one. The task id set through setTaskId and the flag set through setHideAdditionalData are
 * read on every getView call. Both should be set before rows are bound, and a change shows only
 * once a row is bound again.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.lanviLinProgressBar;
import com.alvorix.lanvilin.objects.response.CropEntity;

import java.util.Calendar;

public class FieldsAdapter extends BaseAdapter {

    private Calendar calendar = Calendar.getInstance();
    /**
     * Task whose progress is looked up for each field; stays 0 until setTaskId is called.
     */
    private int taskId;
    /**
     * When true, each bound row collapses its extra-data container.
     */
    private boolean hideAdditionalData;
    private Activity context;
    private FieldsLoader fieldsLoader;

    public FieldsAdapter(Activity context, FieldsLoader fieldsLoader) {
        this.fieldsLoader = fieldsLoader;
        this.context = context;
    }

    public void setTaskId(int taskId){
        this.taskId=taskId;
    }

    @Override
    public int getCount() {
        return fieldsLoader.getCount();
    }

    @Override
    public FieldEntity getItem(int position) {
        return fieldsLoader.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already carries its ViewHolder as the tag, so child views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_select_field, parent, false);
            holder = new ViewHolder();
            holder.ivMapPreview = convertView.findViewById(R.id.iv_map_preview);
            holder.tvFieldName = convertView.findViewById(R.id.tv_track_item_name);
            holder.pbTaskFieldProgress = convertView.findViewById(R.id.pb_task_field_progress);
            holder.tvDistance=convertView.findViewById(R.id.tv_distance);
            holder.llFieldAdditionalData = convertView.findViewById(R.id.ll_field_additional_data);
            holder.tvFieldArea = convertView.findViewById(R.id.tv_field_area);
            holder.tvFieldCrop = convertView.findViewById(R.id.tv_field_crop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FieldEntity fieldEntity = getItem(position);
        holder.tvFieldName.setText(fieldEntity.getName());
        // May be null when the field has no progress record for this task, and that case falls
        // back to the default area and crop text below.
        TaskOperationParameterValueEntity fieldProgress = fieldEntity.getTaskFieldProgress(context, taskId);

        holder.llFieldAdditionalData.setVisibility(hideAdditionalData ? View.GONE : View.VISIBLE);
        //Field area string generation
        if (fieldsLoader.isShowProgress()) {
            // Progress mode applies only when the loader was built with showProgress set to true;
            // the two loader constructors that read from the database leave it false.
            if (fieldProgress != null) {
                holder.tvFieldArea.setText(lanviLinHelper.getProgressText(context,
                        fieldProgress.getTasksOperationParameterValuePlan(),
                        fieldProgress.getTasksOperationParameterValueActual()));
                holder.tvFieldCrop.setText(LocalizationUtilKt.translate(context.getString(R.string.culture_no_data)));
                // Plan and actual are cast to int, so fractions are dropped: a plan of 12.7 and an
                // actual of 5.2 give a bar with max 12 and progress 5.
                holder.pbTaskFieldProgress.setMax((int) fieldProgress.getTasksOperationParameterValuePlan());
                holder.pbTaskFieldProgress.setProgress((int) fieldProgress.getTasksOperationParameterValueActual());
                lanviLinProgressBar.setRowStyle(holder.pbTaskFieldProgress, context);
            } else {
                setDefaultFieldData(fieldEntity, holder);
                // The bar is reset to 0 of 0 because a recycled view may still hold another
                // field's progress.
                holder.pbTaskFieldProgress.setMax(0);
                holder.pbTaskFieldProgress.setProgress(0);
                lanviLinProgressBar.setRowStyle(holder.pbTaskFieldProgress, context);
            }
        } else {
            setDefaultFieldData(fieldEntity, holder);
            holder.pbTaskFieldProgress.setMax(0);
            holder.pbTaskFieldProgress.setProgress(0);
            lanviLinProgressBar.setRowStyle(holder.pbTaskFieldProgress, context);
        }
        // Only entities of the WithDistance subtype show a distance; for any other entity the view
        // is hidden so a recycled row does not keep an old value.
        if(fieldEntity instanceof FieldEntity.WithDistance){
            FieldEntity.WithDistance fieldEntityWithDistance= (FieldEntity.WithDistance) fieldEntity;
            holder.tvDistance.setVisibility(View.VISIBLE);
            double distance = MetricConverter.getLength(context).toUserSystem(fieldEntityWithDistance.getDistance());
            // Converted distances below 0.1 print as "<0.1" instead of a rounded figure, so 0.05
            // shows as "<0.1" followed by the unit of the user's length system.
            holder.tvDistance.setText((distance >= 0.1 ? lanviLinHelper.getFloatFormat().format(distance) : "<0.1") + " " + MetricConverter.getLength(context).getUnit());
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Method set and display field data with default value
     *
     * @param fieldEntity object
     * @param holder      view holder
     */
    private void setDefaultFieldData(FieldEntity fieldEntity, ViewHolder holder) {
        // Area is converted to the user's unit system, and the entity is then stored as the tag of
        // the area view.
        holder.tvFieldArea.setText(" " + MetricConverter.getArea(context).toUserSystemStr(fieldEntity.getArea()));
        holder.tvFieldArea.setTag(fieldEntity);

        // The crop is looked up by the field's crop id. When none is found (an empty crop without a
        // name), the localized no-data text is shown instead.
        CropEntity crop = CropDBHelper.getCropByFoId(context.getContentResolver(), fieldEntity.getCropId());
        if (crop != null && crop.getName() != null) {
            holder.tvFieldCrop.setText(" " + crop.getName());
        } else {
            holder.tvFieldCrop.setText(" " + LocalizationUtilKt.translate(context.getString(R.string.culture_no_data)));
        }
    }

    /**
     * Method to set extra data hidden or not
     *
     * @param isHide is data hidden or not
     */
    public void setHideAdditionalData(boolean isHide) {
        hideAdditionalData = isHide;
    }

    /**
     * Caches a row's child views; getView stores it as the row's tag.
     */
    private class ViewHolder {
        private ImageView ivMapPreview;
        private TextView tvFieldName;
        private TextView tvFieldCrop;
        private TextView tvFieldArea;
        private TextView tvDistance;
        private LinearLayout llFieldAdditionalData;
        private ProgressBar pbTaskFieldProgress;
    }

}
