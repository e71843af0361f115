package com.lanvilin.gps_guidance.ui.listener

import android.os.Handler
import android.view.MotionEvent
import android.view.View

class OnPressListener(private val onPressAction: () -> Unit) : View.OnTouchListener {

    private val pressHandler = Handler()
    private val checkTime: Long = 100

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Moves other than down, up and cancel leave the repeat running or stopped as it was.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> startAction(v)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> endAction()
        }
        // Not consuming the event lets the view's own click handling still see it.
        return false
    }

    private fun startAction(v: View) {
        // The first action fires 100 ms after the press, then repeats every 100 ms until release.
        pressHandler.postDelayed({
            // A view disabled while held gets no ACTION_UP through this listener, so the repeat
            // ends with it.
            if (!v.isEnabled) return@postDelayed
            onPressAction.invoke()
            startAction(v)
        }, checkTime)
    }

    private fun endAction() {
        pressHandler.removeCallbacksAndMessages(null)
    }
}
