/*
 * Spaces RecyclerView items by one offset. Every item gets right and bottom spacing, while left
 * and top spacing go only on the outer edges, so gaps between items are not doubled.
 */
package com.alvorix.lanvilin.utils.recycler_view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OffsetItemDecoration extends RecyclerView.ItemDecoration {

    private int offset;
    private int span;

    public OffsetItemDecoration(int offset, int span) {
        this.offset = offset;
        this.span = span;
    }

    public OffsetItemDecoration(int offset) {
        this(offset, -1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // A span of -1 marks a single-column list: every item gets a left offset, and only
        // position 0 gets a top offset.
        if (span == -1) {
            if (position == 0) {
                outRect.top = offset;
            }
            outRect.left = offset;
        } else {

            // With a span of 3, positions 0, 3 and 6 start rows and get a left offset, and
            // positions 0, 1 and 2 form the first row and get a top offset.
            if (position % span == 0) {
                outRect.left = offset;
            }
            if (position < span) {
                outRect.top = offset;
            }
        }

        outRect.right = offset;
        outRect.bottom = offset;
    }
}
