/*
 * Shows a confirmation after a product is activated. The title and HTML message are passed in
 * through newInstance and kept in the fragment arguments, and a fixed translated second paragraph
 * follows. The host activity must implement ProductActivatedCallbacks, which onAttach checks. The
 * antenna button forwards to that callback, while the other button only closes the dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog.products;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;

public class ProductActivatedDialogFragment extends BaseDialogFragment {

    private static final String ARG_MESSAGE_TEXT = "arg_message_text";
    private static final String ARG_TITLE_TEXT = "arg_title_text";

    public static ProductActivatedDialogFragment newInstance(final String title, final String message) {
        final Bundle args = new Bundle();
        args.putString(ARG_TITLE_TEXT, title);
        args.putString(ARG_MESSAGE_TEXT, message);

        final ProductActivatedDialogFragment instance = new ProductActivatedDialogFragment();
        instance.setArguments(args);
        return instance;
    }

    private ProductActivatedCallbacks callback;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Attaching to any other activity throws at once, so callback is non-null whenever a
        // button can be pressed.
        if (activity instanceof ProductActivatedCallbacks) {
            callback = (ProductActivatedCallbacks) activity;
        } else {
            throw new RuntimeException(String.format("%s must implement %s",
                    activity.getClass().getSimpleName(),
                    ProductActivatedCallbacks.class.getSimpleName()));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final LayoutInflater li = getThemedLayoutInflater();
        final View view = li.inflate(R.layout.product_activated_dialog_fragment, null);

        final String title = getArguments().getString(ARG_TITLE_TEXT);
        final String message = getArguments().getString(ARG_MESSAGE_TEXT);

        final TextView tvDescription1 = (TextView) view.findViewById(R.id.tv_description1);
        final TextView tvDescription2 = (TextView) view.findViewById(R.id.tv_description2);

        // The message is parsed as HTML, so markup such as bold tags renders as styled text rather
        // than literal tags.
        tvDescription1.setText(Html.fromHtml(message));
        tvDescription2.setText(translateHtml(R.string.trial_activated_message_2));

        // The negative button carries the antenna action through the callback; the positive button
        // has a null listener, so it only dismisses.
        return new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog_GreenTitle)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(
                        translate(R.string.trial_activated_buy_antenna),
                        (dialog, which) -> callback.onBuyAntennaClick())
                .setPositiveButton(translate(R.string.trial_activated_buy_start), null)
                .create();
    }

    /**
     * Implemented by the host activity to handle the antenna purchase choice.
     */
    public interface ProductActivatedCallbacks {
        void onBuyAntennaClick();
    }
}
