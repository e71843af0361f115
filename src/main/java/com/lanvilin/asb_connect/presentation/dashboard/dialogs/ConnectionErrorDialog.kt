/*
 * Shows a connection-error dialog whose icon, title, message and Settings-button visibility are
 * written into the fragment arguments by newInstance and read back in initialUISetup. Keeping them
 * in the arguments Bundle rather than in fields lets the dialog be recreated with the same
 * content. Settings forwards the click to whichever of the parent fragment and host activity
 * implement Callback and then dismisses, while Close only dismisses.
 */
package com.lanvilin.asb_connect.presentation.dashboard.dialogs

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbConnectionErrorBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class ConnectionErrorDialog :
    BaseBindingDialogFragment<DialogAsbConnectionErrorBinding>(R.layout.dialog_asb_connection_error) {

    companion object {
        const val TAG = "FaqCustomCallbackDialogFragment"
        private const val ICON_BUNDLE_KEY = "icon"
        private const val TITLE_BUNDLE_KEY = "title"
        private const val MESSAGE_BUNDLE_KEY = "message"
        private const val SHOW_SETTINGS_KEY = "settings"

        /**
         * The title is stored as a plain string and shown as-is, while the icon and message are
         * Int values later passed to setImageResource and setText. showSettingsButton defaults to
         * true, the same default initialUISetup uses when reading the flag back.
         */
        fun newInstance(
            iconRes: Int,
            titleRes: String,
            messageRes: Int,
            showSettingsButton: Boolean = true,
        ): ConnectionErrorDialog {
            val dialog = ConnectionErrorDialog()
            val args = Bundle()
            args.putInt(ICON_BUNDLE_KEY, iconRes)
            args.putString(TITLE_BUNDLE_KEY, titleRes)
            args.putInt(MESSAGE_BUNDLE_KEY, messageRes)
            args.putBoolean(SHOW_SETTINGS_KEY, showSettingsButton)
            dialog.arguments = args
            return dialog
        }
    }

    override fun bind(view: View): DialogAsbConnectionErrorBinding {
        return DialogAsbConnectionErrorBinding.bind(view)
    }

    override fun initialUISetup(binding: DialogAsbConnectionErrorBinding, savedInstanceState: Bundle?) {
        val icon = requireArguments().getInt(ICON_BUNDLE_KEY)
        // getString can return null if the key was never written, and the title view then receives
        // null text.
        val title = requireArguments().getString(TITLE_BUNDLE_KEY)
        val message = requireArguments().getInt(MESSAGE_BUNDLE_KEY)
        val settings = requireArguments().getBoolean(SHOW_SETTINGS_KEY, true)

        binding.ivIcon.setImageResource(icon)
        binding.tvTitle.text = title
        binding.tvMessage.setText(message)
        binding.btnSettings.visibility = if (settings) View.VISIBLE else View.GONE

        binding.btnSettings.setOnClickListener {
            onSettingsClick()
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    interface Callback {
        fun onSettingsClick()
    }

    /**
     * The two checks are independent. If both the parent fragment and the activity implement
     * Callback, both are notified, parent first. If neither does, the click only closes the
     * dialog.
     */
    private fun onSettingsClick() {
        val parentFragment = parentFragment
        val activity = activity
        if (parentFragment is Callback) {
            parentFragment.onSettingsClick()
        }
        if (activity is Callback) {
            activity.onSettingsClick()
        }
    }
}
