/*
 * Builds small pieces of map UI: a round, shadowed icon button whose image switches between two
 * drawables, a three-dot overflow menu with two actions, and a suspend helper that turns an image
 * URL into a Bitmap. The composables keep no state of their own, so the caller owns the flag and
 * the click handlers, and the button shows the other icon when it recomposes with a new condition.
 * loadBitmap suspends, so it must be called from a coroutine.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

/**
 * The drawable is chosen from the condition alone: true shows iconResourceTrue and false shows
 * iconResourceFalse, both tinted with iconTint.
 */
@Composable
fun DynamicIconButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    iconResourceTrue: Int,
    iconResourceFalse: Int,
    iconTint: Color,
    condition: Boolean,
    onClick: () -> Unit
) {
    // The size is set first, so the shadow and the circular background both cover that square, and
    // its side comes from the current theme's LocalSizes.
    IconButton(
        onClick = { onClick() },
        modifier = modifier
            .size(LocalSizes.current.mapBigFabSize)
            .shadow(elevation = 4.dp, shape = CircleShape)
            .background(backgroundColor, shape = CircleShape)
    ) {
        // With a null contentDescription, accessibility services get no label for the icon.
        Image(
            painter = painterResource(id = if (condition) iconResourceTrue else iconResourceFalse),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(iconTint)
        )
    }
}

@Composable
fun PauseKebabOverflowMenu(
    modifier: Modifier,
    onSoundAlertsClick: () -> Unit,
    onLowSpeedClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // In each item the caller's callback runs first, and only then does the dismiss lambda
        // from CommonOverflowMenu close the menu.
        CommonOverflowMenu(R.drawable.ic_three_dots) { dismiss ->
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(R.string.pause_btn_sounds),
                    )
                },
                onClick = {
                    onSoundAlertsClick.invoke()
                    dismiss.invoke()
                },
                modifier = Modifier
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(R.string.pause_btn_speed),
                    )
                },
                onClick = {
                    onLowSpeedClick.invoke()
                    dismiss.invoke()
                },
                modifier = Modifier
            )
        }
    }
}

/**
 * A new ImageLoader is made on every call, so nothing is shared between calls.
 */
suspend fun loadBitmap(context: Context, url: String): Bitmap? {
    val loader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .build()

    // Any result that is not a SuccessResult, such as a failed load, returns null instead of a
    // bitmap.
    val result = loader.execute(request)
    return if (result is SuccessResult) {
        result.drawable.toBitmap()
    } else {
        null
    }
}
