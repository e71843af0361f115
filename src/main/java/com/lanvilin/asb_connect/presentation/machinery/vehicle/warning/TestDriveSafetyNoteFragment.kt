/*
 * Shows the last step of the test-drive flow: a grid of six safety warnings, each an icon paired
 * with a text, plus three description texts. The warning list is fixed in this fragment and handed
 * to an Epoxy controller, which the RecyclerView uses once setEpoxyController attaches it.
 * Confirming finishes the host activity and so ends the flow. The close item pops the test-drive
 * graph. The toolbar navigation icon and the optional go-back button step up one destination.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveSafetyNoteBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingFragment

internal class TestDriveSafetyNoteFragment :
    BaseBindingFragment<FragmentAsbTestDriveSafetyNoteBinding>(
        contentLayoutId = R.layout.fragment_asb_test_drive_safety_note
    ) {

    private val notes = listOf(
        NoteModel(
            R.drawable.ic_asb_warning_leave_vehicle,
            R.string.asb_warning_message_leave_vehicle
        ),
        NoteModel(
            R.drawable.ic_asb_warning_area_around_vehicle,
            R.string.asb_warning_message_area_around_vehicle
        ),
        NoteModel(
            R.drawable.ic_asb_warning_never_drive_on_roads,
            R.string.asb_warning_message_never_drive_on_roads
        ),
        NoteModel(
            R.drawable.ic_asb_warning_keep_speed,
            R.string.asb_warning_message_keep_speed
        ),
        NoteModel(
            R.drawable.ic_asb_warning_turn_on_sound,
            R.string.asb_warning_message_turn_on_sound
        ),
        NoteModel(
            R.drawable.ic_asb_warning_autosteer,
            R.string.asb_warning_message_autosteer
        )
    )

    /**
     * Lazy, so requireContext() first runs when setEpoxyController reads this property, after the
     * fragment is attached. Building it during construction would throw, because there is no
     * context yet.
     */
    private val epoxyNotesController by lazy {
        EpoxyNotesController(requireContext(), notes)
    }


    override fun bind(view: View): FragmentAsbTestDriveSafetyNoteBinding {
        return FragmentAsbTestDriveSafetyNoteBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbTestDriveSafetyNoteBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        requireBinding().setEpoxyController()
        requireBinding().setClickListeners()
        requireBinding().updateTexts()
    }

    private fun FragmentAsbTestDriveSafetyNoteBinding.setEpoxyController() {
        // The column count comes from an integer resource, so resource qualifiers can give it a
        // different value per configuration.
        ervNotes.layoutManager = GridLayoutManager(
            requireContext(),
            requireContext().resources.getInteger(R.integer.asb_test_drive_notes_column)
        )
        ervNotes.setController(epoxyNotesController)

        // Spacing between grid cells is read in pixels from a dimension resource.
        ervNotes.addItemDecoration(EpoxyItemSpacingDecorator(ervNotes.resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)))
    }

    private fun FragmentAsbTestDriveSafetyNoteBinding.setClickListeners() {
        btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                close()
            }
            true
        }
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // Finishing the activity, instead of navigating, leaves the whole flow at once whatever is
        // on the back stack.
        btnConfirm.setOnClickListener {
            requireActivity().finish()
        }

        btnGoBack?.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun FragmentAsbTestDriveSafetyNoteBinding.updateTexts() {
        // itemFirst, itemSecond and itemThird are nullable bindings, so in a layout variant
        // without them these lines do nothing.
        itemFirst?.tvText?.setText(R.string.asb_test_drive_safety_note_description_item_first)
        itemSecond?.tvText?.setText(R.string.asb_test_drive_safety_note_description_item_second)
        itemThird?.tvText?.setText(R.string.asb_test_drive_safety_note_description_item_third)
    }

    private fun close() {
        // popBackStack returns false when no test_drive_graph entry is on the back stack, and in
        // that case nothing is popped.
        if (!findNavController().popBackStack(R.id.test_drive_graph, true)) {
            // Graph is not on the back stack, so finish the host activity instead
            requireActivity().finish()
        }
    }

}
