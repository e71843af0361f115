/*
 * Contract the host activity must fulfil: Google client, email sign-in, registration, navigation
 * and Google token sign-in.
 */
package com.lanvilin.task_manager.authorization.sign_in

import mobi.lanvilin.client.oauth.SocialType

interface SignInCallbacks: BaseSignInFragment.OnAuthorizationActionListener {

    fun startSignUpFragment()

    fun startLogInFragment()

    fun runGoogleSignIn(
        socialType: SocialType,
        token: String,
        email: String,
    )
}
