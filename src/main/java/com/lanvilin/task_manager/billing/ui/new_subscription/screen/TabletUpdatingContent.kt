/*
 * Draws a dimming layer over the screen with a centred progress spinner and an "updating" label
 * beneath it. The class has the shape of AnimatedVisibility content. It keeps the caller's
 * modifier and insets so the overlay can be laid out in the same area as the content it covers.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

// Semi-transparent overlay with a progress indicator shown while the tablet screen is updating.
internal class TabletUpdatingContent(
    private val modifier: Modifier,
    private val paddingValues: PaddingValues,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    /**
     * Builds a Box that covers the space, and inside it a Column for the spinner, a spacer and the
     * label; the AnimatedVisibilityScope and the change flags are not read.
     */
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        // The caller's modifier is applied first, then fillMaxSize, then the padding, and only
        // then the background. Because of this order, the dimming is painted only inside
        // paddingValues and the padded edges stay clear. The surface colour is drawn at 0.8 alpha,
        // so the content behind shows through faintly. The Box aligns its content TopStart, but
        // the Column overrides this with align(Center). Inside the Column, the spinner centres
        // itself horizontally, the spacer height comes from the theme's paddingMedium, and
        // TextAlign.Center centres the label's lines within the label's own width.
        Box(
            modifier =
                modifier
                    .fillMaxSize()
                    .padding(paddingValues = paddingValues)
                    .background(
                        color =
                            MaterialTheme.colorScheme.surface.copy(
                                alpha = 0.8f,
                            ),
                    ),
            contentAlignment = Alignment.TopStart,
            content = {
                Column(
                    modifier = Modifier.align(alignment = Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    content = {
                        CircularProgressIndicator(
                            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                        )
                        Spacer(
                            modifier =
                                Modifier.height(
                                    LocalSizes.current
                                        .paddingMedium,
                                ),
                        )
                        Text(
                            text = stringResource(R.string.common_updating),
                            style = MaterialTheme.typography.titleSmall,
                            textAlign = TextAlign.Center,
                        )
                    },
                )
            },
        )
    }
}
