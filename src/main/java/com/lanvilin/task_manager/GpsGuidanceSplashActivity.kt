/*
 * Shows a Lottie splash animation and opens the startup screen only after two conditions are met:
 * the animation has ended and the data is marked loaded. Two flags record whichever of these
 * happens first, so the one that happens second triggers launchStartupActivity. onCreate schedules
 * track syncing, refreshes locale files when needed and marks data loaded. The launch may preload
 * user and organization data first, and it opens the new screen in a fresh task.
 */
package com.lanvilin.task_manager

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import com.airbnb.lottie.LottieAnimationView
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.tasks.sync.TrackSyncWorker
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.KmSupportLocale
import com.alvorix.lanvilin.managers.OrganizationManager
import com.alvorix.lanvilin.user_flow.UserFlow
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.io.File
import java.io.FileOutputStream

class GpsGuidanceSplashActivity : AppCompatActivity(R.layout.activity_splash) {

    @BindView(R.id.iv_lanvilin_logo)
    @JvmField
    var ivLanvilinLogo: ImageView? = null

    /**
     * Set by onAnimationEnd when the data is not yet loaded; setDataIsLoaded then launches
     * immediately.
     */
    private var isAnimationShown = false
    /**
     * Set by setDataIsLoaded when the animation has not yet ended; onAnimationEnd then launches.
     */
    private var isDataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initSplashAnimation()
        // Scheduled on every splash start, whatever the login state.
        TrackSyncWorker.scheduleWorker(this)

        // Both branches mark the data loaded. The locale files are copied first only when there is
        // no access token or the first sync has not succeeded.
        if (lanviLinSettings.isAccessTokenExist() && lanviLinSettings.isFirstSyncSuccessful()) {
            setDataIsLoaded()
        } else {
            initLocalizationHelper()
            setDataIsLoaded()
        }

        // Runs independently of the branch above, whenever a first sync has succeeded.
        if (lanviLinSettings.isFirstSyncSuccessful()) {
            HandbookOperationDBHelper.updateAndSyncNotValidOperations(this)
        }
    }

    private fun initSplashAnimation() {
        // A failure to find or set up the animation view is logged and not rethrown.
        try {
            val lottieAnimationView: LottieAnimationView = findViewById(R.id.lottie_animation_view)
            lottieAnimationView.setAnimation(R.raw.splash_screen)
            lottieAnimationView.addAnimatorListener(listener)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    // Copies each supported locale's XML asset into the app's shared_prefs directory
    private fun initLocalizationHelper() {
        // One try spans the whole loop, so an exception on any locale skips all remaining locales.
        try {
            for (n in KmSupportLocale.values().indices) {
                // For a locale code xx, the asset xx.xml is written to the file i18n_xx.xml.
                val fileName = KmSupportLocale.values()[n].localeCode + ".xml"
                val buffer = lanviLinApplication.getInstance().resources.assets.open(fileName).use { inputStream ->
                    val bytes = ByteArray(inputStream.available())
                    inputStream.read(bytes)
                    bytes
                }
                val targetPath = String.format("data/data/%s/shared_prefs/i18n_%s", "com.alvorix.lanvilin", fileName)
                val targetFile = File(targetPath)
                // An existing file is overwritten with the asset bytes, while a new one is written
                // only if createNewFile reports success.
                if (!targetFile.exists()) {
                    val res = targetFile.createNewFile()
                    if (res) {
                        FileOutputStream(targetFile).use { outputStream ->
                            outputStream.write(buffer)
                        }
                    }
                } else {
                    FileOutputStream(targetFile).use { outputStream ->
                        outputStream.write(buffer)
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            Log.e("initLocalizationHelper", ex.message ?: "")
        }
    }

    /**
     * The user locale is updated only if a current user is found, then the organization list is
     * reloaded on the calling thread.
     */
    private fun preloadData() {
        UserDBHelper.getCurrentUser(this.contentResolver)?.updateLocale(true)
        OrganizationManager.getInstance(this).reloadOrganizationList()
    }

    private fun launchStartupActivity() {
        val startupActivityClass = UserFlow.getStartupActivityClass(this)

        // Preloading happens only when the startup target is the tasks screen or the
        // track-recording screen.
        if (startupActivityClass == TasksActivity::class.java || startupActivityClass == RecordTrackActivity::class.java
        ) {
            preloadData()
        }
        // Nothing is started if this activity is already finishing.
        if (!isFinishing) {
            val newIntent = Intent(this, startupActivityClass)
            // The flags clear the existing task, so Back from the new screen does not return to
            // the splash.
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(newIntent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    private fun setDataIsLoaded() {
        if (isAnimationShown) {
            launchStartupActivity()
        } else {
            isDataLoaded = true
        }

    }

    private val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            // The service-package notification check runs at animation start and only when an
            // access token exists.
            if (lanviLinSettings.isAccessTokenExist()) {
                ServicePackagesUpdate.checkNotification(applicationContext)
            }
        }

        override fun onAnimationEnd(animator: Animator) {
            if (isDataLoaded) {
                launchStartupActivity()
            } else {
                isAnimationShown = true
            }
        }

        // Launching depends only on onAnimationEnd; cancel and repeat do nothing here.
        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }
    }
}
