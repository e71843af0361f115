/*
 * Shows an information dialog with the provider name passed to newInstance. Pressing its button
 * records that the dialog was seen, both in a companion flag that lasts for the process and in the
 * SHOW_RTK_AGE_DIALOG preference, and then closes it.
 */
package com.alvorix.lanvilin.dialogs

import android.os.Bundle
import android.view.View
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.RtkAgeInfoDialogBinding
import com.alvorix.lanvilin.lanviLinSettings

class RtkAgeInfoDialog : BaseBindingDialogFragment<RtkAgeInfoDialogBinding>(R.layout.rtk_age_info_dialog) {

    private var providerName: String = ""

    override fun bind(view: View) = RtkAgeInfoDialogBinding.bind(view)

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing argument leaves the name empty.
        arguments?.let {
            providerName = it.getString(PROVIDER_NAME, "")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding()) {
            btnRtkGotIt.setOnClickListener {
                // This flag is shared by every instance, and nothing here resets it.
                isAlreadyShowDialog = true
                // This persists the same fact beyond the process, where the companion flag does
                // not reach.
                lanviLinSettings.setPref(lanviLinSettings.SHOW_RTK_AGE_DIALOG, true)
                dismiss()
            }

            tvProviderName.text = providerName
        }
    }


    companion object {
        var isAlreadyShowDialog: Boolean = false

        @JvmStatic
        fun newInstance(providerName: String) = RtkAgeInfoDialog().apply {
            arguments = Bundle().apply {
                putString(PROVIDER_NAME, providerName)
            }
        }

        /**
         * The argument key is public, so other code can read the same bundle entry.
         */
        const val PROVIDER_NAME = "PROVIDER_NAME"
    }
}
