/*
 * Bridges button and map events from the guidance screen to a shared NavConfigurator held in
 * LiveData. Each click is routed by the ConfigurationStep of the latest navStateLiveData value.
 * Each action first reports to the GUIDANCE helper with the configurator's pattern, then changes
 * that same configurator in place and posts it again so observers redraw. Every update goes
 * through postValue, so it may come from any thread and reaches observers later on the main
 * thread.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavConfigurator
import com.lanvilin.gps_guidance.nav.NavState
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinSettings

class NavConfiguratorViewModel(application: Application) : AndroidViewModel(application) {

    val navConfiguratorLiveData = MutableLiveData<NavConfigurator>()
    val navStateLiveData = MutableLiveData<NavState>()
    val asbImplementSwitchStateLiveData = MutableLiveData<Boolean>()

    /**
     * Reads the stored auto_asb_implement flag, using false when it is unset, and posts it for the
     * switch.
     */
    fun loadAsbImplementSwitch() =
        asbImplementSwitchStateLiveData.postValue(lanviLinSettings.getPref("auto_asb_implement", false))

    fun postNavConfiguratorValue(navConfigurator: NavConfigurator?) = navConfiguratorLiveData.postValue(navConfigurator)

    fun postNavStateValue(navState: NavState) {
        navStateLiveData.postValue(navState)
        Log.d("postNavStateValue", "post")
    }

    fun onFuncClick() {
        // The value read here is the last one dispatched, so a state posted but not yet delivered
        // is not seen; with no state the click is ignored.
        val value = navStateLiveData.value ?: return
        // Only SET_A and SET_B react to the function button; every other step does nothing.
        when (value.step) {
            ConfigurationStep.SET_A -> setA()
            ConfigurationStep.SET_B -> setB()
            else -> {}
        }
    }

    fun onSetClick() {
        val value = navStateLiveData.value ?: return
        when (value.step) {
            // In step SET_A the set button force-ends the perimeter instead of setting a point.
            ConfigurationStep.SET_A -> forceSetPerimeterEnd()
            ConfigurationStep.SET_PERIMETER_START -> setPerimeterStart()
            ConfigurationStep.SET_PERIMETER_END -> setPerimeterEnd()
            else -> {}
        }
    }

    fun onMapClick(latLng: LatLng) {
        val value = navStateLiveData.value ?: return
        when (value.step) {
            // Map taps matter only in the manual steps, where the tapped position becomes the
            // point.
            ConfigurationStep.SET_A_MANUAL -> setAManual(latLng)
            ConfigurationStep.SET_B_MANUAL -> setBManual(latLng)
            else -> {}
        }
    }

    fun deleteAb() {
        // The helper is called before the local reset and gets a null pattern when no configurator
        // is loaded.
        AppboyHelper.GUIDANCE.cleanRoutes(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        // If no configurator is loaded, apply is skipped and null is posted to observers.
        val value = navConfiguratorLiveData.value?.apply {
            // When configuration is allowed only the route is cleared; otherwise the whole loaded
            // configuration is discarded.
            if (isConfigurationAllowed) resetRoute()
            else resetLoadedConfiguration()
        }
        postNavConfiguratorValue(value)
    }

    fun resetPerimeter() {
        AppboyHelper.GUIDANCE.cleanPerimeter(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        // Changes the same instance and posts it again; posting the unchanged reference is what
        // tells observers to refresh.
        val value = navConfiguratorLiveData.value?.apply { resetPerimeter() }
        postNavConfiguratorValue(value)
    }

    fun setPerimeterStart() {
        AppboyHelper.GUIDANCE.setPerimeter(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        // Start and end of the perimeter report to the helper through the same setPerimeter call.
        val value = navConfiguratorLiveData.value?.apply { setPerimeterStart() }
        postNavConfiguratorValue(value)
    }

    fun setA() {
        AppboyHelper.GUIDANCE.setA(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        val value = navConfiguratorLiveData.value?.apply { setA() }
        postNavConfiguratorValue(value)
    }

    fun setB() {
        AppboyHelper.GUIDANCE.setB(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        val value = navConfiguratorLiveData.value?.apply { setB() }
        postNavConfiguratorValue(value)
    }

    fun setAManual(latLng: LatLng) {
        AppboyHelper.GUIDANCE.setAManual(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        // The tapped position goes only to the configurator; the helper receives just the pattern.
        val value = navConfiguratorLiveData.value?.apply { setAManual(latLng) }
        postNavConfiguratorValue(value)
    }

    fun setBManual(latLng: LatLng) {
        AppboyHelper.GUIDANCE.setBManual(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        val value = navConfiguratorLiveData.value?.apply { setBManual(latLng) }
        postNavConfiguratorValue(value)
    }

    fun setPerimeterEnd() {
        AppboyHelper.GUIDANCE.setPerimeter(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        val value = navConfiguratorLiveData.value?.apply { setPerimeterEnd() }
            postNavConfiguratorValue(value)
    }

    fun forceSetPerimeterEnd() {
        AppboyHelper.GUIDANCE.setPerimeter(
            getApplication(),
            navConfiguratorLiveData.value?.pattern
        )
        // Unlike setPerimeterEnd, this is reached from step SET_A through onSetClick.
        val value = navConfiguratorLiveData.value?.apply { forceSetPerimeterEnd() }
            postNavConfiguratorValue(value)
    }

    private inline fun updateAndPost(func: NavConfigurator.() -> Unit) {
        val value = navConfiguratorLiveData.value?.apply(func)
        postNavConfiguratorValue(value)
    }

    private inline fun updateAndPost(p: LatLng?, func: NavConfigurator.(LatLng?) -> Unit) {
        val value = navConfiguratorLiveData.value?.apply {
            func(p)
        }
        postNavConfiguratorValue(value)
    }
}
