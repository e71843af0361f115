/*
 * Hosts the better-accuracy flow, with a toolbar showing an up arrow above one container,
 * R.id.fl_container, where screens are swapped. It is also the router for its fragments, which
 * reach it through their attached Context and call back into it. NeedBetterAccuracyFragment goes
 * in first with no back-stack entry. The help and demonstration screens then replace it with
 * entries, so Back returns to it. The upgrade link opens outside the stack.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.DemonstrationTrackFragment
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpFragment
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpRouter
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.ActivityUtils

class BetterAccuracyActivity :
    AppCompatActivity(),
    BaseBetterAccuracyRouter,
    NeedBetterAccuracyRouter,
    NeedHelpRouter {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_better_accuracy)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Only on a fresh start: after recreation the fragment manager restores the current
        // fragment, and replacing it again would reset the screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, NeedBetterAccuracyFragment())
                .commit()
        }
    }


    /**
     * Replaces the container's content. When addToBackStack is true, the transaction is recorded
     * under the fragment's simple class name so Back undoes it.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_container, fragment)
            .also {
                if (addToBackStack) {
                    it.addToBackStack(fragment::class.java.simpleName)
                }
            }
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves exactly like the Back button.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // NeedBetterAccuracyFragment
    override fun openNeedHelpFragment() {
        replaceFragment(NeedHelpFragment())
    }

    override fun openImproveMyAccuracyFragment() {
        // Opens the upgrade page in a Custom Tab tinted with colorSelriVelBlack; the fragment
        // stack stays unchanged.
        ActivityUtils.openLinkInCustomTab(
            this,
            translate(getString(R.string.upgrade_url)),
            ContextCompat.getColor(this, R.color.colorSelriVelBlack)
        )
    }

    override fun openDemonstrationTracksFragment() {
        replaceFragment(DemonstrationTrackFragment())
    }

    /**
     * Pops the last recorded replacement, or finishes the activity when the back stack is empty.
     */
    override fun goBack() {
        super.onBackPressed()
    }

    override fun finishActivity() {
        finish()
    }
}
