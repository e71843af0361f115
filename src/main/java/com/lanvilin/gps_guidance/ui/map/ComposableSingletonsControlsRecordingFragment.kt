package com.lanvilin.gps_guidance.ui.map

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlChangeModeWarning
import com.alvorix.lanvilin.R

// Warning shown when the section control mode is about to change
internal val lambda1: @Composable () -> Unit = {
    SectionControlChangeModeWarning(
        modifier = Modifier.fillMaxWidth(.5f),
        warningText = stringResource(id = R.string.section_control_mode_change_warning_message)
    )
}
