/*
 * Lists the callbacks the sign-up presenter uses to push validation flags, button and progress
 * state, link opening, registration restart and errors.
 */
package com.lanvilin.task_manager.authorization.sign_up

import com.lanvilin.gps_guidance.view.MVPView

interface SignUpView : MVPView {
    fun setNameBlank(isBlank: Boolean)
    fun setEmailValid(isValid: Boolean)
    fun setPasswordLengthOk(isLengthOk: Boolean)
    fun setButtonEnabled(isEnabled: Boolean)
    fun showProgressDialog(show: Boolean)
    fun openTermsLink()
    fun openPolicyLink()
    fun startRegistration()
    fun showErrorMessage(message: String?)
}
