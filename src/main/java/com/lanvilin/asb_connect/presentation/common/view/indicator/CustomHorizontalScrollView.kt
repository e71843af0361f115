/*
 * A horizontal scroll view whose touch scrolling depends on the privately set scrollable flag.
 * While the flag is false, down events report unhandled and child touches are not intercepted, so
 * the content cannot be dragged.
 */
package com.lanvilin.asb_connect.presentation.common.view.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

internal class CustomHorizontalScrollView : HorizontalScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var scrollable: Boolean = false
        private set

    // A touch gesture only starts scrolling while scrolling is enabled
    override fun onTouchEvent(ev: MotionEvent) = if (ev.action == MotionEvent.ACTION_DOWN) {
        scrollable && super.onTouchEvent(ev)

    } else super.onTouchEvent(ev)

    /**
     * Refusing interception leaves each gesture to the children while scrolling is off.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = scrollable && super.onInterceptTouchEvent(ev)

}
