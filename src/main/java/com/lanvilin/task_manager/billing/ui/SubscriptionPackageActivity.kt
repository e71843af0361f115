/*
 * Screen that hosts the subscription fragment. initControls inflates the layout, sizes the
 * fragment container, hides the floating actions, puts a new SubscriptionFragment in the container
 * and sets the toolbar title.
 */
package com.lanvilin.task_manager.billing.ui

import android.os.Bundle
import android.view.ViewGroup
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.SubscriptionActivityBinding

class SubscriptionPackageActivity : BaseToolBarActivity() {

    private lateinit var binding: SubscriptionActivityBinding
    lateinit var fragment: SubscriptionFragment

    override fun initControls(savedInstanceState: Bundle?) {
        super.initControls(savedInstanceState)
        // taskContainer supplies layout params only; passing false keeps the view unattached, and
        // setContentView then makes it the content.
        binding = SubscriptionActivityBinding.inflate(
            layoutInflater,
            taskContainer as ViewGroup,
            false
        )
        // After this the container height becomes, for example, 2000 - (168 + 48) = 1784 px on a
        // 2000 px screen with a 168 px app bar and 48 px padding.
        setContentView(binding.root)
        // Container fills the screen below the app bar and side padding
        binding.flSubscriptionContainer.layoutParams.height =
            resources.displayMetrics.heightPixels -
                    (resources.getDimensionPixelSize(R.dimen.app_bar_height) +
                            resources.getDimensionPixelSize(R.dimen.side_padding))
        val transaction = supportFragmentManager.beginTransaction()
        fragment = SubscriptionFragment()
        hideFloatingActions()
        // Each call creates a new fragment that replaces whatever the container holds.
        transaction.replace(R.id.fl_subscription_container, fragment).commit()
        setTitle(R.string.activity_upgrade)
    }

    companion object {
        const val FROM_NAVIGATION = "FROM_NAVIGATION"
    }
}
