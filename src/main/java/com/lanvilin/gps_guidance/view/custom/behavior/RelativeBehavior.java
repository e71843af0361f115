/*
 * Inset behavior that places a view directly below another view, whose id comes from the first
 * attribute of the RelativeBehavior styleable, much like a layout-below rule. The top inset equals
 * that view's bottom edge.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alvorix.lanvilin.R;

public class RelativeBehavior  extends InsetBehavior<View> {

    private int belowId;

    public RelativeBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RelativeBehavior);

        // Defaults to 0 when the attribute is absent.
        belowId = a.getResourceId(0, 0);

        a.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only the view with the configured id becomes a dependency, so its changes trigger a new
        // layout.
        return dependency.getId() == belowId;
    }

    @Override
    protected void calculateInsets(CoordinatorLayout parent, View child, Rect insets) {
        for (View view : parent.getDependencies(child)) {
            if (view.getId() == belowId) {
                // Only top is written. When no matching dependency is found, the rect keeps its
                // previous value.
                insets.top = view.getBottom();
                break;
            }
        }
    }
}
