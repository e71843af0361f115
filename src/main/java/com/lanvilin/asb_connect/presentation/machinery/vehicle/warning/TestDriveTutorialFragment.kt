/*
 * Shows the test-drive tutorial video and lets the user continue to the overview screen or ask for
 * help. Every exit here pops the whole test_drive_graph, whether it is the back action, the
 * toolbar navigation icon or the close item. Leaving the tutorial therefore leaves the flow, while
 * the later screens only step back one destination.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveTutorialBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.setBackClickListener

class TestDriveTutorialFragment :
    BaseBindingFragment<FragmentAsbTestDriveTutorialBinding>(
        contentLayoutId = R.layout.fragment_asb_test_drive_tutorial
    ) {

    override fun bind(view: View): FragmentAsbTestDriveTutorialBinding {
        return FragmentAsbTestDriveTutorialBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbTestDriveTutorialBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        requireBinding().setClickListeners()
    }

    private fun FragmentAsbTestDriveTutorialBinding.setClickListeners() {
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
            close()
        }
        setBackClickListener {
            close()
        }
        btnContinue.setOnClickListener {
            findNavController().navigateSafely(
                TestDriveTutorialFragmentDirections.actionTestDriveTutorialFragmentToTestDriveOverviewFragment()
            )
        }
        // The video view is registered with viewLifecycleOwner, not with the fragment's own
        // lifecycle. It therefore follows the view's creation and destruction and stops getting
        // events once the view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(videoView)
    }

    private fun close() {
        findNavController().popBackStack(R.id.test_drive_graph, true)
    }
}
