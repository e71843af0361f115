/*
 * Fetches an image through Glide as a Bitmap, blocking on the request until it finishes; any
 * exception yields null.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide

internal suspend fun loadBitmapFromUrl(context: Context, imageUrl: String): Bitmap? {
    return try {
        Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .submit()
            .get()
    } catch (ex: Exception) {
        null
    }
}
