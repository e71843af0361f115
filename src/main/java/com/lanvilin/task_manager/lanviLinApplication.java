/*
 * Extends the base application to set the log tag and to record in isPhone whether the screen_type
 * resource equals "phone".
 */
package com.lanvilin.task_manager;

import com.alvorix.lanvilin.R;

public class lanviLinApplication extends com.alvorix.lanvilin.lanviLinApplication {
    public static boolean isPhone;

    public static final String APP_NAME = "eFarm manager";
    public static String PHONE = "phone";

    @Override
    public void onCreate() {
        super.onCreate();
        LOG_TAG = "efarmtask";
        isPhone = getResources().getString(R.string.screen_type).equals(PHONE);
    }
}
