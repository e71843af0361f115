/*
 * Supplies two fixed ViewPager pages: page 0 shows the field's tasks in an expandable list, and
 * page 1 shows its crop history with an add row. instantiateItem inflates nothing; it finds
 * existing layouts in the container by id and returns them. The list adapters may be set before or
 * after the pages are built, so the setters store them, and setElvTasksAdapter also attaches to a
 * list that already exists. When a crop history entry is added, onFieldCropHistoryAdd reloads the
 * history for the stored field id and swaps in a new adapter.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvilin.task_manager.crop.CropHistoryAddDialog;
import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper;

import mobi.lanvilin.i18n.LocalizationHelper;

public class FieldStatisticPagerAdapter extends PagerAdapter implements UpdateElvListener {

    private Activity activity;

    private ExpandableListView elvTasks;
    private RecyclerView rvCrops;

    private TaskFieldCardAdapter taskFieldsCardAdapter;
    private CropFieldsHistoryAdapter rvCropsAdapter;

    /**
     * Used by the add dialog and the history reload, and set through setFieldId. It is 0 until
     * then.
     */
    private int fieldId;

    public FieldStatisticPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Two pages, matching the two cases in instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so identity is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 or 1 returns null; with a count of 2, that does not occur.
        LinearLayout llInfo = null;
        switch (position) {
            case 0:
                llInfo = (LinearLayout) container.findViewById(R.id.ll_task_info);
                elvTasks = (ExpandableListView) llInfo.findViewById(R.id.elv_task_info);
                ExpandableListHelper.moveExpandableRow(activity, elvTasks);
                elvTasks.setAdapter(taskFieldsCardAdapter);
                // Rows are expanded only when an adapter is already set; otherwise
                // setElvTasksAdapter expands them later.
                if (taskFieldsCardAdapter != null) {
                    ExpandableListHelper.expandAllRow(elvTasks);
                }
                break;
            case 1:
                llInfo = (LinearLayout) container.findViewById(R.id.ll_crop_info);
                rvCrops = (RecyclerView) llInfo.findViewById(R.id.rv_crop_info);
                rvCrops.setLayoutManager(new LinearLayoutManager(activity));
                rvCrops.setAdapter(rvCropsAdapter);
                View view = llInfo.findViewById(R.id.v_add_crop_history);
                TextView tvShortName = (TextView) view.findViewById(R.id.tv_short_name);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setText(LocalizationHelper.instance().translate(activity.getString(R.string.add_crop_history)));
                tvShortName.setText("+");
                tvShortName.setTextColor(activity.getResources().getColor(R.color.tm_green));
                tvTitle.setTextColor(activity.getResources().getColor(R.color.tm_green));
                // The cast assumes the crop_shape drawable is a GradientDrawable, which is then
                // filled white.
                tvShortName.setBackgroundResource(R.drawable.crop_shape);
                ((GradientDrawable) tvShortName.getBackground()).setColor(Color.WHITE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fieldId is read when the row is clicked, so the latest setFieldId value
                        // is used.
                        CropHistoryAddDialog addCropDialog = CropHistoryAddDialog.newInstance(fieldId);
                        // Passing this makes the dialog report additions to onFieldCropHistoryAdd.
                        addCropDialog.setUpdateCropHistoryListener(FieldStatisticPagerAdapter.this);
                        addCropDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
                    }
                });
                break;
        }
        return llInfo;
    }

    public void setElvTasksAdapter(TaskFieldCardAdapter adapter) {
        this.taskFieldsCardAdapter = adapter;
        // elvTasks exists only after page 0 has been instantiated.
        if (elvTasks != null) {
            elvTasks.setAdapter(taskFieldsCardAdapter);
            ExpandableListHelper.expandAllRow(elvTasks);
        }
    }

    public void setRvCropsAdapter(CropFieldsHistoryAdapter rvCropsAdapter) {
        this.rvCropsAdapter = rvCropsAdapter;
        this.rvCropsAdapter.setUpdateCropHistoryListener(this);
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public void onFieldCropHistoryAdd() {
        // rvCrops is assigned only when page 1 is instantiated, so this expects that page to
        // exist. The history is queried again for the current fieldId.
        rvCropsAdapter = new CropFieldsHistoryAdapter(activity,
                FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByField(activity.getContentResolver(), fieldId));
        rvCropsAdapter.setUpdateCropHistoryListener(this);
        rvCropsAdapter.setFieldId(fieldId);
        rvCrops.setAdapter(rvCropsAdapter);
    }
}
