/*
 * Builds the navigation action from the equipment selector screen to the connection screen,
 * putting an equipment type and a vehicle id into a Bundle. Callers reach the private action class
 * only through the companion factory, and a new Bundle is built on each read of arguments.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.EquipmentType
import java.io.Serializable

class EquipmentSelectorFragmentDirections private constructor() {
  private data class ActionEquipmentSelectorFragmentToConnectionFragment(
    public val equipmentType: EquipmentType,
    public val vehicleId: Int = 0
  ) : NavDirections {
    override public val actionId: Int = R.id.action_equipmentSelectorFragment_to_connectionFragment

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable; Java enums are Serializable, so they take the second branch.
        if (Parcelable::class.java.isAssignableFrom(EquipmentType::class.java)) {
          result.putParcelable("equipmentType", this.equipmentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {
          result.putSerializable("equipmentType", this.equipmentType as Serializable)
        } else {
          throw UnsupportedOperationException(EquipmentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionEquipmentSelectorFragmentToConnectionFragment(equipmentType: EquipmentType,
        vehicleId: Int = 0): NavDirections =
        ActionEquipmentSelectorFragmentToConnectionFragment(equipmentType, vehicleId)
  }
}
