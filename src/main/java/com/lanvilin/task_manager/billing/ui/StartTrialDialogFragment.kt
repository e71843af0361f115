/*
 * Dialog offering a trial. Go back only dismisses, while the trial button first reports the click
 * to the callback given to the constructor and then dismisses.
 */
package com.lanvilin.task_manager.billing.ui

import android.os.Bundle
import android.view.View
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.TrialPackageDialogBinding

class StartTrialDialogFragment(val trialClickCallback: TrialClickCallback) : BaseBindingDialogFragment<TrialPackageDialogBinding>(R.layout.trial_package_dialog) {

    override fun bind(view: View): TrialPackageDialogBinding {
        return TrialPackageDialogBinding.bind(view)
    }

    override fun initialUISetup(binding: TrialPackageDialogBinding, savedInstanceState: Bundle?) {
        binding.btnGoBack.setOnClickListener {
            dismiss()
        }
        binding.btnTryTrial.setOnClickListener {
            trialClickCallback.onStartTrialClick()
            dismiss()
        }
    }

    companion object {
        /**
         * Nullable because simpleName can be null; callers use it as the fragment tag.
         */
        val TAG: String? = StartTrialDialogFragment::class.simpleName
    }
}
