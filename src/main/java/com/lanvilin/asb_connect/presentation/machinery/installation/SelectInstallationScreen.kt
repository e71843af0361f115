/*
 * Decides which lists the installation-selection screen shows. All answers true to both isShow
 * checks, while Vehicles or Profiles answers true only to its own. Being Serializable, a value can
 * be stored in a Bundle.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import java.io.Serializable

sealed class SelectInstallationScreen: Serializable {

    fun isShowVehicles(): Boolean = this in listOf(Vehicles, All)
    fun isShowProfiles(): Boolean = this in listOf(Profiles, All)

    companion object {

        // Phones show a single list; larger screens show vehicles and profiles together
        fun getVehiclesScreen(isPhone: Boolean): SelectInstallationScreen = if (isPhone) Vehicles else All
        fun getProfilesScreen(isPhone: Boolean): SelectInstallationScreen = if (isPhone) Profiles else All

    }

    data object Vehicles: SelectInstallationScreen()
    data object Profiles: SelectInstallationScreen()
    data object All: SelectInstallationScreen()

}
