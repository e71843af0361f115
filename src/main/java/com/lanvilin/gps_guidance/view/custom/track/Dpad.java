/*
 * Custom Android view that draws four arrow pads around an optional round center pad and reports
 * which pad the user taps. The constructor reads the pad drawables from XML attributes, falling
 * back to bundled drawables. onSizeChanged lays the pads out, onDraw paints them, and onTouchEvent
 * turns a press-and-release into a direction constant for the registered OnDpadClickListener. The
 * pressedPad and pressedDirection fields carry one gesture from its ACTION_DOWN to its release.
 * setEnabled and setDrawableState keep every pad's drawable state in step with the view's enabled
 * flag.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvorix.lanvilin.R;

public class Dpad extends View {
    /**
     * Direction codes handed to the listener. The first four are also the only values
     * directionToAngle accepts, while DIRECTION_CENTER is reported only when the center pad is
     * enabled and hit.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_DOWN = 3;
    public static final int DIRECTION_CENTER = 4;
    /**
     * Half of the current width and height, set in onSizeChanged; onTouchEvent measures touch
     * angles from this center point.
     */
    private int halfWidth;
    private int halfHeight;
    private Drawable padUp;
    private Drawable padRight;
    private Drawable padDown;
    private Drawable padLeft;
    private Drawable padCenter;
    /**
     * Off by default. While false, the center pad is neither drawn nor hit-tested, so a touch in
     * the middle falls through to the angle test.
     */
    private boolean padCenterEnabled = false;
    /**
     * Pad and direction of the gesture in progress. pressedPad is null between gestures, and that
     * is what lets the next ACTION_DOWN start a new one.
     */
    private int pressedDirection;
    private Drawable pressedPad;
    private OnDpadClickListener clickListener;

    public Dpad(Context context) {
        this(context, null);
    }

    public Dpad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Dpad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Indices into the R.styleable.Dpad attribute array
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Dpad);
        // Only indices present in the array are visited, so an attribute absent from the XML
        // leaves its pad null for the fallbacks below; indices not listed in the switch are
        // skipped.
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 2:
                    padLeft = a.getDrawable(attr);
                    break;
                case 4:
                    padUp = a.getDrawable(attr);
                    break;
                case 3:
                    padRight = a.getDrawable(attr);
                    break;
                case 1:
                    padDown = a.getDrawable(attr);
                    break;
                case 0:
                    padCenter = a.getDrawable(attr);
                    break;
                case 5:
                    padCenterEnabled = a.getBoolean(attr, false);
                    break;
            }
        }

        a.recycle();

        // Any pad not given in XML gets a bundled default drawable, so every pad is non-null from
        // here on; the later methods dereference the pads without checks.
        if (padLeft == null) {
            padLeft = getResources().getDrawable(R.drawable.dpad_left);
        }

        if (padUp == null) {
            padUp = getResources().getDrawable(R.drawable.dpad_up);
        }

        if (padRight == null) {
            padRight = getResources().getDrawable(R.drawable.dpad_right);
        }

        if (padDown == null) {
            padDown = getResources().getDrawable(R.drawable.dpad_down);
        }

        if (padCenter == null) {
            padCenter = getResources().getDrawable(R.drawable.btn_round_selector);
        }

        // A negative attribute id in an Android state set means that state must be absent, so this
        // marks every pad as not pressed and as enabled or disabled to match the view.
        setDrawableState(new int[] {
                (isEnabled() ? 1 : -1) * android.R.attr.state_enabled, -android.R.attr.state_pressed });
    }

    /**
     * Both minimums come from the background drawable, so measuring the view depends on a
     * background being set.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return getBackground().getMinimumHeight();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return getBackground().getMinimumWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any spec other than EXACTLY, including wrap_content, makes the view take the
        // background's minimum size instead of the size the parent offers.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            widthSize = getSuggestedMinimumWidth();
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            heightSize = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example for a 300 by 300 view: the center is (150,150) and the center pad gets a 100 by
        // 100 box at (100,100). A left pad with minimum height 60 sits at left 0, top 120.
        halfWidth = w / 2;
        halfHeight = h / 2;
        int padCenterWidth = w / 3;
        int padCenterHeight = h / 3;
        // Each arrow keeps its drawable's minimum size, is flush with its own edge and is centered
        // along that edge.
        setDrawableRect(padLeft, 0, halfHeight - padLeft.getMinimumHeight() / 2);
        setDrawableRect(padUp, halfWidth - padUp.getMinimumWidth() / 2, 0);
        setDrawableRect(padRight, w - padRight.getMinimumWidth(), halfHeight - padRight.getMinimumHeight() / 2);
        setDrawableRect(padDown, halfWidth - padDown.getMinimumWidth() / 2, h - padDown.getMinimumHeight());
        padCenter.setBounds(getRect(padCenterWidth, padCenterHeight, halfWidth - padCenterWidth / 2, halfHeight - padCenterHeight / 2));
    }

    /**
     * Sizes the drawable to its own minimum width and height, with its top-left corner at the
     * given point.
     */
    protected void setDrawableRect(Drawable drawable, int left, int top) {
        Rect bounds = getRect(drawable.getMinimumWidth(), drawable.getMinimumHeight(), left, top);
        drawable.setBounds(bounds);
    }

    protected Rect getRect(int width, int height, int left, int top) {
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Arrows are always drawn, but the center pad only when enabled, which matches the hit
        // test in onTouchEvent.
        padLeft.draw(canvas);
        padUp.draw(canvas);
        padRight.draw(canvas);
        padDown.draw(canvas);

        if (padCenterEnabled) {
            padCenter.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            // A new gesture starts only on ACTION_DOWN while no pad is pressed; any other event
            // without a pressed pad is ignored.
            if ((pressedPad == null) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                boolean isInside = false;

                if (padCenterEnabled) {
                    isInside = padCenter.getBounds().contains(Math.round(event.getX()), Math.round(event.getY()));
                }

                if (isInside) {
                    pressedPad = padCenter;
                    pressedDirection = DIRECTION_CENTER;
                } else {
                    // The deltas are truncated to whole pixels and the angle is rounded to whole
                    // degrees. Screen y grows downward, so a touch straight above the center gives
                    // atan2(-h, 0) = -90 degrees (up) and a touch below it gives +90 (down).
                    double angle = Math.round(Math.toDegrees(Math.atan2((int) (event.getY() - halfHeight), (int) (event.getX() - halfWidth))));

                    // Sectors: beyond ±135 is left, [-135,-45) is up, [-45,45) is right, and the
                    // rest, [45,135], is down. Exactly 45 and 135 therefore count as down and -135
                    // as up. The arrow is chosen by angle alone, even when the touch lies outside
                    // that arrow's drawable.
                    if (Math.abs(angle) > 135) {
                        pressedPad = padLeft;
                        pressedDirection = DIRECTION_LEFT;
                    } else if ((angle >= -135) && (angle < -45)) {
                        pressedPad = padUp;
                        pressedDirection = DIRECTION_UP;
                    } else if ((angle >= -45) && (angle < 45)) {
                        pressedPad = padRight;
                        pressedDirection = DIRECTION_RIGHT;
                    } else {
                        pressedPad = padDown;
                        pressedDirection = DIRECTION_DOWN;
                    }
                }

                // setState returns true only when the drawable's appearance changes, so the pad's
                // own bounds are redrawn only then.
                if (pressedPad.setState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled })) {
                    invalidate(pressedPad.getBounds());
                }
            } else if (pressedPad != null) {
                boolean isInside = false;

                // Outside and cancel events always count as leaving the pad. Other events are
                // tested against the pressed pad's drawable bounds, not the angle sector used on
                // press.
                if ((event.getAction() != MotionEvent.ACTION_OUTSIDE) && (event.getAction() != MotionEvent.ACTION_CANCEL)) {
                    isInside = pressedPad.getBounds().contains(Math.round(event.getX()), Math.round(event.getY()));
                }

                // A click fires only when the finger lifts inside the same pad it pressed;
                // pressing up and sliding onto the right arrow releases without a click.
                if ((clickListener != null) && (event.getAction() == MotionEvent.ACTION_UP) && isInside) {
                    clickListener.onDpadClick(this, pressedDirection);
                }

                // Moving out of the pad ends the gesture at once, so coming back inside before
                // lifting does not restore the press.
                if (!isInside || (event.getAction() == MotionEvent.ACTION_UP)) {
                    if (pressedPad.setState(new int[] { -android.R.attr.state_pressed, android.R.attr.state_enabled })) {
                        invalidate(pressedPad.getBounds());
                    }

                    pressedPad = null;
                }
            }
        }

        // Returning true, even when disabled, keeps the view receiving the rest of every gesture.
        return true;
    }

    /**
     * Set the enabled state of this view. The interpretation of the enabled state varies by subclass.
     *
     * @param enabled True if this view is enabled, false otherwise.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        setDrawableState(new int[] { (enabled ? 1 : -1) * android.R.attr.state_enabled, -android.R.attr.state_pressed });
        // Dropping the pressed pad means that a gesture under way when the state changes cannot
        // end in a click.
        pressedPad = null;
    }

    private void setDrawableState(int ... stateSet) {
        padLeft.setState(stateSet);
        padUp.setState(stateSet);
        padRight.setState(stateSet);
        padDown.setState(stateSet);
        padCenter.setState(stateSet);

        invalidate();
    }

    public OnDpadClickListener getOnDpadClickListener() {
        return clickListener;
    }

    public void setOnDpadClickListener(OnDpadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isPadCenterEnabled() {
        return padCenterEnabled;
    }

    public void setPadCenterEnabled(boolean padCenterEnabled) {
        this.padCenterEnabled = padCenterEnabled;
        // Redraws so the center pad appears or disappears at once.
        invalidate();
    }

    /**
     * Maps a direction to compass-style degrees, with up as 0 and angles growing clockwise: right
     * 90, down 180, left 270. DIRECTION_CENTER and any value outside 0 to 3 throw
     * IllegalArgumentException.
     */
    public static int directionToAngle(int direction) {
        if ((direction >= DIRECTION_CENTER) || (direction < 0)) {
            throw new IllegalArgumentException();
        }

        switch (direction) {
            case DIRECTION_LEFT:
                return 270;
            case DIRECTION_UP:
                return 0;
            case DIRECTION_RIGHT:
                return 90;
            case DIRECTION_DOWN:
                return 180;
        }

        return 0;
    }

    /**
     * Receives the Dpad and one of the DIRECTION_ constants after a completed click.
     */
    public static interface OnDpadClickListener {
        void onDpadClick(Dpad view, int direction);
    }
}
