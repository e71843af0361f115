/*
 * Room queries over a vehicle reference table that keeps brands and models side by side. Rows are
 * told apart by the dict list flag: 0 marks a brand row and 1 marks a model row tied to a brand
 * string.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.VehicleRefbook

@Dao
abstract class VehicleRefbookDao : BaseDao<VehicleRefbook>() {

    @Query(
        "SELECT * FROM ${VehicleRefbook.TABLE_NAME}"
                + " WHERE ${VehicleRefbook.FIELD_ID}=:vehicleRefbookId"
    )
    abstract fun getVehicleRefbookById(vehicleRefbookId: Int): VehicleRefbook

    @Query(
        "SELECT * FROM ${VehicleRefbook.TABLE_NAME}"
                + " WHERE ${VehicleRefbook.FIELD_DICT_LIST}=0"
    )
    abstract fun getBrands(): List<VehicleRefbook>

    @Query(
        "SELECT * FROM ${VehicleRefbook.TABLE_NAME}"
                + " WHERE ${VehicleRefbook.FIELD_BRAND}=:brand"
                + " AND ${VehicleRefbook.FIELD_DICT_LIST}=1"
    )
    /**
     * The brand is matched as an exact string, so it must equal the brand value stored on the
     * model rows.
     */
    abstract fun getModelsByBrand(brand: String): List<VehicleRefbook>

    @Query(
        "DELETE FROM ${VehicleRefbook.TABLE_NAME}"
                + " WHERE ${VehicleRefbook.FIELD_REFBOOK_ID}=:refbookId"
    )
    /**
     * Removes every vehicle row that belongs to the given refbook and returns how many were
     * deleted.
     */
    abstract fun deleteVehicleRefbookByRefbook(refbookId: Int): Int
}
