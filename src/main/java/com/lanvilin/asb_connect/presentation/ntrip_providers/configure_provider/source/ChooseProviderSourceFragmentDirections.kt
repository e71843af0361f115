/*
 * Builds the navigation requests that leave the provider-source chooser. Each of the three private
 * data classes pairs a fixed action id with the fields its destination receives. Its arguments
 * getter packs those fields into a new Bundle each time it is read, using keys that must match the
 * argument names the destination reads. The companion functions are the only public way to create
 * them, and they return the plain NavDirections interface.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.ProviderSource
import java.io.Serializable

class ChooseProviderSourceFragmentDirections private constructor() {
  /**
   * Both fields have defaults, so the factory can be called with no arguments. A null provider
   * still writes the "provider" key, with a null value.
   */
  private data class ActionChooseProviderSourceFragmentToLocalNtripProviderFragment(
    public val provider: NtripProviderEntity? = null,
    public val isRadioModeAvailable: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_chooseProviderSourceFragment_to_localNtripProviderFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The check is made on the declared class, not on the value, so the same branch is taken
        // on every call. If NtripProviderEntity is neither Parcelable nor Serializable, no
        // "provider" key is written and no error is raised.
        if (Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
          result.putParcelable("provider", this.provider as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
          result.putSerializable("provider", this.provider as Serializable?)
        }
        // Always written, so the destination receives false when no value was passed.
        result.putBoolean("isRadioModeAvailable", this.isRadioModeAvailable)
        return result
      }
  }

  /**
   * With no argument, the factory sends BASE_STATION as the source.
   */
  private data class ActionChooseProviderSourceFragmentToBaseStationIdFragment(
    public val providerSource: ProviderSource = ProviderSource.BASE_STATION
  ) : NavDirections {
    public override val actionId: Int = R.id.action_chooseProviderSourceFragment_to_baseStationIdFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java)) {
          // The cast is non-null because providerSource cannot be null. Whenever a branch matches,
          // a value is stored under "providerSource".
          result.putParcelable("providerSource", this.providerSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
          result.putSerializable("providerSource", this.providerSource as Serializable)
        }
        return result
      }
  }

  /**
   * There is no default, so every caller must supply a base station.
   */
  private data class ActionChooseProviderSourceFragmentToCheckBaseStationConnectionFragment(
    public val baseStation: BaseStationEntity
  ) : NavDirections {
    public override val actionId: Int = R.id.action_chooseProviderSourceFragment_to_checkBaseStationConnectionFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
          result.putParcelable("baseStation", this.baseStation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
          result.putSerializable("baseStation", this.baseStation as Serializable)
        } else {
          // This runs only when the arguments getter is read, not when the object is built. An
          // entity that implements neither interface therefore fails only at that point.
          throw UnsupportedOperationException(BaseStationEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Return types are NavDirections, so callers never see the private classes.
   */
  public companion object {
    public fun actionChooseProviderSourceFragmentToLocalNtripProviderFragment(
      provider: NtripProviderEntity? = null,
      isRadioModeAvailable: Boolean = false,
    ): NavDirections =
        ActionChooseProviderSourceFragmentToLocalNtripProviderFragment(provider, isRadioModeAvailable)

    public fun actionChooseProviderSourceFragmentToBaseStationIdFragment(providerSource: ProviderSource
        = ProviderSource.BASE_STATION): NavDirections =
        ActionChooseProviderSourceFragmentToBaseStationIdFragment(providerSource)

    public fun actionChooseProviderSourceFragmentToCheckBaseStationConnectionFragment(baseStation: BaseStationEntity):
        NavDirections = ActionChooseProviderSourceFragmentToCheckBaseStationConnectionFragment(baseStation)
  }
}
