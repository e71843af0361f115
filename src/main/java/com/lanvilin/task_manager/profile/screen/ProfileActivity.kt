/*
 * Hosts the profile screen by inflating activity_profile, setting up its toolbar and, on first
 * creation, adding either StartProfileFragment or ProfileFragment under a single tag. The choice
 * comes from a boolean intent extra set by the companion startActivity. The same flag hides the
 * action bar and changes how back presses are handled. Menu items for logout and account deletion
 * are passed to a lazily created SignOut.
 */
package com.lanvilin.task_manager.profile.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.lanvilin.task_manager.user.SignOut
import com.alvorix.lanvilin.R

/**
 * Activity that represents Profile screen.
 */
class ProfileActivity : AppCompatActivity(R.layout.activity_profile) {

    companion object {
        private const val TAG = "ProfileActivity.PROFILE_TAG"
        private const val ARG_ADD_PROFILE_INFO = "arg.add_profile_info"

        /**
         * Start [ProfileActivity] with specific action.
         *
         * @param packageContext Context of the application package implementing this class.
         * @param isAddProfileInfo indicates if you should add information.
         */
        fun startActivity(packageContext: Context, isAddProfileInfo: Boolean = false) {
            // The extra is always put, so a caller who omits the flag sends an explicit false.
            packageContext.startActivity(
                Intent(
                    packageContext,
                    ProfileActivity::class.java
                ).apply { putExtra(ARG_ADD_PROFILE_INFO, isAddProfileInfo) })
        }
    }

    //region LIFECYCLE

    private val signOut by lazy { SignOut(this) }
    /**
     * This is null when the intent has no extras, and every check compares with true, so null
     * behaves like false.
     */
    private val showAdditionalInfo by lazy { intent.extras?.getBoolean(ARG_ADD_PROFILE_INFO, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionBar()
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            addProfileFragment()
        }
    }

    private fun addProfileFragment() {
        val fragment =
            if (showAdditionalInfo == true) StartProfileFragment() else ProfileFragment.newInstance()

        // TAG is how onBackPressed later finds this fragment.
        supportFragmentManager
            .beginTransaction()
            .add(
                com.lanvilin.data.R.id.container, fragment,
                TAG
            )
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation reuses the back logic, including the discard-changes dialog.
            android.R.id.home -> onBackPressed()
            R.id.menu_logout -> {
                signOut.startSignOut()
            }
            R.id.menu_delete_account -> signOut.deleteAccount()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // In start-profile mode the press is only forwarded to the fragment, and this method never
        // calls super itself.
        if (showAdditionalInfo == true) {
            (supportFragmentManager.findFragmentByTag(TAG) as? StartProfileFragment)?.onBackPressed()
        } else {
            val profileFragment = supportFragmentManager.findFragmentByTag(TAG) as? ProfileFragment
            // A true result from the fragment lets the activity go back, while false asks for
            // confirmation first.
            if (profileFragment == null || profileFragment.onBackPressed()) {
                super.onBackPressed()
            } else {
                AlertDialog.Builder(this)
                    .setTitle(R.string.profile_discard_changes)
                    .setMessage(R.string.profile_discard_changes_description)
                    .setPositiveButton(R.string.profile_discard_changes_accept) { _, _ ->
                        super.onBackPressed()
                    }
                    .setNegativeButton(R.string.common_cancel, null)
                    .create().show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_new_profile, menu)
        return super.onCreateOptionsMenu(menu)
    }

    //endregion

    /**
     * Method that initialize a supportActionBar.
     */
    private fun setupActionBar() {
        // This runs after super.onCreate, which inflates the constructor's layout, so the toolbar
        // view already exists.
        setSupportActionBar(findViewById<Toolbar>(R.id.profile_toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.profile)
            // In start-profile mode the bar is configured but kept hidden.
            if (showAdditionalInfo == true) hide()
        }
    }
}
