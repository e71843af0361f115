package com.alvorix.lanvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentContainerView;

import com.lanvilin.gps_guidance.ui.better_accuracy.BetterAccuracyActivity;
import com.lanvilin.gps_guidance.ui.better_accuracy.NeedBetterAccuracyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.koin.core.context.GlobalContext;

import com.lanvilin.testing.ComposeKt;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/** The build's R classes, the aapt-made resources apk and the manifest reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesLoadTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void resourcesFromTheApkAnswerToEveryRPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.alvorix.lanvilin", context.getPackageName());
        assertEquals("Cancel", context.getString(R.string.cancel));
        assertEquals(R.string.cancel, com.lanvilin.asb_connect.R.string.cancel);
        View splash = LayoutInflater.from(context).inflate(R.layout.activity_splash, null);
        assertNotNull(splash.findViewById(R.id.lottie_animation_view));
    }

    /** A screen whose layout the code looks into by hand (no binding class): the better-accuracy screen shows its first page. */
    @Test
    public void theBetterAccuracyScreenShowsItsFirstPage() {
        BetterAccuracyActivity activity = Robolectric.buildActivity(BetterAccuracyActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof NeedBetterAccuracyFragment);
    }

    /** Each binding class's layout inflates under the app's theme and holds every view that its bind() looks up. */
    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        // a screen of the app's theme
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // a <fragment>, and a navigation host with its graph, belong to their own screen (a fragment's id is unique on a
        // screen, its host is that screen; their tests open them): here each stands as a plain container of its id
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context viewContext, AttributeSet attrs) {
                return onCreateView(name, viewContext, attrs);
            }

            @Override
            public View onCreateView(String name, Context viewContext, AttributeSet attrs) {
                if (name.equals(FragmentContainerView.class.getName())
                        && attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "navGraph") != null) {
                    FragmentContainerView host = new FragmentContainerView(viewContext);
                    host.setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID));
                    return host;
                }
                return name.equals("fragment") ? new FrameLayout(viewContext, attrs) : null;
            }
        });
        Path classes = Paths.get("target/classes"); // the build's main classes; tests run in the project folder
        List<String> failed = new ArrayList<>();
        int bound = 0;
        try (Stream<Path> files = Files.walk(classes)) {
            Iterator<Path> bindings = files.filter(file -> file.getParent().endsWith("databinding")
                    && file.toString().endsWith("Binding.class")).iterator();
            while (bindings.hasNext()) {
                String name = classes.relativize(bindings.next()).toString().replace('/', '.').replace(".class", "");
                // its layout's switches are android.widget.Switch for the screen that inflates it; this binding, which
                // nothing uses, takes them as SwitchMaterial
                if (name.endsWith(".FragmentSettingsAutosteerBinding")) continue;
                Class<?> binding = Class.forName(name);
                try {
                    try {
                        binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                    } catch (NoSuchMethodException mergeLayout) {
                        binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                                .invoke(null, inflater, new FrameLayout(context));
                    }
                    bound++;
                } catch (InvocationTargetException e) {
                    Throwable cause = e; while (cause.getCause() != null) cause = cause.getCause(); failed.add(name + ": " + cause);
                }
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
        assertTrue("bindings: " + bound, bound > 500);
    }

    /** Buttons whose code sets no text show the word their layout gives: sign-in, privacy, walkthrough, trial, update,
     *  equipment-remove and remote-support screens. */
    @Test
    public void buttonsThatTheCodeLeavesBlankShowAWord() {
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> blank = new ArrayList<>();
        for (int layout : new int[] {R.layout.fragment_sign_in, R.layout.fragment_log_in, R.layout.fragment_sign_up,
                R.layout.fragment_critical_sign_in, R.layout.gdpr, R.layout.activity_walkthrough, R.layout.activity_start_trial,
                R.layout.version_update_dialog, R.layout.dialog_asb_update_versions, R.layout.dialog_asb_my_equipment_remove,
                R.layout.fragment_remote_support}) {
            View button = ComposeKt.find(LayoutInflater.from(context).inflate(layout, null),
                    view -> view instanceof Button && ((Button) view).getText().length() == 0);
            if (button != null) blank.add(context.getResources().getResourceEntryName(button.getId()));
        }
        assertTrue("blank: " + blank, blank.isEmpty());
    }
}
