/*
 * Plays a scripted tap demonstration over a container: a hand image slides to a point on an anchor
 * view, presses, shows two growing feedback rings and may fade out. One entry point taps a single
 * point. Another walks a list of points by chaining one click per point through a shared end
 * listener, optionally looping. The showing flag and currentAnim are shared by all calls, so a new
 * click cancels the running one unless the chaining code has cleared showing first.
 */
package com.lanvilin.gps_guidance.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvorix.lanvilin.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class TouchSimulator {

    private static final int ANIM_PALM_TOUCH = 200;
    private static final int ANIM_PALM_MOVE = 500;
    private static final int ANIM_PALM_SHOW = 200;
    private static final int ANIM_FEEDBACK = 1000;
    private static final float ZERO = 0;
    private static final float ONE = 1;
    private static final float ANIM_PALM_TOUCH_SIZE = 0.9f;
    private static final int ANIM_FEEDBACK_SCALE = 2;
    private static final float THUMB_FACTOR = 0.44f;

    private View root;
    private ImageView touchPalm;
    private ImageView touchFeedback1;
    private ImageView touchFeedback2;

    private boolean showing = true;
    private AnimatorSet currentAnim;

    private int[] parentLocation;

    public TouchSimulator(Context context, ViewGroup container) {
        parentLocation = new int[2];
        container.getLocationOnScreen(parentLocation);
        // With attachToRoot true, inflate adds the layout to container and returns container
        // itself, so root is the container and the lookups below search it.
        root = LayoutInflater.from(context).inflate(R.layout.touch_simulator, container, true);
        root.setVisibility(View.GONE);

        touchPalm = root.findViewById(R.id.touch_palm);
        touchFeedback1 = root.findViewById(R.id.touch_feedback1);
        touchFeedback2 = root.findViewById(R.id.touch_feedback2);

        // showing starts true so this cancel actually runs, leaving all three images at alpha 0
        // before the first click.
        cancel();
    }

    public TouchSimulator(Activity activity) {
        this(activity, (ViewGroup) activity.getWindow().getDecorView());
    }

    public void simulateClick(View anchor, float x, float y, final boolean repeat) {
        // A lone point both shows and hides the hand, with no delay and no listeners.
        simulateClick(anchor, x, y, true, true, repeat, 0, null, null);
    }

    public void simulateClick(final View anchor, final float[] x, final float[] y, final boolean repeat, final long startDelay, final Animator.AnimatorListener listener, final TouchSimulatorPathListener touchListener) {
        simulateClick(anchor, x[0], y[0], true, false, false, startDelay, new AnimatorListenerAdapter() {
            // Index of the point whose click just ended. Every click in the chain shares it,
            // because this adapter is passed back in as the listener.
            private int index = 0;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null && index == x.length - 1) {
                    listener.onAnimationEnd(animation);
                }
                // Example with three points and no repeat: the ends at indexes 0 and 1 move on to
                // the next point, and the click at index 2 hides the hand. Its end then notifies
                // listener and stops. With repeat, index wraps to 0, the hand reappears from below
                // and startDelay applies again. An outside cancel leaves showing false, which ends
                // the chain.
                if (showing && (repeat || index < x.length - 1)) {
                    index = (index + 1) % x.length;
                    // Clearing showing keeps the next simulateClick from cancelling and fading the
                    // hand, so it glides on from where it is.
                    showing = false;
                    simulateClick(anchor, x[index], y[index], index == 0, index == x.length - 1, false, index == 0 ? startDelay : 0, this, new TouchSimulatorListener() {
                        @Override
                        public void onTouch() {
                            // index is read when the press ends, which comes before this click's
                            // end listener advances it, so it names the current point.
                            touchListener.onTouch(index);
                        }
                    });
                }
            }
        }, new TouchSimulatorListener() {
            @Override
            public void onTouch() {
                touchListener.onTouch(0);
            }
        });
    }

    public void simulateClick(View anchor, float x, float y, boolean orientation, boolean endOrientation, final boolean repeat, final long startDelay, final Animator.AnimatorListener animatorListener, final TouchSimulatorListener touchListener) {
        // Cancel current animation
        if (showing) {
            cancel();
        }
        showing = true;
        root.setVisibility(View.VISIBLE);

        // Calculate animation position
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x and y are fractions of the anchor's width and height, converted to coordinates inside
        // the container.
        float finishX = getX(anchor, location, x);
        float finishY = getY(anchor, location, y);
        float[] finish = new float[]{finishX, finishY};

        // Cleanup touch feedback
        touchFeedback1.animate().alpha(ZERO).setDuration(0).start();
        touchFeedback2.animate().alpha(ZERO).setDuration(0).start();
        // Subtracting half the drawable size centers each ring on the target point.
        touchFeedback1.setTranslationX(finish[0] - touchFeedback1.getDrawable().getIntrinsicWidth() / 2);
        touchFeedback1.setTranslationY(finish[1] - touchFeedback1.getDrawable().getIntrinsicHeight() / 2);
        touchFeedback2.setTranslationX(finish[0] - touchFeedback2.getDrawable().getIntrinsicWidth() / 2);
        touchFeedback2.setTranslationY(finish[1] - touchFeedback2.getDrawable().getIntrinsicHeight() / 2);

        List<Animator> touchAnimators = new ArrayList<>(4);

        // Define animation
        AnimatorSet showPalms = new AnimatorSet();
        AnimatorSet palmsAnim = new AnimatorSet();
        AnimatorSet feedbackAnim = new AnimatorSet();
        currentAnim = new AnimatorSet();

        // Show palm
        if (orientation) {
            touchAnimators.add(ObjectAnimator.ofFloat(touchPalm, "alpha", ZERO, ONE).setDuration(ANIM_PALM_SHOW));
        }

        // Scroll palm to screen
        touchAnimators.add(ObjectAnimator.ofFloat(touchPalm, "translationX", orientation ? getX(anchor, location, 0.5f) : touchPalm.getTranslationX(), finish[0] - touchPalm.getDrawable().getIntrinsicWidth() * THUMB_FACTOR).setDuration(ANIM_PALM_MOVE));
        touchAnimators.add(ObjectAnimator.ofFloat(touchPalm, "translationY", orientation ? getY(anchor, location, 1.2f) : touchPalm.getTranslationY(), finish[1]).setDuration(ANIM_PALM_MOVE));
        showPalms.playTogether(touchAnimators);

        palmsAnim.playTogether(
                // Press palm
                ObjectAnimator.ofFloat(touchPalm, "scaleX", ANIM_PALM_TOUCH_SIZE).setDuration(ANIM_PALM_TOUCH),
                ObjectAnimator.ofFloat(touchPalm, "scaleY", ANIM_PALM_TOUCH_SIZE).setDuration(ANIM_PALM_TOUCH));

        if (touchListener != null) {
            palmsAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Fires when the press finishes, before the rings and the release.
                    touchListener.onTouch();
                }
            });
        }

        // The rings fade in and out while growing from nothing to twice their size over one
        // second. The hand returns to full scale in the first 200 ms.
        feedbackAnim.playTogether(
                // Animate touch feedback
                ObjectAnimator.ofFloat(touchFeedback1, "alpha", ZERO, ONE, ZERO).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback1, "scaleX", ZERO, ANIM_FEEDBACK_SCALE).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback1, "scaleY", ZERO, ANIM_FEEDBACK_SCALE).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback2, "alpha", ZERO, ONE, ZERO).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback2, "scaleX", ZERO, ANIM_FEEDBACK_SCALE).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback2, "scaleY", ZERO, ANIM_FEEDBACK_SCALE).setDuration(ANIM_FEEDBACK),
                // Release palm
                ObjectAnimator.ofFloat(touchPalm, "scaleX", ONE).setDuration(ANIM_PALM_TOUCH),
                ObjectAnimator.ofFloat(touchPalm, "scaleY", ONE).setDuration(ANIM_PALM_TOUCH));

        // playTogether has already taken these animators, so the list is reused for the top-level
        // sequence: approach, press, feedback, then the optional fade.
        touchAnimators.clear();
        touchAnimators.add(showPalms);
        touchAnimators.add(palmsAnim);
        touchAnimators.add(feedbackAnim);

        if (endOrientation) {
            // Hide palm
            touchAnimators.add(ObjectAnimator.ofFloat(touchPalm, "alpha", ZERO).setDuration(ANIM_PALM_SHOW));
        }

        currentAnim.playSequentially(touchAnimators);
        if (animatorListener != null) {
            currentAnim.addListener(animatorListener);
        }

        // Restarts the whole sequence each time it ends, until cancel clears showing.
        if (repeat) {
            currentAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (showing) {
                        currentAnim.start();
                    }
                }
            });
        }

        currentAnim.setStartDelay(startDelay);
        currentAnim.start();
    }

    public void cancel() {
        // Only an active simulation is cancelled. The images fade out over ANIM_PALM_SHOW, but
        // root keeps its visibility.
        if (showing) {
            showing = false;
            // Cancel current simulation
            if (currentAnim != null) {
                currentAnim.cancel();
                currentAnim = null;
            }
            touchPalm.animate().alpha(ZERO).setDuration(ANIM_PALM_SHOW).start();
            touchFeedback1.animate().alpha(ZERO).setDuration(ANIM_PALM_SHOW).start();
            touchFeedback2.animate().alpha(ZERO).setDuration(ANIM_PALM_SHOW).start();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private float getX(View v, int[] location, float x) {
        // parentLocation is captured once at construction. Example: an anchor at screen x 100 with
        // width 200, fraction 0.5 and the container at screen x 20 gives 100 + 100 - 20 = 180.
        return location[0] + v.getWidth() * x - parentLocation[0];
    }

    private float getY(View v, int[] location, float y) {
        return location[1] + v.getHeight() * y - parentLocation[1];
    }

    public interface TouchSimulatorListener {
        void onTouch();
    }

    public interface TouchSimulatorPathListener {
        void onTouch(int pos);
    }
}
