/*
 * Holds the name text and the selection indicator of one field_task_row view, found once by id, so
 * binding does not look them up again for each row.
 */
package com.lanvilin.gps_guidance.presenter.adapters.handbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorix.lanvilin.R;

public class FieldsTaskRowHolder extends RecyclerView.ViewHolder {

   public final TextView tvFieldName;
   public final ImageView ivSelectIndicator;

    public FieldsTaskRowHolder(View itemView) {
        super(itemView);
        tvFieldName = (TextView) itemView.findViewById(R.id.tv_tab_name);
        ivSelectIndicator = (ImageView) itemView.findViewById(R.id.iv_indicator_backlight);
    }
}
