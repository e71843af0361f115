/*
 * Draws a deviation light bar as a custom Android view. It paints a background strip, one or two
 * LED level-list drawables whose level follows `level`, an optional direction text tinted by
 * level, and an optional pass label in a white rounded box with a divider. The property setters
 * and setIcon only store values and post an invalidate. onDraw recomputes the half sizes, the left
 * inset and every drawable bound on each pass from the current state. In wrap mode the width comes
 * from getSuggestedMinimumWidth, which depends on dir, text and currentPass. When an icon is set,
 * a green circle and the icon replace the direction text.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.alvorix.lanvilin.R

import kotlin.math.roundToInt

@Deprecated(message = "Use LightBar")
class NewLightBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val res: Resources
    /**
     * The colors are resolved lazily, on the first draw that actually tints the direction text.
     */
    private val redColor by lazy { ContextCompat.getColor(context, R.color.light_bar_red) }
    private val orangeColor by lazy { ContextCompat.getColor(context, R.color.light_bar_orange) }
    private val greenColor by lazy { ContextCompat.getColor(context, R.color.light_bar_green) }
    private val bgDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.widget_lightbar_bg) as Drawable }
    /**
     * Both LEDs start at LEVEL_RED, and onDraw reassigns their level from `level` before each
     * draw.
     */
    private val ledLeft = ContextCompat.getDrawable(context, R.drawable.led_left_new) as LevelListDrawable
    private val ledRight = ContextCompat.getDrawable(context, R.drawable.led_right_new) as LevelListDrawable
    private val divider = ContextCompat.getDrawable(context, R.drawable.deviation_line_tablet) as Drawable
    /**
     * calcLeftInset shifts the background by this share of an LED's width in the left and right
     * layouts.
     */
    private val ledCenterFraction = 0.069f
    private val ledSpacer: Int
    private val textPaint: Paint
    private val circlePaint: Paint
    private val passPosPaint: Paint
    private val passTextBounds = Rect()
    private val backgroundRect = RectF()
    /**
     * These hold x and baseline y pairs that onDraw refills for each direction, so no arrays are
     * allocated per frame.
     */
    private val textPos = IntArray(2)
    private val passPos = IntArray(2)
    /**
     * These are set at the top of onDraw, and calcLeftInset and setIconDrawableRect read them from
     * there. setIcon called before the first draw therefore sees zeros until onDraw recomputes the
     * bounds.
     */
    private var halfWidth = 0
    private var halfHeight = 0

    private var icon: Drawable? = null

    /**
     * This becomes the LEVEL_* drawable level of the active LED and also picks the direction text
     * color.
     */
    var level = LEVEL_RED
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * A value other than the three DIR_* constants gives zero suggested width, zero inset and no
     * LEDs drawn.
     */
    var dir = DIR_NONE
        set(value) {
            field = value
            postInvalidate()
        }

    var text: String? = null
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * A blank value draws no pass box, yet it is still measured into the suggested width.
     */
    var currentPass: String = ""
        set(value) {
            field = value
            postInvalidate()
        }

    init {
        res = resources
        ledLeft.level = LEVEL_RED
        ledRight.level = LEVEL_RED
        ledSpacer = res.getDimensionPixelSize(R.dimen.lightbar_led_space)
        textPaint = Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
            textSize = res.getDimensionPixelSize(R.dimen.lightbar_text_size_new).toFloat()
            typeface = Typeface.DEFAULT_BOLD
        }
        circlePaint = Paint().apply {
            isAntiAlias = true
            color = 0xFF00A651.toInt()
            style = Paint.Style.FILL
        }
        passPosPaint = Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
            textSize = res.getDimensionPixelSize(R.dimen.lightbar_text_size_new).toFloat()
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun getSuggestedMinimumHeight(): Int = ledRight.minimumHeight

    /**
     * For example, in DIR_NONE with both LEDs 40 wide, a spacer of 4 and pass text 20 wide, the
     * width is 40+40+12+4+20 = 116.
     */
    override fun getSuggestedMinimumWidth(): Int = when (dir) {
        DIR_NONE -> {
            ledLeft.minimumWidth + ledRight.minimumWidth +
                    3 * ledSpacer +
                    ledSpacer +
                    measurePassIndexText()
        }
        DIR_LEFT -> {
            ledLeft.minimumWidth +
                    7 * ledSpacer +
                    measureText() +
                    measurePassIndexText()
        }
        DIR_RIGHT -> {
            ledRight.minimumWidth +
                    8 * ledSpacer +
                    measureText() +
                    measurePassIndexText()
        }
        else -> 0
    }

    private fun measureText(): Int = text?.let { textPaint.measureText(it).toInt() } ?: 0

    private fun measurePassIndexText(): Int = passPosPaint.measureText(currentPass).toInt()

    /**
     * Only EXACTLY honours the given size. AT_MOST and UNSPECIFIED both fall back to the suggested
     * minimum.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mWMode = MeasureSpec.getMode(widthMeasureSpec)
        val mHMode = MeasureSpec.getMode(heightMeasureSpec)
        val mWSize = MeasureSpec.getSize(widthMeasureSpec)
        val mHSize = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(
            if (mWMode != MeasureSpec.EXACTLY) suggestedMinimumWidth else mWSize,
            if (mHMode != MeasureSpec.EXACTLY) suggestedMinimumHeight else mHSize
        )
    }

    private fun setDrawableRect(d: Drawable, x: Int, y: Int) {
        d.bounds = getRect(d.minimumWidth, d.minimumHeight, x, y)
    }

    private fun setIconDrawableRect() {
        this.icon?.let {
            setDrawableRect(
                d = it,
                x = halfWidth - it.minimumWidth / 2,
                y = halfHeight - it.minimumHeight / 2
            )
        }
    }

    private fun getRect(w: Int, h: Int, x: Int, y: Int): Rect = Rect(x, y, x + w, y + h)
    /**
     * This returns 0 before layout or when the width equals the view's minimumWidth. For example,
     * in DIR_LEFT with width 300, spacer 4 and an LED 100 wide: 150 - 4 - 6.9 = 139.1, which
     * rounds to 139.
     */
    private fun calcLeftInset() = when {
        width == 0 || width == minimumWidth -> 0
        else -> when (dir) {
            DIR_NONE -> halfWidth - (ledRight.minimumWidth + ledLeft.minimumWidth) / 2 - ledSpacer
            DIR_LEFT -> (halfWidth - ledSpacer - ledCenterFraction * ledLeft.minimumWidth).roundToInt()
            DIR_RIGHT -> (halfWidth - (suggestedMinimumWidth - ledSpacer - ledCenterFraction * ledRight.minimumWidth)).roundToInt()
            else -> 0
        }
    }


    override fun onDraw(canvas: Canvas) {
        halfWidth = width / 2
        halfHeight = height / 2
        val lInset = calcLeftInset()

        // The background is always suggestedMinimumWidth wide, starting at the inset, not
        // stretched across the view.
        bgDrawable.bounds = getRect(suggestedMinimumWidth, height, lInset, 0)
        bgDrawable.draw(canvas)
        when (dir) {
            DIR_LEFT -> {
                // In the left layout, the pass text sits 2 spacers in from the background edge,
                // and the LED follows after 4 spacers plus the pass text width.
                setDrawableRect(
                    ledLeft,
                    bgDrawable.bounds.left + 4 * ledSpacer + measurePassIndexText(),
                    halfHeight - ledLeft.minimumHeight / 2
                )
                ledLeft.level = level
                ledLeft.draw(canvas)
                textPos[0] = ledLeft.bounds.right + 2 * ledSpacer
                // Adding negated half of ascent plus descent centres the glyphs vertically. For
                // example, ascent -30, descent 8 and halfHeight 50 give 50 + 11 = 61.
                textPos[1] = (halfHeight - (textPaint.ascent() + textPaint.descent()) / 2).toInt()
                passPos[0] = bgDrawable.bounds.left + 2 * ledSpacer
                passPos[1] = (halfHeight - (textPaint.ascent() + textPaint.descent()) / 2).toInt()
            }
            DIR_NONE -> {
                setDrawableRect(
                    ledRight,
                    ledSpacer + lInset ,
                    halfHeight - ledRight.minimumHeight / 2
                )
                ledRight.level = level
                ledRight.draw(canvas)

                // The second LED starts after the first LED's width, 4 spacers and the pass text
                // width.
                setDrawableRect(
                    ledLeft,
                    lInset + ledRight.minimumWidth + 4 * ledSpacer + measurePassIndexText(),
                    halfHeight - ledLeft.minimumHeight / 2
                )
                ledLeft.level = level
                ledLeft.draw(canvas)
                // In DIR_NONE, textPos is left unchanged because the direction text is only drawn
                // for left or right.
                passPos[0] = halfWidth + ledSpacer
                passPos[1] = (halfHeight - (textPaint.ascent() + textPaint.descent()) / 2).toInt()

            }
            DIR_RIGHT -> {
                // The right layout mirrors the left one: the LED is anchored from the background's
                // right edge, minus 4 spacers and the pass text width.
                setDrawableRect(
                    ledRight,
                    lInset + suggestedMinimumWidth - ledRight.minimumWidth - 4 * ledSpacer - measurePassIndexText() ,
                    halfHeight - ledRight.minimumHeight / 2
                )
                ledRight.level = level
                ledRight.draw(canvas)
                textPos[0] = ledRight.bounds.left - 3 * ledSpacer - measureText()
                textPos[1] = (halfHeight - (textPaint.ascent() + textPaint.descent()) / 2).toInt()
                passPos[0] = bgDrawable.bounds.right - measurePassIndexText() - 2 * ledSpacer
                passPos[1] = (halfHeight - (textPaint.ascent() + textPaint.descent()) / 2).toInt()

            }
        }
        if (currentPass.isNotBlank()) {
            passPosPaint.getTextBounds(currentPass, 0, currentPass.length, passTextBounds)

            // The text bounds are relative to the baseline, so centerY is negative. For example,
            // top -20 and bottom 0 give centerY -10 and height 20, so the box spans from
            // baseline-30 to baseline+10, plus side margins.
            backgroundRect.set(
                passPos[0].toFloat() - LEFT_MARGIN_TEXT_BG,
                passPos[1].toFloat() + passTextBounds.centerY() - passTextBounds.height(),
                passPos[0].toFloat() + passTextBounds.width() + RIGHT_MARGIN_TEXT_BG,
                passPos[1].toFloat() + passTextBounds.centerY() + passTextBounds.height()
            )
            // One paint serves both the box and the label. It is switched to white for the box and
            // back to black before the text, so this order matters.
            passPosPaint.color = Color.WHITE
            canvas.drawRoundRect(
                backgroundRect,
                LEFT_MARGIN_TEXT_BG.toFloat(),
                LEFT_MARGIN_TEXT_BG.toFloat(),
                passPosPaint
            )
            passPosPaint.color = Color.BLACK
            // The divider is centred vertically on the box and offset left of its centre by half
            // the left margin. It is drawn before the text so the label stays on top.
            setDrawableRect(
                divider,
                backgroundRect.centerX()
                    .toInt() - LEFT_MARGIN_TEXT_BG / 2,
                backgroundRect.centerY().toInt() -
                        divider.intrinsicHeight / 2
            )
            divider.draw(canvas)

            canvas.drawText(currentPass, passPos[0].toFloat(), passPos[1].toFloat(), passPosPaint)
        }


        // The icon bounds are recomputed here because halfWidth and halfHeight may have changed
        // since setIcon ran.
        setIconDrawableRect()
        if (this.icon != null){
            // The circle's radius equals the LED height, so its diameter is twice the bar height.
            canvas.drawCircle(halfWidth.toFloat(), halfHeight.toFloat(), ledRight.minimumHeight.toFloat(), circlePaint)
            icon?.draw(canvas)
        } else {
            // A level outside the three constants leaves the paint with whatever color it had
            // last.
            text?.takeIf { dir == DIR_LEFT || dir == DIR_RIGHT }?.let {
                when (level) {
                    LEVEL_RED -> textPaint.color = redColor
                    LEVEL_GREEN -> textPaint.color = greenColor
                    LEVEL_ORANGE -> textPaint.color = orangeColor
                }
                canvas.drawText(it, textPos[0].toFloat(), textPos[1].toFloat(), textPaint)
            }
        }
    }

    /**
     * This stores the icon, positions it with the current half sizes and schedules a redraw.
     */
    fun setIcon(icon: Drawable?) {
        this.icon = icon
        setIconDrawableRect()
        postInvalidate()
    }

    /**
     * The LEVEL_* values double as LevelListDrawable levels for the LED drawables. The DIR_*
     * values encode direction by sign, with 0 meaning neither side.
     */
    companion object {
        const val LEVEL_RED = 3
        const val LEVEL_ORANGE = 2
        const val LEVEL_GREEN = 1
        const val DIR_NONE = 0
        const val DIR_LEFT = -1
        const val DIR_RIGHT = 1
        const val LEFT_MARGIN_TEXT_BG = 8
        const val RIGHT_MARGIN_TEXT_BG = 10
    }
}
