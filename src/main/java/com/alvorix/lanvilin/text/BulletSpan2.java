/*
 * Draws a filled round bullet in a paragraph's leading margin and reserves space for it. The
 * reserved width is twice the radius plus the gap. The bullet is drawn only on the line where the
 * span starts, so wrapped lines get the margin but no bullet. While drawing, the paint is switched
 * to fill style, and to the given colour if one was set, then restored. On hardware-accelerated
 * canvases a circle path held in static fields, shared by every instance, is cached per radius and
 * translated into place; other canvases use drawCircle directly.
 */
package com.alvorix.lanvilin.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class BulletSpan2 implements LeadingMarginSpan {
    private final int mBulletRadius;
    private final int mGapWidth;
    /**
     * Shared by all instances and rebuilt whenever a span with a different radius draws, so spans
     * with mixed radii rebuild it on each switch.
     */
    private static Path sBulletPath = null;
    private static int sBulletPathRadius = 0;
    /**
     * False when the two-argument constructor is used; the paint's own colour is then kept.
     */
    private final boolean mWantColor;
    private final int mColor;

    public BulletSpan2(int bulletRadius, int gapWidth, int color) {
        mBulletRadius = bulletRadius;
        mGapWidth = gapWidth;

        mWantColor = true;
        mColor = color;
    }

    public BulletSpan2(int bulletRadius, int gapWidth) {
        mBulletRadius = bulletRadius;
        mGapWidth = gapWidth;

        mWantColor = false;
        mColor = 0;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The same width is used for the first line and for wrapped lines, e.g. radius 3 and gap 0
        // give 6.
        return 2 * mBulletRadius + mGapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
            int top, int baseline, int bottom,
            CharSequence text, int start, int end,
            boolean first, Layout layout) {
        // Casting assumes the layout passes Spanned text. Comparing with the span start limits
        // drawing to the paragraph's first line.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            // Only read back when mWantColor is true, so the 0 default is never applied to the
            // paint.
            int oldcolor = 0;

            if (mWantColor) {
                oldcolor = p.getColor();
                p.setColor(mColor);
            }

            p.setStyle(Paint.Style.FILL);

            // The path is built on the first hardware-accelerated draw and reused while the radius
            // stays the same. It is centred on the origin, so translate places it.
            if (c.isHardwareAccelerated()) {
                if (sBulletPath == null || sBulletPathRadius != mBulletRadius) {
                    sBulletPath = new Path();
                    sBulletPath.addCircle(0.0f, 0.0f, mBulletRadius, Path.Direction.CW);
                    sBulletPathRadius = mBulletRadius;
                }
                c.save();
                // dir is -1 for right-to-left text, so the centre sits one radius inside the
                // margin edge on either side. Example: top 0, baseline 20 and radius 3 put the
                // centre at y 13.
                c.translate(x + dir * mBulletRadius, (top + baseline) / 2.0f + mBulletRadius);
                c.drawPath(sBulletPath, p);
                c.restore();
            } else {
                c.drawCircle(x + dir * mBulletRadius, (top + baseline) / 2.0f + mBulletRadius,
                        mBulletRadius, p);
            }

            if (mWantColor) {
                p.setColor(oldcolor);
            }

            // Restoring style and colour matters because the same Paint goes on to draw the line's
            // text.
            p.setStyle(style);
        }
    }
}
