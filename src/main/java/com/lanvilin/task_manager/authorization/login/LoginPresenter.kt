/*
 * Receives the login screen's input: edits to the email, password and reset-email fields, plus
 * login, Firebase-login and reset-password actions, all from the LogInView it is attached to.
 */
package com.lanvilin.task_manager.authorization.login

import android.content.Context
import android.text.Editable
import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface LoginPresenter : MVPPresenter<LogInView> {

    fun onEmailTextChanged(email: Editable?)

    fun onPasswordTextChanged(password: Editable?)

    fun onLoginClick(context: Context, email: String, password: String)

    fun loginFirebase(email: String, password: String)

    fun onResetPasswordClick()

    fun onResetPasswordEmailTextChanged(email: Editable?)
}
