/*
 * Fills a share-choice dialog list with the localized entries of the share_types array and acts on
 * a tap. Each row is inflated once, keeps its views in a ViewHolder stored as the row tag, and
 * registers the adapter as its click listener. The row's position is kept as the text view's tag.
 * On click, position 0 closes the dialog and starts a Facebook photo post; position 1 closes it
 * and opens the system share chooser, limited to the package substrings in share_app.
 */
package com.lanvilin.gps_guidance.presenter.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.helpers.share.ShareData;
import com.lanvilin.gps_guidance.helpers.share.ShareHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.lanvilin.i18n.LocalizationHelper;

public class ShareAdapter extends BaseAdapter implements View.OnClickListener {
    private ShareData shareData;
    private AlertDialog alertDialog;
    private BaseActivity activity;
    private String[] shareItems;

    public ShareAdapter(BaseActivity activity, ShareData shareData, AlertDialog alertDialog) {
        this.activity = activity;
        this.shareData = shareData;
        this.alertDialog = alertDialog;
        String[] array = activity.getResources().getStringArray(R.array.share_types);
        // Translates each entry in place before storing it, so getItem returns display text.
        for (int i = 0; i < array.length; i++) {
            array[i] = LocalizationHelper.instance().translate(array[i]);
        }
        this.shareItems = array;
    }

    @Override
    public int getCount() {
        return shareItems.length;
    }

    @Override
    public String getItem(int position) {
        return shareItems[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; onClick relies on the position tag instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_popup_row, null);
            convertView.setBackgroundResource(R.drawable.list_selector);
            holder = new ViewHolder();
            holder.ivShareImage = (ImageView) convertView.findViewById(R.id.iv_popup_icon);
            holder.tvShareName = (TextView) convertView.findViewById(R.id.tv_track_text);
            convertView.setTag(holder);
            // The listener is set only when a row is inflated; a reused row keeps it, and the
            // position tag refreshed below tells onClick which row was tapped.
            convertView.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String subscribe = getItem(position);
        // Row 0 gets the Facebook icon, and every other row gets the generic one.
        holder.ivShareImage.setImageResource(position == 0 ? R.drawable.icon_facebook_blue : R.drawable.icon_social_other);
        holder.tvShareName.setText(subscribe);
        holder.tvShareName.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        ImageView ivShareImage;
        TextView tvShareName;
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // getView stored the position as an Integer, so this cast unboxes the row's current
        // position.
        int id = (int) holder.tvShareName.getTag();
        ShareHelper shareHelper = new ShareHelper(activity, shareData);
        // Positions above 1 match no case, so nothing happens and the dialog stays open.
        switch (id) {
            case 0:
                alertDialog.cancel();
                shareHelper.createFeed();
                break;
            case 1:
                alertDialog.dismiss();
                Resources resources = activity.getResources();
                String[] stringArray = resources.getStringArray(R.array.share_app);
                List<String> allowApps = new ArrayList<>(Arrays.asList(stringArray));
                shareHelper.share(allowApps);
                break;
        }
    }
}
