/*
 * Adapts the grouped fields held by a FieldsLoader to an expandable list. Each group header shows
 * its summed area, and each field row shows its name, area, description and a map preview fetched
 * with Glide. A row tap either reports the field's foId to a SelectListener or, in select mode or
 * when there is no listener, toggles the row's checkbox. Selection is kept both on each
 * FieldEntity's selected flag and in a lazily created selectedFields list. Each change sends a
 * count-and-area summary to the hosting activity when it implements FieldsListListener.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.helpers.ExpandableRowHolder;
import com.lanvilin.task_manager.helpers.GroupRowHolder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.helper.RoundedLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class FieldsExpandableList extends BaseExpandableListAdapter {

    /**
     * Source of groups, children and group area totals; every count and item the adapter reports
     * comes from it.
     */
    private FieldsLoader fieldsLoader;

    private Activity activity;

    /**
     * Null until the first selection by tap or by group; the methods that change selection create
     * it before use.
     */
    private List<FieldEntity> selectedFields;

    /**
     * Year used in the preview date; it starts as the current calendar year and is replaced by the
     * stored season's name in the first two constructors.
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    private SelectListener selectListener;

    /**
     * Decides whether checkboxes are shown and whether a tap toggles selection or is reported to
     * the listener.
     */
    private boolean isSelectFieldMode;

    /**
     * Rows whose field foId equals this value get a highlighted background; it is 0 until
     * setSelectedFilterId is called.
     */
    private long selectedFilterId;

    public FieldsExpandableList(Activity activity, FieldsLoader fieldsLoader, SelectListener selectListener) {
        this.fieldsLoader = fieldsLoader;
        this.activity = activity;
        this.selectListener = selectListener;

        // The season id comes from preferences, with -1 as the default; when no season entity is
        // found, year stays the current calendar year.
        int seasonId = lanviLinSettings.getPref("FIELD_SEASON_ID", -1);
        SeasonsEntity seasonEntity = DBHelper.SEASON_DB_HELPER.getEntity(activity.getContentResolver(), seasonId);
        if (seasonEntity != null) {
            year = seasonEntity.getName();
        }
    }

    public FieldsExpandableList(Activity activity, FieldsLoader fieldsLoader, SelectListener selectListener, boolean selectMode) {
        this.fieldsLoader = fieldsLoader;
        this.activity = activity;
        this.selectListener = selectListener;
        this.isSelectFieldMode = selectMode;

        int seasonId = lanviLinSettings.getPref("FIELD_SEASON_ID", -1);
        SeasonsEntity seasonEntity = DBHelper.SEASON_DB_HELPER.getEntity(activity.getContentResolver(), seasonId);
        if (seasonEntity != null) {
            year = seasonEntity.getName();
        }
    }

    /**
     * This constructor skips the season lookup and leaves selectListener null, so year is the
     * current calendar year and every row tap toggles selection.
     */
    public FieldsExpandableList(Activity activity, FieldsLoader fieldsLoader, boolean selectMode) {
        this.fieldsLoader = fieldsLoader;
        this.activity = activity;
        this.isSelectFieldMode = selectMode;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return fieldsLoader.getGroupSize();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return fieldsLoader.getCount(groupPosition);
    }

    @Override
    public GroupEntity getGroup(int groupPosition) {
        return fieldsLoader.getGroupPos(groupPosition);
    }

    @Override
    public FieldEntity getChild(int groupPosition, int childPosition) {
        return fieldsLoader.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupRowHolder holder;

        // A view is inflated and its holder built only when nothing can be recycled; a recycled
        // view reuses the holder stored in its tag.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.tm_group_row, parent, false);
            holder = new GroupRowHolder();
            holder.setTvGroupName((TextView) convertView.findViewById(R.id.tv_group_row));
            holder.setRlGroup((RelativeLayout) convertView.findViewById(R.id.rl_group));
            convertView.setTag(holder);
            // The group id is set only when the view is first built, so on a recycled view it
            // keeps the position that view was built for.
            holder.setGroupId(groupPosition);
        } else {
            holder = (GroupRowHolder) convertView.getTag();
        }

        GroupEntity groupEntity = getGroup(groupPosition);

        // The header is the group name followed by the group's summed area, converted to the
        // user's unit system, in brackets; the label's tag keeps the plain group name.
        holder.getTvGroupName().setText(groupEntity.getGroupName() + " (" + MetricConverter.getArea(activity).toUserSystemStr(fieldsLoader.getTotalArea(groupPosition)) + ")");
        holder.getTvGroupName().setTag(groupEntity.getGroupName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableRowHolder holder;

        if (convertView == null) {

            // Rows are inflated without a parent; on first build the preview block is shown and
            // the rounded layout hidden, and nothing later changes these visibilities.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_row, null);
            holder = new ExpandableRowHolder();
            holder.setTvName((TextView) convertView.findViewById(R.id.tv_field_name));
            holder.setTvExtraData1((TextView) convertView.findViewById(R.id.tv_field_area));
            holder.setTvExtraData2((TextView) convertView.findViewById(R.id.tv_field_culture));
            holder.setIvPreview((AppCompatImageView) convertView.findViewById(R.id.iv_field_preview));
            holder.setCbSelect((CheckBox) convertView.findViewById(R.id.cb_select_fields));
            holder.setLlTaskField((LinearLayout) convertView.findViewById(R.id.ll_field_preview));
            holder.setRoundedLayout((RoundedLayout) convertView.findViewById(R.id.rl_holder));
            holder.setTvSplitter((TextView) convertView.findViewById(R.id.tv_splitter));
            holder.setRlRow((RelativeLayout) convertView.findViewById(R.id.rl_row));

            holder.getLlTaskField().setVisibility(View.VISIBLE);
            holder.getRoundedLayout().setVisibility(View.GONE);

            // The click listener is attached once per row view, and onClick reads the holder back
            // from the view's tag.
            convertView.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableRowHolder) convertView.getTag();
        }

        FieldEntity fieldEntity = getChild(groupPosition, childPosition);

        holder.getTvName().setText(fieldEntity.getName());
        holder.getTvExtraData1().setText(MetricConverter.getArea(activity).toUserSystemStr(fieldEntity.getArea()));
        holder.getTvExtraData2().setText(fieldEntity.getDescription());

        // The checkbox tag carries the bound FieldEntity, which setChecked and the click handler
        // read to find the field a row shows; the checked state mirrors the entity's selected
        // flag.
        holder.getCbSelect().setTag(fieldEntity);
        holder.getCbSelect().setChecked(fieldEntity.isSelected());
        holder.getCbSelect().setVisibility(
                isSelectFieldMode ? View.VISIBLE : View.GONE
        );
        // The splitter between area and description is hidden when the description is empty.
        if (fieldEntity.getDescription().equals("")) {
            holder.getTvSplitter().setVisibility(View.GONE);
        } else {
            holder.getTvSplitter().setVisibility(View.VISIBLE);
        }

        // Matching rows get the done-task colour; other rows are reset to transparent so a
        // recycled view does not keep an old highlight.
        if (selectedFilterId == fieldEntity.getFoId()) {
            holder.getRlRow().setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
        } else {
            holder.getRlRow().setBackgroundColor(Color.TRANSPARENT);
        }

        // The preview is loaded from the field's WMS URL for a date string made of "01.01." joined
        // to year, with disk caching off and a placeholder shown until the image loads.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide
                .with(holder.getIvPreview())
                .load(fieldEntity.getWmsUrl(activity, "01.01." + year))
                .apply(
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.field_2));
        drawableRequestBuilder.into(holder.getIvPreview());

        return convertView;
    }


    /**
     * Records a field's new selection state using the entity tagged on the checkbox; the entity's
     * flag is always set, and selectedFields is created on first use.
     */
    private void setChecked(CompoundButton buttonView, boolean isChecked) {
        if (selectedFields == null) {
            selectedFields = new ArrayList<FieldEntity>();
        }

        FieldEntity entity = (FieldEntity) buttonView.getTag();
        entity.setSelected(isChecked);

        // On deselect, the list is scanned for an entry with the same URI; at the first match the
        // tagged entity is removed and the scan stops, so the loop does not keep iterating a list
        // it has changed.
        if (!isChecked) {
            for (FieldEntity selectedField : selectedFields) {
                if (selectedField.getUri().equals(entity.getUri())) {
                    selectedFields.remove(entity);
                    break;
                }
            }
        } else {
            // On select, the entity is added only if no entry with the same URI is present, so
            // repeated taps cannot add it twice.
            if (!isAddToSelect(entity)) {
                selectedFields.add(entity);
            }
        }

        // The hosting activity gets the updated summary only if it implements FieldsListListener.
        if (activity instanceof FieldsListListener) {
            ((FieldsListListener) activity).onFieldSelectAdd(getSelectedTotalArea());
        }
    }


    /**
     * Builds the selection summary text; callers create selectedFields before calling it.
     */
    private String getSelectedTotalArea() {
        String result = "";
        Resources resources = activity.getResources();

        // With nothing selected, the summary is just the translated fields label.
        if (selectedFields.size() == 0) {
            return LocalizationUtilKt.translate(resources.getString(R.string.fields));
        }

        double area = 0;
        for (FieldEntity fieldEntity : selectedFields) {
            area += fieldEntity.getArea();
        }

        String totalArea = MetricConverter.getArea(activity).toUserSystemStr(area);

        String title = LocalizationUtilKt.translate(resources.getString(R.string.fields));
        String count = String.valueOf(selectedFields.size());
        String titleArea = LocalizationUtilKt.translate(resources.getString(R.string.area));

        // For example, two selected fields with areas 3.0 and 4.5 give count 2 and the converted
        // 7.5, formatted as label:2 (area label:converted total).
        result = String.format("%s:%s (%s:%s)", title, count, titleArea, totalArea);

        return result;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // With a listener present and select mode off, a tap reports the field's foId; in
            // every other case it toggles the row's selection.
            if (selectListener != null && !isSelectFieldMode) {
                ExpandableRowHolder holder = (ExpandableRowHolder) v.getTag();
                FieldEntity entity = (FieldEntity) holder.getCbSelect().getTag();

                selectListener.onSelect(entity.getFoId());
            } else {
                ExpandableRowHolder rowHolder = (ExpandableRowHolder) v.getTag();
                if (rowHolder != null) {
                    // setChecked receives the inverted state first, and then the checkbox itself
                    // is flipped to match.
                    setChecked(rowHolder.getCbSelect(), !rowHolder.getCbSelect().isChecked());
                    rowHolder.getCbSelect().setChecked(!rowHolder.getCbSelect().isChecked());
                }
            }
        }
    };

    @Override
    public boolean isEmpty() {
        return false;
    }


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Children report themselves as not selectable, so row taps are handled only by the listener
     * attached in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * True when selectedFields already holds a field with the same URI; selectedFields must be
     * non-null when this is called.
     */
    private boolean isAddToSelect(FieldEntity entity) {

        for (FieldEntity fieldEntity : selectedFields) {
            if (fieldEntity.getUri().equals(entity.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list itself, which is null until the first selection.
     */
    public List<FieldEntity> getSelectedFields() {
        return selectedFields;
    }

    public boolean isSelectFieldMode() {
        return isSelectFieldMode;
    }

    /**
     * Redraws the rows so checkbox visibility and tap behaviour follow the new mode.
     */
    public void setIsSelectFieldMode(boolean selectFieldMode) {
        isSelectFieldMode = selectFieldMode;
        notifyDataSetChanged();
    }

    /**
     * Does nothing outside select mode. Each field in the group has its own flag inverted, so in a
     * group where some fields are already selected, those become deselected and the rest become
     * selected.
     */
    public void selectGroup(int groupPosition) {
        if (isSelectFieldMode) {
            if (selectedFields == null) {
                selectedFields = new ArrayList<>();
            }

            GroupEntity entity = getGroup(groupPosition);
            if (entity != null) {
                // Walks a copy of the group's fields as returned by the loader, adding newly
                // selected fields to selectedFields and removing deselected ones.
                for (FieldEntity fieldEntity : new ArrayList<>(fieldsLoader.getEntityByGroup(entity.getGroupName()))) {
                    fieldEntity.setSelected(!fieldEntity.isSelected());

                    if (fieldEntity.isSelected()) {
                        selectedFields.add(fieldEntity);
                    } else {
                        selectedFields.remove(fieldEntity);
                    }

                }
            }
            getSelectedTotalArea();
            // Rebinds the rows so the checkboxes show the toggled flags.
            notifyDataSetChanged();

            if (activity instanceof FieldsListListener) {
                ((FieldsListListener) activity).onFieldSelectAdd(getSelectedTotalArea());
            }
        }
    }

    /**
     * Does not redraw; rows pick up the new highlight when they are next bound.
     */
    public void setSelectedFilterId(long selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    /**
     * Swaps the data source without redrawing; counts and rows follow the new loader after the
     * next notifyDataSetChanged.
     */
    public void setFieldsLoader(FieldsLoader fieldsLoader) {
        this.fieldsLoader = fieldsLoader;
    }
}
