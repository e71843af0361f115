/*
 * Handles the help dialog's actions: it opens email, Messenger or WhatsApp through intents,
 * registers callback requests and prefills the user's phone number. Failures are reported to the
 * attached view, and most successful actions close it. WhatsApp takes two steps: onWhatsAppClick
 * asks the view to check contacts permission, then writeInWhatsApp checks that the support number
 * is a saved contact before launching.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpMvpView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.contacts.ContactsHelper
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.utils.ActionIntentUtils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.PhoneNumberUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NeedHelpDialogPresenter(val context: Context) : BasePresenter<NeedHelpMvpView>(),
    NeedHelpMvpPresenter {

    /**
     * Kept apart from disposables so that a repeated writeInWhatsApp can cancel the previous
     * contact lookup.
     */
    private var contactsHelperDisposable: Disposable? = null
    /**
     * Created on first use, in writeInWhatsApp.
     */
    private val contactsHelper by lazy { ContactsHelper(context.contentResolver) }

    override fun fetchUserPhoneNumber() {
        // A missing number maps to empty, and blank values are ignored, so the view's field is
        // left untouched; errors are only logged.
        disposables.add(UserDBHelper
            .getCurrentUserSingle(context.contentResolver)
            .map { it.phoneNumber ?: "" }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.isNotBlank()) mvpView?.updatePhoneNumber(it)
                }, { CrashlyticsUtils.logThrowable(it) }
            )
        )
    }

    override fun sendEmail() {
        val intent =
            Intent.createChooser(ActionIntentUtils.makeEmailHelpIntent(context), "Email:")
        // Launches only if canHandleIntent accepts the chooser, otherwise the view shows an email
        // error; unlike sendIntent, success here does not close the view.
        if (ActionIntentUtils.canHandleIntent(context, intent)) {
            ContextCompat.startActivity(context, intent, null)
        } else {
            mvpView?.showCantSendEmailError()
        }
    }

    override fun writeInFbMessenger() {
        sendIntent(ActionIntentUtils.makeFacebookHelpIntent(context)) {
            mvpView?.showCantSendFacebookMessageError()
        }
    }

    override fun onWhatsAppClick() {
        mvpView?.checkForContactsPermissionAndOpenWhatsApp()
    }

    override fun writeInWhatsApp() {
        val whatsAppId = context.getString(R.string.dialog_need_help_lanvilin_whats_app_id)
        // Disposes any earlier lookup before replacing it, so only the latest result reaches the
        // view.
        contactsHelperDisposable?.dispose()
        contactsHelperDisposable = contactsHelper
            .isHasPhoneSingle(whatsAppId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (!it) {
                    mvpView?.showNeedAddContactError(whatsAppId)
                } else {
                    sendIntent(ActionIntentUtils.makeWhatsAppHelpIntent(context)) {
                        mvpView?.showCantSendWhatsAppMessageError()
                    }
                }
                // The subscription disposes itself after its single result.
                contactsHelperDisposable?.dispose()
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
    }

    override fun callBack(
        phone: String,
        firstName: String,
        lastName: String
    ) {
        // An invalid number stops the request before any user property is set.
        if (PhoneNumberUtils.isValidInternationalPhoneNumber(phone)) {
            AppboyHelper.setUserProperty(context, "\$phone", phone)
            AppboyHelper.setUserProperty(context, "\$first_name", firstName)
            AppboyHelper.setUserProperty(context, "\$last_name", lastName)
            // The name is first and last joined by one space, so the first name "Jo" with an empty
            // last name gives "Jo " with a trailing space.
            AppboyHelper.USER_SUPPORT.callMeBack(context,
                "$firstName $lastName",
                phone
            )
            mvpView?.showCallbackRequestRegisteredMessage()
            mvpView?.close()
        } else {
            mvpView?.showInvalidPhoneMessageError()
        }
    }

    /**
     * Shared by Messenger and WhatsApp: it launches the intent and closes the view, or runs
     * onError when no handler is found.
     */
    private fun sendIntent(intent: Intent, onError: () -> Unit) {
        if (ActionIntentUtils.canHandleIntent(context, intent)) {
            context.startActivity(intent)
            mvpView?.close()
        } else {
            onError()
        }
    }

}
