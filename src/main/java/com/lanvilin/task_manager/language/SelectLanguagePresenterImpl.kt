/*
 * Builds the language list and manages the single checked entry. loadLanguages pairs flags with
 * names and setting values off the main thread and marks the saved language. onLanguageClick moves
 * the check, saves the choice, applies its locale and tells the view which rows changed.
 */
package com.lanvilin.task_manager.language

import com.lanvilin.gps_guidance.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.setLocale
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.Localization
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

class SelectLanguagePresenterImpl : BasePresenter<SelectLanguageView>(), SelectLanguagePresenter {

    /**
     * Matched by index with the two string arrays, so this order must follow theirs.
     */
    private val drawables = arrayListOf(
        R.drawable.ic_denmark, R.drawable.ic_germany,
        R.drawable.ic_united_kingdom, R.drawable.ic_spain,
        R.drawable.ic_estonia, R.drawable.ic_france,
        R.drawable.ic_croatia, R.drawable.ic_italy,
        R.drawable.ic_latvia, R.drawable.ic_lithuania,
        R.drawable.ic_hungary, R.drawable.ic_netherlands,
        R.drawable.ic_republic_of_poland, R.drawable.ic_brazil,
        R.drawable.ic_romanian, R.drawable.ic_finland,
        R.drawable.ic_sweden, R.drawable.ic_slovenian,
        R.drawable.ic_serbia, R.drawable.ic_turkey,
        R.drawable.ic_czech_republic, R.drawable.ic_bulgaria, R.drawable.ic_mongolia,
        R.drawable.ic_russia, R.drawable.ic_ukraine
    )

    private val languagesList = arrayListOf<LanguageModel>()

    /**
     * Index of the checked entry in languagesList, or -1 when none is checked.
     */
    private var checkedPosition = -1

    override fun loadLanguages() {
        val appLocalization = lanviLinSettings.getAppLocalization()

        // Zip pairs the items by index and stops at the shortest of the three sources. The
        // doOnSuccess step then stores the first match, or -1.
        disposables.add(Observable
            .zip(
                Observable.fromIterable(lanviLinApplication.getInstance().resources.getStringArray(R.array.language_list_entries).toList()),
                Observable.fromIterable(drawables),
                Observable.fromIterable(lanviLinApplication.getInstance().resources.getStringArray(R.array.language_list_vales).toList()),
                Function3 { language: String, drawable: Int, prefValue: String ->
                    LanguageModel(language, drawable, prefValue, prefValue == appLocalization)
                }
            )
            .toList()
            .doOnSuccess{ list ->
                checkedPosition = list.indexOfFirst { it.selected }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread because of observeOn, so it may touch the view.
                setLanguages(it)
            }, {
                it.printStackTrace()
            }))
    }

    private fun setLanguages(list: List<LanguageModel>) {
        // The view gets this same list, so later changes to the selected flags reach the adapter.
        languagesList.addAll(list)
        mvpView?.showLanguages(languagesList)
    }

    override fun onLanguageClick(position: Int) {
        // No language may be selected yet when the saved localization is not in the list
        if (checkedPosition >= 0) {
            languagesList[checkedPosition].selected = false
        }
        languagesList[position].selected = true
        // The saved value is read back so the locale comes from the stored setting.
        lanviLinSettings.setAppLocalization(languagesList[position].prefValue)
        val locale = Localization.getLocale(lanviLinSettings.getAppLocalization())
        setLocale(locale)
        // Sends the previous index before it is overwritten. For example, with 1 checked and 3
        // tapped, the view gets (1, 3) and checkedPosition becomes 3.
        mvpView?.updateAtPosition(checkedPosition, position)
        checkedPosition = position
    }


}
