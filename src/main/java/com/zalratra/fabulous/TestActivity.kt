/*
 * Screen that shows activity_test, binds its floating action button and overlay view, and records
 * the id of the last options menu item chosen.
 */
package com.zalratra.fabulous

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.material.floatingactionbutton.FloatingActionButton

import com.alvorix.lanvilin.R

class TestActivity : FragmentActivity() {
    /**
     * Stays 0 until an options item is selected.
     */
    var clickedId = 0
    /**
     * Set in onCreate, so reading fab or overlay before then throws.
     */
    lateinit var fab: FloatingActionButton
    lateinit var overlay: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        fab = findViewById<View>(R.id.fab_test) as FloatingActionButton
        overlay = findViewById(R.id.fab_overlay)
    }





    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        clickedId = item.itemId
        return super.onOptionsItemSelected(item)
    }
}
