/*
 * Sets the stored version code to 2339, writes three settings in their old string form, and makes
 * the package manager report version 2600, then runs runUpgradeIfNeeded. The checks read the new
 * values back from the same default preferences, along with the stored version code.
 */
package com.alvorix.lanvilin.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.lanviLinSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upgrade check the application's start runs: settings a version 2339 left are carried over to
 * their new form once a newer version is installed, and the new version is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeHelperTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void settingsOfAnOldVersionAreMigratedOnTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        lanviLinSettings.setVersionCode(2339);
        // commit() writes synchronously, so the helper reads these values.
        sp.edit().putString("gps_source", "external").putString("gps_device", "1").putString("work_type", "true").commit();
        // Changing the shadow's package info makes the installed version 2600, above the stored
        // 2339.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2600;

        new AppUpgradeHelper(app).runUpgradeIfNeeded();

        assertEquals("EXTERNAL_BT", sp.getString("gps_source", null));
        assertEquals("0", sp.getString("gps_device", null));
        // work_type changes type: the string "true" comes back as the int 1.
        assertEquals(1, sp.getInt("work_type", -1));
        // A result of -1 would mean no version code was stored.
        assertEquals(2600, lanviLinSettings.getVersionCode(-1));
    }
}
