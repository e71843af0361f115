/*
 * A compound view holding an icon, a title, an info button and a decimal input field, inflated
 * into this FrameLayout. Styled attributes set the icon, title and info text, and the same
 * attribute set also configures the input field. Clicks on the icon are forwarded to the info
 * button, whose listener shows the info text as a long toast. GpsDialogPreference reads and writes
 * the input through the package-private etValue.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;

public class GpsDialogPreferenceWidget extends FrameLayout {
    EditTextDecimalAdjust etValue;

    TextView tvTitle;

    ImageView ivIcon;

    ImageButton ibInfo;

    private CharSequence infoText;

    public GpsDialogPreferenceWidget(final Context context) {
        this(context, null);
    }

    public GpsDialogPreferenceWidget(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GpsDialogPreferenceWidget(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view lets findViewById below find the children; each ID must exist in
        // the layout with the type it is cast to.
        inflater.inflate(R.layout.gps_dialog_preference_widget, this, true);
        etValue = (EditTextDecimalAdjust) findViewById(android.R.id.input);
        tvTitle = (TextView) findViewById(android.R.id.text1);
        ivIcon = (ImageView) findViewById(android.R.id.icon);
        ibInfo = (ImageButton) findViewById(android.R.id.button1);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GpsDialogPreferenceWidget);
        // Only attributes present in XML are visited, so missing ones keep their defaults and
        // infoText stays null.
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int index = a.getIndex(i);
            // attribute positions in R.styleable.GpsDialogPreferenceWidget: icon, title, info text
            switch (index) {
                case 0:
                    // Without a resource the id is 0, which clears the image.
                    ivIcon.setImageResource(a.getResourceId(index, 0));
                    break;
                case 1:
                    tvTitle.setText(a.getText(index));
                    break;
                case 2:
                    infoText = a.getText(index);
                    break;
                default:
                    break;
            }
        }

        a.recycle();
        // The same XML attributes are read again under the input field's styleable after the first
        // array is recycled.
        a = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextDecimalAdjust);
        etValue.configure(a);
        a.recycle();
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs whatever listener ibInfo has at click time, including one installed through
                // setOnClickListener below.
                ibInfo.performClick();
            }
        });
        ivIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The icon still handles the event, so its click goes to the info button. The
                // return value tells whether the icon consumed the touch.
                return ivIcon.onTouchEvent(motionEvent);
            }
        });
        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the constructor's context; with no info text nothing is shown.
                if (infoText == null) return;
                MessageToast.showToastInfo(context, infoText.toString(), Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Replaces the info button's toast listener rather than setting one on this frame; icon
        // clicks then reach the new listener too.
        ibInfo.setOnClickListener(l);
    }

    public CharSequence getInfoText() {
        return infoText;
    }

    public void setInfoText(CharSequence infoText) {
        // Takes effect on the next click, since the listener reads the field at that moment.
        this.infoText = infoText;
    }
}
