package com.lanvilin.gps_guidance.ui.listener

import android.os.Handler
import android.view.MotionEvent
import android.view.View

class OnPressListener(private val onPressAction: () -> Unit) : View.OnTouchListener {

    private val pressHandler = Handler()
    private val checkTime: Long = 100

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Moves other than down and up leave the repeat running or stopped as it was.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> startAction()
            MotionEvent.ACTION_UP -> endAction()
        }
        // Not consuming the event lets the view's own click handling still see it.
        return false
    }

    private fun startAction() {
        // The first action fires 100 ms after the press, then repeats every 100 ms until release.
        pressHandler.postDelayed({
            onPressAction.invoke()
            startAction()
        }, checkTime)
    }

    private fun endAction() {
        pressHandler.removeCallbacksAndMessages(null)
    }
}
