/*
 * Declares what a presenter may ask the help view to show: contact-channel errors, callback
 * confirmation, a prefilled phone number, or closing.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import com.lanvilin.gps_guidance.view.MVPView

interface NeedHelpMvpView : MVPView {

    /**
     * Methods with empty bodies are optional to override.
     */
    fun showCantSendFacebookMessageError() {}

    fun showCantSendEmailError()

    fun showCantSendWhatsAppMessageError()

    fun showNeedAddContactError(whatsAppId: String)

    fun checkForContactsPermissionAndOpenWhatsApp()

    fun showCallbackRequestRegisteredMessage() {}

    fun showInvalidPhoneMessageError() {}

    fun updatePhoneNumber(phoneNumber: String?) {}

    fun close(){}
}
