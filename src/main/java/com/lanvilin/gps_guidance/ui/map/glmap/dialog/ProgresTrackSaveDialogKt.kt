/*
 * Shows a modal the user cannot close, with a title, a spinning progress indicator and a wait
 * message saying track data is being saved. It closes only when the caller stops composing it.
 */
@file:JvmName("ProgresTrackSaveDialogKt")

package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.theme.SelriVelTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProgressTrackSaveDialog() {
    // The empty dismiss callback and both DialogProperties flags set to false mean back press and
    // outside taps do nothing.
    BasicAlertDialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // The width is fixed at 254 dp and the height follows the content; the surface is clipped
        // to 8 dp rounded corners and filled with the theme surface colour.
        Surface(
            modifier = Modifier
                .width(254.dp)
                .wrapContentHeight(),
            shape = RoundedCornerShape(8.dp),
            color = SelriVelTheme.colors.backgroundSurface
        ) {
            Box(Modifier.padding(horizontal = 24.dp, vertical = 44.dp)) {
                Column {
                    // fillMaxWidth lets TextAlign.Center centre the title across the 206 dp left
                    // after 24 dp of padding on each side of 254 dp.
                    Text(
                        text = "Saving track data",
                        style = SelriVelTheme.typography.labelRegularW600.copy(
                            fontSize = 20.sp,
                            color = SelriVelTheme.colors.textWhite
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The equal 20 dp spacers above and below keep the spinner centred between the
                    // two texts.
                    Spacer(modifier = Modifier.size(20.dp))
                    // No progress value is passed, so the indicator spins indefinitely. Its arc
                    // uses the surface colour over a textPrimary track, so the moving part matches
                    // the dialog background.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(40.dp),
                        trackColor = SelriVelTheme.colors.textPrimary,
                        color = SelriVelTheme.colors.backgroundSurface,
                        strokeWidth = 2.dp
                    )
                    Spacer(modifier = Modifier.size(20.dp))
                    Text(
                        text = "Please wait for a while",
                        style = SelriVelTheme.typography.labelRegularW600.copy(
                            fontSize = 18.sp,
                            color = SelriVelTheme.colors.textWhite
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * A preview entry point that draws the dialog with its fixed texts, because the dialog takes no
 * parameters.
 */
@DensityPreviews
@Composable
fun ProgressTrackSaveDialogPreview() {
    ProgressTrackSaveDialog()
}
