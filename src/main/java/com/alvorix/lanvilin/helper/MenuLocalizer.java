package com.alvorix.lanvilin.helper;

import android.view.Menu;
import android.view.MenuItem;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;

public class MenuLocalizer {

    /**
     * Passes every item title of the menu, and of its sub-menus, through the app's translation.
     */
    public static void localizeMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null) {
                item.setTitle(LocalizationUtilKt.translate(item.getTitle()));
            }
            if (item.hasSubMenu()) {
                localizeMenu(item.getSubMenu());
            }
        }
    }
}
