/*
 * Watches touch events before the children see them. A one-finger gesture becomes either a drag,
 * handed to a DragController, or a swipe, reported once to an OnSwipeListener. A copy of the
 * touch-down event is kept for distance checks and is recycled whenever the state resets. Every
 * event except drag moves still reaches the children.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapHelperLayout extends FrameLayout {

    public interface DragController {
        boolean shouldStartDrag(float x, float y);

        void onDrag(float x, float y);

        void onDragFinished();
    }

    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_SWIPE = 0;
    private static final int TOUCH_DRAG = 1;

    public interface OnSwipeListener {
        void onSwipe(MotionEvent down, MotionEvent current);
    }

    private MotionEvent downEvent;
    private int touchState = TOUCH_NONE;
    private int touchSlop;
    private OnSwipeListener onSwipeListener;
    private DragController dragController;

    public MapHelperLayout(Context context) {
        this(context, null);
    }

    public MapHelperLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapHelperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Doubling the platform slop means that, with a slop of 8 pixels, a swipe needs more than
        // 16 pixels of travel.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pointerId = ev.getPointerCount();
        if (pointerId == 1) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The event is copied because ev is recycled by the system after dispatch;
                    // resetTouchState recycles the copy.
                    downEvent = MotionEvent.obtain(ev);
                    // The controller decides at touch-down whether the gesture is a drag; without
                    // a controller, the gesture is a swipe candidate.
                    touchState = dragController != null && dragController.shouldStartDrag(ev.getX(), ev.getY())
                            ? TOUCH_DRAG
                            : TOUCH_SWIPE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchState == TOUCH_DRAG) {
                        if (dragController != null) {
                            dragController.onDrag(ev.getX(), ev.getY());
                            return true;
                        } else {
                            // If the controller is gone mid-gesture, the gesture is dropped rather
                            // than turned into a swipe.
                            resetTouchState();
                        }
                    } else if (touchState == TOUCH_SWIPE) {
                        float x = ev.getX() - downEvent.getX();
                        float y = ev.getY() - downEvent.getY();
                        // This is the straight-line distance from touch-down: moving 30 px right
                        // and 40 px down gives 50. The reset after reporting makes the swipe fire
                        // once per gesture.
                        if (onSwipeListener != null && Math.sqrt(x * x + y * y) > touchSlop) {
                            onSwipeListener.onSwipe(downEvent, ev);
                            resetTouchState();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchState == TOUCH_DRAG && dragController != null) {
                        dragController.onDragFinished();
                    }
                    resetTouchState();
                    break;
                default:
                    // Cancel and any other action end the gesture without calling either callback.
                    resetTouchState();
                    break;
            }
        } else {

            // With two or more fingers, drag handling is skipped and any move is reported as a
            // swipe from the stored touch-down copy.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downEvent = MotionEvent.obtain(ev);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Keeps the first finger's touch-down copy for the swipe report.
                    break;

                case MotionEvent.ACTION_MOVE:
                    // downEvent is null after a reset, so at most one swipe is reported until a
                    // new touch-down arrives.
                    if (onSwipeListener != null && downEvent != null) {
                        onSwipeListener.onSwipe(downEvent, ev);
                        resetTouchState();
                    }
                    resetTouchState();
                    break;

                default:
                    resetTouchState();
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);

    }

    private void resetTouchState() {
        touchState = TOUCH_NONE;
        downEvent = recycleMotionEvent(downEvent);
    }

    private static MotionEvent recycleMotionEvent(MotionEvent event) {
        if (event != null) {
            event.recycle();
        }
        return null;
    }

    /**
     * Setting a new controller first resets any gesture in progress.
     */
    public void startDrag(DragController controller) {
        stopDrag();
        dragController = controller;
    }

    public void stopDrag() {
        resetTouchState();
        dragController = null;
    }

    public OnSwipeListener getOnSwipeListener() {
        return onSwipeListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }
}
