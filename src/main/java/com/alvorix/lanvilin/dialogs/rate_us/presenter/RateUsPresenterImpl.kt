/*
 * Records the user's answer to the rate prompt by moving the "Feedback Remind Me" date forward,
 * and for rating also builds the store Intent. Each action reads the current user from the
 * database on a new thread and writes the new date both as a property and as the rate show date.
 * It then stores the user in the shared BaseSidebarActivity.crUser. Results come back on the main
 * thread, and subscriptions go into disposables.
 */
package com.alvorix.lanvilin.dialogs.rate_us.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.dialogs.rate_us.RateUsView
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class RateUsPresenterImpl(
    val context: Context
) : BasePresenter<RateUsView>(), RateUsPresenter {
    /**
     * Days added to now on "no thanks", e.g. a refusal on the 1st sets the date to the 21st.
     */
    private val NEXT_RATE_DELAY_DAY = 20
    /**
     * Years added to now after rating, so the date lies 100 years ahead.
     */
    private val LIFETIME_DELAY_YEAR = 100

    /**
     * Runs setThanksRateDelay off the main thread; failures are logged and then dropped by the
     * empty error callback.
     */
    override fun noThanksRate() {
        disposables.add(
            Completable.fromAction { setThanksRateDelay() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .doOnError { CrashlyticsUtils.logThrowable(it) }.subscribe({}, {})
        )
    }

    private fun setThanksRateDelay() {
        val crUser = UserDBHelper.getCurrentUser(context.contentResolver)
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, NEXT_RATE_DELAY_DAY)
        crUser.saveUpdatePropertyValue(
            context, "Feedback Remind Me",
            calendar.time.time
        )
        crUser.setRateAsShowDate(calendar.time.time)
        BaseSidebarActivity.crUser = (crUser)
    }

    /**
     * On success the Intent reaches the view only while mvpView is set; if it is null, nothing
     * opens.
     */
    override fun rate() {
        disposables.add(
            Single.fromCallable { tryToRate() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe({ intent -> mvpView?.goToMarket(intent) }, { CrashlyticsUtils.logThrowable(it) })
        )
    }

    /**
     * The user update happens before the Intent is returned, so the prompt is postponed even if no
     * store app opens it.
     */
    private fun tryToRate(): Intent {
        val crUser = UserDBHelper.getCurrentUser(context.contentResolver)

        val calendar = Calendar.getInstance()
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )

        calendar.add(Calendar.YEAR, LIFETIME_DELAY_YEAR)
        crUser.saveUpdatePropertyValue(
            context, "Feedback Remind Me",
            calendar.time.time
        )
        crUser.setRateAsShowDate(calendar.time.time)
        BaseSidebarActivity.crUser = (crUser)
        return intent
    }

}
