/*
 * Builds the navigation action from the base-station ID screen to the connection-check screen. The
 * private constructor leaves the companion factory as the only entry point. The factory returns a
 * private NavDirections that carries the chosen BaseStationEntity and packs it into a Bundle under
 * "baseStation" only when the navigator reads the arguments.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.BaseStationEntity

import java.io.Serializable

class BaseStationIdFragmentDirections private constructor() {
    /**
     * The type stays private, so callers see only the NavDirections interface.
     */
    private data class ActionBaseStationIdFragmentToCheckBaseStationConnectionFragment(
        val baseStation: BaseStationEntity
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_baseStationIdFragment_to_checkBaseStationConnectionFragment

        /**
         * The Bundle is rebuilt on every read. If BaseStationEntity is neither Parcelable nor
         * Serializable, the read throws UnsupportedOperationException rather than sending an empty
         * Bundle.
         */
        override val arguments: Bundle
                @SuppressLint("BanParcelableUsage")
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
                result.putParcelable("baseStation", this.baseStation as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
                result.putSerializable("baseStation", this.baseStation as Serializable)
            } else {
                throw UnsupportedOperationException(BaseStationEntity::class.java.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * This factory needs a non-null entity, so the target screen always receives a
         * "baseStation" argument.
         */
        fun actionBaseStationIdFragmentToCheckBaseStationConnectionFragment(baseStation: BaseStationEntity):
                NavDirections = ActionBaseStationIdFragmentToCheckBaseStationConnectionFragment(baseStation)
    }
}
