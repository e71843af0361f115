/*
 * LinearSnapHelper calls findSnapView to choose the child to settle on, and
 * calculateDistanceToFinalSnap to learn how far to scroll to it. For START or END gravity on a
 * horizontal layout, both methods are replaced here; otherwise they defer to the base class. The
 * listener receives the adapter position of each target a distance is computed for.
 */
package com.alvorix.lanvilin.utils;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so an item's start (Gravity.START) or end (Gravity.END) edge lines up
 * with the list's edge. Other gravities snap to the center.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    public interface SnapListener {
        void onSnap(int position);
    }

    private final int gravity;
    @Nullable
    private final SnapListener listener;
    /**
     * This helper is created from the first layout manager passed in and then reused.
     */
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(int gravity, @Nullable SnapListener listener) {
        this.gravity = gravity;
        this.listener = listener;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // The && binds tighter than ||, so this reads: not START and not END, or not horizontal.
        if (gravity != Gravity.START && gravity != Gravity.END || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int[] out = new int[2];
        // Only the x distance is set; y stays 0. For START, a child starting at -30 with 8px left
        // padding gives -38, a scroll of 38px toward the start. For END, an end at 410 against 400
        // gives 10.
        out[0] = gravity == Gravity.START
                ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        if (listener != null) {
            listener.onSnap(layoutManager.getPosition(targetView));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // A LinearLayoutManager is also required, because the visible-position queries below come
        // from it.
        if ((gravity != Gravity.START && gravity != Gravity.END) || !(layoutManager instanceof LinearLayoutManager)
                || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int position = gravity == Gravity.START
                ? linear.findFirstVisibleItemPosition()
                : linear.findLastVisibleItemPosition();
        // NO_POSITION means no child is laid out; returning null means there is no snap.
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        if (gravity == Gravity.START) {
            // The first visible child is kept if at least half its width is still on screen. For
            // example, a width of 100 with its end at 60 keeps it, while an end at 40 moves on to
            // the next item.
            boolean mostlyVisible = helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0;
            // Once the last item is fully visible the list cannot scroll further, so the current
            // child is kept.
            if (mostlyVisible || linear.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return child;
            }
            return layoutManager.findViewByPosition(position + 1);
        } else {
            // This mirrors the START case. With a total space of 400, a width of 100 and a start
            // at 340, 60 of the child is visible, which is at least 50, so the child is kept.
            boolean mostlyVisible = helper.getTotalSpace() - helper.getDecoratedStart(child) >= helper.getDecoratedMeasurement(child) / 2;
            if (mostlyVisible || linear.findFirstCompletelyVisibleItemPosition() == 0) {
                return child;
            }
            return layoutManager.findViewByPosition(position - 1);
        }
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
