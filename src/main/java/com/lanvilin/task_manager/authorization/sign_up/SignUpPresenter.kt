/*
 * Declares the sign-up presenter contract: the view reports field edits, policy and terms clicks,
 * and the sign-up request with its entered values and a completion callback.
 */
package com.lanvilin.task_manager.authorization.sign_up

import android.content.Context
import android.text.Editable
import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SignUpPresenter : MVPPresenter<SignUpView> {
    fun onEmailTextChanged(email: Editable?)
    fun onNameTextChanged(name: Editable?)
    fun onPasswordTextChanged(password: Editable?)
    fun onPrivacyPolicyClick()
    fun onTermsPolicyClick()
    fun onSignUpClick(context: Context, email: String, password: String, userName: String, onRegistrationComplete: (String, String) -> Unit)
}
