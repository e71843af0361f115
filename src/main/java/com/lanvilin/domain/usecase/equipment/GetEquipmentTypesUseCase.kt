/*
 * Returns every EquipmentType constant, in declaration order, as a successful list; it takes no
 * input.
 */
package com.lanvilin.domain.usecase.equipment

import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.usecase.base.UseCase

class GetEquipmentTypesUseCase : UseCase<List<EquipmentType>, Unit>() {

    override suspend fun run(params: Unit): Result<List<EquipmentType>> =
        Result.success(EquipmentType.values().toList())
}
