/*
 * Defines the callbacks the login screen exposes, which toggle field errors and the login button,
 * open the reset-password and GDPR dialogs, and hand credentials over to start sign-in.
 */
package com.lanvilin.task_manager.authorization.login

import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.authorization.sign_in.LogiInType

interface LogInView : MVPView {

    fun setEmailValid(isValid: Boolean)

    fun setPasswordLengthOk(isPasswordLengthOk: Boolean)

    fun setButtonEnabled(isEnabled: Boolean)

    fun startSignIn(email: String, password: String)

    fun showResetPasswordDialog()

    fun showResetPasswordThruSiteDialog()

    fun setResetPasswordEmailValid(isValid: Boolean)

    fun showGdprDialog(loginType: LogiInType)
}
