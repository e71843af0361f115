/*
 * Callback that receives a map snapshot bitmap once it is ready.
 */
package com.alvorix.lanvilin.maps.model.utils;

import android.graphics.Bitmap;

public interface GoogleScreenshotListener {
	void onBitmapCreate(Bitmap bitmap);
}
