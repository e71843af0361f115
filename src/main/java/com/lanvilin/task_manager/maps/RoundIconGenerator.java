package com.lanvilin.task_manager.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.alvorix.lanvilin.R;

/**
 * Makes round map marker icons: the set icon drawn in the middle of a white circle. One generator
 * is shared by many markers, so the icon has to be set before each makeIcon.
 */
public class RoundIconGenerator {

    private static final int ICON_SIZE_DP = 36;
    private static final int ICON_PADDING_DP = 7;

    private final Context context;
    private final int sizePx;
    private final int paddingPx;
    private final Paint circlePaint;
    private int iconRes = 0;

    public RoundIconGenerator(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        sizePx = (int) (ICON_SIZE_DP * density);
        paddingPx = (int) (ICON_PADDING_DP * density);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * @param iconRes drawable resource id, 0 for a plain circle
     */
    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public Bitmap makeIcon() {
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(sizePx / 2f, sizePx / 2f, sizePx / 2f, circlePaint);
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconRes);
            if (icon != null) {
                icon.setBounds(paddingPx, paddingPx, sizePx - paddingPx, sizePx - paddingPx);
                icon.draw(canvas);
            }
        }
        return bitmap;
    }
}
