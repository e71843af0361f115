/*
 * License dialog variant that inflates subscription_dialog and keeps the base class's key entry
 * and activation. It adds a "get license key" button that notifies the target fragment and closes
 * the dialog. Like EnterLicenseKeyDialog, it sizes itself on start and dismisses itself on pause.
 */
package com.lanvilin.task_manager.billing.view

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ViewAnimator
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.R
import com.pnikosis.materialishprogress.ProgressWheel

class SubscriptionDialog : BaseSubscriptionDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.subscription_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btn_get_license_key).setOnClickListener {
        // This sends the same request code and RESULT_OK as activation but with null data. The
        // target can therefore tell this apart from a key submission, which always carries an
        // intent.
        targetFragment?.onActivityResult(ACTIVATE_REQUEST, RESULT_OK, null)
            dismiss()
        }
        requireView().findViewById<ViewAnimator>(R.id.animator_details).displayedChild = 1
        requireView().findViewById<ProgressWheel>(R.id.pb_activate).stopSpinning()
    }

    override fun stopLoad(errorMassage: String) {
            // These calls mirror EnterLicenseKeyDialog, showing the error on the input and
            // returning the animator and wheel to their resting state.
            requireView().findViewById<TextInputLayout>(R.id.ti_license_key)?.error = errorMassage
            requireView().findViewById<ViewAnimator>(R.id.animator_details)?.displayedChild = 1
            requireView().findViewById<ProgressWheel>(R.id.pb_activate)?.stopSpinning()
    }

    override fun onStart() {
        super.onStart()
        // The width comes from a coefficient resource passed to DialogUtils, and the height wraps
        // the content.
        DialogUtils.initDialogFragmentSize(this, R.integer.gps_status_width_coef, WRAP_CONTENT)
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }
}
