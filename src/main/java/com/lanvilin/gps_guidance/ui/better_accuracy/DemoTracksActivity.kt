/*
 * Hosts the demo track list fragment under a toolbar with an up button. It implements the router
 * so hosted screens can go back or close it.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.DemonstrationTrackFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ActivityDemoTracksBinding

import java.util.Locale

class DemoTracksActivity : AppCompatActivity(), BaseActivityRouter {

    private lateinit var binding: ActivityDemoTracksBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDemoTracksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Lowercases the whole string, then title-cases its first character, so a resource such as
        // "DEMO MODE" becomes "Demo mode".
        supportActionBar?.title = getString(R.string.gps_status_indicator_fix_quality_demo)
            .lowercase(Locale.getDefault())
            .replaceFirstChar {
                if (it.isLowerCase())
                    it.titlecase(Locale.getDefault())
                else it.toString()
            }
        // Replaces on every onCreate, including after recreation, so a new fragment takes the
        // container each time.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, DemonstrationTrackFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow behaves like the back button.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Calls the superclass back handling directly.
     */
    override fun goBack() {
        super.onBackPressed()
    }

    override fun finishActivity() {
        finish()
    }
}
