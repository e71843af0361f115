package com.lanvilin.testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The tests' one wait: runs the main looper (its clock too) while the app's other threads go on. */
object MainLooper {

    /** Runs the main looper until [condition] holds; false when [seconds] pass first. */
    @JvmStatic
    @JvmOverloads
    fun runUntil(seconds: Int = 15, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            if (System.currentTimeMillis() >= end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return true
    }
}
