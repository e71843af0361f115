/*
 * Queries and switches a vehicle's ASB installations. Rows are soft-deleted by setting status to
 * the text 'DELETED', and every read and activation query skips those rows. Each installation
 * carries an is_active flag. Many overloads narrow the search to one installation_type, which is
 * bound by name. A caller can run deactivateVehicleInstallation for a vehicle and then
 * activateInstallation for one of that vehicle's installations, which leaves only that
 * installation active.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.domain.entity.vehicle.InstallationType

@Dao
abstract class ASBInstallationDao : BaseDao<ASBInstallation>() {
    /**
     * If several active rows match, ORDER BY number makes the single-row result the one with the
     * lowest number.
     */
    @Query("SELECT * FROM asb_installations WHERE vehicle_id = :vehicleId AND is_active = 1 AND status != 'DELETED' ORDER BY number")
    abstract fun getActiveInstallation(vehicleId: Int): ASBInstallation

    /**
     * The default installationType applies only to Kotlin callers. The value is bound by its name
     * through SelriVelConverter.
     */
    @Query("SELECT * FROM asb_installations WHERE vehicle_id = :vehicleId AND is_active = 1 AND installation_type = :installationType AND status != 'DELETED' ORDER BY number")
    abstract fun getActiveInstallation(vehicleId: Int, installationType: InstallationType = InstallationType.ONE_DEVICE): ASBInstallation

    /**
     * Rows already soft-deleted are not found here, even by their exact _id.
     */
    @Query("SELECT * FROM asb_installations WHERE _id = :installationId AND status != 'DELETED'")
    abstract fun getById(installationId: Int): ASBInstallation

    /**
     * Matches only the active installation numbered 1 and returns null when that row is missing,
     * inactive or deleted.
     */
    @Query("SELECT * FROM asb_installations WHERE vehicle_id = :vehicleId AND is_active = 1 AND number = 1 AND status != 'DELETED'")
    abstract fun getActiveInstallationCojail(vehicleId: Int): ASBInstallation?

    @Query("SELECT * FROM asb_installations WHERE vehicle_id = :vehicleId AND status != 'DELETED' ORDER BY number")
    abstract fun getSettingsByVehicle(vehicleId: Int): List<ASBInstallation>

    /**
     * The default ONE_DEVICE applies only to Kotlin callers; the type is compared by its stored
     * name.
     */
    @Query("SELECT * FROM asb_installations WHERE vehicle_id = :vehicleId AND status != 'DELETED' AND installation_type = :installationType ORDER BY number")
    abstract fun getSettingsByVehicle(vehicleId: Int, installationType: InstallationType = InstallationType.ONE_DEVICE): List<ASBInstallation>

    /**
     * Looks up by the linked equipment_stock_id instead of the vehicle, and orders the rows by
     * number.
     */
    @Query("SELECT * FROM asb_installations WHERE equipment_stock_id = :equipmentStockId AND status != 'DELETED' ORDER BY number")
    abstract fun getSettingsByStockId(equipmentStockId: Int): List<ASBInstallation>

    /**
     * Leaves out the installation given by installationId, so passing the current installation
     * returns only the other inactive ones.
     */
    @Query("SELECT * FROM asb_installations WHERE vehicle_id = :vehicleId AND _id != :installationId AND status != 'DELETED' AND is_active = 0 ORDER BY number")
    abstract fun getNotActiveInstallation(installationId: Int, vehicleId: Int): List<ASBInstallation>

    /**
     * Same as the overload above, but also filtered by installation_type; the default ONE_DEVICE
     * applies only to Kotlin callers.
     */
    @Query("SELECT * FROM asb_installations WHERE vehicle_id = :vehicleId AND _id != :installationId AND status != 'DELETED' AND is_active = 0 AND installation_type = :installationType ORDER BY number")
    abstract fun getNotActiveInstallation(installationId: Int, vehicleId: Int, installationType: InstallationType = InstallationType.ONE_DEVICE): List<ASBInstallation>

    /**
     * Returns only the vehicle's active, non-deleted rows, not all of its installations.
     */
    @Query("SELECT * FROM asb_installations WHERE vehicle_id = :vehicleId AND status != 'DELETED' AND is_active = 1")
    abstract fun getInstallationForDelete(vehicleId: Int): List<ASBInstallation>

    /**
     * Clears is_active on every active, non-deleted installation of the vehicle. It should run
     * before activateInstallation when the active installation is being switched.
     */
    @Query("UPDATE asb_installations SET is_active = 0 WHERE is_active = 1 AND vehicle_id = :vehicleId AND status != 'DELETED'")
    abstract fun deactivateVehicleInstallation(vehicleId: Int)

    /**
     * Returns the number of rows updated: 1 on success, 0 when the id does not exist or the row is
     * deleted.
     */
    @Query("UPDATE asb_installations SET is_active = 1 WHERE _id = :installationId AND status != 'DELETED'")
    abstract fun activateInstallation(installationId: Int): Int

    /**
     * A soft delete that does not check the current status, so deleting an already deleted row
     * still returns 1.
     */
    @Query("UPDATE asb_installations SET status = 'DELETED' WHERE _id = :installationId")
    abstract fun deleteById(installationId: Int): Int

    /**
     * Includes every vehicle and both active and inactive rows, leaving out only soft-deleted
     * ones.
     */
    @Query("SELECT * FROM asb_installations WHERE status != 'DELETED'")
    abstract fun getAllAsbInstallation(): List<ASBInstallation>
}
