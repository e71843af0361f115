/*
 * Maps each tutorial kind to the ordered list of info pages it shows, reusing page lists from the
 * view package.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage
import com.lanvilin.task_manager.fields.headland.view.fullHeadlandDialogPages
import com.lanvilin.task_manager.fields.headland.view.segmentHeadlandDialogPages
import com.lanvilin.task_manager.fields.headland.view.sideFieldDialogPages

enum class TutorialDialogTypes(
    val dialogPages: List<InfoDialogPage>
) {
    /**
     * Joins all three lists in this order: full-area pages, then side-field pages, then segment
     * pages.
     */
    INTRO_DIALOG(fullHeadlandDialogPages + sideFieldDialogPages + segmentHeadlandDialogPages),
    FULL_AREA_DIALOG(fullHeadlandDialogPages),
    SEGMENT_AREA_DIALOG(segmentHeadlandDialogPages),
    SIDE_FIELD_DIALOG(sideFieldDialogPages)
}
