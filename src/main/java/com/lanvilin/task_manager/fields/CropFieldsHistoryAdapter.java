/*
 * Shows a field's crop history in a RecyclerView: one row per FieldsCropHistory with a colored
 * short-name badge, the crop name and the period. The constructor sorts the given list in place by
 * period name in descending order, so the caller's list is reordered too. Tapping a row opens a
 * CropHistoryAddDialog for that entry and passes it the listener from
 * setUpdateCropHistoryListener, so that listener should be set before rows are tapped.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.lanvilin.task_manager.crop.CropHistoryAddDialog;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class CropFieldsHistoryAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

    private Activity activity;
    private ShortTextHelper shortTextHelper;
    private UpdateCropHistoryListener updateCropHistoryListener;
    private List<FieldsCropHistory> fieldsCropHistoryList;
    private int fieldId = -1;

    public CropFieldsHistoryAdapter(Activity activity, List<FieldsCropHistory> fieldsCropHistoryList) {
        this.activity = activity;
        this.fieldsCropHistoryList = fieldsCropHistoryList;
        // Example: periods "A" and "B" come out as B, then A.
        Collections.sort(fieldsCropHistoryList, new HistoryComparator());
        this.shortTextHelper = new ShortTextHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View itemView = layoutInflater.inflate(R.layout.crop_row, viewGroup, false);
        return new CropViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CropViewHolder cropViewHolder = (CropViewHolder) viewHolder;
        FieldsCropHistory cropHistory = fieldsCropHistoryList.get(i);
        // Set again on each bind so that the cast below gets the crop shape drawable; the cast
        // requires crop_shape to be a GradientDrawable.
        cropViewHolder.tvShortText.setBackgroundResource(R.drawable.crop_shape);
        GradientDrawable gradientDrawable = (GradientDrawable) cropViewHolder.tvShortText.getBackground();

        cropViewHolder.tvShortText.setText(shortTextHelper.getShortText(cropHistory.getCropName()));
        // With no crop color the badge keeps the shape's own color; a value that Color.parseColor
        // cannot read, such as one without a leading "#", throws IllegalArgumentException.
        if (cropHistory.getCropColor() != null) {
            gradientDrawable.setColor(Color.parseColor(cropHistory.getCropColor()));
        }
        cropViewHolder.tvPeriod.setVisibility(View.VISIBLE);
        cropViewHolder.tvName.setText(cropHistory.getCropName());
        cropViewHolder.tvPeriod.setText(cropHistory.getPeriodName());
        cropViewHolder.tvName.setTag(cropHistory);
        // onClick reads the entry back from this row tag.
        cropViewHolder.llRow.setTag(cropHistory);
        cropViewHolder.llRow.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {

        return fieldsCropHistoryList.size();
    }

    @Override
    public void onClick(View v) {

        FieldsCropHistory cropHistory = (FieldsCropHistory) v.getTag();
        if(cropHistory != null) {
            // The int foId is widened to long for the dialog.
            CropHistoryAddDialog cropHistoryAddDialog = CropHistoryAddDialog.Companion.newInstance(cropHistory.getFieldId(), (long) cropHistory.getFoId());
            cropHistoryAddDialog.setUpdateCropHistoryListener(updateCropHistoryListener);
            // The cast requires the adapter's Activity to be a FragmentActivity.
            cropHistoryAddDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
        }
    }

    public class CropViewHolder extends ViewHolder {

        private final TextView tvShortText;
        private final TextView tvName;
        private final TextView tvPeriod;
        private final LinearLayout llRow;

        public CropViewHolder(View viewCrop) {
            super(viewCrop);
            tvShortText = viewCrop.findViewById(R.id.tv_short_name);
            tvName = viewCrop.findViewById(R.id.tv_name);
            tvPeriod = viewCrop.findViewById(R.id.tv_period);
            llRow = viewCrop.findViewById(R.id.ll_row);
        }
    }

    public class HistoryComparator  implements Comparator<FieldsCropHistory>{

        @Override public int compare(FieldsCropHistory o1, FieldsCropHistory o2) {

            // Arguments are reversed so the order is descending by period name string.
            return o2.getPeriodName().compareTo(o1.getPeriodName());
        }
    }

    public void setUpdateCropHistoryListener(UpdateCropHistoryListener updateCropHistoryListener) {
        this.updateCropHistoryListener = updateCropHistoryListener;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }
}
