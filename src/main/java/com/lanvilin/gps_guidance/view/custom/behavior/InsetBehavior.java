/*
 * Base CoordinatorLayout behavior that shrinks a child's area by insets that subclasses compute
 * from other views. During measure it has calculateInsets fill a reused Rect and counts those
 * insets as space already used. During layout it places the child inside the parent's padding, the
 * child's margins and the same stored insets, aligned by the child's gravity. A change in any
 * dependency requests a new layout, so the insets are computed again on the next measure pass.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

public abstract class InsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * These are the insets from the last measure pass, reused by onLayoutChild, so layout relies
     * on measure having run first.
     */
    private Rect insetsRect;
    /**
     * Scratch rectangle for the child's bounds, reused on every layout.
     */
    private Rect viewRect;

    public InsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        insetsRect = new Rect();
        viewRect = new Rect();
    }

    /**
     * Logic for calculate insets for current view.
     *
     * @param parent The parent layout
     * @param child The view being laid out
     * @param insets Output. Rect with top, bottom, left and right insets.
     */
    protected abstract void calculateInsets(final CoordinatorLayout parent,
            final View child, Rect insets);

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // It asks for a fresh measure so that new insets are computed. It returns false because
        // the child's position is not changed here.
        child.requestLayout();
        return false;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, V child, int parentWidthMeasureSpec,
            int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        // Subclasses may write only some sides of the rect, so values from earlier passes can
        // remain in the others.
        calculateInsets(parent, child, insetsRect);

        // Adding the insets to the used space makes the parent measure the child in a smaller
        // area. For example, a 1000 px tall parent with a top inset of 100 and a bottom inset of
        // 50 leaves 850 px.
        parent.onMeasureChild(child, parentWidthMeasureSpec,
                widthUsed + insetsRect.left + insetsRect.right,
                parentHeightMeasureSpec,
                heightUsed + insetsRect.top + insetsRect.bottom);
        // True tells the CoordinatorLayout that the child was measured here.
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

        // Now layout the child (view)
        viewRect.set(
                parent.getPaddingLeft() + lp.leftMargin + insetsRect.left,
                parent.getPaddingTop() + lp.topMargin + insetsRect.top,
                parent.getWidth() - parent.getPaddingRight() - lp.rightMargin - insetsRect.right,
                parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin - insetsRect.bottom);

        // Gravity places a child of its measured size inside the inset area and writes the result
        // back into the same rect. With bottom gravity, a 200 px tall child in an area spanning
        // 100 to 950 ends up at 750 to 950.
        GravityCompat.apply(lp.gravity,
                child.getMeasuredWidth(),
                child.getMeasuredHeight(),
                viewRect,
                viewRect,
                layoutDirection);

        child.layout(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);

        // True stops the CoordinatorLayout from laying out the child itself.
        return true;
    }
}
