/*
 * Builds the round steering-adjustment button as a classic Android view hosted inside Compose. The
 * view is a FrameLayout holding a black-tinted adjustments icon. The modifier gives it a fixed
 * size, clips it to a circle and fills it with the theme colour. A click hands the FrameLayout
 * itself to the caller's callback.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

@Composable
fun SteeringAdjustmentButton(modifier: Modifier = Modifier, onSteerAdjustClicked: (View) -> Unit) {
    val sizes = LocalSizes.current

    // The factory runs when the view is first created. The click listener set inside it captures
    // the callback passed at that time.
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply {
                // The fab_background drawable sits on the FrameLayout, under the Compose
                // background and circle clip applied by the modifier.
                background = ContextCompat.getDrawable(context, R.drawable.fab_background)

                val ll = ImageView(context).apply {
                    setImageResource(R.drawable.ic_btn_adjustments)
                    imageTintList = ContextCompat.getColorStateList(context, R.color.black)
                    // FIT_CENTER scales the icon to fit inside the frame without cropping and
                    // keeps its aspect ratio.
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    // MATCH_PARENT in both directions makes the image fill the whole frame, whose
                    // size is fixed by mapBigFabSize.
                    layoutParams =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply {
                            val margin = 0
                            setMargins(
                                margin,
                                margin,
                                margin,
                                margin
                            )
                        }
                }

                addView(ll)
                // The FrameLayout is passed as the View argument, so the caller receives the host
                // view that was clicked.
                setOnClickListener { onSteerAdjustClicked.invoke(this) }
            }
        },
        modifier = modifier
            .size(sizes.mapBigFabSize)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.secondaryContainer)
    )
}
