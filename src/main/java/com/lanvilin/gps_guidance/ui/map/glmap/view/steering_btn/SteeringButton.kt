/*
 * Draws the main steering floating action button, whose steering-wheel icon colour shows the
 * steering state. The state is mapped to a colour: engage for ENABLED, disengage for ERROR, and
 * onSurface for DISABLED. That colour is passed as the button's content colour, which the icon
 * picks up. Clicks go through debouncedClick before reaching the caller's callback.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.view.debouncer.debouncedClick
import com.lanvilin.gps_guidance.ui.widget.SteerButton.State
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.alvorix.lanvilin.R

@Composable
fun SteeringButton(
    modifier: Modifier = Modifier,
    state: State = State.DISABLED,
    onSteerButtonClicked: () -> Unit
) {
    // Only the branch that matches the state is evaluated, so LocalGLColors is read only for
    // ENABLED or ERROR.
    val colorTouchable = when (state) {
        State.ENABLED -> LocalGLColors.current.engage
        State.ERROR -> LocalGLColors.current.disengage
        State.DISABLED -> MaterialTheme.colorScheme.onSurface
    }

    // The callback is wrapped in debouncedClick, so clicks reach onSteerButtonClicked through that
    // wrapper rather than directly.
    FloatingActionButton(
        onClick = debouncedClick(onClick = { onSteerButtonClicked.invoke() }),
        modifier = modifier
            .size(176.dp, 80.dp)
            .shadow(elevation = 4.dp, shape = CircleShape),
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        contentColor = colorTouchable
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tint follows the button's content color
            Icon(
                modifier = Modifier,
                painter = painterResource(id = R.drawable.ic_steering_wheel),
                contentDescription = null
            )
        }
    }
}

/**
 * The preview uses the default DISABLED state, so it only needs MaterialTheme colours.
 */
@Composable
fun SteerButtonPreview(){
    MaterialTheme {
        SteeringButton {}
    }
}
