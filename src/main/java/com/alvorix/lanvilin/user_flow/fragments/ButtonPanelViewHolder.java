/*
 * View holder for a panel of up to three buttons bound to the platform ids button1 to button3.
 * bindButtonPanel decides how many slots show. bindButtonPanelButton then fills one slot's text,
 * click listener, color and optional tinted icon.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvorix.lanvilin.R;

import mobi.lanvilin.i18n.LocalizationHelper;

public class ButtonPanelViewHolder extends RecyclerView.ViewHolder {

    protected static LocalizationHelper lh = LocalizationHelper.instance();

    public final View buttonPanel;
    public final Button[] buttons = new Button[3];

    public ButtonPanelViewHolder(View view) {
        super(view);
        buttonPanel = view.findViewById(R.id.buttonPanel);
        buttons[0] = view.findViewById(android.R.id.button1);
        buttons[1] = view.findViewById(android.R.id.button2);
        buttons[2] = view.findViewById(android.R.id.button3);
    }

    public void bindButtonPanel(int count) {
        buttonPanel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        int i = 0;
        for (Button button : buttons) {
            // The post-increment compares the slot index before incrementing. With count 2, slots
            // 0 and 1 are shown and slot 2 is cleared and hidden; count 0 also hides the whole
            // panel, and any count above 3 shows all three.
            if (i++ >= count) {
                button.setText(null);
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    public void bindButtonPanelButton(
            Context context,
            int position,
            String text,
            int colorId,
            int drawableId,
            View.OnClickListener onClickListener) {
        // Positions outside 0 to 2 are ignored without any effect.
        if (position < 0 || position >= buttons.length) {
            return;
        }
        Button button = buttons[position];
        button.setText(text);
        button.setOnClickListener(onClickListener);
        // colorId is used as a color value, both for the text and for the icon tint, not as a
        // resource id.
        button.setTextColor(colorId);
        // A drawableId of 0 removes any icon left over from an earlier binding.
        if (drawableId == 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableId));
            DrawableCompat.setTint(drawable, colorId);
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
