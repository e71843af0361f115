/*
 * Previews Material 3 progress indicators in the app theme at each density set up by
 * DensityPreviews. One preview stacks two indeterminate circular spinners. The other stacks an
 * indeterminate linear bar above a determinate one.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
fun BeeCircularProgressIndicatorPreview() {
    ApplicationTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Neither circular indicator gets a progress argument, so both animate without end.
            CircularProgressIndicator(
                modifier = Modifier.padding(24.dp),
            )
            CircularProgressIndicator(
                modifier = Modifier.padding(24.dp),
            )
        }
    }
}

@DensityPreviews
@Composable
fun BeeLinearProgressIndicatorPreview() {
    ApplicationTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Padding comes before width, so the bar itself is 200dp and the 24dp padding lies
            // outside it, for 248dp in all.
            LinearProgressIndicator(
                modifier = Modifier.padding(24.dp).then(Modifier.width(200.dp)),
            )

            LinearProgressIndicator(
                modifier = Modifier.padding(24.dp).then(Modifier.width(200.dp)),
                progress = { 0.7f },
            )
        }
    }
}
