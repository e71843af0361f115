/*
 * A drawable that paints one bitmap through a shader. onBoundsChange fits the shader's matrix to
 * each new bounds, and draw fills a circle with that shader, so the circle shows whatever part of
 * the transformed bitmap lies under it. setAlpha and setColorFilter act on the same paint that
 * draw uses.
 */
package com.alvorix.lanvilin.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cropped to a circle that fills the drawable's bounds (the bitmap is scaled to
 * cover them, centered).
 */
public class CircleDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;
    private final BitmapShader shader;
    private final Matrix matrix = new Matrix();

    public CircleDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The larger of the two ratios makes the bitmap cover both sides. For example, a 200x100
        // bitmap in 100x100 bounds gives max(0.5, 1.0) = 1, so the bitmap stays 200 wide. The
        // translate then centers it: (100 - 200) / 2 = -50 on x and 0 on y.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so in non-square bounds the circle touches only the
        // shorter sides and leaves the ends of the longer side empty.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area outside the circle stays transparent, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
