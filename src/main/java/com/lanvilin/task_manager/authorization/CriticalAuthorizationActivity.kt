/*
 * Hosts the sign-in flow in a portrait-locked activity. It starts with SignInCriticalFragment in
 * the container and answers that fragment's callbacks, swapping in LogInFragment on request. Any
 * successful login or registration sends pending documents and moves on to RecordTrackActivity.
 */
package com.lanvilin.task_manager.authorization

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.authorization.login.LogInFragment
import com.lanvilin.task_manager.authorization.sign_in.SignInCallbacks
import com.lanvilin.task_manager.authorization.sign_in.SignInCriticalFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.GoogleAnalyticsHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import mobi.lanvilin.client.oauth.SocialType

class CriticalAuthorizationActivity: BaseAuthorizationActivity(), SignInCallbacks {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_critical_authorization)
        GoogleAnalyticsHelper(this).sendAppView(com.onesignal.R.string.common_signin_button_text)
        val fragment: Fragment = SignInCriticalFragment()
        supportFragmentManager.beginTransaction()
            .add(com.lanvilin.data.R.id.container, fragment)
            .commit()
    }

    /**
     * The credentials are not used; registration is treated as a finished login with isSignUp
     * true.
     */
    override fun onRegistrationComplete(email: String, password: String) {
        loginSuccess(true)
    }

    override fun loginSuccess(isSignUp: Boolean) {
        DocumentSync.sendDocuments()
        val intent = Intent(this, RecordTrackActivity::class.java)
        // The RUN_SYNC flag is passed along as true, and finish() below closes this activity so
        // Back does not return to sign-in.
        intent.putExtra("RUN_SYNC", true)
        startActivity(intent)
        GoogleAnalyticsHelper(this).sendAppView(R.string.map)
        finish()
    }

    override fun runGoogleSignIn(socialType: SocialType, token: String, email: String) {
        authorizeSocial(socialType, token, email)
    }

    /**
     * No sign-up screen is offered from this flow, so the request is ignored.
     */
    override fun startSignUpFragment() {
        //does not needed
    }

    /**
     * Added to the back stack, so Back pops LogInFragment and shows the sign-in fragment again.
     */
    override fun startLogInFragment() {
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(com.lanvilin.data.R.id.container, LogInFragment())
            .addToBackStack(null)
            .commit()
    }
}
