/*
 * Shows the first screen after the tutorial in the test-drive flow: three fixed overview cards
 * (manual setup, line creation and auto-steer testing) and buttons to get help, go back, leave the
 * flow or continue. initialUISetup wires the listeners and then fills each card from hard-coded
 * drawables and strings, so nothing is loaded and no state is kept. Back, the toolbar navigation
 * icon and the optional go-back button all call navigateUp. The close menu item removes the whole
 * test_drive_graph from the back stack. Confirming moves on to the safety note screen through the
 * generated directions class.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveOverviewBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.setStartDrawable

internal class TestDriveOverviewFragment :
    BaseBindingFragment<FragmentAsbTestDriveOverviewBinding>(
        contentLayoutId = R.layout.fragment_asb_test_drive_overview
    ) {

    override fun bind(view: View): FragmentAsbTestDriveOverviewBinding {
        return FragmentAsbTestDriveOverviewBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbTestDriveOverviewBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // The four calls can run in any order, because each touches a separate set of views: the
        // listeners or one included card layout.
        requireBinding().setClickListeners()
        requireBinding().updateFirstItem()
        requireBinding().updateSecondItem()
        requireBinding().updateThirdItem()
    }

    private fun FragmentAsbTestDriveOverviewBinding.setClickListeners() {
        btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }

        // Returning true marks every menu click as handled, though only item_close does anything.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                close()
            }
            true
        }
        setBackClickListener {
            goBack()
        }
        toolbar.setNavigationOnClickListener {
            goBack()
        }

        // btnGoBack is nullable in the binding, which happens when the view exists in only some
        // layout variants; the safe call skips wiring where it is absent.
        btnGoBack?.setOnClickListener {
            goBack()
        }

        btnConfirm.setOnClickListener {
            findNavController().navigateSafely(
                TestDriveOverviewFragmentDirections.actionTestDriveOverviewFragmentToTestDriveSafetyNoteFragment()
            )
        }
    }

    /**
     * Each card is an included layout with an icon, title, subtitle, three bullet rows and a
     * divider. The first two cards fill two rows and set the third row's isVisible to false, which
     * makes it GONE so it takes no space.
     */
    private fun FragmentAsbTestDriveOverviewBinding.updateFirstItem() {
        firstOverviewItem.imMainIcon.setImageResource(R.drawable.ic_asb_test_drive_start_setup)
        firstOverviewItem.tvTitle.setText(R.string.asb_test_drive_manual_drive)
        firstOverviewItem.tvSubtitle.setText(R.string.asb_test_drive_setup_parameters)

        firstOverviewItem.tvFirstItem.isVisible = true
        firstOverviewItem.tvSecondItem.isVisible = true
        firstOverviewItem.tvThirdItem.isVisible = false
        // Only the third card passes true to setInvisible for its divider; the first two cards
        // pass false.
        firstOverviewItem.viewDivider.setInvisible(false)

        firstOverviewItem.tvFirstItem.setText(R.string.asb_test_drive_manually_field)
        // This row gets an empty drawable as its start icon rather than none, while the other rows
        // use real icons.
        firstOverviewItem.tvFirstItem.setStartDrawable(R.drawable.ic_empty_drawable_24)

        firstOverviewItem.tvSecondItem.setText(R.string.asb_test_drive_tap_start)
        firstOverviewItem.tvSecondItem.setStartDrawable(R.drawable.ic_asb_test_drive_start_setup_small)
    }

    private fun FragmentAsbTestDriveOverviewBinding.updateSecondItem() {
        secondOverviewItem.imMainIcon.setImageResource(R.drawable.ic_asb_test_drive_create_navigation)
        secondOverviewItem.tvTitle.setText(R.string.asb_test_drive_manual_drive)
        secondOverviewItem.tvSubtitle.setText(R.string.asb_test_drive_create_line)

        secondOverviewItem.tvFirstItem.isVisible = true
        secondOverviewItem.tvSecondItem.isVisible = true
        secondOverviewItem.tvThirdItem.isVisible = false
        secondOverviewItem.viewDivider.setInvisible(false)

        secondOverviewItem.tvFirstItem.setText(R.string.asb_test_drive_tap_to_set_point)
        secondOverviewItem.tvFirstItem.setStartDrawable(R.drawable.ic_asb_test_drive_point_a)

        secondOverviewItem.tvSecondItem.setText(R.string.asb_test_drive_tap_to_create_line)
        secondOverviewItem.tvSecondItem.setStartDrawable(R.drawable.ic_asb_test_drive_point_b)
    }

    private fun FragmentAsbTestDriveOverviewBinding.updateThirdItem() {
        thirdOverviewItem.imMainIcon.setImageResource(R.drawable.ic_asb_test_drive_auto_steer)
        thirdOverviewItem.tvTitle.setText(R.string.asb_test_drive_auto_steering_drive)
        thirdOverviewItem.tvSubtitle.setText(R.string.asb_test_drive_test_and_adjust)

        thirdOverviewItem.tvFirstItem.isVisible = true
        thirdOverviewItem.tvSecondItem.isVisible = true
        thirdOverviewItem.tvThirdItem.isVisible = true
        thirdOverviewItem.viewDivider.setInvisible(true)

        thirdOverviewItem.tvFirstItem.setText(R.string.asb_test_drive_tap_start_auto_steer)
        thirdOverviewItem.tvFirstItem.setStartDrawable(R.drawable.ic_asb_test_drive_auto_steer_small)

        thirdOverviewItem.tvSecondItem.setText(R.string.asb_test_drive_tap_adjust_motor)
        thirdOverviewItem.tvSecondItem.setStartDrawable(R.drawable.ic_asb_test_drive_settings)

        thirdOverviewItem.tvThirdItem.setText(R.string.asb_test_drive_tap_disengage_auto_steer)
        thirdOverviewItem.tvThirdItem.setStartDrawable(R.drawable.ic_asb_test_drive_auto_steer_small_green)
    }

    private fun close() {
        // inclusive = true pops test_drive_graph itself as well as everything above it. The
        // Boolean result is not checked here, unlike in the safety note screen's close.
        findNavController().popBackStack(R.id.test_drive_graph, true)
    }

    private fun goBack(): Boolean {
        // Returns navigateUp's result, which is false when there is no destination to go up to.
        return findNavController().navigateUp()
    }
}
