/*
 * Toggles the controls screen between section mode and implement mode, depending on whether the
 * navigation state lists any sections.
 */
package com.lanvilin.gps_guidance.ui.map

import android.view.View
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding

fun updateSectionControlVisibility(
    binding: FragmentControlsRecordingBinding,
    state: NavigationSectionControlViewModel.NavigationSectionState
) {
    // Example: zero sections hides the section card and button (GONE frees their space) and shows
    // the implement button; one or more reverses this.
    val isSections = state.sections.isNotEmpty()
    binding.cvSectionControl.visibility = if (isSections) View.VISIBLE else View.GONE
    binding.btnSection.visibility = if (isSections) View.VISIBLE else View.GONE
    binding.btnImplement.visibility = if (isSections) View.GONE else View.VISIBLE
}
