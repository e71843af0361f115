/*
 * Fetches the subscription state for the given CheckSubscriptionFlow and wraps the repository's
 * answer in Result.success, adding no checks or failure cases of its own.
 */
package com.lanvilin.domain.usecase.subdcription

import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetSubscriptionStateUseCase(
    private val subscriptionRepository: SubscriptionRepository
) : UseCase<SubscriptionStateEntity, CheckSubscriptionFlow>() {

    /**
     * The parameter is passed unchanged to getSubscriptionState, so the repository alone decides
     * how the flow affects the state returned.
     */
    override suspend fun run(checkSubscriptionFlow: CheckSubscriptionFlow): Result<SubscriptionStateEntity> =
        Result.success(subscriptionRepository.getSubscriptionState(checkSubscriptionFlow))
}
