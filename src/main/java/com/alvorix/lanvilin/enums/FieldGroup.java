/*
 * Ways to group fields. Each grouping holds a drawable resource id, returned by getImageId.
 */
package com.alvorix.lanvilin.enums;

import androidx.annotation.DrawableRes;

import com.alvorix.lanvilin.R;

public enum FieldGroup {
    BY_CROP(R.drawable.ic_crops),
    BY_GROUP(R.drawable.ic_folder_black_48px);

    private int imageId;

    FieldGroup(@DrawableRes int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
