package com.lanvilin.gps_guidance.ui.settings

import android.os.Bundle
import android.widget.FrameLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity

/**
 * Settings screen: hosts MainPreferencesFragment under the app toolbar.
 */
class MainPreferencesActivity : BaseToolBarActivity() {

    override fun initControls(savedInstanceState: Bundle?) {
        setContentView(FrameLayout(this).apply { id = R.id.fl_container })
        hideFloatingActions()
    }

    override fun initData() {
        setTitle(R.string.common_settings)
        // After recreation the fragment manager restores the fragment itself.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, MainPreferencesFragment())
                .commit()
        }
    }
}
