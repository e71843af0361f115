/*
 * Receives events built by the proxy: one overload for a bare name, one for a name with name/value
 * pairs.
 */
package com.alvorix.lanvilin.core.event;

import android.content.Context;

import kotlin.Pair;

public interface EventEndPoint {

    void logEvent(Context context, String name);

    void logEvent(Context context, String name, Pair<String, Object>... parameters);
}
