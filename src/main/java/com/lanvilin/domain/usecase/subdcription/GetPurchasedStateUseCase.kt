/*
 * Returns the repository's purchased-state entity wrapped directly in Result.success. The use case
 * takes no input and adds no checks or failure cases of its own.
 */
package com.lanvilin.domain.usecase.subdcription

import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetPurchasedStateUseCase(
    private val subscriptionRepository: SubscriptionRepository
) : UseCase<SubscriptionStateEntity, Unit>() {
    override suspend fun run(params: Unit): Result<SubscriptionStateEntity> = Result.success(subscriptionRepository.getPurchasedState())
}
