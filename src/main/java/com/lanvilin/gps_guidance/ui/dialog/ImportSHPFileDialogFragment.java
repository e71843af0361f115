/*
 * Builds an import help dialog whose message and link come from string resource ids passed to
 * newInstance. onCreateDialog reads those ids into fields and shows the translated message. It
 * wires a preview view that opens the link and then closes the dialog, and its negative button
 * shares the message and link as plain text. sendLink and openLinkInBrowser read those fields, so
 * they give the intended text only after onCreateDialog has run.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.utils.ActivityUtils;

public class ImportSHPFileDialogFragment extends BaseDialogFragment {

    private static final String MSG = "msg";
    private static final String URL = "url";

    private int resourceMsg;
    private int resourceUrl;

    public static ImportSHPFileDialogFragment newInstance(int resourceMsg, int resourceUrl) {
        ImportSHPFileDialogFragment frg = new ImportSHPFileDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MSG, resourceMsg);
        bundle.putInt(URL, resourceUrl);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The values come from newInstance. Without any arguments, the lanviLin import message and
        // the SHP import link are used.
        if (getArguments() != null) {
            // A missing key yields -1 rather than a resource id.
            resourceMsg = getArguments().getInt(MSG, -1);
            resourceUrl = getArguments().getInt(URL, -1);
        } else {
            resourceMsg = R.string.import_file_message_lanvilin;
            resourceUrl = R.string.import_shp_url;
        }

        // No parent is given here; the AlertDialog hosts the view through setView.
        View view = getThemedLayoutInflater().inflate(R.layout.shp_import_dialog, null);

        TextView tvMessage = view.findViewById(R.id.tv_shp_message);
        tvMessage.setText(translate(resourceMsg));

        View ivShpPreview = view.findViewById(R.id.iv_shp_preview);
        ivShpPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens first, then the dialog is dismissed so it does not remain over
                // the opened tab.
                openLinkInBrowser();
                dismiss();
            }
        });
        setCancelable(true);
        return new AlertDialog.Builder(getActivity())
                .setTitle(translate(R.string.field_import))
                .setView(view)
                .setNegativeButton(translate(R.string.send_link), (dialog, which) -> sendLink())
                .create();
    }

    public void sendLink() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, translate(R.string.field_import));
        // The shared text is the message, a newline, then the link, so the receiver gets both in
        // one body.
        sendIntent.putExtra(Intent.EXTRA_TEXT, translate(resourceMsg) + "\n" + translate(resourceUrl));
        startActivity(Intent.createChooser(sendIntent, translate(R.string.send_link)));
    }

    public void openLinkInBrowser() {
        ActivityUtils.openLinkInCustomTab(getActivity(), translate(resourceUrl), getActivity().getResources().getColor(R.color.colorSelriVelBlack));
    }
}
