/*
 * Draws a progress fill behind a TextView's own text. onDraw sets the background, paints a
 * rectangle whose width matches the percentage, and sets the text to that percentage before the
 * TextView draws it. setProgress only stores a clamped value, which onDraw reads.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class CustomProgressBar extends TextView {

    private int clrBackgroung = getResources().getColor(R.color.grey_1);
    private int clrDraw = getResources().getColor(R.color.dark_green);
    private Paint drPaint = new Paint();
    private int valueProgress = 0;

    public CustomProgressBar(final Context context) {
        super(context);
        init();
    }

    public CustomProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        drPaint.setAntiAlias(true);
        drPaint.setStyle(Paint.Style.FILL);
        drPaint.setStrokeWidth(0.5f);

        drPaint.setColor(clrDraw);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        setBackgroundColor(clrBackgroung);

        if (valueProgress != 0) {
            // The width uses integer math: 37% of a 200-pixel view gives 37*200/100 = 74 pixels. A
            // value of zero skips the rectangle.
            canvas.drawRect(new RectF(0, 0, valueProgress * this.getWidth() / 100, this.getHeight()), drPaint);
        }

        setText(String.valueOf(valueProgress) + "%");

        super.onDraw(canvas);
    }

    public void setProgress(int value) {
        // Values outside 0 to 100 are clamped, so 150 becomes 100 and -5 becomes 0, which keeps
        // the fill inside the view.
        if (value > 100) {
            value = 100;
        }

        if (value < 0) {
            value = 0;
        }

        valueProgress = value;
    }
}
