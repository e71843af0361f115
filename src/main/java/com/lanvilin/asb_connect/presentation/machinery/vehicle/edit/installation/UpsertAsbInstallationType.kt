package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.os.Parcelable
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import kotlinx.parcelize.Parcelize

/**
 * Edit points at a stored installation by id. Create carries the vehicle and controller placement
 * for a new one.
 */
sealed class UpsertAsbInstallationType : Parcelable {
    @Parcelize
    data class Edit(val asbInstallationId: Int) : UpsertAsbInstallationType()

    @Parcelize
    data class Create(
        val vehicleId: Int,
        val controllerPlacement: ControllerPlacement,
    ) : UpsertAsbInstallationType()
}
