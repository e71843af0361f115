/*
 * Backs a spinner that picks one of a task's fields. Either constructor loads FieldEntity rows
 * from DBHelper. When there is more than one field, it puts a selected "all fields" entry in
 * front, then mirrors the list into SpinnItem rows that getView and getDropDownView render.
 * getFieldEntityList exposes the same list, so a spinner position indexes both lists alike.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.List;

public class DropDownFieldAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * One SpinnItem per entry of fieldEntityList, in the same order, so a position means the same
     * row in both lists.
     */
    private List<SpinnItem> entities;
    private List<FieldEntity> fieldEntityList;

    public class ViewHolderRow {
        public ImageView ivIcon;
        public TextView tvFieldName;
    }

    public class ViewHolder {
        public TextView tvFieldName;
        public TextView tvTaskName;
    }

    /**
     * Loads each id in array order with one lookup per id, so duplicate ids give duplicate rows;
     * the list is built fresh here and can take a leading entry.
     */
    public DropDownFieldAdapter(Activity context, long[] fieldIds, String areaSignature) {
        fieldEntityList = new ArrayList<>();
        for (long fieldId : fieldIds) {
            final FieldEntity entity = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), fieldId);
            fieldEntityList.add(entity);
        }
        mInflater = LayoutInflater.from(context);
        // With two or more fields a placeholder titled with the translated all-fields string is
        // inserted at index 0 and marked selected; with exactly one field that field is selected
        // instead, and with none nothing is selected and the spinner stays empty.
        if (fieldEntityList.size() > 1) {
            //add fake
            final FieldEntity fakeEntity = new FieldEntity();
            fakeEntity.setName(LocalizationUtilKt.translate(context.getString(R.string.all_fields)));
            fakeEntity.setSelected(true);
            fieldEntityList.add(0, fakeEntity);
        } else if (fieldEntityList.size() > 0) {
            fieldEntityList.get(0).setSelected(true);
        }
        entities = new ArrayList<>();
        for (FieldEntity field : fieldEntityList) {
            entities.add(new SpinnItem(field.getFoId(), areaSignature, field.getName()));
        }
    }

    /**
     * Same flow as the id-array constructor, but the rows come from the task's field list, which
     * must accept an insert at index 0 when it holds more than one field.
     */
    public DropDownFieldAdapter(Activity context, int taskId, String areaSignature) {
        fieldEntityList =
                DBHelper.FIELD_DB_HELPER.getTaskFields(context.getContentResolver(), taskId);
        mInflater = LayoutInflater.from(context);
        if (fieldEntityList.size() > 1) {
            //add fake
            final FieldEntity fakeEntity = new FieldEntity();
            fakeEntity.setName(LocalizationUtilKt.translate(context.getString(R.string.all_fields)));
            fakeEntity.setSelected(true);
            fieldEntityList.add(0, fakeEntity);
        } else if (fieldEntityList.size() > 0) {
            fieldEntityList.get(0).setSelected(true);
        }
        entities = new ArrayList<>();
        for (FieldEntity field : fieldEntityList) {
            entities.add(new SpinnItem(field.getFoId(), areaSignature, field.getName()));
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so callers identify rows through getItem.
        return 0;
    }

    @Override
    public SpinnItem getItem(int position) {
        return entities.get(position);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh layout is inflated when there is no recycled view or it carries no holder tag;
        // otherwise the tagged holder is reused.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.drop_down_field, null);
            viewHolder.tvFieldName = (TextView) convertView.findViewById(R.id.tv_field_name);
            viewHolder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SpinnItem item = getItem(position);
        viewHolder.tvTaskName.setText(item.getName());
        // A negative item id gets a count of all entries but one appended: with three fields plus
        // the leading entry getCount is 4 and the text reads "<desc> (3)".
        if (item.getId() < 0) {
            viewHolder.tvFieldName.setText(String.format("%s (%s)", item.getDesc(), String.valueOf(entities.size() - 1)));
        } else  {
            viewHolder.tvFieldName.setText(item.getDesc());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolderRow viewHolder = null;
        // Collapsed and drop-down rows use different layouts and holder types, each kept in the
        // view tag.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolderRow();
            convertView = mInflater.inflate(R.layout.drop_down_field_row, null);
            viewHolder.tvFieldName = (TextView) convertView.findViewById(R.id.tv_track_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderRow) convertView.getTag();
        }
        final SpinnItem item = getItem(position);
        viewHolder.tvFieldName.setText(item.getDesc());
        return convertView;
    }

    /**
     * Returns the live list, including the leading placeholder when one was added, so index i here
     * matches spinner position i.
     */
    public List<FieldEntity> getFieldEntityList() {
        return fieldEntityList;
    }

}
