/*
 * Shows the colors from the tm_palette string array as swatch items and forwards taps to the
 * hosting activity. Each item view is inflated once and reused through a ViewHolder kept in its
 * tag. Every bind recolors the swatch background and stores the parsed color int in the inner
 * image view's tag. A click reads that int back and passes it on only if the activity implements
 * ColorDialogListener.
 */
package com.lanvilin.task_manager.dialogs.colors;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvilin.task_manager.helpers.AutoFitImageView;
import com.alvorix.lanvilin.R;

public class ColorsAdapter extends BaseAdapter implements View.OnClickListener {
    private String[] colors;
    private Activity activity;

    public ColorsAdapter(Activity activity) {
        // Entries must be strings Color.parseColor accepts, or binding that position throws.
        this.colors = activity.getResources().getStringArray(R.array.tm_palette);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public String getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder viewHolder;
        
        if (convertView == null) {
            viewHolder = new ViewHolder();
            itemView = LayoutInflater.from(activity).inflate(R.layout.color_item, null);
            viewHolder.view = (AutoFitImageView) itemView.findViewById(R.id.v_color);
            itemView.setOnClickListener(this);
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }
        
        String colorString = getItem(position);
        int color = Color.parseColor(colorString);
        
        // Assumes the swatch's layout background is a GradientDrawable; any other drawable makes
        // this cast fail.
        GradientDrawable backgroundDrawable = (GradientDrawable) viewHolder.view.getBackground();
        backgroundDrawable.setColor(Color.parseColor(getItem(position)));
        // Setting this on every bind, not only at inflation, keeps recycled views reporting the
        // color of their current position.
        viewHolder.view.setTag(color);
        
        return itemView;
    }

    @Override
    public void onClick(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }
        if (activity instanceof ColorDialogListener) {
            ((ColorDialogListener) activity).onColorSelect((Integer) viewHolder.view.getTag());
        }
    }
    
    private class ViewHolder {
        AutoFitImageView view;
    }
}
