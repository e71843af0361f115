package com.alvorix.lanvilin.enums;

import com.alvorix.lanvilin.R;

/**
 * Report export formats. name() is the format sent to the report service; getName is the menu
 * label and getImageRes its icon.
 */
public enum ExportReportType {
    PDF("PDF", R.drawable.ic_subscription_export_data),
    XLS("Excel", R.drawable.ic_subscription_export_data);

    private final String name;
    private final int imageRes;

    ExportReportType(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }
}
