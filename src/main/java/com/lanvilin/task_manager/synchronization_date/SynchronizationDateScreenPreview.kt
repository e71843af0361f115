/*
 * Renders SynchronizationContent under the app theme for the density preview set, with the month
 * option preselected and an empty trailing lambda, so interactions in the preview do nothing.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
internal fun DensityPreviewsPreview() {
    ApplicationTheme {
        SynchronizationContent(
            Modifier,
            SynchronizationDateState(
                option = SynchronizationDateOptions.SynchronizeFromMonth
            )
        ) {}
    }
}
