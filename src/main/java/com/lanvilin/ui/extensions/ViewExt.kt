/*
 * View helpers for click debouncing, visibility, keyboard hiding, enabled-state alpha, focus and a
 * fade-in/fade-out flash.
 */
package com.lanvilin.ui.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager

const val ALPHA_ENABLE = 1f
const val ALPHA_DISABLE = 0.6f
const val ANIMATION_FLASH_DURATION = 1000L
const val DEBOUNCE_CLICK_DURATION = 500L

fun View.setDebouncedOnClickListener(
    delay: Long = DEBOUNCE_CLICK_DURATION,
    block: (View) -> Unit
) {
    setOnClickListener { view ->
        view.isClickable = false
        block(view)
        // Clickability comes back only after block returns and the delay has passed.
        view.postDelayed({ view.isClickable = true }, delay)
    }
}

fun View.setInvisible(invisible: Boolean) {
    this.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/**
 * If the input method service is null, nothing happens.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.setEnabledWithAlpha(
    enabled: Boolean,
    enableAlpha: Float = ALPHA_ENABLE,
    disableAlpha: Float = ALPHA_DISABLE
) {
    isEnabled = enabled
    // With the defaults, a disabled view is drawn at 0.6 alpha and an enabled one at 1.
    alpha = if (enabled) enableAlpha else disableAlpha
}

/**
 * Makes the view focusable in touch mode and requests focus,
 * so that it can receive key events.
 */
fun View.makeFocusableForKeyListener() {
    isFocusableInTouchMode = true
    requestFocus()
}

fun View.flashVisibility(
    visibility: Int = VISIBLE,
    duration: Long = ANIMATION_FLASH_DURATION
) {
    // The flash ends in the opposite state: VISIBLE ends INVISIBLE, and any other value ends
    // VISIBLE.
    val endVisibility = if (visibility == VISIBLE) INVISIBLE else VISIBLE
    // Alpha starts at 0, so with 1000 ms the view fades in over 500 ms, then out over 500 ms.
    alpha = 0f
    setVisibility(visibility)
    animate()
        .alpha(1f)
        .setDuration(duration / 2)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The fade-out is started from the fade-in's end callback, so the two halves run
                // in order.
                this@flashVisibility.animate()
                    .alpha(0f)
                    .setDuration(duration / 2)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            this@flashVisibility.visibility = endVisibility
                        }
                    })
            }
        })
}
