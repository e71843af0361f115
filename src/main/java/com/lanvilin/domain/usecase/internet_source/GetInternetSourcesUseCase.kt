/*
 * Lists every InternetSource enum constant, in declaration order, as a successful Result without
 * reading any outside state.
 */
package com.lanvilin.domain.usecase.internet_source

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.usecase.base.UseCase

class GetInternetSourcesUseCase : UseCase<List<InternetSource>, Unit>() {

    override suspend fun run(params: Unit): Result<List<InternetSource>> {
        return Result.success(InternetSource.values().toList())
    }
}
