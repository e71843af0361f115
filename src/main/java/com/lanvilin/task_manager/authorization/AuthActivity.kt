/*
 * Hosts the sign-in, sign-up and log-in fragments in one container and drives what happens after a
 * successful authorization. onCreate shows sign-in on a fresh start, or re-adds the fragment named
 * in the saved state when the container is empty. After login it either shows a sync-date dialog
 * or starts FirstSyncService in the foreground. Service progress, errors and completion arrive as
 * local "SYNC_UPDATE" broadcasts, which are received only between onResume and onPause and fed
 * into DocumentSyncViewModel, whose LiveData shows or dismisses the loading dialog. Completion
 * opens the next screen and finishes this activity.
 */
package com.lanvilin.task_manager.authorization

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanvilin.gps_guidance.ui.dialog.LoadDocumentsDialogFragment
import com.lanvilin.task_manager.authorization.login.LogInFragment
import com.lanvilin.task_manager.authorization.sign_in.SignInCallbacks
import com.lanvilin.task_manager.authorization.sign_in.SignInFragment
import com.lanvilin.task_manager.authorization.sign_up.SignUpFragment
import com.lanvilin.task_manager.profile.screen.ProfileActivity
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialog
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialog.Companion.showSynchronizeDateDialog
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateListener
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.loaders.BaseTaskLoader
import com.alvorix.lanvilin.core.loaders.BaseThreadLoader
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.alvorix.lanvilin.synchronize.document_sync.viewmodel.DocumentSyncViewModel
import com.alvorix.lanvilin.user_flow.UserFlow
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.Localization

import java.util.Locale

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase
import mobi.lanvilin.client.oauth.SocialType

class AuthActivity : BaseAuthorizationActivity(),
    SignInCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    BaseTaskLoader.OnTaskExecuteListeners,
    SynchronizationDateListener,
    LoadDocumentsDialogFragment.ChangeDateListener {

    /**
     * The same tag is used to show the loading dialog and to look it up, so the observer can tell
     * whether one is already on screen.
     */
    private val tagLoadDocuments = "load_documents"
    private lateinit var activityLocale: Locale
    private lateinit var documentSyncViewModel: DocumentSyncViewModel


    /**
     * Sets the stored app locale both as the JVM default and on the resources configuration;
     * onCreate calls it before setContentView so the layout inflates with that locale.
     */
    private fun setActivityLocale() {
        activityLocale = Localization.getLocale(lanviLinSettings.getAppLocalization())
        val configuration = resources.configuration
        Locale.setDefault(activityLocale)
        configuration.setLocale(activityLocale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityLocale()
        setContentView(R.layout.activity_auth)
        // The fragment enum's name is stored under "FRAGMENT_SHOW" by onSaveInstanceState; valueOf
        // throws IllegalArgumentException for a string that is not a constant name.
        if (savedInstanceState == null) {
            addFragment(SignInFragment())
            showSignInFragment = SaveStateFragmentEnum.SIGN_IN
        } else {
            val fragmentName = savedInstanceState.getString("FRAGMENT_SHOW")
            if (fragmentName != null) {
                showSignInFragment = SaveStateFragmentEnum.valueOf(fragmentName)
                // The fragment manager has already restored the shown fragment and its back stack.
                if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) when (showSignInFragment) {
                    SaveStateFragmentEnum.SIGN_IN -> {
                        addFragment(SignInFragment())
                    }
                    SaveStateFragmentEnum.SIGN_UP -> {
                        addFragment(SignUpFragment())
                    }
                    SaveStateFragmentEnum.LOGIN -> {
                        addFragment(LogInFragment())
                    }
                }
            }
        }
        // ViewModelProvider(this) returns the same view model after a configuration change, so
        // sync state survives rotation.
        documentSyncViewModel = ViewModelProvider(this).get(DocumentSyncViewModel::class.java)
        // Only two cases act: true with no dialog present shows one, and false with a dialog
        // present dismisses it. Other combinations do nothing, so repeated emissions never stack
        // dialogs.
        documentSyncViewModel.getShowDialog().observe(this, Observer {
            val loadDocumentsDialogFragment = supportFragmentManager.findFragmentByTag(tagLoadDocuments)
            if (it && loadDocumentsDialogFragment == null) {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                LoadDocumentsDialogFragment().apply {
                    isCancelable = true
                }.show(supportFragmentManager, tagLoadDocuments)
            } else if (!it && loadDocumentsDialogFragment != null) {
                (loadDocumentsDialogFragment as DialogFragment).dismiss()
            }
        })
        // Only a result that is both complete and successful ends the flow; a failed or partial
        // result leaves the activity open.
        documentSyncViewModel.getLoadResult().observe(this, Observer {
            if (it.complete && it.success) {
                Log.d("SYNC_PRG","StartActivity")
                onDocumentLoadComplete()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so broadcasts sent while the activity is
        // paused do not reach this receiver.
        val filter = IntentFilter("SYNC_UPDATE")
        LocalBroadcastManager.getInstance(this).registerReceiver(syncBroadcast, filter)

        // If the view model reports that this is not the first sync, the activity leaves at once
        // through onDocumentLoadComplete.
        if (!documentSyncViewModel.isFirstSync()) {
            onDocumentLoadComplete()
        }
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncBroadcast)
    }

    /**
     * An error string takes priority and returns early. Bundle.getInt returns 0 for a missing key,
     * so any broadcast with extras updates progress; for example, a finish-only broadcast reports
     * 0 of 0.
     */
    private val syncBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val errorMsg = intent.extras?.getString("SYNC_ERROR")
            if (errorMsg != null) {
                documentSyncViewModel.errorSyncDocuments(Exception(errorMsg))
                return
            }
            val progress = intent.extras?.getInt("SYNC_PROGRESS")
            val max = intent.extras?.getInt("SYNC_MAX")

            if (progress != null) {
                documentSyncViewModel.updateProgressSync(FirstSyncService.LoadStatus(SyncCase.ALL, max!!, progress))
            }
            // Any non-null "SYNC_FINISH" value completes the flow, the same way a successful load
            // result does.
            if (intent.extras?.getString("SYNC_FINISH") != null) {
                onDocumentLoadComplete()
            }
        }
    }

    /**
     * The activity serves as both the context and the task listener for the loader.
     */
    private fun authorizeSocial(socialType: SocialType, accessToken: String) {
        BaseThreadLoader(this, this).execute(socialType, accessToken)
    }

    /**
     * Connection failures are deliberately ignored.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {
        // do nothing
    }

    /**
     * The credential is saved before loginSuccess(true), and that argument sends loginSuccess
     * straight to startSynchronization with no date.
     */
    override fun onRegistrationComplete(email: String, password: String) {
        saveCredential(Credential.Builder(email)
                .setPassword(password)
                .build())
        loginSuccess(true)
    }

    override fun runGoogleSignIn(socialType: SocialType, token: String, email: String) {
        authorizeSocial(socialType, token, email)
    }

    /**
     * The recorded enum is what onSaveInstanceState writes, so a recreated activity can restore
     * this screen.
     */
    override fun startSignUpFragment() {
        addFragment(SignUpFragment())
        showSignInFragment = SaveStateFragmentEnum.SIGN_UP
    }

    override fun startLogInFragment() {
        addFragment(LogInFragment())
        showSignInFragment = SaveStateFragmentEnum.LOGIN
    }

    /**
     * Replacing and adding to the back stack lets Back return to the previous auth fragment.
     */
    private fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.flContainer, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * The date dialog is shown only when FirstSyncService is not already running and this is not a
     * sign-up; otherwise sync starts with no date. After that, a LogInFragment in the container
     * also signs in its Firebase user, and the dynamic link on the launch intent is checked.
     */
    override fun loginSuccess(isSignUp: Boolean) {

        if (!serviceRunning(FirstSyncService::class.java) && !isSignUp) {
            if (authMethod == "email") {
                AppboyHelper.logParamEventsWithFirebase(this, "Sign in",
                        Pair(getString(R.string.platform), getString(R.string.android)),
                        Pair("Method", "email"),
                        Pair("Email", email),
                        Pair("Status", "Begin sign in"))
            }
            showSynchronizeDateDialog()
        } else {
            startSynchronization(null)
        }
        val loginFragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        if (loginFragment is LogInFragment) {
            loginFragment.loginFirebaseUser()
        }
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)

                if (pendingDynamicLinkData != null) {
                    // Only the extensions bundle of the link is passed on; a link without one is
                    // ignored.
                    val deepLink = pendingDynamicLinkData.extensions
                    if (deepLink != null)
                        sendInstallDetailToAPI(deepLink)
                }

            }
            .addOnFailureListener(this) { e -> //Log Firebase Dynamic link failure to Crashlytics
                CrashlyticsUtils.logThrowable(e)
            }
    }

    /**
     * Walks "scionData" and then "dynamic_link_first_open". If either level is missing nothing is
     * sent; otherwise "source" is used, defaulting to "NA".
     */
    private fun sendInstallDetailToAPI(deepBundle: Bundle) {
        val deepValues = deepBundle.getBundle("scionData")
        if (null != deepValues) {
            val firstOpen = deepValues.getBundle("dynamic_link_first_open")
            if (null != firstOpen) {
                val source = firstOpen.getString("source", "NA")
                val firebaseDynamicLinkProperties = AppboyHelper.FirebaseDynamicLinkProperties()
                firebaseDynamicLinkProperties.setFirebaseDynamicLinkProperties(this, source, "true")
            }
        }
    }

    /**
     * Matches by class name against ActivityManager.getRunningServices; any exception counts as
     * not running. On newer Android versions that call lists only the caller's own services.
     */
    fun serviceRunning(serviceClass: Class<*>): Boolean {
        try {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
        } catch (ignore: Exception) {
        }
        return false
    }

    /**
     * Reached from onResume, the load-result observer and the finish broadcast. Removing the
     * observers stops later emissions from calling it again. The start call still runs after
     * finish(), which only schedules the activity's teardown.
     */
    private fun onDocumentLoadComplete() {
        UserDeviceDBHelper.USER_DEVICE_DB_HELPER.getUserDevice(this)
        WorkerDBHelper.checkAndInsertSelfWorker(this)
        documentSyncViewModel.getLoadResult().removeObservers(this)
        finish()
        // A sign-up whose user lacks additional info for the marketing countries is sent to the
        // profile screen; every other case goes to the activity that UserFlow picks.
        if (showSignInFragment === SaveStateFragmentEnum.SIGN_UP && !UserDBHelper.getCurrentUser(contentResolver).isAdditionalInfoAdd(documentSyncViewModel.marketingCountries)) {
            ProfileActivity.startActivity(this@AuthActivity, true)
        } else {
            val nextActivityClass = UserFlow.getStartupActivityClass(this)
            val intent = Intent(this, nextActivityClass)
            startActivity(intent)
        }
    }

    /**
     * This overload runs only for activities persisted across reboots; it writes the same key as
     * the overload below.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        if (showSignInFragment != null) {
            outState.putString("FRAGMENT_SHOW", showSignInFragment!!.name)
        }
    }

    /**
     * The fragment name is stored only when one has been recorded; onCreate reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        showSignInFragment?.let { outState.putString("FRAGMENT_SHOW", it.name) }
    }

    /**
     * "SYNC_DATE" is added only for a non-null date. startForegroundService is required for
     * launching a service from here on newer Android versions.
     */
    override fun startSynchronization(date: Long?) {
        val intent = Intent(this, FirstSyncService::class.java)
        if (date != null) {
            intent.putExtra("SYNC_DATE", date)
        }
        ContextCompat.startForegroundService(this, intent)
    }

    /**
     * Reopens the same date dialog that loginSuccess shows.
     */
    override fun openSyncDateDialog() {
        showSynchronizeDateDialog()
    }
}
