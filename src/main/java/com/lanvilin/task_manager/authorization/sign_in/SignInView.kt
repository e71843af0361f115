/*
 * Commands the presenter sends to the sign-in screen: links, sign-in starts, navigation, errors
 * and the consent dialog.
 */
package com.lanvilin.task_manager.authorization.sign_in

import com.lanvilin.gps_guidance.view.MVPView

interface SignInView : MVPView {
    fun openPolicyLink()

    fun openTermsLink()

    fun startGoogleSignIn()

    fun startFbSignIn()

    fun startSignUpFragment()

    fun startLogInFragment()

    fun showErrorMessage(message: String?)

    fun showGdprDialog(loginType: LogiInType)
}
