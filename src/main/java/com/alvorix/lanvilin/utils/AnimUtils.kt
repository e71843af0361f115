/*
 * Shows or hides a view by switching its visibility at once and, if the view has already been laid
 * out, playing one of six animations. Every helper checks isShown first, so a call that would not
 * change what is on screen does nothing. The variants differ in which animation plays and in
 * whether hiding means INVISIBLE or GONE.
 */
package com.alvorix.lanvilin.utils

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.ViewCompat

import com.lanvilin.gps_guidance.lanviLinApplication
import com.alvorix.lanvilin.R

/**
 * Each animation is loaded on first use from the application instance and then reused by every
 * helper, so that instance must exist by then.
 */
private val animationOut: Animation by lazy { AnimationUtils.loadAnimation(lanviLinApplication.getInstance(), R.anim.btn_round_out) }
private val animationIn: Animation by lazy { AnimationUtils.loadAnimation(lanviLinApplication.getInstance(), R.anim.btn_round_in) }
private val animationSlideInBottom: Animation by lazy { AnimationUtils.loadAnimation(lanviLinApplication.getInstance(), R.anim.slide_in_bottom) }
private val animationSlideOutBottom: Animation by lazy { AnimationUtils.loadAnimation(lanviLinApplication.getInstance(), R.anim.slide_out_bottom) }
private val animationFadeIn: Animation by lazy { AnimationUtils.loadAnimation(lanviLinApplication.getInstance(), R.anim.fade_in) }
private val animationFadeOut: Animation by lazy { AnimationUtils.loadAnimation(lanviLinApplication.getInstance(), R.anim.fade_out) }

fun animBtnRoundIn(context: Context?, v: View?) {
    // isShown is also false when an ancestor is hidden or the view is detached, so a VISIBLE child
    // of a GONE parent still passes and is animated while unseen.
    if (v != null && !v.isShown) {
        v.visibility = View.VISIBLE
        // Before the first layout the view just appears without animation; context is only checked
        // for null and plays no other part.
        if (context != null && ViewCompat.isLaidOut(v)) {
            v.startAnimation(animationIn)
        }
    }
}

fun animBtnRoundOut(context: Context?, v: View?) {
    if (v != null && v.isShown) {
        // INVISIBLE keeps the view's layout space, unlike animBtnRoundOutGone below.
        v.visibility = View.INVISIBLE
        if (context != null && ViewCompat.isLaidOut(v)) {
            v.startAnimation(animationOut)
        }
    }
}

fun View?.animBtnRoundIn() {
    if (this != null && !this.isShown) {
        this.visibility = View.VISIBLE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationIn)
        }
    }
}

fun View?.animBtnRoundOut() {
    if (this != null && this.isShown) {
        this.visibility = View.INVISIBLE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationOut)
        }
    }
}

fun View?.animBtnRoundOutGone() {
    if (this != null && this.isShown) {
        // GONE also frees the view's layout space for its siblings.
        this.visibility = View.GONE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationOut)
        }
    }
}

fun View?.slideInBottomVisible() {
    if (this != null && !this.isShown) {
        this.visibility = View.VISIBLE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationSlideInBottom)
        }
    }
}

fun View?.slideOutBottomGone() {
    if (this != null && this.isShown) {
        this.visibility = View.GONE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationSlideOutBottom)
        }
    }
}

fun View?.slideInBottomGone() {
    if (this != null && this.isShown) {
        this.visibility = View.GONE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationSlideInBottom)
        }
    }
}

fun View?.slideOutBottomVisible() {
    if (this != null && !this.isShown) {
        this.visibility = View.VISIBLE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationSlideOutBottom)
        }
    }
}

fun View?.fadeIn() {
    if (this != null && !this.isShown) {
        this.visibility = View.VISIBLE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationFadeIn)
        }
    }
}

fun View?.fadeOut() {
    if (this != null && this.isShown) {
        // Hides with GONE, so a later fadeIn restores VISIBLE and the view takes its space back.
        this.visibility = View.GONE
        if (ViewCompat.isLaidOut(this)) {
            this.startAnimation(animationFadeOut)
        }
    }
}
