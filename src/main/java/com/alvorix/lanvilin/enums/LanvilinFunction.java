/*
 * Four named features. safeValueOf converts a string to a constant by delegating to
 * EnumUtils.safeValueOf with this enum's class.
 */
package com.alvorix.lanvilin.enums;

import com.alvorix.lanvilin.utils.EnumUtils;

@Deprecated
public enum LanvilinFunction {
    FEATURE_FIELD_GUIDANCE,
    FEATURE_TRACKING,
    FEATURE_RECORD_FIELD_EXTERNAL_GPS,
    FEATURE_RECORD_POI_EXTERNAL_GPS;

    public static LanvilinFunction safeValueOf(String value) {
        return EnumUtils.safeValueOf(LanvilinFunction.class, value);
    }
}
