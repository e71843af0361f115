/*
 * Passes the given subscription state to the repository's closeForDaySubscription and wraps that
 * call's Unit result in Result.success, with no checks of its own before or after.
 */
package com.lanvilin.domain.usecase.subdcription

import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveCloseSubscriptionView(
    private val subscriptionRepository: SubscriptionRepository
) : UseCase<Unit, SubscriptionStateEntity>() {

    override suspend fun run(params: SubscriptionStateEntity): Result<Unit> =
        Result.success(subscriptionRepository.closeForDaySubscription(params))

}
