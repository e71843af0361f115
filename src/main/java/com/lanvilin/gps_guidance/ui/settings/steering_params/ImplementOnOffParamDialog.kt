/*
 * A dialog for choosing one of three implement on/off modes (off, by field boundary, by ASB),
 * stored as the two boolean preferences "auto_implement" and "auto_asb_implement". On opening, it
 * checks the radio button matching those preferences. Save passes the ASB choice to
 * AutoImplementViewModel, writes both preferences and closes the dialog. Errors that the view
 * model reports are shown as toasts.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params

import android.app.SearchManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ImplementOnOffParamDialogBinding
import com.alvorix.lanvilin.lanviLinSettings

class ImplementOnOffParamDialog :
    BaseBindingDialogFragment<ImplementOnOffParamDialogBinding>(R.layout.implement_on_off_param_dialog),
    SearchManager.OnDismissListener {

    private val autoImplementViewModel: AutoImplementViewModel by viewModels()

    override fun bind(view: View): ImplementOnOffParamDialogBinding = ImplementOnOffParamDialogBinding.bind(view)

    override fun onDismiss() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the window's own background transparent, so only the layout's drawing shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Observed with the fragment itself as lifecycle owner; each emitted message becomes a
        // long toast.
        autoImplementViewModel.saveAutoImplementError.observe(this) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        }
        binding?.let { newBinding ->
            newBinding.btnSave.setOnClickListener {
                // Each mode sets at most one preference to true. If no button is checked, nothing
                // is saved, but the dialog still closes.
                if (newBinding.rbAutoOff.isChecked) {
                    // The view model receives true only for the ASB mode.
                    autoImplementViewModel.saveAutoImplement(false)
                    lanviLinSettings.setPref("auto_implement", false)
                    lanviLinSettings.setPref("auto_asb_implement", false)
                } else if (newBinding.rbByFieldBoundary.isChecked) {
                    autoImplementViewModel.saveAutoImplement(false)
                    lanviLinSettings.setPref("auto_implement", true)
                    lanviLinSettings.setPref("auto_asb_implement", false)
                } else if (newBinding.rbByAsb.isChecked) {
                    autoImplementViewModel.saveAutoImplement(true)
                    lanviLinSettings.setPref("auto_implement", false)
                    lanviLinSettings.setPref("auto_asb_implement", true)
                }
                dismiss()
            }
            newBinding.btnCancel.setOnClickListener { dismiss() }
            // With neither preference stored, the defaults (true, false) select field-boundary
            // mode.
            val enableAutoImplementByFieldBoundaries =
                lanviLinSettings.getPref("auto_implement", true)
            val enableAutoImplementByAsb =
                lanviLinSettings.getPref("auto_asb_implement", false)
            // Both flags true is not one of the three modes and falls to the last branch, so ASB
            // is checked.
            if (!enableAutoImplementByFieldBoundaries && !enableAutoImplementByAsb) newBinding.rbAutoOff.isChecked =
                true else if (enableAutoImplementByFieldBoundaries && !enableAutoImplementByAsb) newBinding.rbByFieldBoundary.isChecked =
                true else newBinding.rbByAsb.isChecked = true
        }
    }
}
