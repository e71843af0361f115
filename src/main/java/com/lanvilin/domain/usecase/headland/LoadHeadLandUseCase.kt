/*
 * Fetches a single headland by id and turns a missing record into a failed Result rather than a
 * null value.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

import java.util.NoSuchElementException

class LoadHeadLandUseCase(private val headLendRepository: FieldHeadLandRepository) :
    UseCase<FieldHeadLand, Int>() {
    override suspend fun run(params: Int): Result<FieldHeadLand> {
        // getFieldHeadLandById can return null, which is the not-found case handled below.
        val headLand = headLendRepository.getFieldHeadLandById(params)
        return if (headLand != null) {
            Result.success(headLand)
        } else {
            // Callers receive a NoSuchElementException inside the failure instead of a thrown
            // exception.
            Result.failure(NoSuchElementException())
        }
    }
}
