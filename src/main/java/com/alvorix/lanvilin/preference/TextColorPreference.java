/*
 * A Preference whose title TextView can be recoloured. setTextColor stores the colour and applies
 * it right away, and onBindView applies it again each time the row is bound, because the title
 * view exists only after binding.
 */
package com.alvorix.lanvilin.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TextColorPreference extends Preference {

    private TextView title;
    /**
     * -1 marks "no colour chosen", so a colour int equal to -1 (opaque white) is never applied.
     */
    private int textColor = -1;

    public TextColorPreference(Context context) {
        super(context);
    }

    public TextColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.title = view.findViewById(android.R.id.title);
        updateTextColor();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTextColor();
    }

    private void updateTextColor() {
        // Before the first bind, title is null, so setTextColor only records the colour until
        // onBindView applies it.
        if (title != null && textColor != -1) {
            title.setTextColor(textColor);
        }
    }
}
