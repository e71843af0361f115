/*
 * Keeps the demo-mode switch in settings, with an in-memory copy loaded on first read. Entering
 * demo sets the provider type to DEMO, turns off device simulation and autosteer, and rebuilds the
 * location provider. Leaving demo does the same rebuild with a caller-chosen provider type and
 * removes the stored package code. Each start and exit call is guarded by isEnabled(), so
 * repeating one is a no-op.
 */
package com.alvorix.lanvilin.user_flow;

import android.content.Context;

import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;

public class DemoMode {
    private static final String PREF_DEMO_MODE = "demo_mode";
    private static final String PREF_DEMO_PACKAGE_CODE = "demo_package_code";
    /**
     * Null means the preference has not been read yet. Every write below updates this cache and
     * the preference together, so they stay in step.
     */
    private static Boolean enabled = null;

    public static boolean isEnabled() {
        if (enabled == null) {
            enabled = lanviLinSettings.getPref(PREF_DEMO_MODE, false);
        }

        return enabled;
    }

    public static void startDemo(Context context, String servicePackageCode) {
        if (!isEnabled()) {
            enabled = true;
            lanviLinSettings.setPref(PREF_DEMO_MODE, true);
            lanviLinSettings.setPref(PREF_DEMO_PACKAGE_CODE, servicePackageCode);
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO);
            lanviLinSettings.setDeviceSimulationModeStatus(false);
            lanviLinSettings.setAutosteerEnabled(false);
            // Runs after the provider type and switches above have been written.
            LocationService.recreateLocationProvider();
            AppboyHelper.logCustomEventsWithFirebase(context, "eFP Demo acivated");
        }
    }

    @SuppressWarnings("unused")
    public static void startDemo() {
        if (!isEnabled()) {
            enabled = true;
            lanviLinSettings.setPref(PREF_DEMO_MODE, true);
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO);
            lanviLinSettings.setDeviceSimulationModeStatus(false);
            lanviLinSettings.setAutosteerEnabled(false);
            LocationService.recreateLocationProvider();
        }
    }

    public static void exitDemo(Context context, LocationProvider.ProviderType providerType) {
        if (isEnabled()) {
            enabled = false;
            lanviLinSettings.setPref(PREF_DEMO_MODE, false);
            // Autosteer, which startDemo turned off, is not turned back on here.
            lanviLinSettings.removePref(PREF_DEMO_PACKAGE_CODE);
            lanviLinSettings.setProviderType(providerType);
            lanviLinSettings.setDeviceSimulationModeStatus(false);
            LocationService.recreateLocationProvider();
            AppboyHelper.logCustomEventsWithFirebase(context, "eFP Demo deactivated");
        }
    }

    /**
     * Read straight from settings rather than cached, and null when no demo package code is
     * stored.
     */
    public static String getPackageCode() {
        return lanviLinSettings.getPref(PREF_DEMO_PACKAGE_CODE, (String) null);
    }

    public interface DemoModeCallbacks {

        void onDemoModeEnabledChanged(boolean demoModeEnabled);
    }
}
