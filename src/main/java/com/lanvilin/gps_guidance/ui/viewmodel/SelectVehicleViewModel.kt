/*
 * Loads the VEHICLE-category vehicles on the read database scheduler for the
 * SearchableEntitiesViewModel base, and matches search text against the string form of each
 * vehicle. The load starts as soon as the view model is created.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import io.reactivex.Single

/**
 * Vehicles (rb_vehicles of the VEHICLE category) for the vehicle picker, with text search over the
 * loaded list.
 */
class SelectVehicleViewModel(application: Application) : SearchableEntitiesViewModel<VehicleDataForView>(application) {

    init {
        load()
    }

    /**
     * The read runs on DBHelper.DB_SCHEDULER_READ; whoever subscribes to this Single decides the
     * thread the results are observed on.
     */
    override fun getEntitiesListSingle(): Single<List<VehicleDataForView>> =
        Single.fromCallable {
            VehicleDBHelper.getVehicles(
                getApplication<Application>().contentResolver,
                CategoryTypeHelper.CategoryTypeEnum.VEHICLE
            ).toList()
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ)

    override fun searchFilter(searchText: String): (VehicleDataForView) -> Boolean = {
        it.toString().lowercase().contains(searchText)
    }
}
