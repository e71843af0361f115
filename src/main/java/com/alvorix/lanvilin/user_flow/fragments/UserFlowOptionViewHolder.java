/*
 * View holder for one option row. It looks up the icon, title, text and banner views once in its
 * constructor. bindOptionDesc turns an OptionDesc's name, color string and icon name into the
 * arguments of the inherited bindButtonPanelButton.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.user_flow.model.OptionDesc;
import com.alvorix.lanvilin.utils.ResourceUtils;

public class UserFlowOptionViewHolder extends ButtonPanelViewHolder {

    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvText;
    public final ImageView ivBanner;

    public UserFlowOptionViewHolder(View view) {
        super(view);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // The text view uses the platform id android.R.id.text1, not an app id.
        tvText = (TextView) view.findViewById(android.R.id.text1);
        ivBanner = (ImageView) view.findViewById(R.id.iv_banner);
    }

    public void bindOptionDesc(Context context, int position, OptionDesc optionDesc, View.OnClickListener listener) {
        // The name is treated as a localization key, not as display text.
        String title = lh.translate(optionDesc.getName());
        // parseColor throws IllegalArgumentException for an unrecognised color string; for
        // example, "#FF0000" parses to 0xFFFF0000.
        int color = Color.parseColor(optionDesc.getColor());
        // The icon name is resolved to a drawable id, with R.drawable.ic_arrow passed as the
        // default id.
        int icon = ResourceUtils.lookupDrawableId(context, optionDesc.getIcon(), R.drawable.ic_arrow);
        bindButtonPanelButton(context, position, title, color, icon, listener);
    }
}
