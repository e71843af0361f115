/*
 * Small view helpers: Glide loading from a file or URL, a text color taken from a resource, and a
 * scale-in bounce.
 */
package com.lanvilin.task_manager.core.extension

import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import java.io.File

fun ImageView.loadImageFile(file: File) {
    Glide.with(context).load(file).into(this)
}

fun ImageView.loadImageUrl(url: String?) {
    Glide.with(context).load(url).into(this)
}

fun TextView.textColor(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun View.startBounceAnimation() {
    // Grows both axes from 70% to full size about the view's center, at 0.5 and 0.5 of its own
    // size.
    val animation = ScaleAnimation(
        0.7f, 1f, 0.7f, 1f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f
    )
    // Lasts 500 ms and bounces as it reaches full size.
    animation.duration = 500
    animation.interpolator = BounceInterpolator()
    startAnimation(animation)
}
