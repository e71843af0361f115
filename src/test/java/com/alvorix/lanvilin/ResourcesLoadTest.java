package com.alvorix.lanvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's R classes, the aapt-made resources apk and the manifest reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's application class is not in the build yet
public class ResourcesLoadTest {

    @Test
    public void resourcesFromTheApkAnswerToEveryRPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.alvorix.lanvilin", context.getPackageName());
        assertEquals("Cancel", context.getString(R.string.cancel));
        assertEquals(R.string.cancel, com.lanvilin.asb_connect.R.string.cancel);
        View splash = LayoutInflater.from(context).inflate(R.layout.activity_splash, null);
        assertNotNull(splash.findViewById(R.id.lottie_animation_view));
    }
}
