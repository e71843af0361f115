package com.lanvilin.task_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;
import com.lanvilin.gps_guidance.ScreensKt;
import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.testing.MainLooper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as Android runs it: the manifest's application, then the startup screen, which hands on
 * through UserFlow when its animation ends. Also the README's start command: it prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** A signed-in start talks to the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
    }

    /** Each test is a new start of the app: the process-wide Koin of the last one goes. */
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aFirstStartAsksForTheLanguage() {
        assertEquals("com.lanvilin.gps_guidance.lanviLinApplication",
                RuntimeEnvironment.getApplication().getClass().getName());
        assertEquals("com.lanvilin.task_manager.language.SelectLanguageActivity", startAndWait());
    }

    @Test
    public void withNoAccessTokenTheSplashHandsOnToSignIn() {
        lanviLinSettings.setLanguageChosen(true);
        assertEquals("com.lanvilin.task_manager.authorization.AuthActivity", startAndWait());
    }

    @Test
    public void signedInAndSyncedTheSplashHandsOnToGuidance() {
        ScreensKt.signIn();
        lanviLinSettings.setFirstSyncSuccessful(true);
        ScreensKt.bindRecorderServices();
        assertEquals(RecordTrackActivity.class.getName(), startAndWait());
    }

    /** Opens the startup screen, lets its animation end, and answers the screen it started. */
    private static String startAndWait() {
        Activity splash = Robolectric.buildActivity(GpsGuidanceSplashActivity.class).setup().get();
        print(splash);
        // Robolectric's windows never turn visible, so the animation's drawable is shown by hand, as the screen's
        // window would show it.
        LottieAnimationView animation = splash.findViewById(R.id.lottie_animation_view);
        // Lottie loads the animation on a thread of its own, then plays it on the main looper's clock.
        assertTrue("the splash started no screen", MainLooper.runUntil(20, () -> {
            if (animation.getDrawable() != null && !animation.getDrawable().isVisible()) {
                animation.getDrawable().setVisible(true, false);
            }
            return shadowOf(splash).peekNextStartedActivity() != null;
        }));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("next screen: " + next.getComponent().getClassName());
        print(Robolectric.buildActivity(activityClass(next), next).setup().get());
        return next.getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getName() + " texts: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
