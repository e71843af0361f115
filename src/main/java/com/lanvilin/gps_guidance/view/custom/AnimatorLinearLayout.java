/*
 * LinearLayout with translation properties measured as fractions of its own width and height.
 * Setter and getter pairs convert between fractions and pixels, so movement can be given
 * independently of the view's size.
 */
package com.lanvilin.gps_guidance.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AnimatorLinearLayout extends LinearLayout {

    public AnimatorLinearLayout(Context context) {
        super(context);
    }

    public AnimatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param translationX The distance along the X axis to translate the view, relative to its width.
     */
    public void setTranslationXRelative(final float translationX) {
        // A value of -1 on a 300 px wide view moves it 300 px to the left. Before layout the width
        // is 0 and nothing moves.
        setTranslationX(translationX * getWidth());
    }

    public float getTranslationXRelative() {
        // When the width is 0 it returns 0 rather than dividing by zero.
        return getWidth() == 0 ? 0 : getTranslationX() / getWidth();
    }



    public void setTranslationYRelative(final float translationY) {
        setTranslationY(translationY * getHeight());
    }

    public float getTranslationYRelative() {
        return getHeight() == 0 ? 0 : getTranslationY() / getHeight();
    }
}
