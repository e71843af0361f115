/*
 * Three ways to create a field, each paired with a string resource and a drawable resource. The
 * constructor stores the two ids, and they are read back through getStringId and getDrawableId.
 */
package com.alvorix.lanvilin.enums;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.alvorix.lanvilin.R;

public enum CreateFieldType {
    IMPORT(R.string.import_field, R.drawable.ic_import_white),
    GPS(R.string.gps_measure, R.drawable.ic_gps_measure),
    MANUAL(R.string.manual_measuring, R.drawable.ic_draw);

    private int stringId;
    private int drawableId;

    CreateFieldType(@StringRes int StringId, @DrawableRes int DrawableId) {
        stringId = StringId;
        drawableId = DrawableId;
    }

    public int getStringId() {
        return stringId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
