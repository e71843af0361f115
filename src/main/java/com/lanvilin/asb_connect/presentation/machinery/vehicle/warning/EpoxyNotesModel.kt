/*
 * Epoxy model that shows one NoteModel as an icon beside a message. The controller sets the note
 * through the generated EpoxyNotesModel_ builder, and bind copies its two resource ids into the
 * holder's views.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.widget.ImageView
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_asb_test_drive_note)
abstract class EpoxyNotesModel : EpoxyModelWithHolder<EpoxyNotesModel.NotesItemHolder>() {

    /**
     * Because this is lateinit, binding a model whose noteModel was never set throws. As an
     * EpoxyAttribute, it is part of the generated model's equality, which Epoxy uses when diffing.
     */
    @EpoxyAttribute
    lateinit var noteModel: NoteModel

    override fun getDefaultLayout() = R.layout.item_asb_test_drive_note

    override fun bind(holder: NotesItemHolder) {
        super.bind(holder)
        holder.apply {
            imIcon.setImageResource(noteModel.imageId)
            tvMessage.setText(noteModel.textId)
        }
    }

    class NotesItemHolder : BaseEpoxyHolder() {
        val imIcon: ImageView by bind(R.id.im_icon)
        val tvMessage: TextView by bind(R.id.tv_message)
    }
}
