/*
 * Backs the machinery list screen. loadMachinery reads vehicles and implements on the database
 * read scheduler into dataMap, keyed by translated group titles, then pushes the map to the view
 * on the main thread. The ids passed in are applied by flagging matching VehicleDataForView items.
 * updateSelection toggles one id either in that list or, when no list was given, in toggledIds,
 * and then redraws the full map. search builds a filtered copy per group and leaves dataMap as it
 * is, so selection flags stay on the shared item objects.
 */
package com.lanvilin.task_manager.machinery.machinery_list.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.machinery.machinery_list.MachineryView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class MachineryPresenterImpl(val context: Context) : MachineryPresenter, BasePresenter<MachineryView>() {

    /**
     * Maps each group title to its items; LinkedHashMap keeps insertion order, so vehicles come
     * before implements when both are loaded.
     */
    private val dataMap = LinkedHashMap<String, List<VehicleDataForView>>()
    private lateinit var machineryGroup: MutableList<String>
    /**
     * Mutable copy of the ids passed to loadMachinery; null when none were passed, in which case
     * toggles are tracked in toggledIds instead.
     */
    private var selection: MutableList<Int>? = null
    private val toggledIds = HashSet<Int>()
    private var searchDataMap: LinkedHashMap<String, MutableList<VehicleDataForView>>? = null
    private var selectTypeVal = -1

    override fun loadMachinery(selection: IntArray?, selectTypeVal: Int) {
        this.selection = selection?.toMutableList()
        // Resets earlier toggles so a new load starts from only the given selection.
        toggledIds.clear()
        this.selectTypeVal = selectTypeVal

        // The database read runs off the main thread, and the view is updated only after it
        // completes; failures are logged, not shown.
        disposables.add(
            Completable.fromAction { loadMachineryList() }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.setMachineryList(dataMap)

                }) { CrashlyticsUtils.logThrowable(it) }
        )
    }

    /**
     * Runs on the read scheduler; a selectTypeVal other than -1, 1 or 2 adds no group and leaves
     * dataMap as it was.
     */
    private fun loadMachineryList() {
        machineryGroup = ArrayList()
        // -1: vehicles and implements, 1: vehicles only, 2: implements only
        when (selectTypeVal) {
            -1 -> {
                machineryGroup.add(translate(context.getString(R.string.vehicles)))
                machineryGroup.add(translate(context.getString(R.string.implements_)))
                dataMap[translate(context.getString(R.string.vehicles))] = VehicleDBHelper.getVehicles(context.contentResolver, CategoryTypeHelper.CategoryTypeEnum.VEHICLE).toList()
                dataMap[translate(context.getString(R.string.implements_))] = VehicleDBHelper.getVehicles(context.contentResolver, CategoryTypeHelper.CategoryTypeEnum.TRAILER).toList()
            }

            1 -> {
                machineryGroup.add(translate(context.getString(R.string.vehicles)))
                dataMap[translate(context.getString(R.string.vehicles))] = VehicleDBHelper.getVehicles(context.contentResolver, CategoryTypeHelper.CategoryTypeEnum.VEHICLE).toList()
            }

            2 -> {
                machineryGroup.add(translate(context.getString(R.string.implements_)))
                dataMap[translate(context.getString(R.string.implements_))] = VehicleDBHelper.getVehicles(context.contentResolver, CategoryTypeHelper.CategoryTypeEnum.TRAILER).toList()
            }
        }

        // Must follow the fills above, since it flags items that now sit in dataMap.
        setSelection()
    }

    /**
     * For each preselected id, flags the first item with that rbVehicleId in every group; ids with
     * no match are skipped, and nothing happens when selection is null.
     */
    fun setSelection(){
        selection?.forEach { id ->
            dataMap.forEach {
                val view = it.value.find { v -> v.rbVehicleId == id }
                view?.setIsSelected(true)
            }
        }
    }

    /**
     * Rebuilds searchDataMap on each call and keeps every group key even when nothing matches, so
     * a group can show empty. Matching is a case-insensitive substring test on the name, so an
     * empty text keeps all items.
     */
    fun search(text: String) {
        if (searchDataMap == null) {
            searchDataMap = LinkedHashMap()
        }
        searchDataMap?.apply {
            this.clear()
            dataMap
                    .forEach { ditem ->
                        val key = ditem.key
                        val value = ditem.value
                        if (!this.containsKey(key)) {
                            this[key] = ArrayList<VehicleDataForView>()
                        }
                        value.forEach {
                            if (it.name.lowercase().contains(text.lowercase())) {
                                this[key]?.add(it)
                            }
                        }
                    }
            mvpView?.setMachineryList(this)
        }
    }

    override fun clearSearch() {
        searchDataMap?.clear()
        searchDataMap = null
    }

    /**
     * hasBeen ends true when the id was already selected and is now removed. For example,
     * selection [3, 7] with id 7 gives [3] and deselects item 7, while id 9 gives [3, 7, 9] and
     * selects it.
     */
    override fun updateSelection(id: Int) {
        var hasBeen = false
        selection?.let { selection ->
            for (i in 0 until selection.size) {
                if (selection[i] == id) {
                    selection.removeAt(i)
                    hasBeen = true
                    break
                }
            }
            if (!hasBeen){
                selection.add(id)
            }
        }
        // Without a selection list, HashSet.add returning false means the id was toggled on
        // before, so it is toggled off here.
        if (selection == null && !toggledIds.add(id)) {
            toggledIds.remove(id)
            hasBeen = true
        }

        // Sets the flag in every group, then redraws with the unfiltered map even while a search
        // is active.
        dataMap.forEach { map ->
            val view = map.value.find { v -> v.rbVehicleId == id }
            view?.setIsSelected(!hasBeen)
        }
        mvpView?.setMachineryList(dataMap)
    }

    /**
     * Copies the list into an IntArray in the same order; when selection is null, nothing is sent
     * to the view.
     */
    override fun getSelectedIdsArray() {
        selection?.let {
            val selectionArr = IntArray(it.size)
            selectionArr.indices.forEach { i -> selectionArr[i] = it[i] }
            mvpView?.setSelectedMachinery(selectionArr)
        }
    }

}
