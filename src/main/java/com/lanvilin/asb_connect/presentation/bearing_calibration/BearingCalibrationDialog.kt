/*
 * A confirmation dialog that, when the user taps yes, opens AsbConnectActivity on the bearing
 * calibration destination. Create it through newInstance, which stores the locale and the
 * installation id in the fragment arguments. initialUISetup reads them back with requireArguments
 * and then wires the yes and no buttons.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogBearingCalibrationWarningBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class BearingCalibrationDialog :
    BaseBindingDialogFragment<DialogBearingCalibrationWarningBinding>(R.layout.dialog_bearing_calibration_warning) {

    override fun bind(view: View): DialogBearingCalibrationWarningBinding =
        DialogBearingCalibrationWarningBinding.bind(view)


    override fun initialUISetup(
        binding: DialogBearingCalibrationWarningBinding,
        savedInstanceState: Bundle?
    ) {
        // The "ACTIVITY_LOCALE" key is a literal that must match the one written in newInstance; a
        // dialog built without arguments throws here.
        val locale = requireArguments().getString("ACTIVITY_LOCALE")
        // getInt yields 0 if the key is missing.
        val installationId = requireArguments().getInt(INSTALLATION_ID)

        binding.btnYes.setOnClickListener {
            // The new activity receives the locale and, under KEY_TYPE, a BearingCalibrationParam
            // carrying the installation id; the dialog then dismisses itself.
            with(Intent(activity, AsbConnectActivity::class.java)) {
                putExtra(AsbConnectActivity.ACTIVITY_LOCALE, locale)
                putExtra(
                    AsbConnectActivity.KEY_TYPE,
                    NavigationGraph.BearingCalibrationParam(
                        installationId,
                    ),
                )
                startActivity(this)
            }
            dismiss()
        }

        binding.btnNo.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        val TAG: String = BearingCalibrationDialog::class.java.simpleName
        const val INSTALLATION_ID = "installationId"

        fun newInstance(appLocalization: String, installationId: Int): BearingCalibrationDialog {
            val dialog = BearingCalibrationDialog()
            val args = Bundle()
            args.putString("ACTIVITY_LOCALE", appLocalization)
            args.putInt(INSTALLATION_ID, installationId)
            dialog.arguments = args
            return dialog
        }
    }
}
