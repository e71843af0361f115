/*
 * Wraps a MutableState flag in a callable composable that draws either a grey check or a close
 * icon.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

class RoundedCheckIcon(private val isRounded: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        // Reading isRounded.value during composition means the icon is redrawn whenever that state
        // changes.
        Icon(
            painter = if (isRounded.value) painterResource(id = R.drawable.ic_checked_grey)
            else painterResource(id = R.drawable.ic_16_close),
            contentDescription = null
        )
    }
}
