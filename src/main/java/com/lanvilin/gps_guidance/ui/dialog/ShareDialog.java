/*
 * Builds a share chooser dialog. The constructor inflates the layout, sets the translated caption
 * and keeps the list view. initData must then be called with the AlertDialog made from this
 * builder, so the ShareAdapter can fill the list and act on that dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.helpers.share.ShareData;
import com.lanvilin.gps_guidance.presenter.adapters.ShareAdapter;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseActivity;

public class ShareDialog extends AlertDialog.Builder {

    private BaseActivity activity;
    private TextView tvShareCaption;
    private ListView lvShareListType;
    private ShareData shareData;
    /**
     * Static, so it holds the caption of the most recently constructed ShareDialog, and
     * getShareCaption returns that value whichever instance is asked.
     */
    private static int shareCaption;

    public ShareDialog(BaseActivity activity, ShareData shareData, int shareCaption) {
        super(activity);
        this.activity = activity;
        this.shareData = shareData;
        ShareDialog.shareCaption = shareCaption;
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.share_dialog, null);
        tvShareCaption = (TextView) dialogView.findViewById(R.id.tv_share_caption);
        tvShareCaption.setText(activity.translate(shareCaption));
        lvShareListType = (ListView) dialogView.findViewById(R.id.lv_share_items);
        setView(dialogView);
    }

    public void initData(AlertDialog alertDialog) {
        ShareAdapter taskAdapter = new ShareAdapter(activity, shareData, alertDialog);
        lvShareListType.setAdapter(taskAdapter);
    }

    public static int getShareCaption() {
        return shareCaption;
    }
}
