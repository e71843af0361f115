/*
 * Builds a debug screen inside the base toolbar activity's task container. It writes every
 * organization read through the content resolver into a text view and shows any bitmap the view
 * model posts. It also hides the floating action buttons.
 */
package com.lanvilin.task_manager.core.sidebar.tests

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.DebugActivityBinding
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper

class DbDebugActivity : BaseToolBarActivity() {

    private lateinit var binding : DebugActivityBinding

    lateinit var viewModel : DebugViewModel


    override fun initControls(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[DebugViewModel::class.java]

        super.initControls(savedInstanceState)

        // The layout is inflated with attachToRoot false and then added by hand, so it is attached
        // to taskContainer exactly once.
        binding = DebugActivityBinding.inflate(layoutInflater, taskContainer, false)
        taskContainer.addView(binding.root)
        setContentView(taskContainer)

        fAddButton.visibility = View.GONE
        floatingActionsMenu.visibility = View.GONE

        loadOrgs()

        binding.btnResetState.setOnClickListener {
        }

        viewModel.bitmapLiveData.observe(this) { bitmap ->
            binding.ivMultypoligonPreview.setImageBitmap(bitmap)
        }
    }

    fun loadOrgs() {
        val organizations = OrganizationDBHelper.getOrganizations(contentResolver)

        // A null or empty list leaves the text unchanged.
        for (org in organizations.orEmpty()) {
            // Appends each organization's string form after the text already shown, then a divider
            // line, so entries keep list order.
            binding.tvDebugText.text = "${binding.tvDebugText.text}$org\n -------------/////---------------\n"
        }
    }
}
