/*
 * Popup window that shows a hint text from the hint_popup layout. A tap anywhere on its content
 * closes it and then passes the tap to an optional listener. Its size is fixed once to the
 * content's measured size.
 */
package com.lanvilin.gps_guidance.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class HintPopup extends PopupWindow {

    public HintPopup(Context context, CharSequence hint, final View.OnClickListener listener) {
        super(context);

        View popupView = LayoutInflater.from(context).inflate(R.layout.hint_popup, null);
        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // It dismisses before calling the listener, so the listener runs with the popup
                // already closed. A null listener is allowed.
                HintPopup.this.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        TextView text = (TextView) popupView.findViewById(R.id.text);
        text.setText(hint);

        // Measuring with no constraints gives the natural size of the hint text, which then
        // becomes the window's fixed width and height.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(popupView);
        // The popup is focusable, so it takes input while shown.
        setFocusable(true);
        setHeight(popupView.getMeasuredHeight());
        setWidth(popupView.getMeasuredWidth());
    }
}
