/*
 * Shows a support dialog, used when the tilt sensor is missing, that lets the user reach support
 * over WhatsApp or through email feedback. A WhatsApp tap first checks READ_CONTACTS, and if it is
 * missing it asks through the permission launcher, whose callback tries again. With the permission
 * held, the view model is called and answers on its action flow. handleSingleAction sends each
 * action to opening WhatsApp (or the store, or email), the add-contact child dialog, or a
 * no-internet dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog.tilt

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.presentation.connection.SelrivelContactErrorDialog
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialogViewModel
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.ConnectionErrorDialog
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.canHandleUri
import com.lanvilin.ui.extensions.hasPackage
import com.lanvilin.ui.extensions.showIfNotPresent
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.TiltSensorNotFoundDialogFragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Offers WhatsApp or email support when the tilt sensor is not found. It implements the
 * contact-error callback so the add-contact dialog, shown as a child, can report back through
 * onAddContactClick. The listener is not kept across recreation, so after it the close icon only
 * dismisses.
 */
class TiltSensorNotFoundDialogFragment(
    val tiltSensorNotFoundClickListener: TiltSensorNotFoundClickListener? = null
) : BaseBindingDialogFragment<TiltSensorNotFoundDialogFragmentBinding>(R.layout.tilt_sensor_not_found_dialog_fragment),
    SelrivelContactErrorDialog.Callback {

    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val needHelpDialogViewModel: NeedHelpDialogViewModel by viewModel()

    /**
     * Lazy because getString needs an attached fragment; it is first read in openWhatsApp or
     * onAddContactClick.
     */
    private val lanvilinWhatsAppPhone by lazy {
        getString(R.string.dialog_need_help_lanvilin_whatsapp_phone)
    }

    private val lanvilinWhatsAppName by lazy {
        getString(R.string.common_selrivel_support_name)
    }

    /**
     * Handed to the activity's startActivityForResult, so any result goes to the host activity,
     * not this fragment.
     */
    private val requestAddContactCode = 1092

    /**
     * Registered as a property initializer, which runs while the fragment is constructed, before
     * it starts. An empty result map also passes all, so onWhatAppClick then runs again and
     * re-checks the permission itself.
     */
    private val permissionRequestLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.all { it.value != false }) {
            onWhatAppClick()
        }
    }

    /**
     * The when covers the three action types and returns Unit.
     */
    private fun handleSingleAction(action: NeedHelpDialogViewModel.NeedHelpSharedAction) = when (action) {
        is NeedHelpDialogViewModel.NeedHelpSharedAction.TryOpenWhatsApp -> tryOpenWhatsApp()
        is NeedHelpDialogViewModel.NeedHelpSharedAction.ShowNoContact -> showAddContactDialog()
        is NeedHelpDialogViewModel.NeedHelpSharedAction.ShowNoInternet -> showNoInternetDialog()
    }

    /**
     * Uses childFragmentManager so the dialog can reach this fragment through its Callback.
     */
    private fun showAddContactDialog() {
        SelrivelContactErrorDialog.newInstance(
            R.string.asb_add_lanvilin_contact_dialog_title,
            R.string.asb_add_lanvilin_contact_dialog_message
        ).showIfNotPresent(childFragmentManager, "SelrivelContactErrorDialog")
    }

    private fun observeViewModel() {
        // Collection is bound to the view lifecycle, so it stops when the view is destroyed and
        // starts again with each new view.
        needHelpDialogViewModel.action.onEach { handleSingleAction(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun bind(view: View): TiltSensorNotFoundDialogFragmentBinding {
        return TiltSensorNotFoundDialogFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window background so only the layout's own shapes show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding?.run {
            btnWhatsapp.setOnClickListener {
                onWhatAppClick()
            }
            btnEmail.setOnClickListener {
                FeedbackMaker(requireActivity()).makeFeedback()
            }
            ivClose.setOnClickListener {
                // The listener is told before dismiss.
                tiltSensorNotFoundClickListener?.onDismiss()
                dismiss()
            }
        }
        observeViewModel()
    }

    private fun onWhatAppClick() {
        if (!hasPermissionsToAccessContacts(requireContext())) {
            requestPermissionsToAccessContacts()
        } else {
            // Passes the same phone resource that lanvilinWhatsAppPhone reads.
            needHelpDialogViewModel.onWhatAppClick(getString(R.string.dialog_need_help_lanvilin_whatsapp_phone))
        }
    }


    private fun requestPermissionsToAccessContacts() {
        permissionRequestLauncher.launch(arrayOf(Manifest.permission.READ_CONTACTS))
    }

    private fun hasPermissionsToAccessContacts(context: Context?): Boolean {
        // A null context counts as no permission, which leads to a request.
        return context != null && ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Installed WhatsApp opens directly. Without it, a store that can handle the search URI gets
     * the details page. Otherwise email feedback opens instead.
     */
    private fun tryOpenWhatsApp() {
        val context = requireContext()
        if (!context.hasPackage(WHATS_APP_PACKAGE_ID)) {
            if (context.canHandleUri(WHATS_APP_SEARCH_URI)) {
                openAppInStore()
            } else {
                FeedbackMaker(requireActivity()).makeFeedback()
            }
        } else {
            openWhatsApp()
        }
    }

    private fun openWhatsApp() {
        val sendIntent = Intent(Intent.ACTION_VIEW)
        // The %s is replaced by the phone string, giving the send URL with that number as the
        // phone query value.
        val url = String.format(WHATSAPP_SEND_MESSAGE_URI, lanvilinWhatsAppPhone)
        sendIntent.data = Uri.parse(url)
        // If no activity can handle the URL, nothing happens.
        if (sendIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(sendIntent)
        }
    }

    private fun openAppInStore() {
        val openIntent = Intent(Intent.ACTION_VIEW, WHATS_APP_OPEN_URI)
        if (openIntent.resolveActivity(requireActivity().packageManager) != null) {
            // If this launch fails with ActivityNotFoundException, the store web page is opened as
            // a fallback. That second launch is not checked with resolveActivity.
            try {
                startActivity(openIntent)
            } catch (e: ActivityNotFoundException) {
                (startActivity(Intent(Intent.ACTION_VIEW, WHATS_APP_OPEN_ALTERNATIVE_URI)))
            }
        }
    }

    private fun showNoInternetDialog() {
        ConnectionErrorDialog.newInstance(
            R.drawable.im_internet_connection_error,
            getString(R.string.asb_2nd_connection_internet_connection_error_title),
            R.string.asb_2nd_connection_internet_connection_error_message,
            true
        ).showIfNotPresent(childFragmentManager, "FaqCustomCallbackDialogFragment")
    }

    override fun onAddContactClick() {
        // ACTION_INSERT with the raw-contacts type opens a contact editor filled in with the
        // support name and phone.
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = ContactsContract.RawContacts.CONTENT_TYPE
        intent.putExtra(ContactsContract.Intents.Insert.NAME, lanvilinWhatsAppName)
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, lanvilinWhatsAppPhone)
        ActivityCompat.startActivityForResult(requireActivity(), intent, requestAddContactCode, null)
    }

    companion object {
        /**
         * Public tag that callers can use when showing this dialog.
         */
        const val TAG = "NeedHelpDialog"
        private const val WHATSAPP_SEND_MESSAGE_URI: String = "https://api.whatsapp.com/send?phone=%s"
        private const val WHATS_APP_PACKAGE_ID: String = "com.whatsapp"

        /**
         * Used only to test whether a store app can handle market links. The opening itself uses
         * WHATS_APP_OPEN_URI.
         */
        private val WHATS_APP_SEARCH_URI: Uri = Uri.parse("market://search?q=$WHATS_APP_PACKAGE_ID")
        private val WHATS_APP_OPEN_URI: Uri = Uri.parse("market://details?id=$WHATS_APP_PACKAGE_ID")
        private val WHATS_APP_OPEN_ALTERNATIVE_URI: Uri =
            Uri.parse("https://play.google.com/store/apps/details?id=$WHATS_APP_PACKAGE_ID")
    }
}
