/*
 * Inset behavior that keeps a view above a bottom sheet by reserving the sheet's peek height at
 * the bottom while the sheet is collapsed or hidden.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvorix.lanvilin.R;

/**
 * Behavior for layout view above a bottom sheet view.
 * It works like common logic of RelativeBehavior and common bottomSheet.
 *
 * The id of the bottom sheet view is read from the first attribute of
 * R.styleable.RelativeToBottomSheetBehavior.
 */
public class RelativeToBottomSheetBehavior extends InsetBehavior<View> {

    private int aboveId;

    public RelativeToBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RelativeToBottomSheetBehavior);

        // Defaults to 0 when the attribute is absent.
        aboveId = a.getResourceId(0, 0);

        a.recycle();
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final View child,
            final View dependency) {
        return dependency.getId() == aboveId;
    }

    @Override
    protected void calculateInsets(final CoordinatorLayout parent, final View child, Rect insets) {
        for (final View dependency : parent.getDependencies(child)) {
            if (dependency.getId() != aboveId) {
                continue;
            }

            // A sheet container with no children reserves no space.
            if (((ViewGroup)dependency).getChildCount() == 0) {
                insets.bottom = 0;
            } else {
                // BottomSheetBehavior.from throws if the view's behavior is not a
                // BottomSheetBehavior, so the dependency must be a bottom sheet.
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(dependency);
                final int sheetState = behavior.getState();

                // While collapsed or hidden, the bottom inset is the peek height, for example 120
                // px. In other states, such as expanded or dragging, the previous bottom value
                // stays in the rect.
                if (sheetState == BottomSheetBehavior.STATE_COLLAPSED
                        || sheetState == BottomSheetBehavior.STATE_HIDDEN) {

                    insets.bottom = behavior.getPeekHeight();
                }
            }

            // Only the first matching dependency is used.
            break;
        }
    }
}
