/*
 * Integer constants identify steering-adjustment parameters, and the annotation lets lint reject
 * any annotated int that is not one of them. SOURCE retention keeps the annotation out of compiled
 * classes, so the values remain plain ints at runtime.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        SteerAdjustParamKey.NONE,
        SteerAdjustParamKey.MOTOR_AGGRESSIVENESS,
        SteerAdjustParamKey.STEERING_FREEPLAY,
        SteerAdjustParamKey.STEERING_RESPONSE,
        SteerAdjustParamKey.HEADING_AGGRESSIVENESS,
        SteerAdjustParamKey.CROSS_TRACK_ERROR,
        SteerAdjustParamKey.LINE_ACQUISITION,
        SteerAdjustParamKey.REVERSE_RESPONSE
})
@Retention(RetentionPolicy.SOURCE)
public @interface SteerAdjustParamKey {
    // Differs from every real key; the real keys run consecutively from 0 to 6.
    int NONE = -1;
    int MOTOR_AGGRESSIVENESS = 0;
    int STEERING_FREEPLAY = 1;
    int STEERING_RESPONSE = 2;
    int HEADING_AGGRESSIVENESS = 3;
    int CROSS_TRACK_ERROR = 4;
    int LINE_ACQUISITION = 5;
    int REVERSE_RESPONSE = 6;
}
