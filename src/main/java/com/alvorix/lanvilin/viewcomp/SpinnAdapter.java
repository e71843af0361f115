/*
 * Adapts a list of SpinnItem objects to a spinner, serving items from its own data list instead of
 * the superclass storage. Constructors fix the layout and view ids, and either take a list or
 * build one from a string-array resource. getView builds the collapsed view from a custom layout
 * or the platform spinner item, and getDropDownView builds each dropdown row from textLayoutId
 * with an optional description view. Both cache their TextViews in a ViewHolder stored as the view
 * tag, and lookups by id return a list index for selecting items.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;

import java.util.ArrayList;
import java.util.Collection;

public class SpinnAdapter extends ArrayAdapter<SpinnItem> {
	private String LOGTAG;
	public SpinnAdapter(Context context, int textLayoutId, int textViewNameId, int stringArrar) {
		super(context, textLayoutId);
		mInflater = LayoutInflater.from(context);
		this.textLayoutId = textLayoutId;
		this.textViewNameId = textViewNameId;
		textViewDescId = -1;
		// Each string becomes an item whose id is its array index and whose description is empty;
		// if the resource is missing, data stays null, so getCount returns 0 and getItem returns
		// null.
		try {
			String[] temp = context.getResources().getStringArray(stringArrar);
			data = new ArrayList<SpinnItem>();
			for (int i = 0; i < temp.length; i++)
				data.add(new SpinnItem(i, temp[i], ""));
		} catch (Resources.NotFoundException e) {
			LOG.e(LOGTAG,"String Array Not Found", e);
		}
	}

	public SpinnAdapter(Context context, int textLayotId, int textViewNameId,
			int textViewDescId, ArrayList<SpinnItem> data) {
		super(context, textLayotId);
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.textLayoutId = textLayotId;
		this.textViewNameId = textViewNameId;
		this.textViewDescId = textViewDescId;
	}

	public SpinnAdapter(Context context, int textLayoutId,
			int textViewNameId, ArrayList<SpinnItem> data) {
		super(context, textLayoutId);
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.textLayoutId = textLayoutId;
		this.textViewNameId = textViewNameId;
		this.textViewDescId = -1;
        LOGTAG = this.getClass().getSimpleName();
	}

	public void setDropDownCustomViewId(int id) {
		this.dropDownCustomViewId = id;
	}

	/**
	 * Returns the index of the first item with the given id, or -1 when none matches.
	 */
	public int indexOfUnitById(int id) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void addAll(Collection<? extends SpinnItem> collection) {
		data.addAll(collection);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (data != null) ? data.size() : 0;
	}

	@Override
	public SpinnItem getItem(int position) {
		// Positions past the end are clamped to the last item: with three items, position 5
		// returns item 2. An empty list or negative position makes get throw, which is logged and
		// turned into null.
		try{
			if (data != null) {
				return (position > data.size()-1)?
						data.get(data.size()-1):data.get(position);
			} else {
				return null;
			}
		}catch(Exception e){
			LOG.e(LOGTAG, "error get item", e);
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 when no item exists at the position.
		return (getItem(position) != null) ? getItem(position).getId() : -1;
	}

	/**
	 * Layout resource for the collapsed view; -1 selects the platform simple_spinner_item layout.
	 */
	private int dropDownCustomViewId = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled view without a holder tag is discarded and inflated again, because its
		// TextView cannot be found cheaply. The layout is chosen at inflation time, so changing
		// dropDownCustomViewId only affects views inflated afterwards.
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = null;
			holder = new ViewHolder();

			if (dropDownCustomViewId != -1) {
				convertView = mInflater.inflate(dropDownCustomViewId, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.custom_drop_down_text);
				// A text size of 0 means no size was set, so the layout's own size is kept.
				if(selectedTextSize != 0){
					holder.name.setTextSize(selectedTextSize);
				}
			} else {
				convertView = mInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
				holder.name = (TextView) convertView.findViewById(android.R.id.text1);
				if(selectedTextSize != 0){
					holder.name.setTextSize(selectedTextSize);
				}
			}

			holder.name.setGravity(Gravity.CENTER_VERTICAL);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SpinnItem item = getItem(position);
		if (item != null) {
			holder.name.setText(item.getName());
		}

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The description view is looked up only when a description id was given; otherwise
		// holder.desc stays null and is never touched.
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = mInflater.inflate(textLayoutId, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(textViewNameId);

			if (textViewDescId != -1) {
				holder.desc = (TextView) convertView.findViewById(textViewDescId);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SpinnItem item = getItem(position);
		if (item != null) {
			holder.name.setText(item.getName());

			if (textViewDescId != -1) {
				// An empty or null description hides the view with GONE, which also resets
				// recycled rows that showed a description before.
				if (item.getDesc() != null && !item.getDesc().equals("")) {
					holder.desc.setVisibility(View.VISIBLE);
					holder.desc.setText(item.getDesc());
				} else {
					holder.desc.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

    /**
     * Unlike indexOfUnitById, a missing id returns 0, so a caller selecting the result falls back
     * to the first item.
     */
    public int getPosition(int id) {
        for (int i = 0; i < data.size(); i++)
            if(data.get(i).getId() == id ){
                return i;
            }
        return 0;
    }

	/**
	 * Both id and sub-id must match; when none matches it returns 0, like the single-id version.
	 */
	public int getPosition(int id, int sub_id) {
		for (int i = 0; i < data.size(); i++)
			if(data.get(i).getId() == id &&
					data.get(i).getSubId() == sub_id){

				return i;
			}
		return 0;

	}

    private ArrayList<SpinnItem> data;
	private LayoutInflater mInflater;

	private int textLayoutId;
	private int textViewNameId;
	private int textViewDescId;

	/**
	 * Text size applied to the collapsed view when it is inflated; the default 0 leaves the layout
	 * size.
	 */
	private float selectedTextSize;

	private class ViewHolder {
		TextView name;
		TextView desc;
	}

	public float getSelectedTextSize() {
		return selectedTextSize;
	}

	public void setSelectedTextSize(float selectedTextSize) {
		this.selectedTextSize = selectedTextSize;
	}
}
