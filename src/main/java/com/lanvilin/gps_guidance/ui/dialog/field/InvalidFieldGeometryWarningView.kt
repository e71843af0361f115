/*
 * Hosts the InvalidGeometryWarning composable in a FrameLayout so it can be used from XML layouts.
 * Its single ComposeView is created and added once, at construction.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView

class InvalidFieldGeometryWarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val composeView = ComposeView(context)

    init {
        composeView.setContent {
            InvalidGeometryWarning()
        }
        addView(composeView)
    }
}
