/*
 * Builds the rows of an expandable list of points of interest and turns a tap on a row into a
 * callback on the hosting activity. The children come from the loader. getChildView keeps a
 * CropViewHolder as the row's tag, and on every bind it stores the current PointOfInterest as the
 * tag of the name TextView. onClick reads those two tags back to find the point that was tapped,
 * because the adapter itself is the click listener of every row it inflates.
 */
package com.lanvilin.task_manager.poi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilin.task_manager.crop.CropViewHolder;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;

/**
 * Points of interest grouped as the loader groups them; a tap on a point goes to the activity
 * when it is a PoiListener.
 */
public class PoiAdapter extends TMBaseExpandableListAdapter<PoiLoader> {

    private final ShortTextHelper shortTextHelper = new ShortTextHelper();

    public PoiAdapter(PoiLoader loader, Activity activity) {
        super(loader, activity);
    }

    @Override
    public PointOfInterest getChild(int groupPosition, int childPosition) {
        return loader.getChild(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        CropViewHolder holder;
        if (view == null) {
            holder = new CropViewHolder();
            // A row is inflated, given a holder and given a listener only when the list supplies
            // no view to reuse. A recycled view already carries all three.
            view = LayoutInflater.from(activity).inflate(R.layout.crop_row, null);
            holder.setTvShortText((TextView) view.findViewById(R.id.tv_short_name));
            holder.setTvName((TextView) view.findViewById(R.id.tv_name));
            view.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (CropViewHolder) view.getTag();
        }
        PointOfInterest poi = getChild(groupPosition, childPosition);
        // The short label and the full label both come from the point's name, so a renamed point
        // changes both on its next bind.
        holder.getTvShortText().setText(shortTextHelper.getShortText(poi.getName()));
        holder.getTvName().setText(poi.getName());
        // The point is stored on the name view on every bind, not only when the row is created.
        // This way onClick, which receives only the row, finds the point the row shows now, even
        // after the row was reused for another child.
        holder.getTvName().setTag(poi);
        return view;
    }

    @Override
    public void onClick(View v) {
        CropViewHolder holder = (CropViewHolder) v.getTag();
        PointOfInterest poi = (PointOfInterest) holder.getTvName().getTag();
        // A tap does nothing when no point was bound to the row or when the activity does not
        // implement PoiListener.
        if (poi != null && activity instanceof PoiListener) {
            ((PoiListener) activity).onMarkerClick(poi);
        }
    }
}
