/*
 * Hosts the first-run language picker and acts as the view for SelectLanguagePresenterImpl.
 * onCreate applies the saved locale, attaches the presenter and asks it to load languages. The
 * presenter then calls showLanguages once, and calls updateAtPosition after each tap. Continue
 * moves on to AuthActivity.
 */
package com.lanvilin.task_manager.language

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.utils.setLocale
import com.lanvilin.task_manager.authorization.AuthActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ActivitySelectLanguageBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.Localization

class SelectLanguageActivity : AppCompatActivity(), SelectLanguageView {

    private lateinit var binding: ActivitySelectLanguageBinding
    lateinit var presenter: SelectLanguagePresenter
    private var adapter: LanguagesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the stored locale before inflating the layout and reading strings.
        val locale = Localization.getLocale(lanviLinSettings.getAppLocalization())
        setLocale(locale)
        binding = ActivitySelectLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = SelectLanguagePresenterImpl()
        // Must come before loadLanguages, because the presenter delivers results through its
        // attached view.
        presenter.onAttachView(this)
        binding.rvLanguages.layoutManager = LinearLayoutManager(this)
        // Records that a language was chosen and finishes this screen, so the back button does not
        // return to the picker.
        binding.btnContinue.setOnClickListener {
            startActivity(Intent(this, AuthActivity::class.java))
            lanviLinSettings.setLanguageChosen(true)
            finish()
        }
        setLocalizedText()
        presenter.loadLanguages()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetachView()
    }

    override fun showLanguages(list: List<LanguageModel>) {
        // Each tap is passed back to the presenter as a row index.
        adapter = LanguagesAdapter(list) {
            presenter.onLanguageClick(it)
        }
        binding.rvLanguages.adapter = adapter
    }

    override fun updateAtPosition(oldPosition: Int, newPosition: Int) {
        adapter?.setSelectedItem(oldPosition, newPosition)
        // Reads the labels again after the presenter has applied the newly picked locale, so the
        // screen changes language without restarting.
        setLocalizedText()
    }

    private fun setLocalizedText() {
        binding.btnContinue.text = getString(R.string.common_continue)
        binding.tvSelectLanguage.text = getString(R.string.pref_app_localization)
        binding.tvWelcome.text = getString(R.string.pref_app_localization)
    }
}
