/*
 * Behavior that dismisses the snackbar handed to it when the parent sees a touch outside the
 * snackbar's view. Normal touch interception continues afterwards.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class TouchDismissSnackbarBehavior extends CoordinatorLayout.Behavior<View> {

    private Snackbar snackbar;

    public Snackbar getSnackbar() {
        return snackbar;
    }

    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // Coordinates are truncated to ints to test against the snackbar view's bounds in the
        // parent.
        if (snackbar != null && !parent.isPointInChildBounds(snackbar.getView(), (int)ev.getX(), (int)ev.getY())) {
            snackbar.dismiss();
            // Cleared so later touches do nothing until setSnackbar is called again.
            snackbar = null;
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
