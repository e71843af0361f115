/*
 * Collects the app version, device, Android release and locale into a text block for support
 * mails. getInfo builds the block from the two version lookups. Each lookup falls back to 0 or ""
 * when the package is not installed.
 */
package com.alvorix.lanvilin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Device and app facts for feedback mails and crash reports.
 */
public class SystemInfo {

    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // versionCode is the int field, which is deprecated from API 28 in favour of
            // getLongVersionCode.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        // Gives a line such as "App: <package> 2.3 (45)". The lookups here use the app's own
        // package, so the fallbacks matter only for other packages passed to the public getters.
        sb.append("App: ").append(context.getPackageName())
                .append(' ').append(getAppVersionName(context, context.getPackageName()))
                .append(" (").append(getAppVersionCode(context, context.getPackageName())).append(")\n");
        sb.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        // The locale is printed with toString, for example "en_US".
        sb.append("Locale: ").append(Locale.getDefault()).append('\n');
        return sb.toString();
    }
}
