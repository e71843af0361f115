/*
 * License-key dialog that inflates license_key_enter_dialog and otherwise relies on the base class
 * for input and activation. On start it sizes itself through DialogUtils with a width coefficient
 * resource and wrap-content height. It reports failures on the text input and closes itself
 * whenever paused.
 */
package com.lanvilin.task_manager.billing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ViewAnimator
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.R
import com.pnikosis.materialishprogress.ProgressWheel

class EnterLicenseKeyDialog : BaseSubscriptionDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.license_key_enter_dialog, container, false)

    override fun stopLoad(errorMassage: String) {
        // The safe calls skip any view that the lookup does not find.
        requireView().findViewById<TextInputLayout>(R.id.ti_license_key)?.error = errorMassage
        requireView().findViewById<ViewAnimator>(R.id.animator_details)?.displayedChild = 1
        requireView().findViewById<ProgressWheel>(R.id.pb_activate)?.stopSpinning()
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.initDialogFragmentSize(this, R.integer.gps_status_width_coef, LayoutParams.WRAP_CONTENT)
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause means the dialog never outlives the screen going to the background
        // or being recreated.
        dismiss()
    }
}
