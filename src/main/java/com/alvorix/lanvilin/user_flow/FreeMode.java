/*
 * Keeps a free-mode switch in settings, cached in memory after the first read. startFree and
 * exitFree write only when the state actually changes.
 */
package com.alvorix.lanvilin.user_flow;

import com.alvorix.lanvilin.lanviLinSettings;

public class FreeMode {

    private static final String PREF_FREE_MODE = "free_mode";

    /**
     * Null until isEnabled() first loads the preference.
     */
    private static Boolean enabled = null;

    public static boolean isEnabled() {
        if (enabled == null) {
            enabled = lanviLinSettings.getPref(PREF_FREE_MODE, false);
        }

        return enabled;
    }

    public static void startFree() {
        if (!isEnabled()) {
            enabled = true;
            lanviLinSettings.setPref(PREF_FREE_MODE, true);
        }
    }

    public static void exitFree() {
        if (isEnabled()) {
            enabled = false;
            lanviLinSettings.setPref(PREF_FREE_MODE, false);
        }
    }
}
