/*
 * Use case that passes a PrescriptionDocument's bytes, field URI and file name to the repository's
 * prescription map upload and returns the repository's reply wrapped by success as a Result.
 */
package com.lanvilin.domain.usecase.value_rate

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.ValueRateRepository
import com.lanvilin.domain.usecase.base.UseCase

class SendMapLayerFileUseCase(private val valueRateRepository: ValueRateRepository) :
    UseCase<String, PrescriptionDocument>() {

    override suspend fun run(params: PrescriptionDocument): Result<String> = success(
        valueRateRepository.sendPrescriptionMap(
            file = params.fileBody,
            fieldUri = params.fieldUri,
            fileName = params.fileName
        )
    )
}
