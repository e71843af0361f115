/*
 * Maps vehicle-setup enums to Android drawable and string resource ids for screens that show where
 * a controller is mounted and how far it is offset. Each function is an exhaustive when
 * expression, so adding a constant to one of these enums breaks compilation here until a branch is
 * added. The image functions return 0 wherever no picture exists, such as an UNDEFINE placement or
 * a TRAILER, so callers must check for 0 before loading a resource. The placement-based image
 * functions branch on vehicle type first, then installation type, then the receiver placement.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType

/**
 * Android resource ids are never 0, so a 0 result for UNDEFINE can be treated as "no icon".
 */
@DrawableRes fun ControllerPlacement.displayIconRes(): Int = when (this) {
    ControllerPlacement.BONNET -> R.drawable.ic_asb_vehicle_bonnet_small
    ControllerPlacement.ROOF -> R.drawable.ic_asb_vehicle_roof_smal
    ControllerPlacement.UNDEFINE -> 0
}

@StringRes fun ControllerPlacement.displayNameRes(): Int = when (this) {
    ControllerPlacement.BONNET -> R.string.asb_placement_bonnet
    ControllerPlacement.ROOF -> R.string.asb_placement_roof
    ControllerPlacement.UNDEFINE -> 0
}

/**
 * For VEHICLE, the receiver only matters with ONE_DEVICE. DUAL_KIT always gives the roof image
 * whatever the placement. COMBINE ignores both placement and installation type, so BONNET with
 * ONE_DEVICE on a COMBINE still yields the combine roof image.
 */
fun ControllerPlacement.getControllerPositionImage(installationType: InstallationType, vehicleType: VehicleType): Int = when (vehicleType) {
    VehicleType.VEHICLE -> when (installationType) {
        InstallationType.ONE_DEVICE -> when (this) {
            ControllerPlacement.BONNET -> R.drawable.im_vehicle_position_height_bonnet
            ControllerPlacement.ROOF -> R.drawable.im_vehicle_position_height_roof
            ControllerPlacement.UNDEFINE -> 0
        }
        InstallationType.DUAL_KIT -> R.drawable.im_vehicle_position_height_roof
    }
    VehicleType.COMBINE -> R.drawable.im_combine_position_height_roof
    VehicleType.TRAILER -> 0
}

/**
 * Side-view image. Only VEHICLE with ONE_DEVICE reads the receiver placement. COMBINE with
 * ONE_DEVICE picks by offsetPosition alone, and DUAL_KIT on either vehicle type returns a fixed
 * left-offset image regardless of offset. Example: BONNET, ONE_DEVICE, LEFT, VEHICLE yields the
 * bonnet-left image, while the same call with DUAL_KIT yields the dual-kit left image.
 */
fun ControllerPlacement.getLeftRightImage(installationType: InstallationType, offsetPosition: OffsetPosition, vehicleType: VehicleType): Int =
    when (vehicleType) {
        VehicleType.VEHICLE -> {
            when (installationType) {
                InstallationType.ONE_DEVICE -> {
                    when (this) {
                        ControllerPlacement.BONNET -> {
                            when (offsetPosition) {
                                OffsetPosition.UNDEFINE -> R.drawable.im_vehicle_offset_side_bonnet_undefined
                                OffsetPosition.CENTER -> R.drawable.im_vehicle_offset_side_bonnet_center
                                OffsetPosition.LEFT -> R.drawable.im_vehicle_offset_side_bonnet_left
                                OffsetPosition.RIGHT -> R.drawable.im_vehicle_offset_side_bonnet_right
                            }
                        }
                        ControllerPlacement.ROOF -> {
                            when (offsetPosition) {
                                OffsetPosition.UNDEFINE -> R.drawable.im_vehicle_offset_side_roof_undefine
                                OffsetPosition.CENTER -> R.drawable.im_vehicle_offset_side_roof_center
                                OffsetPosition.LEFT -> R.drawable.im_vehicle_offset_side_roof_left
                                OffsetPosition.RIGHT -> R.drawable.im_vehicle_offset_side_roof_right
                            }
                        }
                        // An UNDEFINE offset still has its own image, but an UNDEFINE placement
                        // has none and gives 0.
                        ControllerPlacement.UNDEFINE -> 0
                    }
                }
                InstallationType.DUAL_KIT -> R.drawable.im_vehicle_offset_side_dual_kit_left
            }
        }
        VehicleType.COMBINE -> {
            when (installationType) {
                InstallationType.ONE_DEVICE -> {
                    when (offsetPosition) {
                        OffsetPosition.UNDEFINE -> R.drawable.im_combine_offset_side_roof_undefine
                        OffsetPosition.CENTER -> R.drawable.im_combine_offset_side_roof_center
                        OffsetPosition.LEFT -> R.drawable.im_combine_offset_side_roof_left
                        OffsetPosition.RIGHT -> R.drawable.im_combine_offset_side_roof_right
                    }
                }
                InstallationType.DUAL_KIT -> R.drawable.im_combine_offset_side_dual_kit_left
            }
        }
        VehicleType.TRAILER -> 0
    }

/**
 * Front view. For VEHICLE, ROOF and DUAL_KIT share the same roof image, so among defined
 * placements only BONNET gets a different picture.
 */
fun ControllerPlacement.getFrontBackImage(installationType: InstallationType, vehicleType: VehicleType): Int = when (vehicleType) {
    VehicleType.VEHICLE -> when (installationType) {
        InstallationType.ONE_DEVICE -> when (this) {
            ControllerPlacement.BONNET -> R.drawable.im_vehicle_offset_front_bonnet
            ControllerPlacement.ROOF -> R.drawable.im_vehicle_offset_front_roof_left
            ControllerPlacement.UNDEFINE -> 0
        }
        InstallationType.DUAL_KIT -> R.drawable.im_vehicle_offset_front_roof_left
    }
    VehicleType.COMBINE -> R.drawable.im_combine_offset_front_roof_left
    VehicleType.TRAILER -> 0
}

/**
 * The receiver offset is read only for ONE_DEVICE. DUAL_KIT always uses the left-offset title,
 * matching the fixed left image in getLeftRightImage. Every branch names a string resource, so
 * unlike the image functions this never returns 0.
 */
@StringRes fun OffsetPosition.leftRightTitle(asbInstallationEntity: ASBInstallationEntity): Int =
    when (asbInstallationEntity.installationType) {
        InstallationType.ONE_DEVICE -> {
            when (this) {
                OffsetPosition.UNDEFINE -> R.string.asb_controller_left_right_offset
                OffsetPosition.CENTER -> R.string.asb_vehicle_summary_controller_position_center_left_right
                OffsetPosition.RIGHT -> R.string.asb_vehicle_summary_controller_position_right_offset
                OffsetPosition.LEFT -> R.string.asb_vehicle_summary_controller_position_left_offset
            }
        }
        InstallationType.DUAL_KIT -> R.string.asb_vehicle_summary_controller_position_left_offset
    }

/**
 * The receiver offset is never read. The title depends only on the entity's installation type and,
 * for ONE_DEVICE, its placement. An UNDEFINE placement falls back to the generic front/back title.
 */
@StringRes fun OffsetPosition.frontBackTitle(asbInstallationEntity: ASBInstallationEntity): Int =
    when (asbInstallationEntity.installationType) {
        InstallationType.ONE_DEVICE -> {
            when (asbInstallationEntity.controllerPlacement) {
                ControllerPlacement.BONNET,
                ControllerPlacement.ROOF -> R.string.asb_vehicle_summary_controller_position_front_offset
                ControllerPlacement.UNDEFINE -> R.string.asb_controller_front_back_offset
            }
        }
        InstallationType.DUAL_KIT -> R.string.asb_vehicle_summary_controller_position_front_offset
    }

/**
 * TRAILER gives 0 here and in the next two functions, just as it does in the placement-based image
 * functions.
 */
fun VehicleType.getWheelBasePositionImage(): Int = when (this) {
    VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_base
    VehicleType.COMBINE -> R.drawable.im_combine_wheel_base
    VehicleType.TRAILER -> 0
}

fun VehicleType.getCoverageWidthImage(): Int = when (this) {
    VehicleType.VEHICLE -> R.drawable.im_vehicle_coverege_width
    VehicleType.COMBINE -> R.drawable.im_combine_coverege_width
    VehicleType.TRAILER -> 0
}

fun VehicleType.getWheelAngleImage(): Int = when (this) {
    VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_angle
    VehicleType.COMBINE -> R.drawable.im_combine_wheel_angle
    VehicleType.TRAILER -> 0
}
