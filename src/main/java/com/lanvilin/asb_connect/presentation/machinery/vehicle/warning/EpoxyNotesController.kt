/*
 * Epoxy controller that lists safety notes, with the warning header added only in portrait
 * orientation.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.content.Context

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.ui.extensions.isPortrait

class EpoxyNotesController(
    private val context: Context,
    items: List<NoteModel>
) : TypedEpoxyController<List<NoteModel>>() {
    companion object {
        private const val HEADER_ID = "header"
    }

    /**
     * Passing the list to setData in init builds the models as soon as the controller is
     * constructed.
     */
    init {
        this.setData(items)
    }

    override fun buildModels(data: List<NoteModel>?) {
        if (context.isPortrait())
            epoxyHeaderWarning { id(HEADER_ID) }
        data?.onEach {
            epoxyNotes {
                // Ids come from the data class hashCode, so two notes with the same image and text
                // get equal ids.
                id(it.hashCode())
                noteModel(it)
            }
        }
    }
}
