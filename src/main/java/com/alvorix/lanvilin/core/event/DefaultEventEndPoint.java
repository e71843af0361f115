/*
 * Default event endpoint: forwards bare and parameterized events unchanged to the two static
 * helper logging methods, passing the context, name and pairs through.
 */
package com.alvorix.lanvilin.core.event;

import android.content.Context;

import com.alvorix.lanvilin.core.AppboyHelper;

import kotlin.Pair;

public class DefaultEventEndPoint implements EventEndPoint {

    @Override
    public void logEvent(Context context, String eventName) {
        AppboyHelper.logCustomEventsWithFirebase(context, eventName);
    }

    @Override
    public void logEvent(Context context, String name, Pair<String, Object>... parameters) {
        AppboyHelper.logParamEventsWithFirebase(context, name, parameters);
    }
}
