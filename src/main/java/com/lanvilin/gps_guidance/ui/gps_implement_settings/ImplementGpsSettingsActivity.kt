/*
 * Hosts the implement settings screen: it inflates a container layout, puts one settings fragment
 * into it and offers a save menu item. Saving is handed to the fragment. When the fragment reports
 * success through the callback interface, the activity finishes. The fragment is looked up by tag
 * before a new one is made, so a recreated activity reuses the restored fragment.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.ImplementGpsSettingsCallback
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.ImplementGpsSettingsFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity

class ImplementGpsSettingsActivity : BaseToolBarActivity(), ImplementGpsSettingsCallback {
    private var fragment: ImplementGpsSettingsFragment? = null

    override fun initControls(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(R.layout.activity_implement_gps_settings, null)
        setContentView(view)
        hideFloatingActions()
    }

    override fun initData() {
        setTitle(R.string.common_implement)
        if (initImplementGpsSettingsFragment()) {
            // Only reached when no fragment with this tag was found, so recreation does not stack
            // a second copy in the container.
            addFragment(fragment, ImplementGpsSettingsFragment.TAG, R.id.fl_container)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_apply, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            fragment?.saveValues()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSettingsSaved() {
        // Reached only after the presenter accepted the width and stored the values, so a rejected
        // save leaves the screen open.
        finish()
    }

    override fun onBackPressed() {
        onBackClick()
    }

    /** Returns true only when a new fragment instance was created and still needs to be added. */
    private fun initImplementGpsSettingsFragment(): Boolean {
        if (fragment == null) {
            fragment = supportFragmentManager.findFragmentByTag(ImplementGpsSettingsFragment.TAG)
                    as ImplementGpsSettingsFragment?
            if (fragment == null) {
                fragment = ImplementGpsSettingsFragment()
                return true
            }
        }
        return false
    }
}
