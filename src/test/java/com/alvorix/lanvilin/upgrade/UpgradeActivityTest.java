/*
 * The test authorizes a user with StubServer and builds UpgradeActivity. It waits until the
 * options list holds two cards, then compares their titles with the translated resource strings.
 * Next it taps the licence card's button, finds the ActivatePackageDialogFragment among the
 * activity's fragments, types a key and taps activate. The test passes once the latest toast's
 * message view shows the invalid-key text while the activity is not finishing. The helper card
 * lays the list out so that a position's view holder exists, and text reads a TextView's string.
 */
package com.alvorix.lanvilin.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.user_flow.fragments.ActivatePackageDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.testing.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The upgrade screen of a signed-in user the server stand-in holds unpaid: it lists no package, only the
 * "no packages" card and the licence card; a licence key typed into the dialog that card opens is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void anUnpaidUserSeesNoPackageAndALicenceKeyIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.shared().addUser("upgrade@example.com", "upgrade");
        OAuthHelper.resetInstance();
        OAuthHelper.getInstance(app).authorize("upgrade@example.com", "upgrade");

        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        RecyclerView options = activity.findViewById(R.id.recycler_view);
        // The adapter may still be null while the options load, so the condition checks it before
        // counting. Two items means no package card besides the two titled below.
        assertTrue(MainLooper.runUntil(15, () -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2));
        assertEquals(translated(app, R.string.user_flow_options_no_packages_card_title), text(card(options, 0), R.id.tv_title));
        assertEquals(translated(app, R.string.user_flow_activate_license_title), text(card(options, 1), R.id.tv_title));

        // button1 is the licence card's action button; idling the looper runs the posted work that
        // shows the dialog.
        card(options, 1).findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getFragmentManager is the framework fragment manager, where the dialog is found by its
        // type.
        View dialog = activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActivatePackageDialogFragment)
                .findFirst().get().getView();
        ((EditText) dialog.findViewById(R.id.et_license_key)).setText("1234-5678");
        dialog.findViewById(R.id.btn_activate).performClick();

        String refused = translated(app, R.string.error_invalid_license_key);
        // The toast is checked through the text of its view's message field, and each pump of the
        // looper reads the latest toast again.
        assertTrue(MainLooper.runUntil(15, () -> ShadowToast.getLatestToast() != null
                && refused.equals(text(ShadowToast.getLatestToast().getView(), R.id.message))));
        // A refused key leaves the user on the upgrade screen.
        assertFalse(activity.isFinishing());
    }

    private static String translated(Application app, int resId) {
        // Resource strings go through translate before comparison with the text the views show.
        return LocalizationUtilKt.translate(app.getString(resId));
    }

    private static View card(RecyclerView options, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
        // the list is scrolled there and then measured and laid out at 1080 by 1920 before the
        // lookup.
        options.scrollToPosition(position);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 1920);
        return options.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
