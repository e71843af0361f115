/*
 * Draws a horizontal LED bar: a center LED with equal rows of LEDs running left and right from it,
 * all shown in one shared colour level. onSizeChanged works out how many LEDs fit on each side and
 * where they go, places the text, and rebuilds the reveal animation. onDraw lights the first
 * valueLeft and valueRight LEDs on each side, blacks out the rest, and then draws either the icon
 * over a green circle or the text in the center. The setters for level and text post a redraw, so
 * the animator's calls on them each frame keep the view repainting during reveal().
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alvorix.lanvilin.R;

@SuppressWarnings("UnusedDeclaration")
public class Lightbar extends View {

	/**
	 * These are the levels of the LevelListDrawables; onDraw uses LEVEL_BLACK to show an LED as
	 * unlit.
	 */
	public static final int LEVEL_BLACK = 0;
	public static final int LEVEL_GREEN = 1;
	public static final int LEVEL_ORANGE = 2;
	public static final int LEVEL_RED = 3;

    private LevelListDrawable ledCenter;
    private LevelListDrawable ledLeft;
    private LevelListDrawable ledRight;
    private Drawable icon;
    /**
     * One Rect per LED on each side, with index 0 next to the center; both arrays are null when no
     * side LED fits.
     */
    private Rect ledLeftBounds[];
    private Rect ledRightBounds[];
    private int ledSpacer;

	private Paint textPaint;
	private Paint circlePaint;
	private int halfWidth;
	private int halfHeight;
	private int[] textPos = new int[2];

    private Resources res;

    private boolean textEnabled = true;

    private AnimatorSet revealAnim = new AnimatorSet();

    private int level = LEVEL_RED;
    /**
     * LEDs per side; it stays 0 until onSizeChanged runs, so onDraw's side loop draws nothing
     * before layout.
     */
    private int maxValue = 0;
    private int valueLeft = 0;
    private int valueRight = 0;

    private String text;

    public Lightbar(Context context) {
        this(context, null);
    }

    public Lightbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("SameParameterValue")
	public Lightbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Lightbar);
		// Index 0 of R.styleable.Lightbar is read as the textEnabled flag; other indices are
		// ignored.
		final int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    textEnabled = a.getBoolean(attr, textEnabled);
                    break;
            }
		}
		a.recycle();

        res = getResources();
        // textEnabled picks one of two center drawables.
        ledCenter = (LevelListDrawable) res.getDrawable(!textEnabled? R.drawable.led_center_bottom: R.drawable.led_center_top);
        ledLeft = (LevelListDrawable) res.getDrawable(R.drawable.led_left);
        ledRight = (LevelListDrawable) res.getDrawable(R.drawable.led_right);

        ledSpacer = res.getDimensionPixelSize(R.dimen.lightbar_led_space);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xFF000000);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.lightbar_text_size));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(0xFF00A651);
		circlePaint.setStyle(Paint.Style.FILL);
    }

	@Override
	protected int getSuggestedMinimumHeight() {
		// Twice the height of the center LED.
		return ledCenter.getMinimumHeight() * 2;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// The width of the center LED, two spacers and one LED on each side, which is enough for a
		// single LED per side.
		return ledCenter.getMinimumWidth() + ledSpacer * 2 + ledLeft.getMinimumWidth() + ledRight.getMinimumWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		// AT_MOST and UNSPECIFIED both fall back to the suggested minimum, so the parent's limit
		// is not applied.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = getSuggestedMinimumWidth();
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = getSuggestedMinimumHeight();
		}

		setMeasuredDimension(width, height);
	}

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        halfWidth = w / 2;
        halfHeight = h / 2;

        // Sizing center element
		setDrawableRect(ledCenter, halfWidth - (ledCenter.getMinimumWidth() / 2), halfHeight - (ledCenter.getMinimumHeight() / 2));
		Rect centerRect = ledCenter.getBounds();

        // Calculates LED count and bounds
        maxValue = (w - ledCenter.getIntrinsicWidth() ) / (ledLeft.getMinimumWidth() + ledRight.getMinimumWidth() + ledSpacer + ledSpacer);
        if(maxValue > 0) {
            int ledLeftHeight = ledLeft.getMinimumHeight();
            int ledRightHeight = ledRight.getMinimumHeight();
            int ledLeftHalf = ledLeftHeight / 2;
            int ledRightHalf = ledRightHeight / 2;
            int ledLeftWidth = ledLeft.getMinimumWidth();
            int ledRightWidth = ledRight.getMinimumWidth();

            ledLeftBounds = new Rect[maxValue];
            ledRightBounds = new Rect[maxValue];

            for (int i = 0; i < maxValue; i++) {
                // LED i sits (i+1) steps of spacer plus width away from the center. With center
                // left 220, spacer 5 and width 20, i=0 starts at 195 and i=1 at 170. On the right,
                // with center right 280, i=0 starts at 285 and i=1 at 310. Every LED is centered
                // vertically.
                ledLeftBounds[i] = getRect(ledLeftWidth, ledLeftHeight, centerRect.left - (ledSpacer + ledLeftWidth) * (i + 1), halfHeight - ledLeftHalf);
                ledRightBounds[i] = getRect(ledRightWidth, ledRightHeight, centerRect.right + (ledSpacer + ledRightWidth) * (i + 1) - ledRightWidth, halfHeight - ledRightHalf);
            }
        } else {
            // Clears any bounds from a larger size; with maxValue at 0 or less, onDraw never
            // indexes these arrays.
            ledLeftBounds = null;
            ledRightBounds = null;
        }

        // Icon bounds
        setIconDrawableRect();

		// Text position
        textPos[0] = halfWidth;
        // Ascent is negative and descent is positive, so taking off half their sum centers the
        // glyphs vertically on halfHeight.
        textPos[1] = (int) (halfHeight - (textPaint.descent() + textPaint.ascent()) / 2);

        // maxValue may have changed, so the old animation is stopped and a new one is built with
        // the new range.
        revealAnim.cancel();
        revealAnim = new AnimatorSet();
        // All four animators share one duration. Both sides sweep 0 to maxValue and back three
        // times, the level steps red, orange, green and holds green, and the text counts "3", "2",
        // "1" before ending as null.
        revealAnim.playTogether(
            ObjectAnimator.ofInt(this, "valueLeft", 0, maxValue, 0, maxValue, 0, maxValue, 0),
            ObjectAnimator.ofInt(this, "valueRight", 0, maxValue, 0, maxValue, 0, maxValue, 0),
            ObjectAnimator.ofInt(this, "level", LEVEL_RED, LEVEL_ORANGE, LEVEL_GREEN, LEVEL_GREEN),
	        ObjectAnimator.ofObject(this, "text",
                new TypeEvaluator<String>() {
                    @Override
                    public String evaluate(float fraction, String startValue, String endValue) {
                        // Strings are never blended. Each third of the run shows the keyframe it
                        // started from, and the final null appears only at fraction 1, which
                        // clears the countdown text.
                        return fraction == 1f? endValue: startValue;
                    }
                }, "3", "2", "1", null
	        )
        );
        // Six times the platform's long animation time, played at linear speed.
        revealAnim.setDuration(res.getInteger(android.R.integer.config_longAnimTime) * 6);
        revealAnim.setInterpolator(new LinearInterpolator());
    }

	protected void setDrawableRect(Drawable d, int x, int y) {
		// (x, y) is the top-left corner, and the size is the drawable's minimum size.
		d.setBounds(getRect(d.getMinimumWidth(), d.getMinimumHeight(), x, y));
	}

	protected void setIconDrawableRect() {
        // The icon may be set before or after layout, so setIcon and onSizeChanged both call this.
        // Before the first layout, halfWidth and halfHeight are 0.
        if(icon != null) {
            setDrawableRect(icon, halfWidth - (icon.getMinimumWidth() / 2), halfHeight - (icon.getMinimumHeight() / 2));
        }
    }

	protected Rect getRect(int width, int height, int x, int y) {
		return new Rect(x, y, x + width, y + height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        // Each side starts in the current level and switches to black once the index reaches its
        // value. With valueLeft 3 and maxValue 8, LEDs 0 to 2 are lit and 3 to 7 are black. A
        // value at or above maxValue, or a negative value, never matches an index, so every LED
        // stays lit.
        ledLeft.setLevel(level);
        ledRight.setLevel(level);

        // Side elements
        for(int i = 0; i < maxValue; i++) {
            if(i == valueLeft) {
                ledLeft.setLevel(LEVEL_BLACK);
            }
            if(i == valueRight) {
                ledRight.setLevel(LEVEL_BLACK);
            }
            ledLeft.setBounds(ledLeftBounds[i]);
            ledRight.setBounds(ledRightBounds[i]);

            ledLeft.draw(canvas);
            ledRight.draw(canvas);
        }
        // The center LED always shows the current level.
        ledCenter.setLevel(level);
        ledCenter.draw(canvas);

        // The icon is hidden while the reveal animation runs, so the countdown text can show. The
        // circle's radius equals the center LED's height.
        if(icon != null && !revealAnim.isRunning()) {
            canvas.drawCircle(halfWidth, halfHeight, ledCenter.getMinimumHeight(), circlePaint);
	        icon.draw(canvas);
        } else if(textEnabled && text != null) {
	        canvas.drawText(text, textPos[0], textPos[1], textPaint);
        }
	}

    public void reveal() {
        revealAnim.start();
    }

    public int getLevel() {
        return level;
    }

    /**
     * ObjectAnimator also calls this each frame for the "level" property, which keeps redrawing
     * during reveal.
     */
    public void setLevel(int level) {
        this.level = level;
        postInvalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValueLeft() {
        return valueLeft;
    }

    public int getValueRight() {
        return valueRight;
    }

    /**
     * No redraw is posted here; during reveal, the level and text setters cause the repaint.
     */
    public void setValueLeft(int valueLeft) {
        this.valueLeft = valueLeft;
    }

    public void setValueRight(int valueRight) {
        this.valueRight = valueRight;
    }

    public void setValue(int left, int right) {
        valueLeft = left;
        valueRight = right;
        postInvalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    /**
     * Bounds are worked out from the current half sizes, so an icon set before layout is placed
     * again in onSizeChanged.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        setIconDrawableRect();
        postInvalidate();
    }
}
