/*
 * ArrayAdapter for SpinnItem rows. It keeps its own list and does not pass it to the superclass,
 * which is why getCount, getItem and getItemId are overridden to read that list. The closed
 * spinner uses a fixed row layout with a colored rounded background chosen by the item's icon.
 * Drop-down rows use the layout and view ids given to the constructor. The two getPosition methods
 * map an id, or an id and sub-id pair, to a row index and fall back to 0.
 */
package com.lanvilin.task_manager.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;

public class TmSpinnerAdapter extends ArrayAdapter<SpinnItem> {

    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, so later changes to it show up in getCount and
     * getItem.
     */
    private ArrayList<SpinnItem> data;
    private int textLayoutId;
    /**
     * -1 means drop-down rows have no image view.
     */
    private int ivViewId;
    private int textViewNameId;

    private Context context;

    private String LOGTAG;

    /**
     * Only the superclass is set up; data stays null, so getCount is 0 and the other fields are
     * unset.
     */
    public TmSpinnerAdapter(Context context, int item_layout) {
        super(context, item_layout);
    }

    public TmSpinnerAdapter(Context context, int item_layout,
                            int tv_TextId, ArrayList<SpinnItem> objects) {
        super(context, item_layout);
        mInflater = LayoutInflater.from(context);
        data = objects;
        textLayoutId = item_layout;
        textViewNameId = tv_TextId;
        // -1 turns off the image lookup in getDropDownView.
        ivViewId = -1;
        this.context = context;
        LOGTAG = getClass().getSimpleName();
    }

    public TmSpinnerAdapter(Context context, int item_layout,
                            int tv_TextId, int iv_ViewId, ArrayList<SpinnItem> objects) {
        super(context, item_layout);
        mInflater = LayoutInflater.from(context);
        data = objects;
        textLayoutId = item_layout;
        textViewNameId = tv_TextId;
        ivViewId = iv_ViewId;
        LOGTAG = getClass().getSimpleName();
    }

    @Override
    public int getCount() {
        if (data != null)
            return data.size();
        else
            return 0;
    }

    @Override
    public SpinnItem getItem(int position) {
        // An out-of-range position throws inside the try block; it is logged and null is returned.
        try {
            if (data != null)
                return data.get(position);
            else
                return null;
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get item", ex);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 only when there is no list; otherwise it uses the id of the item at that
        // position.
        if (data != null)
            return getItem(position).getId();
        else
            return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view without a holder tag is reinflated rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.spinner_row, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_type_icon);
            holder.roundedLayout = (RoundedLayout) convertView.findViewById(R.id.rl_holder);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        SpinnItem si = getItem(position);
        if (si != null) {
            holder.name.setText(si.getName());
            // An Integer object is used as a drawable resource id; the instanceof test already
            // rules out null.
            if (si.getObject() != null && si.getObject() instanceof Integer) {
                int selectedTmId = (Integer) si.getObject();
                // The tractor icon gets the orange background and any other icon gets brown. For
                // example, an item whose object is R.drawable.ic_tractor is shown on orange.
                switch (selectedTmId) {
                    case R.drawable.ic_tractor:
                        holder.roundedLayout.setColor(convertView.getResources().getColor(R.color.tm_orange));
                        break;
                    default:
                        holder.roundedLayout.setColor(convertView.getResources().getColor(R.color.tm_brown));
                        break;
                }
                holder.image.setImageResource((Integer) si.getObject());

            }
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // Uses the layout passed to the constructor, not the fixed spinner_row used by
            // getView.
            convertView = mInflater.inflate(textLayoutId, parent, false);

            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(textViewNameId);
            // The image view is looked up only when an image id was given, and set only in that
            // case below.
            if (ivViewId != -1)
                holder.image = (ImageView) convertView.findViewById(ivViewId);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        SpinnItem si = getItem(position);
        if (si != null) {
            holder.name.setText(si.getName());

            if (ivViewId != -1 && si.getObject() != null && si.getObject() instanceof Integer) {
                holder.image.setImageResource((Integer) si.getObject());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        ImageView image;
        RoundedLayout roundedLayout;
    }

    /**
     * Returns the first index whose id matches, or 0 when none does. For example, with ids [5, 7],
     * getPosition(7) gives 1 and getPosition(9) gives 0, which selects the first row.
     */
    public int getPosition(int id) {
        for (int i = 0; i < data.size(); i++)
            if (data.get(i).getId() == id)
                return i;

        return 0;
    }

    /**
     * Both the id and the sub-id must match. With no match it returns 0, as in getPosition(int).
     */
    public int getPosition(int parentId, int childId) {
        for (int i = 0; i < data.size(); i++) {
            SpinnItem si = data.get(i);
            if (si.getId() == parentId && si.getSubId() == childId)
                return i;
        }

        return 0;
    }
}
