/*
 * Shows a rate-the-app prompt with three choices and records when to show it next. onCreateDialog
 * inflates the layout, routes all three controls to onClick and keeps the AlertDialog so onClick
 * can dismiss it. onClick loads the current user, sets a next-show timestamp, shares the user with
 * BaseSidebarActivity and dismisses; the needs-work choice without a network returns early and
 * leaves the dialog open.
 */
package com.alvorix.lanvilin.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;

import java.util.Calendar;

import mobi.lanvilin.i18n.LocalizationHelper;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class RateUsDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button btnNeedWorks;
    private AlertDialog alertDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getThemedLayoutInflater();
        final View root = layoutInflater.inflate(R.layout.rate_us, null);

        btnNeedWorks = (Button) root.findViewById(R.id.btn_needs_work);
        // Turns the text white as soon as the button is pressed; returning false lets the click
        // still reach onClick.
        btnNeedWorks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnNeedWorks.setTextColor(Color.WHITE);
                }
                return false;
            }
        });
        Button btnWeLoveApp = (Button) root.findViewById(R.id.btn_love_it);
        TextView tvRemindMeLater = (TextView) root.findViewById(R.id.tv_remind_later);
        TextView message = (TextView) root.findViewById(R.id.tv_rate_us_dialog_message);
        // The message is translated and then parsed as HTML, so the string may carry markup.
        message.setText(Html.fromHtml(LocalizationHelper.instance().translate(getString(R.string.rate_us_dialog_message))));


        btnNeedWorks.setOnClickListener(this);
        btnWeLoveApp.setOnClickListener(this);
        tvRemindMeLater.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(root);
        builder.setTitle(LocalizationHelper.instance().translate(getString(R.string.rate_us)));
        alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        UserEntity lanviLinUser = UserDBHelper.getCurrentUser(getActivity().getContentResolver());
        // Every branch offsets from the current time, e.g. remind later on day X sets the next
        // prompt to X plus 20 days.
        Calendar showDate = null;
        try {
            showDate = Calendar.getInstance();
            if (v.getId() == R.id.tv_remind_later) {
                showDate.add(Calendar.DATE, 20);
                lanviLinUser.saveUpdatePropertyValue(getActivity(), UserEntity.RATE_US_PROPERTY, showDate.getTime().getTime());
                lanviLinUser.setRateAsShowDate(showDate.getTime().getTime());

            } else if (v.getId() == R.id.btn_needs_work) {
                // Returning here skips saving a date and dismissing, so the dialog stays up.
                if (!NetworkHelper.isNetworkConnected(getActivity())) {
                    MessageToast.showToastInfo(getActivity(), LocalizationHelper.instance().translate(getActivity().getString(R.string.no_internet_connection)), Toast.LENGTH_LONG);
                    return;
                }
                FeedbackMaker feedbackMaker = new FeedbackMaker(getActivity());
                feedbackMaker.makeFeedback();
                // After feedback is made the prompt is postponed by the same 20 days as remind
                // later.
                showDate.add(Calendar.DATE, 20);
                lanviLinUser.saveUpdatePropertyValue(getActivity(), UserEntity.RATE_US_PROPERTY, showDate.getTime().getTime());
                lanviLinUser.setRateAsShowDate(showDate.getTime().getTime());

            } else if (v.getId() == R.id.btn_love_it) {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The store page opens as a separate document task that is not kept in the
                // activity history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                    // A 100-year offset keeps the prompt away after the user reaches the store.
                    showDate.add(Calendar.YEAR, 100);
                    lanviLinUser.saveUpdatePropertyValue(getActivity(), UserEntity.RATE_US_PROPERTY, showDate.getTime().getTime());
                } catch (ActivityNotFoundException e) {
                    // In this fallback no property is saved, and the entity's show date set below
                    // is the unchanged current time.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                lanviLinUser.setRateAsShowDate(showDate.getTime().getTime());
            }
            // Shares the updated user with BaseSidebarActivity.
            BaseSidebarActivity.setCrUser(lanviLinUser);
        } catch (DocumentProccessException e) {
            // Saving the property can throw DocumentProccessException; it is reported to
            // Crashlytics and the dialog still dismisses.
            Crashlytics.logException(e);
        }
        alertDialog.dismiss();
    }

}
