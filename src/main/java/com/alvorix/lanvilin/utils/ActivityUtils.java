/*
 * Helpers for an Activity: orientation checks, recursive translation of menu titles, and opening a
 * URL in a Custom Tab. openLinkInCustomTab logs the link and builds a tab with a back-arrow close
 * icon, a title and the given toolbar colour. It launches the tab only if
 * canHandleCustomTabsIntent finds an app for the URL; otherwise it shows a translated error toast.
 */
package com.alvorix.lanvilin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Menu;
import android.view.SubMenu;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;

public class ActivityUtils {
    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * isPortrait and isLandscape can both be false when the configuration reports another
     * orientation, such as undefined.
     */
    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Works depth first: each item's title is replaced by its translation, then any submenu goes
     * through the same call, so menus nested to any depth are covered.
     */
    public static void translateMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setTitle(LocalizationUtilKt.translate(menu.getItem(i).getTitle()));
            SubMenu subMenu = menu.getItem(i).getSubMenu();
            if (subMenu != null) {
                translateMenu(subMenu);
            }
        }
    }

    public static void openLinkInCustomTab(Activity activity, String url, int toolbarColor) {
        AppboyHelper.logLinkOpening(activity, url);

        int backIconId = R.drawable.abc_ic_ab_back_material;
        Bitmap backIcon;


        backIcon = BitmapFactory.decodeResource(activity.getResources(), backIconId);


        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setCloseButtonIcon(backIcon)
                .setShowTitle(true).setToolbarColor(toolbarColor).build();

        Uri mUri = Uri.parse(url);
        // The link is logged before this check, so it is recorded even when no app can open it.
        if (canHandleCustomTabsIntent(activity, customTabsIntent, mUri)) {
            customTabsIntent.launchUrl(activity, mUri);
        } else {
            MessageToast.showToastError(activity, LocalizationUtilKt.translate(lanviLinApplication.getInstance().getString(R.string.no_browser_error)));
        }
    }

    private static boolean canHandleCustomTabsIntent(Context context, CustomTabsIntent customTabsIntent, Uri mUri) {
        // Works on a copy, so setting the data URI for the check does not alter the intent that
        // launchUrl later uses.
        Intent check = new Intent(customTabsIntent.intent);
        check.setData(mUri);
        return ActionIntentUtils.INSTANCE.canHandleIntent(context, check);
    }
}
