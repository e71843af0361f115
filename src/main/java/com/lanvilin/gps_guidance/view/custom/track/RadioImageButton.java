/*
 * An image toggle button that acts like a radio button: toggling checks it when unchecked, but a
 * toggle never unchecks it.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.content.Context;
import android.util.AttributeSet;

public class RadioImageButton extends ToggleImageButton {

    public RadioImageButton(Context context) {
        super(context);
    }

    public RadioImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        // A button that is already checked ignores the toggle.
        if(!isChecked()) {
            super.toggle();
        }
    }
}
