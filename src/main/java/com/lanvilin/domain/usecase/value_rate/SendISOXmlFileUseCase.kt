package com.lanvilin.domain.usecase.value_rate

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.ValueRateRepository
import com.lanvilin.domain.usecase.base.UseCase

class SendISOXmlFileUseCase(
    private val valueRateRepository: ValueRateRepository
) : UseCase<ISOXmlDocument, Array<String>>() {

    /**
     * Wraps the repository's reply in success; named arguments keep body and file name from being
     * swapped.
     */
    override suspend fun run(params: ISOXmlDocument) = success(
        valueRateRepository.sendIsoXmlFile(file = params.fileBody, fileName = params.fileName)
    )
}
