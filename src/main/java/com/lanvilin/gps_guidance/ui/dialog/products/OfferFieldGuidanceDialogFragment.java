/*
 * Shows an offer dialog for field guidance with a looping image slideshow and a Later button. An
 * Upgrade button and title are added only when the stored service package with the field guidance
 * license code has a buy option. onCreateDialog builds the dialog and reads that package through
 * the content resolver. onStart starts the slideshow on the dialog's image switcher and onStop
 * cancels it, so the timer runs only while the fragment is started.
 */
package com.lanvilin.gps_guidance.ui.dialog.products;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.user_flow.fragments.PackageOptionDetailsDialogFragment;

public class OfferFieldGuidanceDialogFragment extends BaseDialogFragment {

    /**
     * Milliseconds between slides, used both for the first delay and for each repeat.
     */
    private static final long SLIDESHOW_DELAY = 2000L;

    private static final int[] icons = {R.drawable.abstraight_pic, R.drawable.abcurve_pic,
            R.drawable.headland_pic, R.drawable.headland_curve_pic};

    private ImageSwitcher slideshowSwitcher;
    /**
     * Kept together with the switcher so onStop can remove exactly this runnable.
     */
    private Runnable slideshowRunnable;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getThemedLayoutInflater().inflate(R.layout.offer_field_guidance_dialog_fragment, null);
        TextView tvInfo1 = (TextView) view.findViewById(R.id.tv_info_1);
        TextView tvInfo2 = (TextView) view.findViewById(R.id.tv_info_2);

        int style = lanviLinApplication.isPhone ? R.style.AppTheme_AlertDialog_2Option_Wide : R.style.AppTheme_AlertDialog_2Option;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), style)
                .setNegativeButton(translate(R.string.later), null);

        Cursor serviceCursor = SimpleDBHelper.query(getActivity().getContentResolver(), TABLES.SERVICE_PACKAGES,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE, "field_guidance_license");

        ServicePackageEntity fgServiceEntity =
                SimpleDBHelper.getEntity(serviceCursor, ServicePackageEntity.ENTITY_CREATOR);
        tvInfo1.setText(translateHtml(R.string.offer_fg_info));
        // A missing package row, or one without a buy option, leaves the dialog with only the
        // Later button and no title.
        if (fgServiceEntity != null &&
                fgServiceEntity.getAdditionalParams().getOptions().containsKey("buy")) {
            tvInfo2.setText(translate(R.string.offer_fg_upgrade_info));
            builder.setTitle(translate(R.string.offer_fg_upgrade_title))
                    .setPositiveButton(
                            translate(R.string.upgrade),
                            (dialog, which) -> PackageOptionDetailsDialogFragment
                                    .newInstance(fgServiceEntity.getCode(), "buy")
                                    .show(getFragmentManager(), null));
        }
        return builder.setView(view).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            ImageSwitcher imageSwitcher = ((ImageSwitcher) d.findViewById(R.id.image_switcher));
            slideshowSwitcher = imageSwitcher;
            slideshowRunnable = new Runnable() {
                private int position = 0;

                @Override
                public void run() {
                    // Position starts at 0 and is incremented before use, so the first tick shows
                    // icons[1] and the sequence runs 1, 2, 3, 0, 1 and so on; each run reposts
                    // itself, so the loop continues until its callbacks are removed.
                    imageSwitcher.setImageResource(icons[(++position) % icons.length]);
                    imageSwitcher.postDelayed(this, SLIDESHOW_DELAY);
                }

            };
            imageSwitcher.postDelayed(slideshowRunnable, SLIDESHOW_DELAY);
        }
    }

    @Override
    public void onStop() {
        // Clearing both fields lets the next onStart create a fresh runnable, and the null check
        // skips removal when nothing was started.
        if (slideshowSwitcher != null) {
            slideshowSwitcher.removeCallbacks(slideshowRunnable);
            slideshowSwitcher = null;
            slideshowRunnable = null;
        }
        super.onStop();
    }
}
