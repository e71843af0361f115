/*
 * Plain holder that CropAdapter keeps in a row's tag so a recycled row reuses its views instead of
 * finding them again; each getter returns null until its setter runs.
 */
package com.lanvilin.task_manager.crop;

import android.widget.TextView;

/**
 * Holds the views of one crop_row.
 */
public class CropViewHolder {

    private TextView tvShortText;
    private TextView tvName;
    private TextView tvPeriod;

    public TextView getTvShortText() {
        return tvShortText;
    }

    public void setTvShortText(TextView tvShortText) {
        this.tvShortText = tvShortText;
    }

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvPeriod() {
        return tvPeriod;
    }

    public void setTvPeriod(TextView tvPeriod) {
        this.tvPeriod = tvPeriod;
    }
}
