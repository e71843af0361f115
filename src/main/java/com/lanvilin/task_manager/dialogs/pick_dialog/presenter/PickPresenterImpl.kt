/*
 * Builds lists of FloatingMenuData and hands them to the attached PickView through setPickList.
 * loadPickList turns an integer into a private loader by matching it against FloatingTypes
 * ordinals. Most loaders delegate to FloatingMenuLoader factories, while field navigation builds
 * its two entries here. Every result goes through the nullable mvpView, so when no view is set the
 * safe calls skip delivery and nothing happens.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.view.PickView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity

class PickPresenterImpl(val context: Context) : BasePresenter<PickView>(), PickPresenter {

    /**
     * pickType is matched against enum ordinals, so reordering FloatingTypes changes which number
     * selects which list; a value matching no ordinal, such as -1, falls through the when and
     * leaves the view untouched.
     */
    override fun loadPickList(pickType: Int) {

        when (pickType) {

            FloatingTypes.IMAGE_CAPTURE.ordinal -> {
                loadImageList()
            }

            // FIELDS and TASKS share one generic loader that takes the enum itself rather than its
            // ordinal.
            FloatingTypes.FIELDS.ordinal -> {
                loadUniversal(FloatingTypes.FIELDS)
            }

            FloatingTypes.FIELDS_NAVI.ordinal -> {
                showFloatingMenuFieldNavi()
            }

            FloatingTypes.TASKS.ordinal -> {
                loadUniversal(FloatingTypes.TASKS)
            }

            FloatingTypes.MACHINERY.ordinal -> {
                loadMachinery()
            }

            FloatingTypes.EXPORT_REPORT.ordinal -> {
                loadExportReport()
            }

            FloatingTypes.TASKS_EDIT.ordinal -> {
                loadTaskEditMenu()
            }

            FloatingTypes.TASK_EXTENDED.ordinal -> {
                loadExtendedTasks()
            }
        }
    }

    /**
     * Both branches start from the same edit-task menu; only the filter differs.
     */
    override fun loadTaskEditPicker(isFieldPresent: Boolean) {
        if (isFieldPresent) {
            mvpView?.setPickList(FloatingMenuLoader.createEditTaskMenu(context).floatingMenuDataList)
        } else {
            // With no field present, entries whose image is the prescription map drawable are
            // removed, and the remaining entries keep their original order.
            mvpView?.setPickList(FloatingMenuLoader.createEditTaskMenu(context).floatingMenuDataList.filter { it.image != R.drawable.ic_prescription_map })
        }
    }

    /**
     * Gives the same list as loadTaskEditPicker(true) and is reached through the TASKS_EDIT
     * ordinal.
     */
    private fun loadTaskEditMenu() {
        mvpView?.setPickList(FloatingMenuLoader.createEditTaskMenu(context).floatingMenuDataList)
    }


    private fun loadImageList() {
        mvpView?.setPickList(FloatingMenuLoader.createPickImageMenu(context).floatingMenuDataList)
    }

    private fun loadUniversal(types: FloatingTypes) {
        mvpView?.setPickList(FloatingMenuLoader.createFloatingMenuLoader(context, types).floatingMenuDataList)
    }

    private fun loadExtendedTasks() {
        mvpView?.setPickList(FloatingMenuLoader.createTaskTypeWithPrescriptionOptionFloatingMenuLoader(context).floatingMenuDataList)
    }

    private fun loadMachinery() {
        mvpView?.setPickList(FloatingMenuLoader.createMachineryMenu(context).floatingMenuDataList)
    }

    private fun loadExportReport() {
        // Unlike the other factories, the export menu is built without the context.
        mvpView?.setPickList(FloatingMenuLoader.createExportMenuLoader().floatingMenuDataList)
    }

    /**
     * The two entries are built locally instead of through FloatingMenuLoader, and they are listed
     * GPS first, then manual.
     */
    private fun showFloatingMenuFieldNavi() {
        val list = mutableListOf<FloatingMenuData>()

        val measureGps = FloatingMenuData(
                context.getString(R.string.gps_measure), R.color.white,
                R.color.white, R.drawable.ic_gps_measure, R.color.black_87)
        // The tag carries a FieldEntity.GeometrySource value, so the picked entry can be
        // identified without relying on its localized title.
        measureGps.tag = FieldEntity.GeometrySource.GPS
        list.add(measureGps)

        val measureManual = FloatingMenuData(
                context.getString(R.string.manual_measuring), R.color.white,
                R.color.white, R.drawable.ic_draw, R.color.black_87)
        measureManual.tag = FieldEntity.GeometrySource.MANUAL
        list.add(measureManual)

        mvpView?.setPickList(list)
    }
}
