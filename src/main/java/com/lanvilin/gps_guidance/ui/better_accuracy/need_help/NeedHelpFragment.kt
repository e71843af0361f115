/*
 * Help screen that offers email, Messenger and WhatsApp contact, plus a call-me-back form. Each
 * user action goes to a presenter, and the screen renders whatever outcome the presenter reports
 * back through the view methods. onAttach creates the presenter and requires the host to act as
 * router. onViewCreated attaches the view and asks for the user's phone number, which arrives
 * through updatePhoneNumber. The WhatsApp path can pass through the contacts permission prompt and
 * the system insert-contact screen. onRequestPermissionsResult and onActivityResult pick the flow
 * back up.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter.NeedHelpDialogPresenter
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter.NeedHelpMvpPresenter
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentNeedHelpBinding

class NeedHelpFragment :
    BaseBindingFragment<FragmentNeedHelpBinding>(R.layout.fragment_need_help), NeedHelpMvpView,
    TextView.OnEditorActionListener {

    lateinit var presenter: NeedHelpMvpPresenter
    lateinit var router: NeedHelpRouter
    /**
     * Request code for the insert-contact activity, checked in onActivityResult. It is separate
     * from REQUEST_PERMISSION_CONTACTS (1001), which marks the permission request.
     */
    private val requestAddContactCode = 1092

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new presenter is created on every attach, so presenter state does not carry over a
        // detach and reattach.
        presenter = NeedHelpDialogPresenter(context)

        // Fails fast with IllegalStateException naming the host class. close and onActivityResult
        // depend on router being set.
        if (context is NeedHelpRouter) {
            router = context
        } else throw IllegalStateException(context.javaClass.simpleName + " should implement NeedHelpRouter")
    }

    override fun bind(view: View): FragmentNeedHelpBinding {
        val binding = FragmentNeedHelpBinding.bind(view)

        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaches before the listeners below are wired and starts the phone number fetch.
        // updatePhoneNumber posts to the field, so an early result is applied through the view's
        // message queue.
        attachAndSetupPresenter()

        requireActivity().setTitle(R.string.need_help)

        with(requireBinding()) {
            etDialogNeedHelpLastName.setOnEditorActionListener(this@NeedHelpFragment)

            // Each contact button records an event through AppboyHelper before handing off to the
            // presenter.
            includeDialogNeedHelpWriteIn.fabDialogNeedHelpEmail.setOnClickListener {
                AppboyHelper.SETTINGS.helpEmail(requireContext())
                presenter.sendEmail()
            }

            includeDialogNeedHelpWriteIn.fabDialogNeedHelpFbMessenger.setOnClickListener {
                AppboyHelper.SETTINGS.helpMessenger(requireContext())
                presenter.writeInFbMessenger()
            }

            includeDialogNeedHelpWriteIn.fabDialogNeedHelpWhatsApp.setOnClickListener {
                AppboyHelper.SETTINGS.helpWhatsApp(requireContext())
                presenter.onWhatsAppClick()
            }

            // Sends the raw text of all three fields. The outcome comes back as
            // showInvalidPhoneMessageError or showCallbackRequestRegisteredMessage.
            btnDialogNeedHelpCallMeBack.setOnClickListener {
                presenter.callBack(
                    etDialogNeedHelpPhoneNumber.text.toString(),
                    etDialogNeedHelpFirstName.text.toString(),
                    etDialogNeedHelpLastName.text.toString()
                )
            }
        }
    }

    /**
     * Both branches return true, so every editor action on the last-name field is consumed. Done
     * and Next also hide the keyboard and clear the field's focus, so focus does not move to
     * another view.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT -> {
                hideKeyboard()
                clearFocusOnInputLayout(
                    inputLayout = requireBinding().tilDialogNeedHelpLastName,
                    editText = requireBinding().etDialogNeedHelpLastName
                )

                return true
            }

            else -> true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only a granted first result for the contacts request continues; a denial ends the
        // WhatsApp flow silently. The retry goes through
        // checkForContactsPermissionAndOpenWhatsApp, which checks the permission again.
        if (requestCode == REQUEST_PERMISSION_CONTACTS && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkForContactsPermissionAndOpenWhatsApp()
        }
    }

    override fun updatePhoneNumber(phoneNumber: String?) {
        // binding is read as nullable and checked again inside post, because the view may be
        // destroyed before the posted block runs.
        binding?.etDialogNeedHelpPhoneNumber?.post {
            binding?.etDialogNeedHelpPhoneNumber?.setText(phoneNumber)
        }
    }

    override fun checkForContactsPermissionAndOpenWhatsApp() {
        // Without READ_CONTACTS this only requests the permission. The WhatsApp message goes out
        // later from onRequestPermissionsResult.
        if (!hasPermissionsToAccessContacts(requireContext())) {
            requestPermissionsToAccessContacts()
        } else {
            presenter.writeInWhatsApp()
        }
    }

    override fun showCantSendEmailError() {
        MessageToast.showToastWarning(
            requireContext(),
            getString(R.string.dialog_need_help_cant_send_email_error),
            Toast.LENGTH_LONG
        )
    }

    /**
     * Accepting adds the support contact first. The host activity finishes once the contact is saved.
     */
    override fun showNeedAddContactError(whatsAppId: String) {
        // The string resource is formatted with whatsAppId as its only argument; Cancel just
        // closes the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(
                String.format(
                    getString(R.string.dialog_need_help_add_contact_error),
                    whatsAppId
                )
            )
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_add_contact) { _, _ ->
                val name = getString(R.string.common_selrivel_support_name)
                addSelriVelContact(name, whatsAppId)
            }.show()
    }

    private fun addSelriVelContact(name: String, number: String) {
        // Opens the system insert-contact screen prefilled with name and phone, so the user
        // confirms the save and this code writes no contacts itself.
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = ContactsContract.RawContacts.CONTENT_TYPE
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name)
            .putExtra(ContactsContract.Intents.Insert.PHONE, number)

        startActivityForResult(intent, requestAddContactCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed save resumes WhatsApp and then finishes the host; cancelling the
        // contact screen leaves this screen open.
        if (requestCode == requestAddContactCode && resultCode == Activity.RESULT_OK) {
            presenter.writeInWhatsApp()
            router.finishActivity()
        }
    }

    override fun showCantSendFacebookMessageError() {
        MessageToast.showToastWarning(
            context,
            getString(R.string.dialog_need_help_cant_send_fb_message_error),
            Toast.LENGTH_LONG
        )
    }

    override fun showCantSendWhatsAppMessageError() {
        MessageToast.showToastWarning(
            context,
            getString(R.string.dialog_need_help_cant_send_whats_app_message_error),
            Toast.LENGTH_LONG
        )
    }

    override fun showInvalidPhoneMessageError() {
        // Marks the phone field invalid as well as showing the toast.
        // showCallbackRequestRegisteredMessage resets this error.
        requireBinding().tilDialogNeedHelpPhoneNumber.error =
            getString(R.string.common_invalid)
        MessageToast.showToastWarning(
            context,
            getString(R.string.dialog_need_help_invalid_phone_number_message_error),
            Toast.LENGTH_LONG
        )
    }

    override fun showCallbackRequestRegisteredMessage() {
        // Clears any invalid-phone error left by showInvalidPhoneMessageError.
        requireBinding().tilDialogNeedHelpPhoneNumber.error = ""
        // Created without newInstance, so the dialog has no MESSAGE_TEXT argument and shows its
        // message view as inflated.
        EventMessageDialog().show(childFragmentManager, null)
    }

    override fun close() {
        // Leaving the screen is delegated to the host through the router set in onAttach.
        router.goBack()
    }

    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        presenter.fetchUserPhoneNumber()
    }

    private fun hasPermissionsToAccessContacts(context: Context?): Boolean {
        // A null context counts as no permission.
        return context != null &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissionsToAccessContacts() {
        // Requests only while attached to an activity. Requesting through the fragment sends the
        // result to this fragment's onRequestPermissionsResult.
        activity?.let {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                REQUEST_PERMISSION_CONTACTS
            )
        }
    }
}
