/*
 * Captures the map view as a Bitmap in two ways. One asks the GoogleMap for its own snapshot and
 * hands the result to a GoogleScreenshotListener later. The other reads the current OpenGL
 * framebuffer with glReadPixels for the full display size, flips it into an RGB_565 bitmap and
 * swaps its red and blue fields in place.
 */
package com.alvorix.lanvilin.maps.model.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.view.Display;

import com.google.android.gms.maps.GoogleMap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class ScreenShotUtils {

	public static void captureMapScreen(GoogleMap map, final GoogleScreenshotListener googleScreenshotListener) {
		GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

			@Override
			public void onSnapshotReady(Bitmap bitmap) {
				googleScreenshotListener.onBitmapCreate(bitmap);
			}
		};
		// snapshot returns at once; the listener receives the bitmap only when the callback fires.
		map.snapshot(callback);
	}

	/**
	 * Custom screen grab for OpenGL
	 * 
	 * @param activity
	 * @return bitmap corresponding to current screen view
	 */
	public static Bitmap getScreenshot(Activity activity) {

		Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
		Point displaySize = new Point();
		defaultDisplay.getSize(displaySize);

		int w = displaySize.x;
		int h = displaySize.y;
		// Four bytes per RGBA pixel.
		int array_size = w * h * 4;

		ByteBuffer pixels_buffer = ByteBuffer.allocateDirect(array_size);
		pixels_buffer.order(ByteOrder.nativeOrder());

		GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels_buffer);

		array_size /= 4;
		int pixels_buffer_array[] = new int[array_size];
		pixels_buffer.asIntBuffer().get(pixels_buffer_array);

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

		// OpenGL rows start at the bottom, so reading from the last row (offset array_size - w)
		// with stride -w flips the image; with w=2, h=3 the first bitmap row comes from ints 4 and
		// 5.
		bitmap.setPixels(pixels_buffer_array, array_size - w, -w, 0, 0, w, h);

		short sBuffer[] = new short[array_size];
		ShortBuffer sb = ShortBuffer.wrap(sBuffer);
		bitmap.copyPixelsToBuffer(sb);

		// Making created bitmap (from OpenGL points) compatible with Android Bitmap
		for (int i = 0; i < array_size; ++i) {
			// Moves bits 0-4 to 11-15 and bits 11-15 to 0-4, keeping green; 0x001F becomes 0xF800.
			sBuffer[i] = (short) (((sBuffer[i] & 0x1f) << 11) | (sBuffer[i] & 0x7e0) | ((sBuffer[i] & 0xf800) >> 11));
		}
		sb.rewind();
		bitmap.copyPixelsFromBuffer(sb);

		return bitmap;
	}

}
