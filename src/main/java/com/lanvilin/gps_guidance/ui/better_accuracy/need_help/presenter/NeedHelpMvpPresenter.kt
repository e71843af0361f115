/*
 * Declares the help dialog actions a view can trigger; onWhatsAppClick starts the permission check
 * that comes before writeInWhatsApp.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpMvpView

interface NeedHelpMvpPresenter : MVPPresenter<NeedHelpMvpView> {

    fun fetchUserPhoneNumber()

    fun sendEmail()

    fun writeInWhatsApp()

    fun writeInFbMessenger()

    fun onWhatsAppClick()

    fun callBack(
        phone: String,
        firstName: String,
        lastName: String
    )

}
