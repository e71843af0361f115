package com.lanvilin.asb_connect

import androidx.lifecycle.SavedStateHandle
import com.lanvilin.asb_connect.presentation.machinery.MachineryEvent
import com.lanvilin.asb_connect.presentation.machinery.MachineryViewModel
import com.lanvilin.asb_connect.presentation.machinery.VehicleSelectionMode
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleViewModel
import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Machinery and vehicle set-up of the autosteer-connect screens, over the app's own database. */
@RunWith(RobolectricTestRunner::class)
class AsbMachineryTest {

    private val koin get() = GlobalContext.get()

    @Test
    fun aNewlyCreatedVehicleIsListedInMachinery() {
        farmOrganization()
        val create = koin.get<MainCreateVehicleViewModel> { parametersOf(false, SavedStateHandle()) }
        create.sendEvent(MainCreateVehicleEvent.UpdateDetails.Name("Orchard tractor"))
        create.sendEvent(MainCreateVehicleEvent.Save)
        assertTrue(MainLooper.runUntil { create.currentState.vehicleDetailsEntity.id != 0 })

        val machinery = koin.get<MachineryViewModel> { parametersOf(VehicleType.VEHICLE, VehicleSelectionMode.None) }
        machinery.sendEvent(MachineryEvent.Load)
        assertTrue(MainLooper.runUntil {
            machinery.currentState.machineryList.any { it.vehicleDetails.name == "Orchard tractor" }
        })
    }

    @Test
    fun vehicleSetUpSavesTheControllerProfileUnderItsName() {
        // The set-up follows the connection of a controller.
        saveController()
        val setUp = koin.get<MainVehicleViewModel> { parametersOf(0, false) }
        setUp.sendEvent(MainVehicleEvent.Load)
        assertTrue(MainLooper.runUntil { setUp.currentState.loadProfileState == ProgressState.SUCCESS })
        setUp.sendEvent(MainVehicleEvent.UpdateDetails.Name("Combine"))
        setUp.sendEvent(MainVehicleEvent.SaveProfile("Roof antenna"))
        assertTrue(MainLooper.runUntil { setUp.currentState.saveProfileState == ProgressState.SUCCESS })

        val saved = runBlocking { koin.get<GetAsbInstallationUseCase>()(setUp.installationId).getOrThrow() }
        assertEquals("Roof antenna", saved.profileName)
        val vehicle = runBlocking { koin.get<GetVehicleDetailsEntityUseCase>()(saved.vehicleId).getOrThrow() }
        assertEquals("Combine", vehicle.name)
    }

    @After
    fun stopTheAppsKoin() = stopKoin()
}
