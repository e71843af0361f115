/*
 * Turns an ExpandableListView into a nested scrolling child, so a scrolling parent can move with
 * drags made on the list. Every touch event goes to a gesture detector instead of the list's own
 * handling. A down starts a vertical nested scroll, and each scroll step offers its vertical
 * distance to the parent as a pre-scroll. Taps are turned back into item clicks by hand, and an
 * ACTION_UP the detector leaves unhandled stops the nested scroll. The NestedScrollingChild
 * methods delegate to a NestedScrollingChildHelper bound to this view.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class ELVNestedScrolling extends ExpandableListView implements NestedScrollingChild, GestureDetector.OnGestureListener {
    /**
     * Holds the enabled flag and the current nested scrolling parent for every
     * NestedScrollingChild method here.
     */
    private final NestedScrollingChildHelper mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
    /**
     * Receives each touch event from onTouchEvent and calls back into this view's
     * OnGestureListener methods.
     */
    private GestureDetectorCompat mDetector;

    public ELVNestedScrolling(final Context context) {
        super(context);
        // Each constructor turns nested scrolling on and builds the detector with this view as
        // listener, since onTouchEvent depends on it.
        setNestedScrollingEnabled(true);
        mDetector = new GestureDetectorCompat(context, this);
    }

    public ELVNestedScrolling(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
        mDetector = new GestureDetectorCompat(context, this);
    }

    public ELVNestedScrolling(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
        mDetector = new GestureDetectorCompat(context, this);
    }

    public ELVNestedScrolling(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setNestedScrollingEnabled(true);
        mDetector = new GestureDetectorCompat(context, this);
    }

    @Override
    public void setNestedScrollingEnabled(final boolean enabled) {
        mNestedScrollingChildHelper.setNestedScrollingEnabled(true);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mNestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    /**
     * @see NestedScrollingChildHelper#startNestedScroll(int)
     */
    @Override
    public boolean startNestedScroll(final int axes) {
        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    /**
     * @see NestedScrollingChildHelper#stopNestedScroll()
     */
    @Override
    public void stopNestedScroll() {
        mNestedScrollingChildHelper.stopNestedScroll();
    }

    /**
     * @see NestedScrollingChildHelper#dispatchNestedScroll(int, int, int, int, int[])
     */
    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int[] offsetInWindow) {
        return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * @see NestedScrollingChildHelper#dispatchNestedPreScroll(int, int, int[], int[])
     */
    @Override
    public boolean dispatchNestedPreScroll(final int dx, final int dy, final int[] consumed, final int[] offsetInWindow) {
        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * @see NestedScrollingChildHelper#dispatchNestedFling(float, float, boolean)
     */
    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocityY, final boolean consumed) {
        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * @see NestedScrollingChildHelper#dispatchNestedPreFling(float, float)
     */
    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the helper end a nested scroll still open when the view leaves the window.
        mNestedScrollingChildHelper.onDetachedFromWindow();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mNestedScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // super.onTouchEvent is never called, so the list does not scroll itself by touch.
        if (!this.mDetector.onTouchEvent(event)) {
            // A tap ends with onSingleTapUp returning false, so the detector reports the event as
            // unhandled and the nested scroll is stopped here.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                stopNestedScroll();
            }
        }
        // Returning true keeps the rest of the gesture coming to this view after the down.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // super.onTouchEvent never runs, so a tap on a group or child row is handed to the list
        // here; it expands or collapses the group, or delivers the child click.
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (position != INVALID_POSITION) {
            // Subtracting the first visible position gives the child view index: with row 10 first
            // on screen, a tap on position 12 uses child 2.
            performItemClick(getChildAt(position - getFirstVisiblePosition()), position, getItemIdAtPosition(position));
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Asks ancestors for a vertical nested scroll at the start of each gesture; returning true
        // lets the detector keep tracking it.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Fling velocity is not dispatched to the parent; the fling is only marked consumed.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the movement since the previous scroll event, positive when the finger
        // moves up. The parent may consume it, and with a null consumed array any leftover is not
        // applied to the list.
        dispatchNestedPreScroll(0, ((int) distanceY), null, null);
        // Reports a scroll step with nothing consumed and nothing left over.
        dispatchNestedScroll(0, 0, 0, 0, null);
        return true;
    }
}
