/*
 * Builds the headland picker list from three values passed to setData: the headlands, the current
 * selection and which area type is being chosen. Each headland becomes a selection row, marked
 * when it matches the selection for that area type. The prepared add-headland model is always
 * appended last, even when the list is null.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy

import android.view.View
import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.gps_guidance.ui.route_planning.HeadlandTypedArea
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland

class EpoxyHeadlandController(
    private val onItemClick: (headland: FieldHeadLand) -> Unit = {},
    private val onAddHeadlandClick: (view: View) -> Unit = {},
) : Typed3EpoxyController<List<FieldHeadLand>?, SelectedHeadland?, HeadlandTypedArea>() {

    // Each row's menu click reads this field at click time, so a listener set after the build
    // still applies; while it is null, menu clicks are ignored.
    private var onMenuClickedListener: ((v: View, item: FieldHeadLand) -> Unit)? = null

    fun setOnMenuClickedListener(listener: (v: View, item: FieldHeadLand) -> Unit) {
        onMenuClickedListener = listener
    }

    override fun buildModels(
        data: List<FieldHeadLand>?,
        selectedHeadland: SelectedHeadland?,
        typedArea: HeadlandTypedArea
    ) {
        /** showing data when headland select screen **/
        data?.forEach { field ->

            val isMarked = when (typedArea) {
                HeadlandTypedArea.HEADLANDS_ONLY -> {
                    // In HEADLANDS_ONLY mode only a single-select selection can mark a row, by id
                    // match; any other selection, or null, leaves every row unmarked.
                    if (selectedHeadland is SelectedHeadland.SingleSelectHeadland) {
                        (field.id == selectedHeadland.onlyOneHeadland.id)
                    } else false
                }
                HeadlandTypedArea.WORK_AREA -> {
                    // Example: with a multi-select holding ids 3 and 7, headland 7 is marked and
                    // headland 4 is not; a round work area marks only its one id.
                    when (selectedHeadland) {
                        is SelectedHeadland.RoundWorkArea ->
                            (field.id == selectedHeadland.onlyOneWorkArea.id)
                        is SelectedHeadland.MultiSelectWorkArea ->
                            selectedHeadland.multiSelectWorkAreaList.map { it.id }
                                .contains(field.id)
                        else -> false
                    }

                }
            }

            epoxyHeadlandSelection {
                id(field.id)
                item(field)
                routeEnabled(true)
                routeSelected(isMarked)
                onItemClick(onItemClick)
                menuClick { v -> onMenuClickedListener?.invoke(v, field) }
            }
        }
        epoxyAddHeadlandModel
            .onAddHeadlandClick(onAddHeadlandClick)
            .addTo(this)
    }

    // Must be assigned before the first build, since buildModels reads it; the same instance is
    // added again on every build.
    lateinit var epoxyAddHeadlandModel: EpoxyAddHeadlandModel_
}
