/*
 * Activity that hosts SubscriptionFragment under the toolbar. It inflates its own layout and sets
 * that as the content view. It then fixes the container height to fit below the app bar. Next it
 * builds the fragment, passing along the FROM_NAVIGATION flag from the launching intent. Finally
 * it commits the fragment into the container and sets the upgrade title.
 */
package com.lanvilin.task_manager.billing.view

import android.os.Bundle
import android.os.PersistableBundle
import android.widget.LinearLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.lanvilin.task_manager.billing.ui.SubscriptionFragment

class SubscriptionActivity : BaseToolBarActivity() {

    lateinit var fragment: SubscriptionFragment

    /**
     * Android calls this overload only for activities declared persistable; here it only
     * delegates.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun initControls(savedInstanceState: Bundle?) {
        super.initControls(savedInstanceState)
        layoutInflater.inflate(R.layout.subscription_activity, taskContainer, false).apply {
            setContentView(this)
            findViewById<LinearLayout>(R.id.fl_subscription_container).run {
                layoutParams = layoutParams.apply {
                    // For example, a 1920 px screen with a 168 px app bar and 48 px side padding
                    // gives a 1704 px container.
                    height = resources.displayMetrics.heightPixels - (resources.getDimensionPixelSize(
                        R.dimen.app_bar_height
                    ) + resources.getDimensionPixelSize(R.dimen.side_padding))
                }
            }
        }

        supportFragmentManager.beginTransaction().apply {

            // With no extras the fragment uses its no-argument constructor; with extras but no
            // flag, false is passed.
            fragment = if (intent.extras != null) {
                SubscriptionFragment.newInstance(
                    intent.extras!!.getBoolean(FROM_NAVIGATION, false)
                )
            } else {
                SubscriptionFragment()
            }
            hideFloatingActions()
            // replace keeps at most one fragment in the container. The fragment field is assigned
            // before commit, which applies it asynchronously.
            replace(R.id.fl_subscription_container, fragment)
            commit()
        }
        setTitle(R.string.activity_upgrade)
    }

    companion object {
        const val FROM_NAVIGATION = "FROM_NAVIGATION"
    }
}
