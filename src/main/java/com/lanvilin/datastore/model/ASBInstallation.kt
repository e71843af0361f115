/*
 * Holds one installation record as an immutable value and reports its table through the BaseModel
 * contract; id fields left out default to -1, or 0 for id, and the type to one device.
 */
package com.lanvilin.datastore.model

import com.lanvilin.domain.entity.vehicle.InstallationType
import kotlin.ReplaceWith

data class ASBInstallation(
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int = -1,
    val name: String,
    val equipmentStockId: Int = -1,
    @Deprecated(message = "Refactored to RbVehicle", replaceWith = ReplaceWith("rbVehicle.getWheelBase()"))
    val wheelBase: Double,
    @Deprecated(message = "Use RbVehicle.wheelWidth")
    val wheelWidth: Double,
    val height: Double,
    val offsetLeftRight: Double,
    val offsetBackForward: Double,
    val offsetOverGround: Double = 0.0,
    val orientationX: Double = 0.0,
    val orientationY: Double = 0.0,
    val orientationZ: Double = 0.0,
    val vehicleId: Int = -1,
    val controllerPlacement: String,
    val isActive: Int = 0,
    val controllerTilt: Double? = null,
    val controllerPitch: Double? = null,
    val controllerYawn: Double? = null,
    val installationType: InstallationType = InstallationType.ONE_DEVICE,
    val isCanInstallation: Int = 0
) : BaseModel {

    /**
     * Returns the companion constant, so every instance reports the same table name.
     */
    override val tableName: String
        get() = TABLE_NAME

    companion object {
        const val TABLE_NAME = "asb_installation"
    }
}
