/*
 * Stores the views of one child row: name and two extra text fields, a preview image, a select
 * checkbox, task field and rounded containers, a splitter text and the row layout. Access is
 * through plain getters and setters with no logic. Every view is null until its setter is called,
 * so code that fills a holder must set each view that is read from it later. Nothing here checks
 * that the stored views belong to the same row.
 */
package com.lanvilin.task_manager.helpers;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.helper.RoundedLayout;

/**
 * Holds the views of one child row of an expandable list.
 */
public class ExpandableRowHolder {

    private TextView tvName;
    private TextView tvExtraData1;
    private TextView tvExtraData2;
    private AppCompatImageView ivPreview;
    private CheckBox cbSelect;
    private LinearLayout llTaskField;
    /**
     * RoundedLayout is a layout type from the app's helper package, not an Android widget.
     */
    private RoundedLayout roundedLayout;
    private TextView tvSplitter;
    private RelativeLayout rlRow;

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvExtraData1() {
        return tvExtraData1;
    }

    public void setTvExtraData1(TextView tvExtraData1) {
        this.tvExtraData1 = tvExtraData1;
    }

    public TextView getTvExtraData2() {
        return tvExtraData2;
    }

    public void setTvExtraData2(TextView tvExtraData2) {
        this.tvExtraData2 = tvExtraData2;
    }

    public AppCompatImageView getIvPreview() {
        return ivPreview;
    }

    public void setIvPreview(AppCompatImageView ivPreview) {
        this.ivPreview = ivPreview;
    }

    public CheckBox getCbSelect() {
        return cbSelect;
    }

    public void setCbSelect(CheckBox cbSelect) {
        this.cbSelect = cbSelect;
    }

    public LinearLayout getLlTaskField() {
        return llTaskField;
    }

    public void setLlTaskField(LinearLayout llTaskField) {
        this.llTaskField = llTaskField;
    }

    public RoundedLayout getRoundedLayout() {
        return roundedLayout;
    }

    public void setRoundedLayout(RoundedLayout roundedLayout) {
        this.roundedLayout = roundedLayout;
    }

    public TextView getTvSplitter() {
        return tvSplitter;
    }

    public void setTvSplitter(TextView tvSplitter) {
        this.tvSplitter = tvSplitter;
    }

    public RelativeLayout getRlRow() {
        return rlRow;
    }

    public void setRlRow(RelativeLayout rlRow) {
        this.rlRow = rlRow;
    }
}
