package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

/**
 * @property id идентификатор установки в БД
 * @property vehicleId идентификатор автомашины в БД
 * @property deviceId идентификатор оборудования
 * @property profileName имя профиля
 * @property lengthUnits едидницы измерения длины
 * @property positionHeight высота контроллера над поверхностью земли
 * @property backAxis расстояние от заднего моста до центра трактора
 * @property wheelBase растоянии между центрами мостов
 * @property frontOffset размещение оборудования спереди/сзади трактора
 * @property leftOffset размещение оборудования слева/справа трактора
 * @property controllerPlacement размещение контроллера
 * @property isCalibrated признак калибровки
 * @property isActive признак текущей установки
 */
data class ASBInstallationEntity(
    val id: Int,
    val vehicleId: Int,
    val deviceId: String,
    val profileName: String,
    val lengthUnits: LengthUnits,
    val controllerPlacement: ControllerPlacement,
    val wheelBase: Double,
    val positionHeight: Double,
    val backAxis: Double,
    val frontOffset: OffsetEntity,
    val leftOffset: OffsetEntity,
    val isActive: Boolean,
    val isCalibrated: Boolean,
    val calibrationBearing: Double?,
    val installationType: InstallationType = InstallationType.ONE_DEVICE,
    val isCanInstallation: Boolean
) : Serializable {

    /**
     * Flat views of the front/back and left/right offsets, so callers need not reach into the
     * OffsetEntity objects.
     */
    val frontBackOffsetValue: Double
        get() = frontOffset.value

    val frontBackOffsetPosition: OffsetPosition
        get() = frontOffset.offsetPosition

    val leftRightOffsetValue: Double
        get() = leftOffset.value

    val leftRightOffsetPosition: OffsetPosition
        get() = leftOffset.offsetPosition

    /**
     * A bearing that is null or exactly 0.0 counts as not calibrated. Entities from create() store
     * 0.0, so this is false for them even though isCalibrated defaults to true.
     */
    val isHeadingCalibrated: Boolean
        get() = calibrationBearing != null && calibrationBearing != 0.0

    companion object {

        /**
         * Zero marks an installation that has no database id yet. create() also uses it as the
         * default vehicleId.
         */
        const val NO_INSTALLATION_ID = 0

        /**
         * Starting value for every length, offset and the calibration bearing of a new
         * installation.
         */
        const val INITIAL_VALUE = 0.0

        /**
         * Builds an unsaved installation. A null deviceId becomes an empty string, the profile
         * name is empty, and both offsets are UNDEFINE with value 0.0. With 0.0 lengths, the
         * height and front/back checks fail until the user enters real values.
         */
        fun create(
            deviceId: String?,
            controllerPlacement: ControllerPlacement,
            vehicleId: Int = NO_INSTALLATION_ID,
            isActive: Boolean = true,
            isCalibrated: Boolean = true,
            lengthUnits: LengthUnits,
            installationType: InstallationType = InstallationType.ONE_DEVICE,
            isCanInstallation: Boolean = false
        ) = ASBInstallationEntity(
            id = NO_INSTALLATION_ID,
            vehicleId = vehicleId,
            deviceId = deviceId.orEmpty(),
            profileName = "",
            lengthUnits = lengthUnits,
            controllerPlacement = controllerPlacement,
            wheelBase = INITIAL_VALUE,
            positionHeight = INITIAL_VALUE,
            backAxis = INITIAL_VALUE,
            frontOffset = OffsetEntity(
                offsetPosition = OffsetPosition.UNDEFINE,
                value = INITIAL_VALUE
            ),
            leftOffset = OffsetEntity(
                offsetPosition = OffsetPosition.UNDEFINE,
                value = INITIAL_VALUE
            ),
            isActive = isActive,
            isCalibrated = isCalibrated,
            calibrationBearing = INITIAL_VALUE,
            installationType = installationType,
            isCanInstallation = isCanInstallation
        )

        /**
         * Shortcut for create() with placement BONNET, vehicleId 0, active and calibrated.
         */
        fun empty(
            lengthUnits: LengthUnits,
            controllerPlacement: ControllerPlacement = ControllerPlacement.BONNET,
            deviceId: String = "",
            isCanInstallation: Boolean = false
        ): ASBInstallationEntity =
            create(
                deviceId = deviceId,
                controllerPlacement = controllerPlacement,
                lengthUnits = lengthUnits,
                isCanInstallation = isCanInstallation
            )
    }
}
