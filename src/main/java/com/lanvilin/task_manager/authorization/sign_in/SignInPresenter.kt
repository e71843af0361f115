/*
 * User actions the sign-in screen forwards, plus consent acceptance by login-type name and saving
 * a test endpoint URL.
 */
package com.lanvilin.task_manager.authorization.sign_in

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SignInPresenter : MVPPresenter<SignInView> {
    fun onPrivacyPolicyClick()
    fun onTermsPolicyClick()

    fun onGoogleSignInClick()
    fun onFacebookSignInClick()
    fun onEmailSignUpClick()
    fun onLoginClick()
    fun acceptGdpr(loginTypeName: String)
    fun saveTestEndpoint(endpointUrl: String)
}
