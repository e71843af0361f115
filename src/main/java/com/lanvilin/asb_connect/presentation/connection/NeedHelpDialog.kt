/*
 * Shows a support dialog that lets the user contact support by WhatsApp or by email, and logs
 * statistics about its use. The WhatsApp button first makes sure contacts permission is granted,
 * then hands the support phone to the view model, whose action flow tells the dialog whether to
 * open WhatsApp, ask the user to add the support contact, or report a missing internet connection.
 * Email is used directly from its button and also as the last fallback when WhatsApp is missing
 * and no store can be opened. Every logged event carries the error message and screen name read
 * from the shared ErrorState. onStart and onStop bracket one duration measurement for each time
 * the dialog becomes visible.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbNeedHelpBinding
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.ConnectionErrorDialog
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.statistics.StatisticsLogger
import com.lanvilin.statistics.duration.DurationTracker
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.canHandleUri
import com.lanvilin.ui.extensions.hasPackage
import com.lanvilin.ui.extensions.openNetworkSettings
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the callbacks of the two child dialogs it shows, so the add-contact and settings
 * buttons in those dialogs route back to this class.
 */
class NeedHelpDialog :
    BaseBindingDialogFragment<DialogAsbNeedHelpBinding>(R.layout.dialog_asb_need_help),
    SelrivelContactErrorDialog.Callback,
    ConnectionErrorDialog.Callback {

    companion object {
        const val TAG = "NeedHelpDialog"

        /**
         * The %s is filled with the support phone in openWhatsApp through String.format.
         */
        private const val WHATSAPP_SEND_MESSAGE_URI = "https://api.whatsapp.com/send?phone=%s"
        private const val WHATS_APP_PACKAGE_ID = "com.whatsapp"
        /**
         * Used only as a probe in tryOpenWhatsApp, to decide whether any installed app can handle
         * market links before offering the store page.
         */
        private val WHATS_APP_SEARCH_URI = Uri.parse(
            "market://search?q=$WHATS_APP_PACKAGE_ID"
        )
        private val WHATS_APP_OPEN_URI = Uri.parse(
            "market://details?id=$WHATS_APP_PACKAGE_ID"
        )
        /**
         * Web store page, opened only when starting the market details link throws
         * ActivityNotFoundException.
         */
        private val WHATS_APP_OPEN_ALTERNATIVE_URI = Uri.parse(
            "https://play.google.com/store/apps/details?id=${WHATS_APP_PACKAGE_ID}"
        )

        /**
         * Builds a fresh instance and shows it under the fixed TAG, the same tag this class
         * exposes for lookups.
         */
        fun showIfNotPresent(
            fragmentManager: FragmentManager,
        ) {
            NeedHelpDialog()
                .showIfNotPresent(
                    manager = fragmentManager,
                    tag = TAG,
                )
        }
    }

    private val needHelpDialogViewModel by viewModel<NeedHelpDialogViewModel>()

    private val requestAddContactCode = 1092

    /**
     * Lazy because getString needs the fragment attached to a context, which is not yet the case
     * when properties are initialised.
     */
    private val lanvilinWhatsAppPhone: String by lazy {
        getString(R.string.dialog_need_help_lanvilin_whatsapp_phone)
    }
    private val lanvilinWhatsAppName: String by lazy {
        getString(R.string.common_selrivel_support_name)
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val permissionRequestLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            // Retry only when every requested permission was granted
            for (isGranted in permissions.values) {
                // Any denial ends here with no feedback; when every permission is granted,
                // onWhatAppClick runs again, now passes its permission check and reaches the view
                // model.
                if (!isGranted) return@registerForActivityResult
            }
            onWhatAppClick()
        }

    private val statisticsLogger: StatisticsLogger by inject()
    private val eventDurationTracker: DurationTracker by inject()
    private val errorState : ErrorState by inject()

    override fun bind(view: View): DialogAsbNeedHelpBinding {
        return DialogAsbNeedHelpBinding.bind(view)
    }

    override fun initialUISetup(
        binding: DialogAsbNeedHelpBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)

        binding.btnWhatsapp.setOnClickListener {
            onWhatAppClick()
        }
        binding.btnEmail.setOnClickListener {
            openEmailApp()
        }
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Paired with finishTracking in onStop, so a dialog hidden and shown again produces one
        // logged open event per visible span.
        eventDurationTracker.startTracking()
    }

    override fun onStop() {
        val result = eventDurationTracker.finishTracking()
        // A failed tracking result is dropped without logging anything.
        if (result.isSuccess) {
            val duration = result.getOrThrow()
            statisticsLogger.log(
                StatisticsData(
                    eventType = EventType.NeedHelpDialogOpen,
                    duration = duration,
                    errorMessage = errorState.getState().errorMessage,
                    screenName = errorState.getState().screenName
                )
            )
        }
        super.onStop()
    }

    private fun observeViewModel() {
        // Collected in the view lifecycle scope, so actions stop being handled once the dialog's
        // view is destroyed; it runs from initialUISetup, after the view exists.
        needHelpDialogViewModel.action
            .onEach(::handleSingleAction)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun handleSingleAction(action: NeedHelpDialogViewModel.NeedHelpSharedAction) {
        when (action) {
            is NeedHelpDialogViewModel.NeedHelpSharedAction.TryOpenWhatsApp -> tryOpenWhatsApp()
            is NeedHelpDialogViewModel.NeedHelpSharedAction.ShowNoContact -> showAddContactDialog()
            is NeedHelpDialogViewModel.NeedHelpSharedAction.ShowNoInternet -> showNoInternetDialog()
        }
    }

    private fun onWhatAppClick() {
        if (!hasPermissionsToAccessContacts(requireContext())) {
            requestPermissionsToAccessContacts()
        } else {
            // The outcome is not returned here; it arrives later as an action on the flow observed
            // in observeViewModel.
            needHelpDialogViewModel.onWhatAppClick(
                getString(R.string.dialog_need_help_lanvilin_whatsapp_phone)
            )
        }
    }

    private fun requestPermissionsToAccessContacts(): Unit =
        permissionRequestLauncher.launch(arrayOf(Manifest.permission.READ_CONTACTS))

    private fun hasPermissionsToAccessContacts(context: Context?): Boolean {
        return context != null && ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CONTACTS,
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun tryOpenWhatsApp() {
        val context = requireContext()
        // Installed WhatsApp opens a chat; if it is missing but market links resolve, the store
        // page opens; if neither holds, the email composer opens.
        if (!context.hasPackage(WHATS_APP_PACKAGE_ID)) {
            if (context.canHandleUri(WHATS_APP_SEARCH_URI)) {
                openAppInStore()
            } else {
                openEmailApp()
            }
        } else {
            openWhatsApp()
        }
    }

    private fun openWhatsApp() {
        statisticsLogger.log(
            StatisticsData(
                eventType = EventType.NeedHelpDialogWhatsappClick,
                errorMessage = errorState.getState().errorMessage,
                screenName = errorState.getState().screenName
            )
        )
        val sendIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(String.format(WHATSAPP_SEND_MESSAGE_URI, lanvilinWhatsAppPhone))
        }

        // Starts nothing when no activity resolves the link, so the tap then has no visible
        // effect.
        if (sendIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(sendIntent)
        }
    }

    @Suppress("detekt:MagicNumber")
    private fun showAddContactDialog() {
        // Shown as a child of this dialog, so it is tied to this dialog's lifetime.
        SelrivelContactErrorDialog.newInstance(
            titleRes = R.string.asb_add_lanvilin_contact_dialog_title,
            messageRes = R.string.asb_add_lanvilin_contact_dialog_message,
        )
            .showIfNotPresent(
                manager = childFragmentManager,
                tag = SelrivelContactErrorDialog.TAG,
            )
    }

    override fun onAddContactClick() {
        // Opens the system insert-contact form prefilled with the support name and phone.
        val intent =
            Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.NAME, lanvilinWhatsAppName)
                putExtra(ContactsContract.Intents.Insert.PHONE, lanvilinWhatsAppPhone)
            }
        // Started on the hosting activity with requestAddContactCode, so any result is delivered
        // to the activity, not to this fragment.
        ActivityCompat.startActivityForResult(
            requireActivity(),
            intent,
            requestAddContactCode,
            null,
        )
    }

    private fun openEmailApp() {
        statisticsLogger.log(
            StatisticsData(
                eventType = EventType.NeedHelpDialogEmailClick,
                errorMessage = errorState.getState().errorMessage,
                screenName = errorState.getState().screenName
            )
        )
        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            // Starts the email app in its own task, separate from this app's back stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The message/rfc822 type limits matching apps to ones that handle email messages.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.dialog_need_help_lanvilin_email)))
        }

        if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
            // A chooser lets the user pick among several mail apps rather than relying on a
            // default.
            startActivity(Intent.createChooser(emailIntent, ""))
        }
    }

    private fun openAppInStore() {
        val intent = Intent(Intent.ACTION_VIEW, WHATS_APP_OPEN_URI)
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            // Resolution can succeed and the start still fail, so the catch retries with the web
            // store page.
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, WHATS_APP_OPEN_ALTERNATIVE_URI))
            }
        }
    }

    @Suppress("detekt:MagicNumber")
    private fun showNoInternetDialog() {
        // The settings button is enabled so the user can reach network settings through
        // onSettingsClick.
        ConnectionErrorDialog
            .newInstance(
                iconRes = R.drawable.im_internet_connection_error,
                titleRes = getString(R.string.asb_2nd_connection_internet_connection_error_title),
                messageRes = R.string.asb_2nd_connection_internet_connection_error_message,
                showSettingsButton = true,
            )
            .showIfNotPresent(
                manager = childFragmentManager,
                tag = ConnectionErrorDialog.TAG,
            )
    }

    override fun onSettingsClick() {
        openNetworkSettings()
    }
}
